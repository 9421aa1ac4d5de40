package com.selvorix.EB.World;

import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * A thin box: sizeX is the half length. Type 0 is wood, type 1 is iron.
 */
public class StickObject extends BoxObject {
	public StickObject(LevelWorld aOwner, GameAtlases aAssets, float x, float y, int type) {
		super(aOwner, aAssets, x, y, type);
		this.setBodyName(type == 0 ? EB_Const.BodyName.DynamicStick : EB_Const.BodyName.IronStick);
		this.setSize(3f, 0.3f);
		texture = this.assets.getGameItemRegion(type == 0 ? "DMStick" : "DMIronStick");
	}
}
