/*
 * Draws a banner image with three two-digit numbers on it, sized in world units by dividing region
 * pixel sizes by the scale. The constructor loads the banner and the digit regions 0 to 9 and
 * fixes the banner's rectangle; draw fills each third with one value, and getCenter reads the same
 * rectangle.
 */
package com.selvorix.EB.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.DigitDrawer;

public class ScoreBanner {
	private TextureRegion banner;
	private DigitDrawer digits;
	private Rectangle bounds;
	private float originX, originY, scale;
	
	public ScoreBanner(GameAtlases p_Assets, float x, float y, float p_Scale){
		originX = x;
		originY = y;
		scale = p_Scale;
		
		banner = p_Assets.getGameItemRegion("TitleBB");
		digits = new DigitDrawer(scale);
		for (int i = 0; i < 10; ++i)
			digits.setDigit(i, p_Assets.getGameItemRegion("TitleNum" + i));
		
		// The banner hangs below the origin, .5 right and .3 down; e.g. a 120x30 region at scale
		// 10 becomes 12x3 units, its top .3 below originY.
		bounds = new Rectangle(originX + .5f, originY - (banner.getRegionHeight() / scale) - .3f, banner.getRegionWidth() / scale, banner.getRegionHeight() / scale);
	}
	
	public void draw(SpriteBatch p_Batch, int p_Middle, int p_Right, int p_Left){
		p_Batch.draw(banner, bounds.x, bounds.y, bounds.width, bounds.height);
		
		// the banner is split into three two-digit slots
		float w = bounds.width / 3;
		// Slots run left, middle, right, so the last argument is drawn first; the fixed offsets
		// place each number inside its third.
		digits.drawNumberAligned(p_Batch, bounds.x + 2.3f, bounds.y + .1f, w, bounds.height - .2f, p_Left, 2, 0, 1);
		digits.drawNumberAligned(p_Batch, bounds.x + w + 1.9f, bounds.y + .1f, w, bounds.height - .2f, p_Middle, 2, 0, 1);
		digits.drawNumberAligned(p_Batch, bounds.x + 2 * w + 2.1f, bounds.y + .1f, w, bounds.height - .2f, p_Right, 2, 0, 1);
	}
	
	/**
	 * Two thirds across, where the egg count (the right slot) starts: broken eggs fly here.
	 */
	public Vector2 getCenter(){
		return new Vector2(bounds.x + (bounds.width / 3) * 2, bounds.y + (bounds.height / 2));
	}
}
