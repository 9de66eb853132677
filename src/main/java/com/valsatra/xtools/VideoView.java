/*
 * Plays a video file full-screen on top of the game's content view. When playback ends it removes
 * the player and tells the game through xtools.
 */
package com.valsatra.xtools;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.android.shengame.zsg185.GameClientGD;

//在游戏画面上播放视频，播放完成后移除并通知游戏
public class VideoView {
	public static boolean playVideo(final String file) {
		final GameClientGD client = xtools.getGameClientZS();
		if (client == null) {
			return false;
		}
		client.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final android.widget.VideoView view = new android.widget.VideoView(client);
				view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						((ViewGroup) view.getParent()).removeView(view);
						xtools.OnVideoViewFinishCallback();
					}
				});
				client.addContentView(view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				view.setVideoPath(file);
				view.start();
			}
		});
		// True only means the player was scheduled on the UI thread, not that playback started or
		// will succeed.
		return true;
	}
}
