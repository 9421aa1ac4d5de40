/*
 * Scares creatures caught in a circular blast. A Box2D AABB query reports fixtures inside a square
 * around the blast center, and reportFixture keeps only eagles, babies and mothers that still have
 * a body and whose position lies within the blast radius plus their own size. Each eagle hit this
 * way adds one to the owning LevelWorld's eagleCount.
 */
package com.selvorix.EB.World;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.selvorix.EB.frame.EB_Const;

class BlastQueryCallback implements QueryCallback {

	final LevelWorld owner;
	private float centerX;
	private float centerY;
	private float radius;
	
	public BlastQueryCallback(LevelWorld world, float centerX, float centerY, float radius) {
		this.owner = world;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius  = radius;
	}
	
	@Override
	public boolean reportFixture(Fixture fixture) {
		WorldObject o = (WorldObject)fixture.getUserData();
		if (o != null) {
			EB_Const.BodyName name = o.getBodyName();
			Body body = o.getBody();
			// check body again, make sure it's not destroyed yet
			if (body != null && (name == EB_Const.BodyName.DynamicEagle
					|| name == EB_Const.BodyName.PinkBaby
					|| name == EB_Const.BodyName.PinkMama
					|| name == EB_Const.BodyName.YellowBaby
					|| name == EB_Const.BodyName.YellowMama)) {
				Vector2 bodyPos = body.getPosition();
				
				if (isWithinRadius(o.getSizeX(), bodyPos)) {
					((Scareable) o).scare();
					if (name == EB_Const.BodyName.DynamicEagle) {
						this.owner.eagleCount++;
					}
				}
			}
		}
		
		// Returning true lets the query go on reporting the rest of the fixtures in the box.
		return true;
	}
	
	private boolean isWithinRadius(float size, Vector2 pos) {
		// Comparing squared distances avoids a square root. With radius 1.6 and size 0.5, a body
		// 2.0 away passes, since 4.0 < 2.1² = 4.41.
		return ((pos.x - centerX) * (pos.x - centerX) + (pos.y - centerY) * (pos.y - centerY)
				< (radius + size) * (radius + size));
	}

}
