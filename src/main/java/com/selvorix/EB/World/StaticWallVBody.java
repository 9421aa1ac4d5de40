package com.selvorix.EB.World;

import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * The upright wall: the same fixed box, with the longer side along y.
 */
public class StaticWallVBody extends StaticWallBody {
	public StaticWallVBody(LevelWorld aOwner, GameAtlases aAssets, float x, float y) {
		super(aOwner, aAssets, x, y);
		this.setBodyName(EB_Const.BodyName.StaticVWall);
		this.setSize(0.5f, 5f);
	}
}
