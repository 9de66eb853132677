// Stand-in for cocos2d-x's Cocos2dxGLSurfaceView: a plain GLSurfaceView with no renderer;
// it keeps the input mode it is given.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public static boolean sInputFullscreenMode = false;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public static void setInputFullscreenMode(boolean fullscreen) {
		sInputFullscreenMode = fullscreen;
	}
}
