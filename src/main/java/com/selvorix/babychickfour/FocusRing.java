/*
 * Tracks which one of a fixed, numbered set of screen items has focus and draws four corner
 * bitmaps around that item's rectangle. Callers store each item's bounds by index, then step the
 * selection forward or back, optionally past skipped indices, wrapping at both ends. Bounds are
 * copied into the ring's own rects, so a caller whose layout moves must store them again before
 * drawFocus.
 */
package com.selvorix.babychickfour;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class FocusRing {
	private static int initialIndex = 1;
	
	private int selected;
	private Rect[] rects = null;
	/**
	 * With initialIndex 1 this is 1, so stepping never lands on slot 0, the value drawFocus treats
	 * as nothing to draw.
	 */
	private int minIndex = initialIndex == 1 ? 1 : 0;
	private int maxIndex;
	
	private Paint paint;
	private Bitmap topLeftBitmap;
	private Bitmap topRightBitmap;
	private Bitmap bottomLeftBitmap;
	private Bitmap bottomRightBitmap;
	private Point topLeftOffset;
	private Point topRightOffset;
	private Point bottomLeftOffset;
	private Point bottomRightOffset;
	
	public FocusRing(Context context, int maxIndex) {
		this.maxIndex = maxIndex;
		selected = minIndex;
		// One rect per index 0..maxIndex, each empty at the origin until setItemBounds fills it.
		rects = new Rect[maxIndex + 1];
		for (int i = 0; i <= maxIndex; i++) {
			rects[i] = new Rect(0, 0, 0, 0);
		}
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		paint.setColor(Color.YELLOW);
		topLeftBitmap = GameResources.scaleBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.focus1)), 0);
		topRightBitmap = GameResources.scaleBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.focus2)), 0);
		bottomLeftBitmap = GameResources.scaleBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.focus3)), 0);
		bottomRightBitmap = GameResources.scaleBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.focus4)), 0);
		
		final int offsetX = (int) (7 * GameResources.scale);
		final int offsetY = (int) (7 * GameResources.scale);
		topLeftOffset = new Point(-offsetX, -offsetY);
		// Each corner bitmap pokes out 7 px times scale beyond the rect. For example, at scale 1.5 the
		// offset is (int) 10.5 = 10 px past each edge.
		topRightOffset = new Point(-(topRightBitmap.getWidth() - offsetX), -offsetY);
		// Right and bottom corners are pulled back by their bitmap's width or height so the far
		// edge sticks out by the offset; e.g. a 30 px wide top-right bitmap with offsetX 7 is
		// drawn from right - 23 and ends at right + 7.
		bottomLeftOffset = new Point(-offsetX, -(bottomLeftBitmap.getHeight() - offsetY));
		bottomRightOffset = new Point(-(bottomRightBitmap.getWidth() - offsetX), -(bottomRightBitmap.getHeight() - offsetY));
	}

	public int getSelected() {
		return selected;
	}

	public boolean setItemRect(int i, Rect rect) {
		return setItemBounds(i, rect.left, rect.top, rect.right, rect.bottom);
	}
	
	public boolean setItemBounds(int i, int left, int top, int right, int bottom) {
		// Out-of-range indices return false and change nothing.
		if (i < 0 || i > maxIndex) {
			return false;
		}
		rects[i].set(left, top, right, bottom);
		return true;
	}
	
	public void drawFocus(Canvas canvas) {
		if (selected == 0) {
			return;
		}
		Rect rect = new Rect(rects[selected]);
		canvas.drawBitmap(topLeftBitmap, rect.left + topLeftOffset.x, rect.top + topLeftOffset.y, paint);
		canvas.drawBitmap(topRightBitmap, rect.right + topRightOffset.x, rect.top + topRightOffset.y, paint);
		canvas.drawBitmap(bottomLeftBitmap, rect.left + bottomLeftOffset.x, rect.bottom + bottomLeftOffset.y, paint);
		canvas.drawBitmap(bottomRightBitmap, rect.right + bottomRightOffset.x, rect.bottom + bottomRightOffset.y, paint);
	}
	
	public void moveNext() {
		moveBy(1, null);
	}
	
	public void moveNextSkipping(int[] skipping) {
		moveBy(1, skipping);
	}
	
	public void movePrevious() {
		moveBy(-1, null);
	}
	
	public void movePreviousSkipping(int[] skipping) {
		moveBy(-1, skipping);
	}
	
	public void moveBy(int move, int[] skipping) {
		if (skipping == null) {
			// Without a skip list the step wraps: from maxIndex 10, +1 gives 11, which becomes
			// minIndex; from minIndex, -1 becomes maxIndex.
			selected += move;
			if (selected < minIndex) {
				selected = maxIndex;
			}
			if (selected > maxIndex) {
				selected = minIndex;
			}
		} else {
			// The selection stays put when the skip list has at least as many entries as there are
			// selectable slots.
			if (skipping.length > maxIndex - minIndex) {
				return;
			}
			int[] positions = new int[maxIndex + 1];
			for (int i = 0; i < positions.length; i++) {
				positions[i] = i;
			}
			// Skipped slots become -1; entries outside 0..maxIndex are ignored.
			for (int i = 0; i < skipping.length; i++) {
				if (skipping[i] >= 0 && skipping[i] <= maxIndex) {
					positions[skipping[i]] = -1;
				}
			}
			int p;
			int dummy = selected;
			// walk in the move direction, wrapping around, until an index not skipped is found
			int next = selected + move;
			// Example with minIndex 1, maxIndex 10, selected 3, move +1 and skipping {4, 5}: slots
			// 4 and 5 read -1, slot 6 reads 6, so selected becomes 6. Starting from 10, next is 11
			// and wraps to 1 before it is read.
			do {
				if (next > maxIndex) {
					next = minIndex;
				}
				if (next < minIndex) {
					next = maxIndex;
				}
				p = positions[next];
				if (move >= 0) {
					next++;
				} else {
					next--;
				}
			} while (p == -1);
			selected = p;
		}
	}

}
