package com.selvorix.sprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScrollingSpriteRow extends SpriteGroup {
	final float marginX = 0.4f;
	private final float marginY = 0.4f;
	private ScrollingSprite[] rows;
	boolean mirrored;

	public ScrollingSpriteRow(float scale) {
		super(scale);
		
		mirrored = false;
	}

	@Override
	public void create() {
		//common speed of the row, kept away from zero
		float u = (float) (marginY - Math.random() * 2 * marginY);
		u += u >= 0 ? 0.05f : -0.05f;
		rows = new ScrollingSprite[count];
		for(int i = 0; i < count; i++) {
			rows[i] = new ScrollingSprite(this, u);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float deltaTime) {
		if ( rows == null ) return;
		for(int i = 0; i < count; i++) {
			if (rows[i] != null) rows[i].draw(batch, deltaTime);
		}
	}
}
