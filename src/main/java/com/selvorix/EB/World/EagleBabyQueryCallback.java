/*
 * Lets an eagle notice nearby babies. setEagle must be called with the eagle before each AABB
 * query, and each reported pink or yellow baby fixture whose body still exists calls that eagle's
 * noticeBaby.
 */
package com.selvorix.EB.World;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.selvorix.EB.frame.EB_Const;

class EagleBabyQueryCallback implements QueryCallback {

	final LevelWorld owner;
	private DMEagle eagle;
	
	public EagleBabyQueryCallback(LevelWorld world) {
		this.owner = world;
	}
	
	public void setEagle(WorldObject object) {
		this.eagle = (DMEagle)object;
	}
	
	@Override
	public boolean reportFixture(Fixture fixture) {
		WorldObject o = (WorldObject)fixture.getUserData();
		if (o != null) {
			EB_Const.BodyName name = o.getBodyName();
			// check body again, make sure it's not destroyed yet
			if (o.getBody() != null && (name == EB_Const.BodyName.PinkBaby || name == EB_Const.BodyName.YellowBaby)) {
				this.eagle.noticeBaby();
			}
		}
		
		return true;
	}

}
