/*
 * Keeps the crash report upload address across processes: onCreate reads it back from a private
 * file, and writeFile stores text in that same private files directory.
 */
package com.android.shengame.zsg185;

import android.app.Application;

import com.valsatra.xtools.xtools;

import java.io.File;
import java.io.FileOutputStream;

//崩溃后崩溃界面在新进程中运行，所以上传地址保存在文件里，启动时读回
public class CrashApp extends Application {
	public static String pathcrashUrl = "";
	private static CrashApp mApp = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		File saved = getFileStreamPath("pathcrashUrl.bin");
		if (saved.exists()) {
			pathcrashUrl = xtools.readSDFile(saved.getPath());
		}
	}

	/**
	 * Needs onCreate to have run first, since it writes through mApp.
	 */
	public static void writeFile(String name, String text) throws Exception {
		FileOutputStream fos = mApp.openFileOutput(name, MODE_PRIVATE);
		fos.write(text.getBytes("UTF-8"));
		fos.close();
	}
}
