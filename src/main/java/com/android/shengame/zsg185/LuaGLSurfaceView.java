/*
 * A Cocos2d-x GL surface view that adds nothing beyond the base constructor.
 */
package com.android.shengame.zsg185;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

//游戏的画面
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
	public LuaGLSurfaceView(Context context) {
		super(context);
	}
}
