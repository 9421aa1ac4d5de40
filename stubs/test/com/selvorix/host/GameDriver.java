/*
 * GPU stand-in, part 3 of 3: plays the GL thread that Robolectric does not have. It launches the
 * menu activity as Android would (resources and saves load there), then FormGame in the given
 * start mode, hands libGDX a GL10 proxy, sizes the surface 800x480 (this creates EBGame) and
 * draws frames. Touches and keys go in through the game view, as Android sends them. Sound files
 * play as 0.2-second clips, as Robolectric's MediaPlayer needs.
 */
package com.selvorix.host;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.selvorix.EB.frame.EBGame;
import com.selvorix.babychickfour.BabyChickFour;
import com.selvorix.babychickfour.FormGame;
import com.selvorix.babychickfour.GameResources;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameDriver implements Script.Target {
	public final ActivityStack stack;
	public final FormGame form;
	private final AndroidGraphics graphics;
	private final GL10 gl;

	public GameDriver(int startMode) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		stack = new ActivityStack(Robolectric.buildActivity(BabyChickFour.class).setup());
		GameResources.setStartMode(startMode);
		ActivityController<FormGame> started = Robolectric.buildActivity(FormGame.class).setup();
		form = started.get();
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class },
				(p, m, args) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0"
						: m.getReturnType() == int.class ? 0 : null);
		graphics = (AndroidGraphics) Gdx.graphics;
		try {
			Method setup = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
			setup.setAccessible(true);
			setup.invoke(graphics, gl);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		graphics.onSurfaceChanged(gl, 800, 480);
		stack.push(started);
		frames(1);
	}

	public EBGame game() {
		return (EBGame) ((AndroidApplication) Gdx.app).getApplicationListener();
	}

	public String screen() {
		return game().getScreen().getClass().getSimpleName();
	}

	/** Reads a field of the game's own objects, declared in the class or a superclass. */
	public static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Draws n frames, letting Android run its queue and start or close activities after each. */
	@Override
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			graphics.onDrawFrame(gl);
			stack.settle();
		}
	}

	/** Lets real time pass as well, as the cannon's reload counts it. */
	@Override
	public void waitMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		frames(millis * 60 / 1000);
	}

	/** A drag from one point to another in steps, a frame after each event. */
	public void drag(float x0, float y0, float x1, float y1, int steps, boolean release) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= steps; i++)
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
		if (release)
			touch(MotionEvent.ACTION_UP, x1, y1);
	}

	public void tap(float x, float y) {
		drag(x, y, x, y, 0, true);
	}

	@Override
	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		frames(1);
	}

	@Override
	public void key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(1);
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(1);
	}

	@Override
	public void back() {
		form.onBackPressed();
		frames(1);
	}

	private View view() {
		return graphics.getView();
	}
}
