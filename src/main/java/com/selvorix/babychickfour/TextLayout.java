/*
 * Text cursor for drawing stacked lines. It keeps an origin, a current top-left position and a
 * baseline equal to the top plus the line height. Callers set the line height, spacing and origin
 * once. Before each drawText they call resetPosition or advanceLine, then read getX and
 * getBaseline.
 */
package com.selvorix.babychickfour;

import android.graphics.Point;

public class TextLayout
{
	private int x;
	private int y;
	private int baseline;
	private int lineHeight;
	private int lineSpacing;
	private Point origin;
	
	public TextLayout()
	{
		lineHeight = 0;
		lineSpacing = 0;
		origin = new Point();
		origin.x = 0;
		origin.y = 0;
		
		x = 0;
		y = 0;
		baseline = 0;
	}
	
	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
	
	public int getBaseline()
	{
		return baseline;
	}
	
	public void setX(int x)
	{
		this.x = x;
	}
	
	public void setY(int y)
	{
		this.y = y;
		updateBaseline();
	}

	/**
	 * Every change to y or lineHeight must go through here, or the baseline falls out of step.
	 */
	private void updateBaseline()
	{
		this.baseline = this.y + lineHeight;
	}

	public void resetPosition()
	{
		this.setX(origin.x);
		this.setY(origin.y);
	}
	
	public void advanceLine(double fraction)
	{
		this.setX(origin.x);
		// Moves down by the spacing times the fraction, truncated to int, and returns x to the
		// origin; spacing 20 with fraction 1.5 gives 30 px.
		this.setY(this.y + (int)(lineSpacing * fraction));
	}
	public void moveBy(int x, int y)
	{
		this.setX(this.x + x);
		this.setY(this.y + y);
	}

	public int setLineHeight(int lineHeight)
	{
		// Non-positive values are ignored and the current height kept; the return value shows
		// which height took effect.
		if (lineHeight>0) this.lineHeight = lineHeight;
		updateBaseline();
		return this.lineHeight;
	}
	
	public int getLineHeight()
	{
		return this.lineHeight;
	}
	
	public int setLineSpacing(int lineSpacing)
	{
		if (lineSpacing>0) this.lineSpacing = lineSpacing;
		return this.lineSpacing;
	}
	
	public int getLineSpacing()
	{
		return this.lineSpacing;
	}
	
	public void setPosition(int x, int y)
	{
		origin.x = x;
		origin.y = y;
		this.resetPosition();
	}
}
