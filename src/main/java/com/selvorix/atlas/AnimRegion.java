package com.selvorix.atlas;

/**
 * A series of equally sized frames in texture pixels, named namePrefix+index. The frames start at
 * startX, startY and are step pixels apart: along x when vertical is set, otherwise along y.
 */
public class AnimRegion {

	public String namePrefix;
	public int startX;
	public int startY;
	public int width;
	public int height;
	public int step;
	public int count;
	public boolean vertical;

	public AnimRegion(String namePrefix, int startX, int startY, int width, int height, int step, int count, boolean vertical) {
		this.namePrefix = namePrefix;
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
		this.step = step;
		this.count = count;
		this.vertical = vertical;
	}
}
