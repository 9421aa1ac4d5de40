package com.selvorix.EB.World;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.selvorix.EB.frame.EB_Const;

/**
 * The rules of touch. It runs inside World.step, so it only sets flags and counts; the objects'
 * update calls act on them. A baby touching its own mother counts the pair, a baby touching an
 * eagle is eaten, a bullet breaks an egg, and a special bullet notes what it hit.
 */
public class CollisionListener implements ContactListener {
	private LevelWorld level;

	public CollisionListener(LevelWorld level) {
		this.level = level;
	}

	@Override
	public void beginContact(Contact contact) {
		WorldObject a = (WorldObject) contact.getFixtureA().getUserData();
		WorldObject b = (WorldObject) contact.getFixtureB().getUserData();
		touch(a, b);
		touch(b, a);
	}

	private void touch(WorldObject o, WorldObject other) {
		if (o == null)
			return;
		EB_Const.BodyName name = o.getBodyName();
		EB_Const.BodyName otherName = other == null ? EB_Const.BodyName.NoObject : other.getBodyName();
		if (name == EB_Const.BodyName.Bullet) {
			((BulletObject) o).onContact(other);
		} else if (name == EB_Const.BodyName.PinkBaby && otherName == EB_Const.BodyName.PinkMama) {
			this.level.checkPairComplete(true);
		} else if (name == EB_Const.BodyName.YellowBaby && otherName == EB_Const.BodyName.YellowMama) {
			this.level.checkPairComplete(false);
		} else if ((name == EB_Const.BodyName.PinkBaby || name == EB_Const.BodyName.YellowBaby)
				&& otherName == EB_Const.BodyName.DynamicEagle) {
			((BabyObject) o).eat();
			((DMEagle) other).eat();
		} else if (name == EB_Const.BodyName.DynamicEgg && otherName == EB_Const.BodyName.Bullet) {
			((EggObject) o).crack();
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
