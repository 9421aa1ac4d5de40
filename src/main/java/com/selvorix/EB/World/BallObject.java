package com.selvorix.EB.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * A loose circle of radius sizeX. Type 0 is wood, type 1 is iron and five times as heavy. A stop
 * bullet freezes it into a static body.
 */
public class BallObject extends WorldObject {
	private float density;

	public BallObject(LevelWorld aOwner, GameAtlases aAssets, float x, float y, int type) {
		super(aOwner, aAssets, x, y);
		this.setBodyName(type == 0 ? EB_Const.BodyName.DynamicBall : EB_Const.BodyName.IronBall);
		this.density = type == 0 ? 1f : 5f;
		this.setSize(1.6f, 0);
		texture = this.assets.getGameItemRegion(type == 0 ? "DMBall" : "DMIronBall");
	}

	@Override
	protected void drawSprite(SpriteBatch renderer, float newX, float newY, float newAngle) {
		renderer.draw(texture, newX - this.sizeX, newY - this.sizeX,
				this.sizeX, this.sizeX,
				this.sizeX * 2f, this.sizeX * 2f,
				1, 1, newAngle);
		if (this.removalPending)
			drawStopSign(renderer, newX, newY, newAngle);
	}

	@Override
	protected void createBody(boolean bodyOnly) {
		CircleShape shape = new CircleShape();
		shape.setRadius(this.sizeX);

		BodyDef bd = new BodyDef();
		bd.type = bodyOnly ? BodyType.StaticBody : BodyType.DynamicBody;
		bd.position.x = this.x;
		bd.position.y = this.y;
		bd.angle = this.angle / MathUtils.radiansToDegrees;
		Body b = this.world.createBody(bd);
		b.createFixture(shape, this.density).setUserData(this);

		this.setBody(b);
		this.setRemoved(bodyOnly);

		shape.dispose();
	}
}
