/*
 * One background sprite of a ScrollingSpriteRow: it takes a random region, position and size from
 * its row. On each draw it moves horizontally and wraps to the opposite edge when it leaves the
 * row's span. In a mirrored row, sprites moving left are drawn flipped horizontally.
 */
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

public ScrollingSprite(ScrollingSpriteRow spriteRow, float rowSpeed) {
	this.owner = spriteRow;
	int index = (int) (owner.regionCount * Math.random());
	if ((region = owner.regions[index]) != null) {
		x = (float)(owner.left + (owner.right - owner.left) * Math.random());
		y = (float)(owner.bottom + (owner.top - owner.bottom) * Math.random());
		// The factor is uniform in 1 ± sizeMargin, 0.6 to 1.4 for the row's 0.4, and it scales
		// speed too, so larger sprites move faster.
		float sizeFactor = (float) (1 + Math.random() * owner.sizeMargin * 2 - owner.sizeMargin);
		width = region.getRegionWidth() / owner.scale * sizeFactor;
		height = region.getRegionHeight() / owner.scale * sizeFactor;
		this.speed = rowSpeed * sizeFactor;
	}
}

  public void draw(SpriteBatch batch, float deltaTime) {
    if ( region == null ) return;
    x += speed * deltaTime;
    if (speed < 0 && x < owner.left) x = owner.right - width;
    if (speed > 0 && (x + width) > owner.right) x = owner.left;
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
