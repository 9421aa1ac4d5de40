package com.selvorix.EB.World;

import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * A loose circle of radius sizeX. Type 0 is wood, type 1 is iron and five times as heavy. A stop
 * bullet freezes it into a static body.
 */
public class BallObject extends BoxObject {
	public BallObject(LevelWorld aOwner, GameAtlases aAssets, float x, float y, int type) {
		super(aOwner, aAssets, x, y, type);
		this.setBodyName(type == 0 ? EB_Const.BodyName.DynamicBall : EB_Const.BodyName.IronBall);
		this.setSize(1.6f, 0);
		texture = this.assets.getGameItemRegion(type == 0 ? "DMBall" : "DMIronBall");
	}

	@Override
	protected float halfHeight() {
		return this.sizeX;
	}

	@Override
	protected Shape createShape() {
		CircleShape shape = new CircleShape();
		shape.setRadius(this.sizeX);
		return shape;
	}
}
