package com.selvorix.EB.World;

import com.badlogic.gdx.math.Vector2;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * An egg to win. When a bullet breaks it, update reports 2 once (the body goes), the egg flies to
 * the egg counter (LevelWorld's last touch point), and then reports 3, which counts it.
 */
public class EggObject extends BallObject {
	private boolean broken;
	private boolean flying;

	public EggObject(LevelWorld aOwner, GameAtlases aAssets, float x, float y) {
		super(aOwner, aAssets, x, y, 0);
		this.setBodyName(EB_Const.BodyName.DynamicEgg);
		this.setSize(1f, 0);
		texture = this.assets.getGameItemRegion("DMEgg");
	}

	/**
	 * Called by the contact listener when a bullet hits the egg.
	 */
	void crack() {
		this.broken = true;
	}

	@Override
	public int update(float deltaTime) {
		super.update(deltaTime);
		if (this.broken && !this.flying) {
			this.flying = true;
			return 2;
		}
		if (this.flying) {
			Vector2 counter = this.owner.getLastTouch();
			float dx = counter.x - this.x;
			float dy = counter.y - this.y;
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			float step = 30f * deltaTime;
			if (distance <= step)
				return 3;
			this.x += dx / distance * step;
			this.y += dy / distance * step;
		}
		return 0;
	}
}
