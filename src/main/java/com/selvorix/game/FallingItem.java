/*
 * An item that waits until a random trigger time in the round, then falls from above the view
 * along a parabola while drifting sideways and spinning. It dies once it drops below y -5 or is
 * killed. render returns whether the item is active this frame, so callers can skip items that
 * have not started or are dead.
 */
package com.selvorix.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class FallingItem {
	private final float maxFallSpeed = 6f, maxSpinSpeed = 100f;
	private Vector2 position;
	private float width;
	private float height;
	private float startY;
	private float fallTime;
	private float velocityX;
	private boolean started;
	private float rotation;
	private TextureRegion texture;
	private float spinSpeed;
	private boolean dead;
	private float triggerTime;
	private int variant;

/**
 * Values outside 0 to 2 become 0.
 */
public void setVariant(int value) {
		if(value < 0 || value >= 3) value = 0;
		variant = value;
	}

	public int getVariant() {
		return variant;
	}

public FallingItem(Vector3 viewSize, float roundTime, TextureRegion item) {
	texture = item;
	if(texture != null) {
		width = texture.getRegionWidth() / viewSize.z;
		height = texture.getRegionHeight() / viewSize.z;
	}
	position = new Vector2();
	position.x = (float) (Math.random() * viewSize.x);
	position.y = startY = viewSize.y + 2f;
	dead = started = false;
	// The trigger lies between 1 and roundTime - 2 seconds; e.g. roundTime 30 gives 1 up to 28.
	triggerTime = 1f + (float) (Math.random() * (roundTime - 3));
	velocityX = (float) (Math.random() * 6 - 3);
	spinSpeed = (float) (Math.random() * 100 - 50);
	rotation = (float) (Math.random() * 360);
	variant = 0;
}

private boolean shouldStart(float currentTime) {
	boolean valid = true;
	if(currentTime >= triggerTime && !dead) {
		if(!started) {
			started = true;
			fallTime = 0;
		}		
	}
	else {
		valid = false;
	}
	return valid;
}

private void move(float deltaTime) {
	fallTime += deltaTime;
	position.x += velocityX * deltaTime;
	// Height is computed from the start rather than accumulated: y = startY - 5 t², so after 1 s
	// an item that started at 12 is at 7.
	position.y = startY - 5 * (fallTime * fallTime);
     if(position.y < -5) dead = true;
	rotation += spinSpeed * deltaTime;
	if(rotation < 0) rotation += 360;
	else if(rotation >= 360) rotation -= 360;
	
}

public boolean render(SpriteBatch batch, float deltaTime, float currentTime) {
	boolean valid = shouldStart(currentTime);
	if(valid) {
		move(deltaTime);
		drawTexture(batch);		
	}
	return valid;
}

public Vector2 getPosition() {
	return position;
}

     private void drawTexture(SpriteBatch batch) {
         if ( texture != null ) {
	          batch.draw(texture, position.x - width / 2, position.y - height / 2, width / 2, height / 2, width, height, 1, 1, rotation);
          }
     }

public void kill() {
	dead = true;
}

}
