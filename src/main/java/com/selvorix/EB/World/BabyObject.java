package com.selvorix.EB.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;

/**
 * A chick, a loose circle of radius sizeX. With calling set it calls for its mother once at the
 * start. A scare makes it cry; an eagle eats it: update then reports 2 once (the level is lost),
 * shows the ghost and reports 3 when that is over.
 */
public class BabyObject extends BallObject implements Scareable {
	private EB_Sound sound;
	private boolean isPink;
	private boolean calling;
	private boolean eaten;
	private float eatenTime;
	private float cryTime;

	public BabyObject(LevelWorld aOwner, GameAtlases aAssets, EB_Sound aSound, float x, float y, boolean isPink, boolean calling) {
		super(aOwner, aAssets, x, y, 0);
		this.setBodyName(isPink ? EB_Const.BodyName.PinkBaby : EB_Const.BodyName.YellowBaby);
		this.sound = aSound;
		this.isPink = isPink;
		this.calling = calling;
		this.eatenTime = -1f;
		this.cryTime = -1f;
		this.setSize(1.5f, 0);
	}

	/**
	 * Called by the contact listener when the baby touches an eagle.
	 */
	void eat() {
		this.eaten = true;
	}

	@Override
	public void scare() {
		if (this.cryTime < 0) {
			this.cryTime = 0;
			if (this.sound != null)
				this.sound.playEffect(EB_Sound.SoundType.sndBabyCry);
		}
	}

	@Override
	public int update(float deltaTime) {
		super.update(deltaTime);
		if (this.calling) {
			this.calling = false;
			if (this.sound != null)
				this.sound.playEffect(this.isPink ? EB_Sound.SoundType.sndPBabyWant : EB_Sound.SoundType.sndYBabyWant);
		}
		if (this.cryTime >= 0) {
			this.cryTime += deltaTime;
			if (this.cryTime >= 0.8f)
				this.cryTime = -1f;
		}
		if (this.eaten) {
			if (this.eatenTime < 0) {
				this.eatenTime = 0;
				return 2;
			}
			this.eatenTime += deltaTime;
			if (this.eatenTime >= 0.8f)
				return 3;
		}
		return 0;
	}

	@Override
	protected void drawSprite(SpriteBatch renderer, float newX, float newY, float newAngle) {
		String color = this.isPink ? "Pink" : "Yellow";
		if (this.eatenTime >= 0)
			texture = this.assets.getCartoonRegion("CtnGhost" + Math.min(7, (int) (this.eatenTime * 10f)));
		else if (this.cryTime >= 0)
			texture = this.assets.getCartoonRegion("Ctn" + color + "Baby" + (int) (this.cryTime / 0.2f));
		else
			texture = this.assets.getGameItemRegion(color + "Baby");
		super.drawSprite(renderer, newX, newY, newAngle);
	}
}
