package com.android.shengame.zsg185;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

//崩溃后崩溃界面在新进程中运行，所以上传地址保存在文件里，启动时读回
public class CrashApp extends Application {
	public static String pathcrashUrl = "";
	private static CrashApp mApp = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		try {
			pathcrashUrl = readFile("pathcrashUrl.bin");
		} catch (Exception e) {
		}
	}

	public static void writeFile(String name, String text) throws Exception {
		FileOutputStream fos = mApp.openFileOutput(name, MODE_PRIVATE);
		fos.write(text.getBytes("UTF-8"));
		fos.close();
	}

	private String readFile(String name) throws Exception {
		FileInputStream fis = openFileInput(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = fis.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		fis.close();
		return out.toString("UTF-8");
	}
}
