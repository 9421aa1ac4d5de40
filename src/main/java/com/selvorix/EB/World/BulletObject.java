package com.selvorix.EB.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;

/**
 * A cannon bullet. Normal, iron and elastic bullets only push. The special ones act on their first
 * contact: update then reports 1 once while the body still exists, plays its after-hit picture
 * without a body, and reports 2 when that is over.
 */
public class BulletObject extends WorldObject {
	private EB_Const.BulletType type;
	private EB_Sound sound;
	private boolean hit;
	private WorldObject target;
	private boolean spent;
	private float spentTime;

	public BulletObject(LevelWorld aOwner, GameAtlases aAssets, EB_Sound aSound, EB_Const.BulletType aType, float startX, float startY) {
		super(aOwner, aAssets, startX, startY);
		this.setBodyName(EB_Const.BodyName.Bullet);
		this.type = aType;
		this.sound = aSound;
		this.setSize(0.6f, 0);
		texture = this.assets.getGameItemRegion("Bullet" + aType.compareTo(EB_Const.BulletType.btNormal));
	}

	public EB_Const.BulletType getType() {
		return this.type;
	}

	@Override
	protected void createBody(boolean bodyOnly) {
		CircleShape shape = new CircleShape();
		shape.setRadius(this.sizeX);

		BodyDef bd = new BodyDef();
		bd.type = BodyType.DynamicBody;
		bd.bullet = true;
		bd.position.x = this.x;
		bd.position.y = this.y;
		Body b = this.world.createBody(bd);
		Fixture f = b.createFixture(shape, this.type == EB_Const.BulletType.btIron ? 8f : 2f);
		if (this.type == EB_Const.BulletType.btElastic)
			f.setRestitution(0.9f);
		f.setUserData(this);

		this.setBody(b);

		shape.dispose();
	}

	/**
	 * The arguments are the start velocity, which the aiming trajectory also draws.
	 */
	public void launch(float velocityX, float velocityY) {
		this.body.setLinearVelocity(velocityX, velocityY);
	}

	/**
	 * Called by the contact listener. Only the first contact of a special bullet counts.
	 */
	void onContact(WorldObject other) {
		if (!this.hit && this.type.compareTo(EB_Const.BulletType.btBomber) >= 0) {
			this.hit = true;
			this.target = other;
		}
	}

	@Override
	public int update(float deltaTime) {
		if (this.spent) {
			this.spentTime += deltaTime;
			return this.spentTime >= 0.6f ? 2 : 0;
		}
		if (this.hit && this.body != null) {
			if (this.type == EB_Const.BulletType.btBomber) {
				this.owner.explodeBullet(this);
				if (this.sound != null)
					this.sound.playEffect(EB_Sound.SoundType.sndBlast);
			} else if (this.type == EB_Const.BulletType.btStop) {
				if (this.target != null && this.target.getBody() != null
						&& this.target.getBody().getType() != BodyType.StaticBody)
					this.target.scheduleRemoval();
				if (this.sound != null)
					this.sound.playEffect(EB_Sound.SoundType.sndStop);
			}
			this.spent = true;
			this.spentTime = 0;
			return 1;
		}
		return 0;
	}

	/**
	 * False once the bullet has left the field; after a hit, true while its picture still shows.
	 */
	public boolean fly(float deltaTime) {
		if (this.spent)
			return true;
		float bx = this.body.getPosition().x;
		float by = this.body.getPosition().y;
		return bx > -5f && bx < 45f && by > -5f;
	}

	@Override
	protected void drawSprite(SpriteBatch renderer, float newX, float newY, float newAngle) {
		TextureRegion image = texture;
		float half = this.sizeX * 2f;
		if (this.spent) {
			if (this.type == EB_Const.BulletType.btBomber)
				image = this.assets.getCartoonRegion("CtnBlast" + Math.min(5, (int) (this.spentTime * 10f)));
			else if (this.type == EB_Const.BulletType.btStop)
				image = this.assets.getGameItemRegion("StopCartoon");
			else
				return;
			half = 1.6f;
		}
		renderer.draw(image, newX - half, newY - half, half, half, half * 2f, half * 2f, 1, 1, newAngle);
	}
}
