package com.selvorix.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Draws non-negative integers from ten per-digit images. Each image's size is its region size
 * divided by scale.
 */
public class DigitDrawer 
{
	private float				scale;
	private Vector2[] 			digitSizes;
	private TextureRegion[]		digitImages;
	public DigitDrawer( float scale )
	{
		this.scale = scale;
		this.digitSizes = new Vector2[10];
		this.digitImages = new TextureRegion[10];
	}
	//  add a digit (0-9) and its associated texture to our list of digits
	public void setDigit(int digit, TextureRegion digitImage)
	{
	    //  make sure the digit is a valid value (0-9)
		if ( digit < 0 || digit > 9 ) return;
	    //  add the digit and its texture to our list of digits
		digitImages[digit] = digitImage;
	    // determine the current image's size for use by drawNumber (below)
		digitSizes[digit] = new Vector2( digitImages[digit].getRegionWidth()/scale, digitImages[digit].getRegionHeight()/scale) ;
	}
	private int clampToDigits( int number, int width)
	{
		//  return the largest unit that will fit in a set number of digits
		int maxNum = (int)( Math.pow( 10, width ) - 1 );
		return ( number > maxNum ) ? maxNum : number;
	}
	//  draw an integer left-to-right on screen
	public void drawNumber(SpriteBatch batch, float x, float y, int number, int numDigits)
	{
	    //  clamp our number into the required number of digits
		if ( number < 0)
			number = Math.abs(number);
		if ( numDigits <= 0 && numDigits >= 20 )
			numDigits = 20;
		// numDigits must be at least 1, since the first digit is always stored.
		int[] digits =  new int[numDigits];
		number = clampToDigits(number, numDigits);
		int k = 0;
		// Digits are stored least significant first and drawn from the end. E.g. 507 becomes
		// {7,0,5}, drawn 5, 0, 7; 0 yields one digit, and no leading zeros are drawn.
		do
		{
			digits[k++] = number % 10;
			number /= 10;
		} while( number > 0 && k < numDigits );
		for( k=k-1; k>=0; k-- )
		{
			// Every digit drawn must first have been set through setDigit.
			batch.draw( digitImages[digits[k]],x, y, digitSizes[digits[k]].x, digitSizes[digits[k]].y);
			x += digitSizes[digits[k]].x;
		}
	}
		
	public float drawNumberAligned(SpriteBatch batch,  float x, float y, float destinationWidth,float destinationHeight, int number, int numDigits,int hAlignment, int vAlignment )
	{
		return drawNumberAligned( batch, x, y, destinationWidth, destinationHeight, number, numDigits, hAlignment, vAlignment, 1f );
	}
	/**
	 * hAlignment 1 centres and 2 right-aligns within destinationWidth. vAlignment 1 centres and 2
	 * puts the number's top at y+destinationHeight; other values leave x or y as given. E.g. width
	 * 100 and number width 40 centred start at x+30. The scale argument only stretches each image
	 * about its lower-left corner: spacing, alignment and the returned width are unscaled.
	 */
	public float drawNumberAligned(SpriteBatch batch, float x, float y, float destinationWidth,float destinationHeight, int number, int numDigits,int hAlignment, int vAlignment, float scale )
	{
	    //  clamp our number into the required number of digits
		if ( number < 0)
			number = Math.abs(number);
		if ( numDigits <= 0 && numDigits >= 20 )
			numDigits = 20;
		int[] digits =  new int[numDigits];
		number = clampToDigits(number, numDigits);
		int digit = 0; 
		int k = 0;
		do
		{
			digits[k++] = number % 10;
			number /= 10;
		} while( number > 0 && k < numDigits );
	    //  determine the printed size of our number when it's assembled
		float scaledDigitWidth = 0f;
		float scaledDigitHeight = 0f;
		for( digit = k-1; digit >= 0; digit--)
		{
			scaledDigitWidth += digitSizes[digits[digit]].x ;
			if ( scaledDigitHeight < digitSizes[digits[digit]].y )
				scaledDigitHeight = digitSizes[digits[digit]].y;
		}
	    //  horizontally align our number if needed
		if ( hAlignment == 1 )
			x = ( destinationWidth -scaledDigitWidth ) /2f + x;
		else if ( hAlignment == 2 )
			x = destinationWidth - scaledDigitWidth + x;
	    //  vertically align our number if needed
		float drawY = y;
		if ( vAlignment == 1 )
			drawY = y + ( destinationHeight - scaledDigitHeight ) /2f;
		else if ( vAlignment == 2 )
			drawY = y + ( destinationHeight -scaledDigitHeight );
		for( digit = k -1; digit >= 0; digit--)
		{	
			batch.draw( digitImages[digits[digit]], x, drawY, 0f, 0f, digitSizes[digits[digit]].x, digitSizes[digits[digit]].y, scale, scale,0f );
			x += digitSizes[digits[digit]].x;
		}
	    return scaledDigitWidth;
	}
}
