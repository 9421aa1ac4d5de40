/*
 * Reads the input of the start commands: steps split by ";", each "tap:x,y", "down:x,y",
 * "move:x,y", "up:x,y", "key:code", "back", "wait:ms" (real time passes too), "frames:n" (n
 * sixtieths of a second), "ok", "cancel" or "choose:i" (the last three answer the dialog on screen).
 */
package com.selvorix.host;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class Script {
	public interface Target {
		void touch(int action, float x, float y);
		void key(int code);
		void back();
		void frames(int count);
		void waitMillis(int millis);
	}

	public static void run(String step, Target target) {
		String[] part = step.trim().split(":");
		String[] num = part.length > 1 ? part[1].split(",") : new String[0];
		switch (part[0]) {
		case "tap":
			target.touch(MotionEvent.ACTION_DOWN, Float.parseFloat(num[0]), Float.parseFloat(num[1]));
			target.touch(MotionEvent.ACTION_UP, Float.parseFloat(num[0]), Float.parseFloat(num[1]));
			break;
		case "down":
			target.touch(MotionEvent.ACTION_DOWN, Float.parseFloat(num[0]), Float.parseFloat(num[1]));
			break;
		case "move":
			target.touch(MotionEvent.ACTION_MOVE, Float.parseFloat(num[0]), Float.parseFloat(num[1]));
			break;
		case "up":
			target.touch(MotionEvent.ACTION_UP, Float.parseFloat(num[0]), Float.parseFloat(num[1]));
			break;
		case "key":
			target.key(Integer.parseInt(num[0]));
			break;
		case "back":
			target.back();
			break;
		case "wait":
			target.waitMillis(Integer.parseInt(num[0]));
			break;
		case "frames":
			target.frames(Integer.parseInt(num[0]));
			break;
		case "ok":
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			break;
		case "cancel":
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		case "choose":
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			int i = Integer.parseInt(num[0]);
			d.getListView().performItemClick(d.getListView().getChildAt(i), i, i);
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
		ShadowLooper.idleMainLooper();
	}
}
