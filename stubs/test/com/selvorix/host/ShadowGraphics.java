/*
 * GPU stand-in, part 1 of 3: a shadow of libGDX's AndroidGraphics. Robolectric has no EGL, so
 * checkGL20 answers true; frames are played at a fixed 60 per second, so a run does the same on
 * any machine.
 */
package com.selvorix.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected float getDeltaTime() {
		return 1f / 60f;
	}
}
