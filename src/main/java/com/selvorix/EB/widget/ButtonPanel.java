package com.selvorix.EB.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selvorix.atlas.DesignAtlas;
import com.selvorix.EB.World.WorldObject;
import com.selvorix.EB.frame.EB_Const.BtnType;

/**
 * The editor's tools in the strips beside the field. Back, Del, Tran, Save and Clear stand down
 * the left strip from the top. Three sliders run along the tracks the editor draws: Spin on the
 * left (y 1..11, angle 0..360), Width on the right above (y 13..23) and Height below (y 1..11),
 * both 0..10 units. Button images are design "button" + (type - 1).
 */
public class ButtonPanel {
	private static final float MAX_SIZE = 10f;
	private DesignAtlas context;
	private float left;
	private float right;
	private float height;
	private float size;
	private WorldObject target;

	public ButtonPanel(DesignAtlas context, float left, float right, float height) {
		this.context = context;
		this.left = left;
		this.right = right;
		this.height = height;
		this.size = -left;
	}

	public void bindTarget(WorldObject target) {
		this.target = target;
	}

	public void drawButtons(SpriteBatch batch) {
		for (BtnType type : BtnType.values()) {
			if (type != BtnType.btnNone)
				batch.draw(context.findRegion("button" + (type.ordinal() - 1)), buttonX(type),
						buttonY(type), size, size);
		}
	}

	public BtnType buttonAt(float x, float y) {
		for (BtnType type : BtnType.values()) {
			if (type == BtnType.btnNone)
				continue;
			if (type.compareTo(BtnType.btnSpin) >= 0) {
				if (x >= buttonX(type) && x <= buttonX(type) + size && y >= trackBottom(type) && y <= trackBottom(type) + 10f)
					return type;
			} else if (x >= buttonX(type) && x <= buttonX(type) + size && y >= buttonY(type) && y <= buttonY(type) + size) {
				return type;
			}
		}
		return BtnType.btnNone;
	}

	/**
	 * Sets the target's angle, sizeX or sizeY from where the drag is along the slider's track.
	 */
	public void applySlider(BtnType type, float x, float y) {
		if (target == null || type.compareTo(BtnType.btnSpin) < 0)
			return;
		float part = Math.max(0f, Math.min(1f, (y - trackBottom(type)) / 10f));
		if (type == BtnType.btnSpin)
			target.setAngle(part * 360f);
		else if (type == BtnType.btnWidth)
			target.setSizeX(part * MAX_SIZE);
		else
			target.setSizeY(part * MAX_SIZE);
	}

	private float buttonX(BtnType type) {
		return type == BtnType.btnWidth || type == BtnType.btnHeight ? right - size : left;
	}

	private float trackBottom(BtnType type) {
		return type == BtnType.btnWidth ? 13f : 1f;
	}

	/**
	 * Slider buttons stand on their track at the target's value, or at its foot with no target.
	 */
	private float buttonY(BtnType type) {
		if (type.compareTo(BtnType.btnSpin) < 0)
			return height - size * type.ordinal();
		float part = 0;
		if (target != null && type == BtnType.btnSpin)
			part = target.getAngle() / 360f;
		else if (target != null)
			part = (type == BtnType.btnWidth ? target.getSizeX() : target.getSizeY()) / MAX_SIZE;
		return trackBottom(type) + Math.min(1f, part) * 10f - size / 2f;
	}
}
