/*
 * Sprite group whose sprites share one random horizontal speed and scroll with wraparound.
 * setRegions and configure have to be called before create, since create builds the sprites from
 * the group's regions, bounds and count.
 */
package com.selvorix.sprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScrollingSpriteRow extends SpriteGroup {
	final float sizeMargin = 0.4f;
	private final float maxSpeed = 0.4f;
	private ScrollingSprite[] sprites;
	boolean mirrored;

	public ScrollingSpriteRow(float scale) {
		super(scale);
		
		mirrored = false;
	}

	@Override
	public void create() {
		//common speed of the row, kept away from zero
		float rowSpeed = (float) (maxSpeed - Math.random() * 2 * maxSpeed);
		// The base lies in -0.4 to 0.4 and is then pushed 0.05 further from zero, giving
		// magnitudes 0.05 to 0.45; e.g. -0.1 becomes -0.15.
		rowSpeed += rowSpeed >= 0 ? 0.05f : -0.05f;
		sprites = new ScrollingSprite[count];
		for(int i = 0; i < count; i++) {
			sprites[i] = new ScrollingSprite(this, rowSpeed);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float deltaTime) {
		if ( sprites == null ) return;
		for(int i = 0; i < count; i++) {
			if (sprites[i] != null) sprites[i].draw(batch, deltaTime);
		}
	}
}
