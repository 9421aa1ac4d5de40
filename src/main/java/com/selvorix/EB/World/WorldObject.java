/*
 * Base for every placeable level object. It keeps a pose (position plus an angle in degrees), a
 * size and a hit count, all of which save and load as text, plus an optional Box2D body that
 * subclasses create in createBody. Once a body exists, updateAndDraw copies its pose back each
 * frame before drawing; without a body, the stored pose is drawn. scheduleRemoval flags an object
 * so that its update calls rebuild its body through freezeBody.
 */
package com.selvorix.EB.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.EB.frame.EB_Const;

public abstract class WorldObject {
	protected EB_Const.BodyName bodyName;
	protected float x, y;
	protected Body body;
	protected float angle;
	protected int hitCount;
	protected boolean removed;
	/**
	 * Half the side of the stop sign, which is drawn 1.5 units square.
	 */
	private float halfSize = 0.75f;
	protected World world;
	protected LevelWorld owner;
	protected GameAtlases assets;
	protected TextureRegion texture;
	protected float sizeX;
	protected float sizeY;
	
	private boolean selected;
	private TextureRegion stopSign;
	
	/**
	 * Set by scheduleRemoval. While it is true, every update call runs freezeBody.
	 */
	protected boolean removalPending;
	
	public WorldObject(LevelWorld aOwner, GameAtlases aAssets, float initX, float initY) {
		this.owner = aOwner;
		this.assets = aAssets;
		this.x = initX;
		this.y = initY;
		this.angle = 0f;
		this.hitCount = 0;
		this.selected = false;
		this.removalPending = false;
		
		this.stopSign = this.assets.getGameItemRegion("StopSign");
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
	
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public EB_Const.BodyName getBodyName() {
		return bodyName;
	}

	public void setBodyName(EB_Const.BodyName bodyName) {
		this.bodyName = bodyName;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public void setSizeX(float s) {
		this.sizeX = s;
	}
	
	public float getSizeX() {
		return this.sizeX;
	}
	
	public float getSizeY() {
		return this.sizeY;
	}
	
	public void setSizeY(float s) {
		this.sizeY = s;
	}
	
	public void setSize(float x, float y) {
		this.sizeX = x;
		this.sizeY = y;
	}
	
	/**
	 * Hit test on a 1 by 1 square centered on the stored position, matching the selection marker
	 * whatever the object's size.
	 */
	public boolean containsPoint(float newX, float newY) {
		return (newX >= this.x - 0.5) && (newX <= this.x + 0.5)
				&& (newY >= this.y - 0.5) && (newY <= this.y + 0.5);
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}
	
	public void incrementHitCount() {
		this.hitCount++;
	}
	
	/**
	 * Example: a body name three places after NoObject, at 2, 5 with all other fields zero, gives
	 * "3;2.0,5.0,0.0,0.0,0.0,0\r\n".
	 */
	public String toSaveString() {
		String elements = "";
		
		elements = this.bodyName.compareTo(EB_Const.BodyName.NoObject) + ";";
		elements += this.x + "," + this.y + "," + this.angle + "," + this.sizeX + "," + this.sizeY + "," + this.hitCount + "\r\n";
		
		return elements;
	}
	
	/**
	 * Expects the six comma-separated fields in toSaveString's order. Fewer fields, or unparsable
	 * ones, throw.
	 */
	public void load(String initData) {
		String elements[] = initData.split(",");
		
		this.setPosition(Float.parseFloat(elements[0]), Float.parseFloat(elements[1]));
		this.setAngle(Float.parseFloat(elements[2]));
		this.setSize(Float.parseFloat(elements[3]), Float.parseFloat(elements[4]));
		this.setHitCount(Integer.parseInt(elements[5]));
	}

	/**
	 * The world must be stored before createBody runs, since the body is built in it.
	 */
	public void attachToWorld(World aWorld) {
		this.world = aWorld;
		createBody(false);
	}
	
	protected void createBody(boolean bodyOnly) {
		// subclasses override this function
	}
	
	public void setBody(Body body) {
		this.body = body;
	}
	
	public Body getBody() {
		return this.body;
	}

	public void drawWithSelection(SpriteBatch renderer) {
		drawSprite(renderer, this.x, this.y, this.angle);
		
		TextureRegion item;
		if (this.selected) {
			item = this.assets.getGameItemRegion("CurObject");
		} else {
			item = this.assets.getGameItemRegion("NoCurObject");
		}
	
		// The marker is a unit square centered on the stored position, drawn without rotation.
		renderer.draw(item, this.x-0.5f, this.y-0.5f,
				0.5f, 0.5f, 1, 1, 1, 1, 0);
	}
	
	public void updateAndDraw(SpriteBatch renderer) {
		if (this.body != null) {		// move with the body
			Vector2 pos = this.body.getPosition();
			this.x = pos.x;
			this.y = pos.y;
			// Body angles are in radians; converting keeps angle in degrees, like the saved value.
			this.angle =  MathUtils.radiansToDegrees * this.body.getAngle();
		}
		drawSprite(renderer, this.x, this.y, this.angle);
	}
	
	protected void drawSprite(SpriteBatch renderer, float newX, float newY, float newAngle) {
		// subclasses override this function
	}
	
	protected void drawStopSign(SpriteBatch renderer, float newX, float newY, float newAngle) {
		renderer.draw(this.stopSign, newX - this.halfSize, newY - this.halfSize, this.halfSize, this.halfSize,
				this.halfSize * 2.0f, this.halfSize * 2.0f, 1.0f, 1.0f, 0.0f);
	}

	protected void scheduleRemoval() {
		removalPending = true;
	}
	
	/**
	 * Objects flagged as removed, or without a body, are left untouched. Otherwise the current
	 * pose is captured, the body is destroyed, and createBody(true) builds a new one from that
	 * pose.
	 */
	protected void freezeBody() {
		if (!this.removed && this.body != null) {
			Vector2 pos = this.body.getPosition();
			this.x = pos.x;
			this.y = pos.y;
			this.angle =  MathUtils.radiansToDegrees * this.body.getAngle();
			
			this.world.destroyBody(this.body);
	
			createBody(true);
		}
	}
	
	/**
	 * The base version always returns 0. LevelWorld.updateObjects treats 0 as keep, and 1, 2 and 3
	 * as removal cases.
	 */
	public int update(float deltaTime) {
		if (removalPending)
			freezeBody();
		
		return 0;
	}
}
