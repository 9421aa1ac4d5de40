/*
 * A fixed round obstacle: a static Box2D circle of radius 1.6, whose sprite is drawn as a 3.2-wide
 * square centered on the body. Being marked removed keeps WorldObject.freezeBody from rebuilding
 * it.
 */
package com.selvorix.EB.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

public class StaticBallObject extends WorldObject {
	public StaticBallObject(LevelWorld aOwner, GameAtlases aAssets, float x, float y) {
		super(aOwner, aAssets, x, y);
		this.setBodyName(EB_Const.BodyName.StaticBall);
		this.setRemoved(true);
		this.setSize(1.6f, 0);
		texture = this.assets.getGameItemRegion("StaticBall");
	}

	@Override
	protected void drawSprite(SpriteBatch renderer, float newX, float newY, float newAngle) {
		// The draw origin is the texture's center, so rotation turns the sprite in place.
		renderer.draw(texture, newX - this.sizeX, newY - this.sizeX, 
				this.sizeX, this.sizeX, 
				this.sizeX * 2f, this.sizeX * 2f, 
				1, 1, newAngle);
	}
	
	@Override
	protected void createBody(boolean bodyOnly) {
		CircleShape shape = new CircleShape();
		shape.setRadius(this.sizeX);

		BodyDef bd = new BodyDef();
		bd.type = BodyType.StaticBody;
		bd.position.x = this.x;
		bd.position.y = this.y;
		// The stored angle is in degrees, while Box2D takes radians.
		bd.angle = this.angle / MathUtils.radiansToDegrees;
		Body b = this.world.createBody(bd);
		// Density 0 suits a static body. The shape is disposed once the fixture has been created
		// from it.
		b.createFixture(shape, 0f);

		this.setBody(b);
		
		shape.dispose();
	}
}
