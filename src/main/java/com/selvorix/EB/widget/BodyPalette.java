package com.selvorix.EB.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selvorix.atlas.DesignAtlas;
import com.selvorix.EB.frame.EB_Const.BodyName;

/**
 * The editor's palette: the 16 bodies LevelWorld.createObject makes, in enum order, as a 4x4 grid
 * of 2.5-unit cells whose top-left corner is at left, top. Cell i shows design image "object" + i.
 */
public class BodyPalette {
	private static final float CELL = 2.5f;
	private DesignAtlas context;
	private float left;
	private float top;
	private BodyName[] bodies = new BodyName[16];

	public BodyPalette(DesignAtlas context, float left, float top) {
		this.context = context;
		this.left = left;
		this.top = top;
		int index = 0;
		for (BodyName name : BodyName.values()) {
			if (name.compareTo(BodyName.DynamicBall) >= 0 && name != BodyName.PinkHug
					&& name != BodyName.YellowHug && name != BodyName.Bullet)
				bodies[index++] = name;
		}
	}

	public void drawBodies(SpriteBatch batch) {
		for (int i = 0; i < bodies.length; i++) {
			batch.draw(context.findRegion("object" + i), left + CELL * (i % 4),
					top - CELL * (i / 4 + 1), CELL, CELL);
		}
	}

	/**
	 * NoObject when the point is outside the grid.
	 */
	public BodyName bodyAt(float x, float y) {
		if (x < left || x >= left + CELL * 4 || y > top || y <= top - CELL * 4)
			return BodyName.NoObject;
		return bodies[(int) ((x - left) / CELL) + 4 * (int) ((top - y) / CELL)];
	}
}
