// Stand-in for the OpenGL ES YUV renderer: it draws nothing.
package com.opengles;

public class OpenGLESDisplay {

	public static int setup(int width, int height) {
		return 0;
	}

	public static int render(byte[] y, byte[] u, byte[] v, int width, int height) {
		return 0;
	}
}
