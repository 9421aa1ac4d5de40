/*
 * Spawns a set of sparks at one point and draws them, fading them out, until a fixed lifetime runs
 * out. The constructor picks one of six launch patterns at random: a ring of twenty sparks with
 * jittered angles, or one of five tables of starting velocities. update advances every spark,
 * fades them through the batch colour near the end, and tells the caller when the burst is
 * finished.
 */
package com.selvorix.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Burst 
{
	/**
	 * Spark count of the radial pattern only; spawnShape sizes its array from the table it gets.
	 */
	private final int count = 20;
	/**
	 * Seconds from construction until update reports completion.
	 */
	private final float  lifetime = 2.0f;
	private TextureRegion image;
	private float elapsed;
	private Spark[] sparks;
	private float scale;
	/**
	 * Starting velocities in units per second, one spark each; Spark adds them to its position
	 * every frame and pulls the y component down by 10 per second. Entries with nonzero x come in
	 * mirrored pairs, so each pattern is left-right symmetric.
	 */
	private final Vector2[] shapeA = new Vector2[]
			{
				new Vector2(0f, 10.65f),
				new Vector2(0f, -0.2f), 
				new Vector2(2.95f, 10.9f),
				new Vector2(6.2f, 11.45f),
				new Vector2(5.7f, 8.95f),
				new Vector2(-2.95f, 10.9f),
				new Vector2(-6.2f, 11.45f),
				new Vector2(-5.7f, 8.95f),
				new Vector2(5.5f, 7.0f),
				new Vector2(5.45f, 5.15f),
				new Vector2(5.6f, 2.8f),
				new Vector2(-5.5f, 7.0f),
				new Vector2(-5.45f, 5.15f),
				new Vector2(-5.6f, 2.8f),
				new Vector2(5.85f, 0.9f),
				new Vector2(6.25f, -1.0f),
				new Vector2(3.05f, -0.4f),
				new Vector2(-5.85f, 0.9f),
				new Vector2(-6.25f, -1.0f),
				new Vector2(-3.05f, -0.4f),
			};
	private final Vector2[] shapeB = new Vector2[]
			{
				new Vector2(0f, 9.5f),
				new Vector2(0f, -2.05f), 
				new Vector2(1.25f, 11.3f),
				new Vector2(2.8f, 11.9f),
				new Vector2(4.6f, 11.2f),
				new Vector2(5.55f, 9.8f),
				new Vector2(5.95f, 7.55f),
				new Vector2(5.3f, 5.1f),
				new Vector2(4.1f, 2.75f),
				new Vector2(2.75f, 0.95f),
				new Vector2(1.35f, -0.55f),
				new Vector2(-1.25f, 11.3f),
				new Vector2(-2.8f, 11.9f),
				new Vector2(-4.6f, 11.2f),
				new Vector2(-5.55f, 9.8f),
				new Vector2(-5.95f, 7.55f),
				new Vector2(-5.3f, 5.1f),
				new Vector2(-4.1f, 2.75f),
				new Vector2(-2.75f, 0.95f),
				new Vector2(-1.35f, -0.55f),
			};
	
	private final Vector2[] shapeC = new Vector2[]
			{
				new Vector2(0f, 12.4f),
				new Vector2(0f, -2.4f), 
				new Vector2(2.2f, 12f),
				new Vector2(3.95f, 11.2f),
				new Vector2(5.7f, 9.7f),
				new Vector2(6.85f, 7.7f),
				new Vector2(2.35f, 5.2f),
				new Vector2(6.8f, 2.55f),
				new Vector2(5.65f, 0.5f),
				new Vector2(4.2f, -0.8f),
				new Vector2(2.3f, -0.95f),
				new Vector2(-2.2f, 12f),
				new Vector2(-3.95f, 11.2f),
				new Vector2(-5.7f, 9.7f),
				new Vector2(-6.85f, 7.7f),
				new Vector2(-2.35f, 5.2f),
				new Vector2(-6.8f, 2.55f),
				new Vector2(-5.65f, 0.5f),
				new Vector2(-4.2f, -0.8f),
				new Vector2(-2.3f, -0.95f),
			};
	private final Vector2[] shapeD = new Vector2[]
			{
				new Vector2(0f, 11.8f),
				new Vector2(0f, 0.25f), 
				new Vector2(1.2f, 9.65f),
				new Vector2(2.25f, 7.45f),
				new Vector2(4.55f, 7f),
				new Vector2(7.15f, 6.55f),
				new Vector2(5.4f, 4.8f),
				new Vector2(3.65f, 2.95f),
				new Vector2(4f, 0.7f),
				new Vector2(4.35f, -1.9f),
				new Vector2(2.05f, -0.8f),
				new Vector2(-1.2f, 9.65f),
				new Vector2(-2.25f, 7.45f),
				new Vector2(-4.55f, 7f),
				new Vector2(-7.15f, 6.55f),
				new Vector2(-5.4f, 4.8f),
				new Vector2(-3.65f, 2.95f),
				new Vector2(-4f, 0.7f),
				new Vector2(-4.35f, -1.9f),
				new Vector2(-2.05f, -0.8f),				
			};
	private final Vector2[] shapeE = new Vector2[]
			{
				new Vector2(0f, 12.05f),
				new Vector2(0f, 11.0f), 
				new Vector2(0f, 5.8f),
				new Vector2(0f, 4.25f),
				new Vector2(0f, 0.15f),
				new Vector2(0f, -1.95f),
				new Vector2(2.15f, 9.35f),
				new Vector2(4.25f, 7f),
				new Vector2(5.85f, 5f),
				new Vector2(6.8f, 5f),
				new Vector2(4.3f, 2.6f),
				new Vector2(0.6f, 5f),
				new Vector2(1.95f, 0.4f),
				new Vector2(-2.15f, 9.35f),
				new Vector2(-4.25f, 7f),
				new Vector2(-5.85f, 5f),
				new Vector2(-6.8f, 5f),
				new Vector2(-4.3f, 2.6f),
				new Vector2(-0.6f, 5f),
				new Vector2(-1.95f, 0.4f),
			};

	public Burst( TextureRegion image, float x, float y, float scale )
	{
		this.image = image;
		this.scale = scale;
		elapsed = 0f;
		 // select shape by random
		int shapeIdx = (int) (Math.random() * 6.0);
		if ( shapeIdx == 0 )
			spawnRadial( x, y );
		else
		if ( shapeIdx == 1 )
			spawnShape( x, y, shapeA );
		else
		if ( shapeIdx == 2 )
			spawnShape( x, y, shapeC );
		else
		if ( shapeIdx == 3 )
			spawnShape( x, y, shapeD );
		else
		if ( shapeIdx == 4 )
			spawnShape( x, y, shapeE );
		else
			spawnShape( x, y, shapeB );
	}
	private void spawnRadial(float x, float y )
	{
		// 360 / 20 = 18 degrees between sparks, each jittered by up to 5 degrees either way;
		// sharing one position Vector2 works because Spark.launch makes its own copy.
		float deltaAngle = 360f / count;
		float angle;
		Vector2 position = new Vector2();
		sparks = new Spark[count];
		for( int i=0; i<sparks.length; i++ )
		{
			angle = (float)(i * deltaAngle + Math.random() * 10f - 5f);
			position.x = x;
			position.y = y;
			sparks[i] = new Spark( image, scale );
			sparks[i].launch( position, angle );
		}
	}
	private void spawnShape( float x,  float y,  Vector2[] velocityScales )
	{
		int count = velocityScales.length;
		sparks = new Spark[ count ];
		Vector2 position  = new Vector2( x, y ); 
		for( int i = 0; i< sparks.length; i++ )
		{
			sparks[i] = new Spark( image, scale );
			sparks[i].launchWithVelocity( position, velocityScales[ i ] );
		}
	}
	public boolean update( SpriteBatch batch, float delta)
	{
		elapsed += delta;
		// Copied because getColor returns the batch's own Color object, which setColor overwrites;
		// the copy lets the original colour be restored after the sparks draw.
		Color savedColor = batch.getColor().cpy();
		Color fadedColor = new Color( savedColor );
		//  fade out over the final half second
		if ( elapsed >= lifetime - 0.5f )
		{
			// From 1.5 s the alpha scales down linearly: at 1.75 s opacity is (2 - 1.75) / 0.5 =
			// 0.5 of the batch alpha, and once elapsed passes 2 s the negative value is clamped to
			// 0.
			float opacity = ( lifetime - elapsed ) / 0.5f;
			fadedColor.a = ( opacity < 0f) ? 0f: opacity * savedColor.a;
			batch.setColor( fadedColor );
		}
	    //  update all of our sparks
		int n = sparks.length;
		for( int k = 0;  k  < n; k++ )
			sparks[k].update( batch, delta );
	    //  restore the batch color
		batch.setColor( savedColor );
	    //  return true if our lifetime is complete
	    return (elapsed >= lifetime );
		
	}

	
}
