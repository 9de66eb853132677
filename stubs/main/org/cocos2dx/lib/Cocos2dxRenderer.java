// Stand-in for cocos2d-x's Cocos2dxRenderer: it keeps the frame interval it is given; nothing is drawn.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public static double sAnimationInterval = 1.0 / 60;

	public static void setAnimationInterval(double interval) {
		sAnimationInterval = interval;
	}
}
