/*
 * A loose wood or iron triangle that keeps BoxObject's body setup, drawing and density and
 * replaces only the fixture shape.
 */
package com.selvorix.EB.World;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * A flat triangle, base 2·sizeX and height 2·sizeY. Type 0 is wood, type 1 is iron.
 */
public class TrigObject extends BoxObject {
	public TrigObject(LevelWorld aOwner, GameAtlases aAssets, float x, float y, int type) {
		super(aOwner, aAssets, x, y, type);
		this.setBodyName(type == 0 ? EB_Const.BodyName.DynamicTrig : EB_Const.BodyName.IronTrig);
		this.setSize(3.375f, 0.6f);
		texture = this.assets.getGameItemRegion(type == 0 ? "DMTrig" : "DMIronTrig");
	}

	@Override
	protected Shape createShape() {
		PolygonShape shape = new PolygonShape();
		// Counter-clockwise vertices: base corners at ±sizeX, −sizeY and the apex at 0, +sizeY;
		// the default 3.375 by 0.6 gives a 6.75-wide base and 1.2 height.
		shape.set(new float[] { -this.sizeX, -this.sizeY, this.sizeX, -this.sizeY, 0, this.sizeY });
		return shape;
	}
}
