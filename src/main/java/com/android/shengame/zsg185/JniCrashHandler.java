/*
 * Shows the saved crash trace from the crash directory. The user can either send it to the upload
 * address held by CrashApp or close the screen.
 */
package com.android.shengame.zsg185;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.shengame.qmdsg185.R;
import com.valsatra.xtools.CrashHandler;
import com.valsatra.xtools.xtools;

//崩溃界面：显示崩溃信息，可发送报告或关闭
public class JniCrashHandler extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jnicrashhandler);
		final String trace = xtools.readSDFile(CrashHandler.PATH + "crash.trace");
		((TextView) findViewById(R.id.txtView)).setText(trace);
		findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The POST runs on its own thread because Android refuses network calls on the
				// main thread. The screen closes on the UI thread once the send returns, whether
				// it worked or not.
				new Thread() {
					public void run() {
						HttpRequest.sendPost(CrashApp.pathcrashUrl, trace);
						runOnUiThread(new Runnable() {
							public void run() {
								finish();
							}
						});
					}
				}.start();
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
