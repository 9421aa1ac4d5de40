/*
 * Rounds the rectangle's x and y to the nearest multiple of 1/unit (unit 4: 1.3 becomes 1.25);
 * size is untouched and null is ignored.
 */
package com.selvorix.effect;

import com.badlogic.gdx.math.Rectangle;

public class RectSnapper {
   public static void snapToGrid(Rectangle bounds, float unit) {
      if (bounds != null) {
    	  float nx= Math.round(bounds.x*unit)/unit;
    	  float ny= Math.round(bounds.y*unit)/unit;
    	  bounds.x=nx;
    	  bounds.y=ny;
      }
   }
}
