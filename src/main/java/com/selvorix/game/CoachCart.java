/*
 * A cart that slides horizontally toward a target x, clamped to bounds taken from the view. While
 * it moves, its body bobs up and down and its two wheels cycle through four frames in the
 * direction of travel. render advances this state by the frame time, then draws the wheels, the
 * coach, two baby figures, an optional small or large egg, and a stop sign when stopped. Stopping
 * freezes sliding and wheel animation, but not the bob. Until setBounds runs, minX and maxX are 0,
 * so any target clamps to 0.
 */
package com.selvorix.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.atlas.GameAtlases;

public class CoachCart {

private final float moveSpeed = 10f, trackY = 1.4f, wheelY = 0.4f, wheelMargin = 0.05f, babyOffsetX = 2f;
private float maxX, minX;
private TextureRegion[] wheels;
private TextureRegion coach, pinkBaby, yellowBaby, littleEgg, largeEgg, stopSign;
private float unitScale, coachWidth, coachHeight, babyWidth, babyHeight, wheelWidth, wheelHeight;
private Rectangle eggBounds, largeEggBounds, stopBounds;
/**
 * A targetX at or below -100 means no target: the cart neither moves nor turns its wheels. cartX
 * starts at 10 world units.
 */
private float cartX, bobY, bobSpeed, frameTimer, targetX;
private boolean stopped;
private final int wheelFrames = 4;
/**
 * The wheels start one frame apart and always step and wrap together, so they stay offset by one
 * frame.
 */
private int leftWheelFrame = 0, rightWheelFrame = 1;
private final float babyOffsetY = 1.9f, frameInterval = 0.1f;

public boolean isStopped() {
	return stopped;
}

/**
 * Keeps the whole coach on screen: its centre ranges from half its width inside the left edge of
 * the view to half its width inside the right edge.
 */
public void setBounds(Vector3 viewSize, float viewOffsetX) {
	minX = coachWidth / 2 + viewOffsetX;
	maxX = viewSize.x + viewOffsetX - coachWidth / 2;
}

public CoachCart(GameAtlases atlas, float unitScale) {
	wheels = new TextureRegion[4];
	coach = atlas.getCatchRegion("Coach");
	for(int i = 0; i < 4; i++) {
		wheels[i] = atlas.getCatchRegion("Wheel" + i);
	};
	pinkBaby = atlas.getCatchRegion("PinkBaby");
	yellowBaby = atlas.getCatchRegion("YellowBaby");
	littleEgg = atlas.getCatchRegion("LittleEgg");
	largeEgg = atlas.getCatchRegion("LargeEgg");
	stopSign = atlas.getCatchRegion("StopSign");
	this.unitScale = unitScale;
	// Pixel sizes divided by pixels-per-unit give world units; the egg and sign rectangles are
	// centred on x 0, so adding cartX centres them on the cart.
	coachWidth = coach.getRegionWidth() / this.unitScale;
	coachHeight = coach.getRegionHeight() / this.unitScale;
	babyWidth = pinkBaby.getRegionWidth() / this.unitScale;
	babyHeight = pinkBaby.getRegionHeight() / this.unitScale;
	wheelWidth = wheels[0].getRegionWidth() / this.unitScale;
	wheelHeight = wheels[0].getRegionHeight() / this.unitScale;
	eggBounds = new Rectangle(-littleEgg.getRegionWidth() / this.unitScale / 2, 1.7f, 
			littleEgg.getRegionWidth() / this.unitScale, littleEgg.getRegionHeight() / this.unitScale);
	largeEggBounds = new Rectangle(-largeEgg.getRegionWidth() / this.unitScale / 2, 1.7f, 
			largeEgg.getRegionWidth() / this.unitScale, largeEgg.getRegionHeight() / this.unitScale);
	stopBounds = new Rectangle(-stopSign.getRegionWidth() / this.unitScale / 2, -2.2f, 
			stopSign.getRegionWidth() / this.unitScale, stopSign.getRegionHeight() / this.unitScale);
	cartX = 10f;
	bobY = trackY;
	bobSpeed = 2f;
	frameTimer = 0;
	targetX = -100;
	stopped = false;
}

public void render(SpriteBatch batch, float deltaTime, int hasEgg) {
	update(deltaTime);
	drawCart(batch, hasEgg);
}

public boolean contains(Vector2 point) {
	boolean flag = true;
	if (point.x < cartX - coachWidth / 2 || point.x > cartX + coachWidth / 2) flag = false;
	if (point.y < bobY || point.y > bobY + coachHeight) flag = false;
	return flag;
}

private void update(float deltaTime) {
	// Bobs between trackY - 0.05 and trackY + 0.05 at 2 units per second, reversing at each limit;
	// with trackY 1.4 it swings between 1.35 and 1.45, one full cycle taking 0.1 s.
	bobY += deltaTime * bobSpeed;
	if(bobY > trackY + 0.05f) {
		bobY = trackY + 0.05f;
		bobSpeed = -2f;
	} else if (bobY < trackY - 0.05f) {
		bobY = trackY - 0.05f;
		bobSpeed = 2f;
	}
	
	if(!stopped) {
		frameTimer += deltaTime;
		// The timer resets to 0 instead of subtracting the interval, so at most one wheel step
		// happens per call, even after a long frame.
		if(frameTimer > frameInterval) {
			frameTimer = 0;
			if(targetX > -100) {
				if(targetX > cartX) {
					leftWheelFrame += 1;
					rightWheelFrame += 1;
				} else if (targetX < cartX) {
					leftWheelFrame -= 1;
					rightWheelFrame -= 1;
				}				
				advanceWheels();
			}
		}

		if(targetX > -100) {
			// Clamping rewrites targetX itself; movement is 10 units per second and snaps onto the
			// target instead of overshooting it.
			if(targetX < minX) { targetX = minX; }
			else if (targetX > maxX) { targetX = maxX; }
			if(targetX > cartX) {
				cartX += moveSpeed * deltaTime;
				if (cartX > targetX) cartX = targetX;
			} else if (targetX < cartX) {
				cartX -= moveSpeed * deltaTime;
				if (cartX < targetX) cartX = targetX;
			}
		}
	}
}

private void advanceWheels() {
	if(leftWheelFrame >= wheelFrames) leftWheelFrame = 0;
	else if (leftWheelFrame < 0) leftWheelFrame = wheelFrames - 1;
	if(rightWheelFrame >= wheelFrames) rightWheelFrame = 0;
	else if (rightWheelFrame < 0) rightWheelFrame = wheelFrames - 1;
}

private void drawCart(SpriteBatch batch, int hasEgg) {
	if (stopped) batch.draw(stopSign, cartX + stopBounds.x, bobY + stopBounds.y, stopBounds.width, stopBounds.height);
	batch.draw(wheels[leftWheelFrame], cartX - coachWidth / 2 + 1, wheelY, wheelWidth, wheelHeight);
	batch.draw(wheels[rightWheelFrame], cartX + coachWidth / 2 - 1 - wheelWidth, wheelY, wheelWidth, wheelHeight);
	batch.draw(coach, cartX - coachWidth / 2, bobY, coachWidth, coachHeight);
	batch.draw(pinkBaby, cartX - coachWidth / 2 + 0.4f, bobY + babyOffsetY, babyWidth, babyHeight);
	batch.draw(yellowBaby, cartX + coachWidth / 2 - babyWidth - 0.4f, bobY + babyOffsetY, babyWidth, babyHeight);
	if (hasEgg == 1) batch.draw(littleEgg, cartX + eggBounds.x, bobY + eggBounds.y, eggBounds.width, eggBounds.height);
	else if (hasEgg == 2) batch.draw(largeEgg, cartX + largeEggBounds.x, bobY + largeEggBounds.y, largeEggBounds.width, largeEggBounds.height);
}

public float getCartX() {
	return cartX;
}

public void setTargetX(float value) {
	targetX = value;
}

 public void setStopped(boolean value) {
	stopped = value;
}

}
