/*
 * Base for a group of sprites placed inside a rectangle in world units. Subclasses read the copied
 * regions, the bounds, the sprite count and the pixels-per-unit scale in create and draw.
 */
package com.selvorix.sprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class SpriteGroup {

	protected TextureRegion[] regions;	//source images of sprites
	protected float bottom;
	protected float top;
	protected float left;
	protected float right;
  protected int count;			//how many sprites in row
  protected int regionCount;
  protected float scale;			//pixels per world unit

  public SpriteGroup(float scale) {
    this.scale = scale;
  }

  public void setRegions(TextureRegion[] regions) {
   // Copied into a new array, so later changes to the caller's array do not reach this group,
   // though the region objects themselves are shared.
   this.regionCount = regions.length;
   this.regions = new TextureRegion[regionCount];
    for(int i = 0; i < regionCount; i++) {
      this.regions[i] = regions[i];
    }
  }

  public void configure(float bottom, float top, float left, float right, int count) {
    this.bottom = bottom;
    this.top = top;
    this.left = left;
    this.right = right;
    this.count = count;
  }

  public abstract void create();
  public abstract void draw (SpriteBatch batch, float deltaTime);
  }
