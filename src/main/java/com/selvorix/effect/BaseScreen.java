/*
 * Abstract base for screens that also handle input, giving subclasses a shared SpriteBatch, a
 * viewport calculation and helpers for drawing tinted panels with corner images. The lifecycle
 * helpers call the abstract hooks in set orders: refresh runs onEnter then onDraw, restart runs
 * onLeave then refresh, and updateAndCheck refreshes once isDone reports true. The panel helpers
 * dim or restore the batch colour according to isPlain and the static EB_Const.selectedLevel.
 */
package com.selvorix.effect;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.EB.frame.EB_Const;

public abstract class BaseScreen implements InputProcessor, Screen {

	protected float scaleX;
	protected float scaleY;
	/**
	 * Created with the object, so a subclass can only be built once libGDX has a graphics context.
	 */
	protected SpriteBatch batch = new SpriteBatch();

	public BaseScreen() {
	}

	/**
	 * When height/width is at least 0.6 the virtual width x is kept and the height follows,
	 * otherwise the virtual height y is kept. A 1280x800 screen (0.625) with x 640 gives scaleY 2
	 * and result.y 400; 1920x1080 (0.5625) with y 360 gives scaleY 3 and result.x 640. The fields
	 * scaleX and scaleY are overwritten, and z carries scaleX.
	 */
	protected Vector3 computeViewport(int screenWidth, int screenHeight, int width, int height, int x, int y)
	{
		Vector3 result = new Vector3();
		
		float factor = (float) screenHeight / screenWidth;
		if ( factor >= 0.6f )
		{
			result.x = x;
			scaleX = (float) width / x;
			scaleY = (float) screenWidth / x;
			result.y = screenHeight / scaleY;
			result.z = scaleX;
		}
		else
		{
			result.y = y;
			scaleX = (float) height / y;
			scaleY = (float) screenHeight / y;
			result.x = screenWidth / scaleY;
			result.z = scaleX;
		}
		return result;
	}
	public boolean updateAndCheck()
	{
		boolean result =  ( isDone() );
		if ( result )
			refresh();
		return result;
	}
	public void restart()
	{
		onLeave();
		refresh();
	}		
	/**
	 * Unlike restart, this re-enters without calling onDraw.
	 */
	public void cleanup()
	{
		onLeave();
		onEnter();
	}	
	protected abstract boolean isDone();
	protected abstract void onLeave();
	protected abstract void onEnter(); 
	protected abstract void onDraw();
	protected void refresh()
	{
		onEnter();
		onDraw();
	}
	public abstract void update();
	public boolean touchMoved( int x, int y )
	{
		return false;
	}
	public boolean scrolled( int amount )
	{
		return false;
	}
	public boolean mouseMoved( int x, int y )
	{
		return touchMoved( x, y );
	}
	/**
	 * Fractional amounts are truncated toward zero, so a delta of 0.5 reaches the int overload as
	 * 0, and amountX is dropped.
	 */
	public boolean scrolled( float amountX, float amountY )
	{
		return scrolled( (int) amountY );
	}
	public void drawBordered( SpriteBatch batch, boolean isPlain, TextureRegion backImage,
			TextureRegion[] borderImages, float x, float y, float width, float height, float padX, float padY, 
			float padWidth, float padHeight, float offset, float cornerSize )
	{
		// Non-plain panels at selectedLevel 1 and plain ones at level 2 get a 0.8 grey background;
		// the same tests then reset to white, so only the background is dimmed.
		if ( !isPlain && EB_Const.selectedLevel == 1 )
			batch.setColor( 0.8f, 0.8f, 0.8f, 1f );
		if ( isPlain && EB_Const.selectedLevel == 2 )
			batch.setColor( 0.8f, 0.8f, 0.8f, 1f );
		batch.draw(  backImage, x, y, width, height );
		if ( !isPlain && EB_Const.selectedLevel == 1 )
			batch.setColor( 1f, 1f, 1f, 1f );
		if ( isPlain && EB_Const.selectedLevel == 2 )
			batch.setColor( 1f, 1f, 1f, 1f );		
		if ( isPlain && borderImages != null && borderImages.length == 4 )
		{
			int index = 0;
			float offsetX = x + width; 
			float offsetY = y + height;
			// a negative padX means the corners frame the whole image
			if ( padX >=0 )
			{
				offsetX = padX + padWidth;
				offsetY = padY + padHeight;
				x = padX;
				y = padY;
			}
			index = 0;
			// Corners go in array order, left upper, right upper, left lower, right lower, each a
			// cornerSize square pushed outward by offset: with x 100 and offset 4 the left corners
			// start at x 96.
			batch.draw( borderImages[index++], x-offset, offsetY + offset - cornerSize, cornerSize,   cornerSize );
			batch.draw( borderImages[index++],  offsetX + offset - cornerSize, offsetY + offset - cornerSize, cornerSize, cornerSize);
			batch.draw( borderImages[index++], x-offset, y - offset, cornerSize, cornerSize );
			batch.draw( borderImages[index++],  offsetX + offset - cornerSize, y - offset, cornerSize, cornerSize);
		}		
	}
	/**
	 * Leaves the colour tinted; drawCorners resets it under the same conditions.
	 */
	public void dimBatch( SpriteBatch batch, boolean isPlain )
	{
		if ( !isPlain && EB_Const.selectedLevel == 1 )
			batch.setColor( 0.8f, 0.8f, 0.8f, 1f );
		if ( isPlain && EB_Const.selectedLevel == 2 )
			batch.setColor( 0.8f, 0.8f, 0.8f, 1f );
	}	
	
	public void drawCorners( SpriteBatch batch, boolean isPlain, TextureRegion[] borderImages, float x, float y, float width, float height, float offset, float cornerSize )
	{
		if ( !isPlain && EB_Const.selectedLevel == 1 )
			batch.setColor( 1f, 1f, 1f, 1f );
		if ( isPlain && EB_Const.selectedLevel == 2 )
			batch.setColor( 1f, 1f, 1f, 1f );
		if ( isPlain && borderImages != null && borderImages.length == 4 )
		{
			int index = 0;
			float offsetX = x + width; 
			float offsetY = y + height;			
			index = 0;
			batch.draw( borderImages[index++], x-offset, offsetY + offset - cornerSize, cornerSize,   cornerSize );
			batch.draw( borderImages[index++],  offsetX + offset - cornerSize, offsetY + offset - cornerSize, cornerSize, cornerSize);
			batch.draw( borderImages[index++], x-offset, y - offset, cornerSize, cornerSize );
			batch.draw( borderImages[index++],  offsetX + offset - cornerSize, y - offset, cornerSize, cornerSize);
		}
	}
}
