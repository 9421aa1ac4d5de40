package com.selvorix.EB.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * A fixed wall with half sides sizeX and sizeY, drawn with the season's wall strip once that
 * texture is loaded.
 */
public class StaticWallBody extends BoxObject {
	public StaticWallBody(LevelWorld aOwner, GameAtlases aAssets, float x, float y) {
		super(aOwner, aAssets, x, y, 0);
		this.setBodyName(EB_Const.BodyName.StaticWall);
		this.setRemoved(true);
		this.setSize(5f, 0.5f);
	}

	@Override
	protected void drawSprite(SpriteBatch renderer, float newX, float newY, float newAngle) {
		TextureRegion wall = this.assets.createWallRegion(this.sizeX * 2f, this.sizeY * 2f, 0);
		if (wall != null) {
			texture = wall;
			super.drawSprite(renderer, newX, newY, newAngle);
		}
	}

	@Override
	protected void createBody(boolean bodyOnly) {
		super.createBody(true);
	}
}
