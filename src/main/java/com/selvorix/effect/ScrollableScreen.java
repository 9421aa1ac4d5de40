/*
 * Base screen that draws three layers each frame: a fixed layer, a horizontally scrollable layer
 * and an overlay. Single-pointer drags scroll the middle layer, with a fling that slows down
 * afterwards, and an animated scroll can move it toward targetX. touchDown starts a drag and a
 * VelocityTracker, touchDragged moves scrollPos within [minScrollX, maxScrollX], and endDrag,
 * called separately from touchUp, hands the tracked velocity to render. initLayout must run before
 * configureScroll because it creates worldSize and scrollBounds.
 */
package com.selvorix.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.EB.frame.EB_Const;

public abstract class ScrollableScreen extends BaseScreen {
	protected OrthographicCamera scrollCamera;
	protected OrthographicCamera mainCamera;
	protected Vector3 worldSize;
	protected Vector3 scrollBounds;
	protected boolean scrollable;
	protected boolean tapped=false;
	protected float targetX;
	protected float targetY;
	protected int pageCount;
	protected int currentPage;
	/**
	 * Largest horizontal travel in world units between press and release that touchUp still counts
	 * as a tap.
	 */
	private static float tapSlop=3f;
	private Vector3 lastDragPos;
	private Vector3 pressPos;
	private Vector3 scrollPos;
	protected Vector3 touchPoint;
	private boolean dragging;
	private float minScrollX;
	private float maxScrollX;
	private float scrollVelocity;
	/**
	 * Exists only between touchDown and endDrag, so render adds frame time to it only during a
	 * drag.
	 */
	private VelocityTracker velocityTracker = null;
	protected boolean animatingScroll = false;
	/**
	 * Serves both as the animated-scroll rate in world units per second and as the fling velocity
	 * cap in endDrag.
	 */
	protected final float scrollSpeed = 40f;
	private int actionKey;
	private int lastKeyCode;
	private int keyPressCount;

	public ScrollableScreen() {
		// DPAD_CENTER confirms until keyDown sees a key in 188..199 and clears actionKey.
		actionKey = Keys.DPAD_CENTER;
		lastKeyCode = 0;
		keyPressCount = 0;
		this.initLayout();
	}

	protected void configureScroll(boolean scrollable, float scrWidth) {
		this.scrollable = scrollable;
		// Scrolling needs content at least one viewport wide, or it is switched off and
		// scrollCamera and scrollPos are not created here. With viewport width 40 and scrWidth
		// 100, the camera centre ranges from 20 to 80 and starts at 20, the left edge.
		if (this.scrollable && scrWidth >= this.worldSize.x) {
			this.scrollCamera = new OrthographicCamera(this.worldSize.x,
					this.worldSize.y);
			this.scrollPos = new Vector3(this.worldSize.x / 2.0f,
					this.worldSize.y / 2.0f, 0.0f);
			this.scrollCamera.position.set(this.scrollPos);
			this.scrollBounds.x = scrWidth;
			this.minScrollX = this.worldSize.x / 2f;
			this.maxScrollX = this.scrollBounds.x - this.worldSize.x / 2f;
		} else
			this.scrollable = false;
		this.scrollBounds.y = this.worldSize.y;
	}

