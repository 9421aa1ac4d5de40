package com.selvorix.EB.World;

import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * A fixed triangle. It is marked removed so freezeBody never rebuilds it.
 */
public class StaticTrigBody extends TrigObject {
	public StaticTrigBody(LevelWorld aOwner, GameAtlases aAssets, float x, float y) {
		super(aOwner, aAssets, x, y, 0);
		this.setBodyName(EB_Const.BodyName.StaticTrig);
		this.setRemoved(true);
		texture = this.assets.getGameItemRegion("StaticTrig");
	}

	@Override
	protected void createBody(boolean bodyOnly) {
		super.createBody(true);
	}
}
