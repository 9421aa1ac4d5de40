package com.selvorix.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * A single particle moving ballistically under gravity 10 with a constant spin, drawn centred on
 * its position.
 */
public class Spark
{
	private  Vector2 position;
	private  Vector2 velocity;
	private  float spinSpeed;
	private float  rotation;
	private TextureRegion image;
	private float halfWidth;
	private float halfHeight;

	public Spark( TextureRegion image, float scale )
	{
		this.image = image;
		// Size in world units is the region's pixels divided by scale, e.g. 32 px at scale 2 gives
		// 16 units and a half-width of 8.
		halfWidth = image.getRegionWidth()/scale/2f;
		halfHeight = image.getRegionHeight()/scale/2f;
	}
	public void launch( Vector2 startPosition, float velocityDirection )
	{
		//  set our starting position, rotation, and rotation speed
		position = new Vector2( startPosition );
		rotation = (float)( Math.random() * 360f );
		spinSpeed = (float)( Math.random() * 360f - 180f );
	    //  set our base velocity
		float velocity = (float)( 12f + Math.random()* 10f - 5f );
		this.velocity = new Vector2();
		this.velocity.y = (float)( velocity * Math.sin( velocityDirection*Math.PI/180f ) );
		this.velocity.x = (float)( velocity * Math.cos( velocityDirection*Math.PI/180f ) );
	}
	public void launchWithVelocity( Vector2 startPosition, Vector2 velocity )
	{
	      //  set our starting position, rotation, and rotation speed
		position = new Vector2( startPosition );
		rotation = (float)(Math.random() * 360f);
		spinSpeed = (float)(Math.random() * 360f - 180f);
		// Copied because update changes velocity.y, and every burst shares its shape array's
		// vectors.
		this.velocity = new Vector2( velocity );
	}
	//  update the spark's position and rotation based on elapsed time
	public void update(SpriteBatch batch, float dt)
	{

		//  update the spark's position based on elapsed time
		position.x = position.x + velocity.x * dt;
		position.y = position.y + velocity.y * dt - 10f * dt * dt / 2f;
		velocity.y = velocity.y - 10f * dt;
	    //  update the spark's rotation angle based on its rotation speed
		rotation += spinSpeed * dt;
	    // A single wrap is enough while |spinSpeed * dt| stays below 360; spin is under 180°/s, so
	    // this holds for dt under 2 s.
	    if (rotation >= 360f)
	    {
	        rotation = rotation - 360f;
	    }
	    else if (rotation < 0f)
	    {
	        rotation = rotation + 360f;
	    }
	    //  draw the spark based on its current state
		draw( batch );
	}
	private void draw(SpriteBatch batch )
	{
		batch.draw( image, position.x-halfWidth, position.y-halfHeight, halfWidth, halfHeight, 2f*halfWidth, 2f*halfHeight, 1f, 1f, rotation );
	}

}
