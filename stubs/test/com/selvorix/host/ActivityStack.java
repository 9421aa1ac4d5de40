/*
 * Host stand-in: plays Android's activity manager for Robolectric, which only records the
 * activities an app starts. After each input it starts what the top activity asked for, closes
 * the ones that finished and hands their result back (onActivityResult), as Android would.
 * FormGame is never paused or stopped underneath another activity: the GPU stand-in has no GL
 * thread for libGDX's pause to wait on. The top window is drawn after each change, as the screen
 * would show it (the menu views lay out their touch areas while drawing).
 */
package com.selvorix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.selvorix.babychickfour.FormGame;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class ActivityStack implements Script.Target {
	private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final ArrayList<Integer> requests = new ArrayList<>();

	public ActivityStack(ActivityController<? extends Activity> first) {
		push(first);
	}

	/** An activity started from outside the app, as FormGame is by the game start command. */
	public void push(ActivityController<? extends Activity> started) {
		stack.add(started);
		requests.add(-1);
		settle();
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	public int size() {
		return stack.size();
	}

	public void settle() {
		for (boolean changed = true; changed;) {
			ShadowLooper.idleMainLooper();
			changed = false;
			Activity top = top();
			ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
			if (next != null) {
				if (!(top instanceof FormGame))
					stack.get(stack.size() - 1).pause().stop();
				Class<? extends Activity> type;
				try {
					type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				stack.add(Robolectric.buildActivity(type, next.intent).setup());
				requests.add(next.requestCode);
				changed = true;
			} else if (top.isFinishing()) {
				ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
				int request = requests.remove(requests.size() - 1);
				if (!(top instanceof FormGame))
					done.pause().stop().destroy();
				if (stack.isEmpty())
					return;
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				if (request >= 0)
					shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				if (!(below.get() instanceof FormGame))
					below.restart().resume();
				changed = true;
			}
		}
		if (!(top() instanceof FormGame))
			draw();
	}

	public boolean isEmpty() {
		return stack.isEmpty();
	}

	@Override
	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		settle();
	}

	@Override
	public void key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		settle();
	}

	@Override
	public void back() {
		top().onBackPressed();
		settle();
	}

	@Override
	public void waitMillis(int millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
		settle();
	}

	@Override
	public void frames(int count) {
		waitMillis(count * 1000 / 60);
	}

	/** What the top activity shows: its window, dialogs aside. */
	public Bitmap draw() {
		View root = top().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	public void savePng(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The activity's own view, which takes touches and keys as the focused view would. */
	private View view() {
		return ((android.view.ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
	}
}
