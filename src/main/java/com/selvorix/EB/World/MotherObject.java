package com.selvorix.EB.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;

/**
 * A mother hen, a loose circle of radius sizeX. Once her baby is absorbed she plays the hug for
 * one second; a blast or a safe shot makes her cry for a moment. update never reports anything
 * but 0: LevelWorld watches her fall itself.
 */
public class MotherObject extends BallObject implements Scareable {
	private EB_Sound sound;
	private boolean isPink;
	private boolean hugging;
	private float hugTime;
	private float cryTime;

	public MotherObject(LevelWorld aOwner, GameAtlases aAssets, EB_Sound aSound, float x, float y, boolean isPink) {
		super(aOwner, aAssets, x, y, 0);
		this.setBodyName(isPink ? EB_Const.BodyName.PinkMama : EB_Const.BodyName.YellowMama);
		this.sound = aSound;
		this.isPink = isPink;
		this.cryTime = -1f;
		this.setSize(1.9f, 0);
	}

	/**
	 * Takes the baby in; the angle is in radians and the position is only read here.
	 */
	public void absorb(Vector2 babyPosition, float babyAngle) {
		if (!this.hugging) {
			this.hugging = true;
			this.hugTime = 0;
			if (this.sound != null)
				this.sound.playEffect(this.isPink ? EB_Sound.SoundType.sndPMotherHug : EB_Sound.SoundType.sndYMotherHug);
		}
	}

	public boolean isFinished() {
		return this.hugging && this.hugTime >= 1f;
	}

	public void advance(float deltaTime, LevelWorld level) {
		this.hugTime += deltaTime;
	}

	public void fire() {
		scare();
	}

	@Override
	public void scare() {
		if (this.cryTime < 0) {
			this.cryTime = 0;
			if (this.sound != null)
				this.sound.playEffect(this.isPink ? EB_Sound.SoundType.sndPMotherCry : EB_Sound.SoundType.sndYMotherCry);
		}
	}

	@Override
	public int update(float deltaTime) {
		super.update(deltaTime);
		if (this.cryTime >= 0) {
			this.cryTime += deltaTime;
			if (this.cryTime >= 0.9f)
				this.cryTime = -1f;
		}
		return 0;
	}

	@Override
	protected void drawSprite(SpriteBatch renderer, float newX, float newY, float newAngle) {
		String color = this.isPink ? "Pink" : "Yellow";
		if (this.hugging && !isFinished())
			texture = this.assets.getCartoonRegion("Ctn" + color + "Hug" + (int) (this.hugTime * 10f));
		else if (this.hugging)
			texture = this.assets.getGameItemRegion(color + "Hug");
		else if (this.cryTime >= 0)
			texture = this.assets.getCartoonRegion("Ctn" + color + "MotherCry" + (int) (this.cryTime / 0.3f));
		else
			texture = this.assets.getGameItemRegion(color + "Mother");
		super.drawSprite(renderer, newX, newY, newAngle);
	}
}
