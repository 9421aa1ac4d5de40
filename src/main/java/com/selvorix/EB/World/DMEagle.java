/*
 * A hovering eagle whose state machine drives its pictures and sounds. createBody switches off
 * gravity and adds damping so it stays put until pushed. noticeBaby, eat and scare move it into
 * the open-mouth, eating or leaving states, and each plays its sound only on entry. update
 * advances the timer, starts closing the mouth when no baby was noticed since the last update,
 * returns to normal a second after eating, and while leaving drives the body upward, returning 1
 * once it is above the top limit.
 */
package com.selvorix.EB.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;

/**
 * The eagle hovers (no gravity) until something pushes it. A baby near it opens its mouth; a baby
 * touching it is eaten. A safe shot or a blast scares it away: it flies up and, once off the
 * field, update reports 1 and LevelWorld counts it.
 */
public class DMEagle extends BallObject implements Scareable {
	/**
	 * sttBigMouse is the open mouth; sttClosingMouse plays it shut over half a second.
	 */
	public static enum EagleState { sttNormal, sttBigMouse, sttClosingMouse, sttEating, sttLeaving }

	private EB_Sound sound;
	private EagleState state;
	private float stateTime;
	/**
	 * Set by noticeBaby and cleared at the end of each update, so it means a baby was noticed
	 * since the last frame.
	 */
	private boolean babyNear;

	public DMEagle(LevelWorld aOwner, GameAtlases aAssets, EB_Sound aSound, float x, float y) {
		super(aOwner, aAssets, x, y, 0);
		this.setBodyName(EB_Const.BodyName.DynamicEagle);
		this.sound = aSound;
		this.state = EagleState.sttNormal;
		this.setSize(2f, 0);
	}

	public EagleState getState() {
		return this.state;
	}

	@Override
	protected void createBody(boolean bodyOnly) {
		super.createBody(bodyOnly);
		this.body.setGravityScale(0f);
		this.body.setLinearDamping(1f);
	}

	public void noticeBaby() {
		this.babyNear = true;
		// Repeated calls while the mouth is already open only refresh babyNear, so the sound plays
		// once per opening.
		if (this.state != EagleState.sttBigMouse) {
			setState(EagleState.sttBigMouse);
			if (this.sound != null)
				this.sound.playEffect(EB_Sound.SoundType.sndEagleWant);
		}
	}

	/**
	 * Called by the contact listener when a baby touches the eagle.
	 */
	void eat() {
		// A leaving eagle cannot eat, and one already eating does not restart its timer.
		if (this.state != EagleState.sttEating && this.state != EagleState.sttLeaving) {
			setState(EagleState.sttEating);
			if (this.sound != null)
				this.sound.playEffect(EB_Sound.SoundType.sndEagleEat);
		}
	}

	@Override
	public void scare() {
		if (this.state != EagleState.sttLeaving) {
			setState(EagleState.sttLeaving);
			if (this.sound != null)
				this.sound.playEffect(EB_Sound.SoundType.sndEagleCry);
		}
	}

	/**
	 * Every state change restarts stateTime, which the timeouts and picture frames count from.
	 */
	private void setState(EagleState newState) {
		this.state = newState;
		this.stateTime = 0;
	}

	@Override
	public int update(float deltaTime) {
		super.update(deltaTime);
		this.stateTime += deltaTime;
		// If no noticeBaby call came in since the last update, the open mouth starts to close.
		if (this.state == EagleState.sttBigMouse && !this.babyNear) {
			setState(EagleState.sttClosingMouse);
		} else if (this.state == EagleState.sttClosingMouse && this.stateTime >= 0.5f) {
			setState(EagleState.sttNormal);
		} else if (this.state == EagleState.sttEating && this.stateTime >= 1f) {
			setState(EagleState.sttNormal);
			if (this.sound != null)
				this.sound.playEffect(EB_Sound.SoundType.sndEagleSmile);
		} else if (this.state == EagleState.sttLeaving && this.body != null) {
			this.body.setLinearVelocity(0, 8f);
			// Returns 1 once the body is more than its diameter above y 24; with sizeX 2 that is y
			// > 28.
			if (this.body.getPosition().y > 24f + this.sizeX * 2f)
				return 1;
		}
		// Cleared after the checks, so only noticeBaby calls made before the next update keep the
		// mouth open.
		this.babyNear = false;
		return 0;
	}

	@Override
	protected void drawSprite(SpriteBatch renderer, float newX, float newY, float newAngle) {
		// Frames: opening steps 10 per second up to 3; closing counts back from 3 at 8 per second,
		// so at 0.25 s it shows frame 1; eating cycles frames 4 to 6 at 6 per second.
		if (this.state == EagleState.sttBigMouse)
			texture = this.assets.getCartoonRegion("CtnEagle" + Math.min(3, (int) (this.stateTime * 10f)));
		else if (this.state == EagleState.sttClosingMouse)
			texture = this.assets.getCartoonRegion("CtnEagle" + Math.max(0, 3 - (int) (this.stateTime * 8f)));
		else if (this.state == EagleState.sttEating)
			texture = this.assets.getCartoonRegion("CtnEagle" + (4 + (int) (this.stateTime * 6f) % 3));
		else
			texture = this.assets.getGameItemRegion("DMEagle");
		super.drawSprite(renderer, newX, newY, newAngle);
	}
}
