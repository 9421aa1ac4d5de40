/*
 * Mutable named rectangle given by left, top, width and height; both constructors, including the
 * copying one, set every field through setRegion.
 */
package com.selvorix.atlas;

public class SpriteRegion {
	
	public int left;
	public int top;
	public int width;
	public int height;
	public String name = "";
	
	public SpriteRegion(SpriteRegion sr) {
		setRegion(sr.name, sr.left, sr.top, sr.width, sr.height); 
	}
	
	public SpriteRegion(String name, int left, int top, int width, int height) {
		setRegion(name, left, top, width, height); 
	}
	
	public void setRegion(String name, int left, int top, int width, int height) {
		this.name = name;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
