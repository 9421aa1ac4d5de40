/*
 * Builds the Box2D body for a loose box and draws it; subclasses change only the fixture shape
 * (createShape or addFixtures) and the drawn half height (halfHeight). createBody makes a dynamic
 * body, or a static one when bodyOnly is set, and in that case leaves the object flagged removed.
 * drawSprite centres the texture on the body position and adds the stop sign while a removal is
 * pending.
 */
package com.selvorix.EB.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

/**
 * A loose box with half sides sizeX and sizeY. Type 0 is wood, type 1 is iron and five times as
 * heavy. A stop bullet freezes it into a static body. The other shapes change createShape.
 */
public class BoxObject extends WorldObject {
	/**
	 * Fixture density: 1 for wood (type 0), 5 for iron, so an iron body of the same shape is five
	 * times as heavy.
	 */
	protected float density;

	public BoxObject(LevelWorld aOwner, GameAtlases aAssets, float x, float y, int type) {
		super(aOwner, aAssets, x, y);
		this.setBodyName(type == 0 ? EB_Const.BodyName.DynamicBox : EB_Const.BodyName.IronBox);
		this.density = type == 0 ? 1f : 5f;
		this.setSize(1.65f, 1.65f);
		texture = this.assets.getGameItemRegion(type == 0 ? "DMBox" : "DMIronBox");
	}

	@Override
	protected void drawSprite(SpriteBatch renderer, float newX, float newY, float newAngle) {
		// Draws a 2·sizeX by 2·halfHeight() rectangle offset by the half sizes, with the rotation
		// origin at its centre, so the picture turns about the body position; the default 1.65 box
		// spans 3.3 units each way.
		renderer.draw(texture, newX - this.sizeX, newY - halfHeight(),
				this.sizeX, halfHeight(),
				this.sizeX * 2f, halfHeight() * 2f,
				1, 1, newAngle);
		if (this.removalPending)
			drawStopSign(renderer, newX, newY, newAngle);
	}

	@Override
	protected void createBody(boolean bodyOnly) {
		BodyDef bd = new BodyDef();
		bd.type = bodyOnly ? BodyType.StaticBody : BodyType.DynamicBody;
		bd.position.x = this.x;
		bd.position.y = this.y;
		// BodyDef wants radians while this.angle is kept in degrees, so 90 becomes about 1.571.
		bd.angle = this.angle / MathUtils.radiansToDegrees;
		Body b = this.world.createBody(bd);
		addFixtures(b);

		this.setBody(b);
		// A static body leaves the object flagged removed; a dynamic one clears the flag.
		this.setRemoved(bodyOnly);
	}

	protected void addFixtures(Body b) {
		Shape shape = createShape();
		// Each fixture carries this object as user data; CollisionListener casts it back to
		// WorldObject to apply the touch rules.
		b.createFixture(shape, this.density).setUserData(this);
		// Box2D copies the shape into the fixture, so it can be disposed here to free its native
		// memory.
		shape.dispose();
	}

	/**
	 * Half the drawn height; circle subclasses return sizeX instead, so their picture stays
	 * square.
	 */
	protected float halfHeight() {
		return this.sizeY;
	}

	protected Shape createShape() {
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(this.sizeX, this.sizeY);
		return shape;
	}
}
