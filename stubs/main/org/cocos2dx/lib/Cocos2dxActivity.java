// Stand-in for cocos2d-x's Cocos2dxActivity (the engine's Java part, which no registry serves):
// it tells Cocos2dxHelper the activity and shows the view that onCreateView() makes. No GL rendering.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
