/*
 * Flies one rocket image upward under constant deceleration while spinning, then replaces it with
 * a Burst at its current position once a random fuse runs out. update returns 0 while in flight, 1
 * on the frame it explodes, and 2 once the burst has finished, so the caller knows when to drop
 * it.
 */
package com.selvorix.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Rocket 
{	
	private Burst  burst    = null;
	private float  velocityY;
	private final float maxSpeed = 18f;
	private final float  burstFactor = 2f;
	private float  elapsed;
	private float  fuseTime;
	private TextureRegion image;
	private TextureRegion burstImage;
	private float  halfWidth;
	private float  halfHeight;
	private float  spin;
	private float  rotation;
	private Vector2 position;
	private boolean exploded;
	private float scale;
	public Rocket( TextureRegion image,  TextureRegion burstImage, float x, float y,  float scale )
	{
		this.image = image;
		this.burstImage = burstImage;
		this.scale = scale;
		position = new Vector2( x, y);
		reset();
	}
	private void reset( )
	{
		halfWidth = image.getRegionWidth()/scale/2.0f;
		halfHeight = image.getRegionHeight()/scale/2.0f;
		elapsed = 0f;
		// Fuse is 2 to 2.5 seconds and launch speed 18 to 23 units per second, against a downward
		// pull of 10 per second squared.
		fuseTime = (float)( burstFactor + Math.random()*0.5 );
		velocityY = (float)( maxSpeed + Math.random()* 5 );
		spin = (float)(Math.random()*360f - 180f);
		rotation = 0f;
		exploded = false;
	}
	public int update( SpriteBatch batch,  float delta ) 
	{
		if ( !exploded )
		{
			advance( delta  );
			batch.draw( image, position.x-halfWidth, position.y - halfHeight, halfWidth, halfHeight, 2f*halfWidth, 2f*halfHeight, 1f, 1f, rotation );
			return ( exploded ) ? 1 : 0;
		}
		else
			return ( burst == null || burst.update( batch, delta )  ) ? 2 : 0;
	}
	private void advance( float delta )
	{
		elapsed += delta;
		// Constant-acceleration step: with velocityY 18 and delta 0.1 the rocket rises 1.8 - 0.05
		// = 1.75.
		position.y += velocityY*delta - 10f*delta*delta/2f;	
		velocityY = velocityY - 10*delta; 
		rotation += spin*delta;
		if ( rotation >= 360f )
		{
			rotation -= 360f;
		}
		else if ( rotation < 0f )
		{
			rotation += 360f;
		}
		if ( elapsed >= fuseTime && !exploded )
		{
			exploded = true;
			burst = new Burst(  burstImage, position.x, position.y, scale );
		}
	}
}
