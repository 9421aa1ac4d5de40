/*
 * Holds an aim point and draws a marker region on it, hidden while the y coordinate is negative;
 * reset() sets that hidden state and setPosition shows the mark again.
 */
package com.selvorix.EB.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selvorix.atlas.GameAtlases;

public class AimMark
{
	
	private TextureRegion markRegion;
	private GameAtlases assets;
	private float aimX;
	private float aimY;
	private float markScale;
	
	public AimMark(GameAtlases assets)
	{
		reset(); 
		markScale =1;
		this.assets=assets;
		markRegion=assets.getGameItemRegion("AimingMark");
	}
	public void setPosition(float x, float y)
	{
		this.aimX=x;
		this.aimY=y;
	}
	
	// A negative y hides the mark
	public void reset()
	{
		this.aimX =0.0F;
		this.aimY = -1.0F;
	}
	
	public void draw(SpriteBatch batch)
	{
	    if (this.aimY < 0.0F) {
	      return;
	    }
	    // With markScale 1 this draws a 2 by 2 quad from (aimX - 1, aimY - 1), centered on the aim
	    // point.
	    batch.draw(markRegion,aimX - markScale, aimY - markScale, 0.0F, 0.0F, 2.0F * markScale, 2.0F * markScale, 
	      markScale, markScale, 0.0F);
	}
}
