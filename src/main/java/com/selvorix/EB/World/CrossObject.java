package com.selvorix.EB.World;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * Two bars crossed at right angles on one body; sizeX is the half length of each bar. Type 0 is
 * wood, type 1 is iron.
 */
public class CrossObject extends BoxObject {
	public CrossObject(LevelWorld aOwner, GameAtlases aAssets, float x, float y, int type) {
		super(aOwner, aAssets, x, y, type);
		this.setBodyName(type == 0 ? EB_Const.BodyName.DynamicCross : EB_Const.BodyName.IronCross);
		this.setSize(3f, 3f);
		texture = this.assets.getGameItemRegion(type == 0 ? "DMCross" : "DMIronCross");
	}

	@Override
	protected float halfHeight() {
		return this.sizeX;
	}

	@Override
	protected void addFixtures(Body b) {
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(this.sizeX, 0.3f);
		b.createFixture(shape, this.density).setUserData(this);
		shape.setAsBox(0.3f, this.sizeX);
		b.createFixture(shape, this.density).setUserData(this);
		shape.dispose();
	}
}
