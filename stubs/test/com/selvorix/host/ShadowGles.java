/*
 * GPU stand-in, part 2 of 3: Robolectric has no GL. This shadow of android.opengl.GLES20 answers
 * shader and program creation with new ids and reports every compile and link as done; every
 * other GLES20 call is already a no-op in Robolectric.
 */
package com.selvorix.host;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGles {
	static int next = 1;

	@Implementation
	protected static int glCreateShader(int type) {
		return next++;
	}

	@Implementation
	protected static int glCreateProgram() {
		return next++;
	}

	@Implementation
	protected static String glGetString(int name) {
		return "";
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}
}
