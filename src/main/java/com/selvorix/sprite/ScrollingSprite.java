package com.selvorix.sprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

class ScrollingSprite
{
  final ScrollingSpriteRow owner;
  TextureRegion region;
  private float x;
  private float y;
  private float width;
  private float height;
  private float speed;

public ScrollingSprite(ScrollingSpriteRow spriteRow, float u) {
	this.owner = spriteRow;
	int index = (int) (owner.regionCount * Math.random());
	if ((region = owner.regions[index]) != null) {
		x = (float)(owner.endX + (owner.endY - owner.endX) * Math.random());
		y = (float)(owner.startX + (owner.startY - owner.startX) * Math.random());
		float u2 = (float) (1 + Math.random() * owner.marginX * 2 - owner.marginX);
		width = region.getRegionWidth() / owner.scale * u2;
		height = region.getRegionHeight() / owner.scale * u2;
		this.speed = u * u2;
	}
}

  public void draw(SpriteBatch batch, float deltaTime) {
    if ( region == null ) return;
    x += speed * deltaTime;
    if (speed < 0 && x < owner.endX) x = owner.endY - width;
    if (speed > 0 && (x + width) > owner.endY) x = owner.endX;
    if (!owner.mirrored) {
      batch.draw(region, x ,y, width, height);
    }
    else {
      if (speed > 0) {
        batch.draw(region, x ,y, width, height);
      }
      else /*mirroring*/ {
        batch.draw(region, x ,y, width/2, height/2, width, height, -1, 1, 0);
      }
    }
  }
}
