package com.selvorix.sprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class SpriteGroup {

	protected TextureRegion[] regions;	//source images of sprites
	protected float startX;
	protected float startY;
	protected float endX;
	protected float endY;
  protected int count;			//how many sprites in row
  protected int regionCount;
  protected float scale;			//pixels per world unit

  public SpriteGroup(float scale) {
    this.scale = scale;
  }

  public void setRegions(TextureRegion[] regions) {
   this.regionCount = regions.length;
   this.regions = new TextureRegion[regionCount];
    for(int i = 0; i < regionCount; i++) {
      this.regions[i] = regions[i];
    }
  }

  public void configure(float startX, float startY, float endX, float endY, int count) {
    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
    this.count = count;
  }

  public abstract void create();
  public abstract void draw (SpriteBatch batch, float deltaTime);
  }
