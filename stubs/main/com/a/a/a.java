/*
 * Stand-in for the outside billing SDK (com.a.a.a). No billing service is reached: right after the
 * call, the calling activity's onActivityResult gets an Intent with isPay=false, on the main
 * thread, as the SDK's own pay screen would hand it back. Only a test's own call to answerPaid
 * may make it answer paid.
 */
package com.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Method;

public class a
{
	private static boolean paid = false;

	public static void answerPaid(boolean answer)
	{
		paid = answer;
	}

	public static void a(final Activity activity, String appId, String gameName, String productId, String price, String channelId, String label)
	{
		final Intent result = new Intent().putExtra("isPay", paid);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				try
				{
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, 0, Activity.RESULT_OK, result);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
	}
}