	protected void initLayout() {
		// scaleX is read only after computeViewport returns and is truncated to whole pixels.
		this.worldSize = this.computeViewport(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), EB_Const.screenWidth,
				EB_Const.screenHeight, 40, 24);
		EB_Const.unitPixels = (int)this.scaleX;
		this.mainCamera = new OrthographicCamera(this.worldSize.x,
				this.worldSize.y);
		this.mainCamera.position
				.set(this.worldSize.x / 2.0f, this.worldSize.y / 2.0f, 0.0f);
		this.lastDragPos = new Vector3();
		this.pressPos = new Vector3();
		this.scrollBounds = new Vector3();
		this.touchPoint = new Vector3();
		this.scrollVelocity = 0.0f;
		this.dragging = false;
		// -1 for both keeps paging off until setPages supplies a positive count.
		this.currentPage = -1;
		this.pageCount = -1;
	}

	public void setPages(int cnt, int current) {
		// Ignores non-positive counts and any call while EB_Const.selectedLevel is negative;
		// current is not range-checked.
		if (cnt <= 0 || EB_Const.selectedLevel < 0)
			return;
		this.pageCount = cnt;
		this.currentPage = current;
	}

	@Override
	public void render(float delta) {
		GL20 gl = Gdx.gl;
		if (this.velocityTracker != null)
			this.velocityTracker.addElapsed(delta);
		this.mainCamera.update();
		// Static content and the overlay use mainCamera, which never moves, and only the middle
		// layer uses scrollCamera, so the overlay is drawn last and stays fixed.
		this.batch.getProjectionMatrix().set(this.mainCamera.combined);
		this.batch.begin();
		this.drawStatic(this.batch);
		this.batch.end();
		if (this.scrollable) {
			// An animated scroll takes precedence over a fling and moves at scrollSpeed toward
			// targetX, stopping at the target or at either bound. From 20 toward 30 with delta
			// 0.1, it steps to 24.
			if (this.animatingScroll == true) {
				if (this.targetX > this.scrollPos.x) {
					this.scrollPos.x = this.scrollPos.x + this.scrollSpeed
							* delta;
					if (this.scrollPos.x > this.targetX) {
						this.scrollPos.x = this.targetX;
						this.animatingScroll = false;
					}
				} else if (this.targetX < this.scrollPos.x) {
					this.scrollPos.x = this.scrollPos.x - this.scrollSpeed
							* delta;
					if (this.scrollPos.x < this.targetX) {
						this.scrollPos.x = this.targetX;
						this.animatingScroll = false;
					}
				} else
					this.animatingScroll = false;
				if (this.scrollPos.x <= this.minScrollX) {
					this.scrollPos.x = this.minScrollX;
					this.animatingScroll = false;
				} else if (this.scrollPos.x >= this.maxScrollX) {
					this.scrollPos.x = this.maxScrollX;
					this.animatingScroll = false;
				}
				this.scrollCamera.position.set(this.scrollPos.x,
						this.scrollPos.y, 0.0f);
			} else if (this.dragging || Math.abs(this.scrollVelocity) <= 0.01) {

			} else {
				this.scrollPos.x = this.scrollPos.x
						+ this.scrollVelocity * delta;
				if (this.scrollPos.x <= this.minScrollX) {
					this.scrollPos.x = this.minScrollX;
					this.scrollVelocity = 0f;
				} else if (this.scrollPos.x >= this.maxScrollX) {
					this.scrollPos.x = this.maxScrollX;
					this.scrollVelocity = 0f;
				}
				// Friction takes 4 units per second off the speed each second, so a fling at the
				// 40 cap stops after about 10 seconds. A remainder smaller than one frame's step
				// is zeroed instead of flipping sign.
				float min = 4f * delta;
				if (Math.abs(this.scrollVelocity) > min) {
					if (this.scrollVelocity < 0) {
						this.scrollVelocity = this.scrollVelocity + min;
					} else {
						this.scrollVelocity = this.scrollVelocity - min;
					}
				} else {
					this.scrollVelocity = 0f;
				}
				this.scrollCamera.position.set(this.scrollPos.x,
						this.scrollPos.y, 0.0f);
			}
			this.scrollCamera.update();
			this.batch.getProjectionMatrix().set(this.scrollCamera.combined);
			this.batch.begin();
			this.drawScrolling(this.batch);
			this.batch.end();
		} else {
			// Without scrolling, the middle layer uses the fixed camera.
			this.batch.getProjectionMatrix().set(this.mainCamera.combined);
			this.batch.begin();
			this.drawScrolling(this.batch);
			this.batch.end();
		}
		this.batch.getProjectionMatrix().set(this.mainCamera.combined);
		this.batch.begin();
		this.drawOverlay(this.batch);
		this.batch.end();
	}

	protected void drawStatic(SpriteBatch b) {

	}

	protected void drawScrolling(SpriteBatch b) {

	}

	protected void drawOverlay(SpriteBatch b) {

	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (pointer != 0 || !this.scrollable)
			return false;
		this.touchPoint.set(x, y, 0.0f);
		// Unprojecting with mainCamera keeps drag coordinates in world units that do not depend on
		// the current scroll offset.
		this.mainCamera.unproject(this.touchPoint);
		this.dragging = true;
		this.lastDragPos.set(this.touchPoint);
		this.pressPos.set(this.touchPoint);
		this.tapped = false;
		this.velocityTracker = new VelocityTracker();
		this.velocityTracker.addSample(this.scrollPos.x);
		// Returning false leaves the event unconsumed for other input processors.
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer == 0) {
			// Release does not end the drag; endDrag must be called to clear dragging and start
			// the fling.
			if (this.scrollable && this.dragging) {
				this.touchPoint.set(x, y, 0.0f);
				this.mainCamera.unproject(this.touchPoint);
				if (Math.abs(this.touchPoint.x - this.pressPos.x) < tapSlop) {
					this.tapped = true;
				}
			}
		}
		// Without scrolling, any release of any pointer counts as a tap.
		if (scrollable==false) {
			tapped=true;
		}
		return false;
	}
	
	public void endDrag(){
		if (this.scrollable && this.dragging){
			this.dragging = false;
			// The tracker exists here because touchDown creates it in the same step that sets
			// dragging.
			this.scrollVelocity = this.velocityTracker.getVelocity();
			if (this.scrollVelocity>this.scrollSpeed){// limit the scroll speed
				this.scrollVelocity=this.scrollSpeed;
			} else if (this.scrollVelocity<-this.scrollSpeed){
				this.scrollVelocity=-this.scrollSpeed;
			}
			this.velocityTracker = null;
		}
	}

	public void setTargetPosition(float px, float py) {
		this.targetX = px;
		this.targetY = py;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (pointer != 0 || !this.dragging || !this.scrollable)
			return false;
		this.touchPoint.set(x, y, 0.0f);
		this.mainCamera.unproject(this.touchPoint);
		// Moving the finger left gives a positive delta and moves the camera right, so the content
		// follows the finger.
		float deltax = this.lastDragPos.x - this.touchPoint.x;
		if (deltax != 0.0f) {
			this.scrollPos.x += deltax;
			if (this.scrollPos.x <= this.minScrollX)
				this.scrollPos.x = this.minScrollX;
			else if (this.scrollPos.x >= this.maxScrollX)
				this.scrollPos.x = this.maxScrollX;
			this.scrollCamera.position.set(this.scrollPos.x, this.scrollPos.y,
					0.0f);
			this.velocityTracker.addSample(this.scrollPos.x);
			// lastDragPos changes only when the position moved, and it is computed from the raw
			// coordinates in the same way as touchPoint.
			this.lastDragPos.set(x, y, 0.0f);
			this.mainCamera.unproject(this.lastDragPos);
		}
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {

		return false;
	}

	@Override
	public boolean keyUp(int keycode) {

		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean handled = false;
		// key codes 188..199 disable the action key and switch on edit mode
		if (keycode >= 188 && keycode <= 199) {
			this.actionKey = -1;
			EB_Const.editMode = true;
		}
		// Page keys act only after setPages has set a positive pageCount, and the result is true
		// only for the confirm keys and for 190 or 197, so arrow keys stay unconsumed.
		if (this.pageCount > 0) {
			if (keycode == Keys.DPAD_DOWN || keycode == Keys.DPAD_RIGHT) {
				this.currentPage++;
				wrapPage();
			} else if (keycode == Keys.DPAD_UP || keycode == Keys.DPAD_LEFT) {
				this.currentPage--;
				wrapPage();
			} else if (keycode == this.actionKey || keycode == Keys.ENTER|| keycode == 188) {
				handled = true;
				onConfirm();
			}
			else if(keycode == 190 || keycode == 197 ){
				handled = true;
				this.update();
			}
		}
		// These are recorded for every key, whether or not paging is active.
		this.lastKeyCode = keycode;
		++this.keyPressCount;
		return handled;
	}

	protected void wrapPage() {
		// Wraps in both directions: with pageCount 3, page 3 becomes 0 and page -1 becomes 2. It
		// relies on pageCount being positive.
		if (this.currentPage >= this.pageCount) {
			this.currentPage = 0;
		}
		if (this.currentPage < 0) {
			this.currentPage = this.pageCount - 1;
		}
	}

	/**
	 * keyDown calls this when a confirm key is pressed while paging is active.
	 */
	protected abstract void onConfirm();
}
