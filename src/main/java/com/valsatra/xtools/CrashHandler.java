/*
 * Fixes the crash-file directory on external storage and writes a short device and app summary
 * into a crash report.
 */
package com.valsatra.xtools;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.PrintWriter;

//崩溃信息保存在内存卡的 crash 目录下
public class CrashHandler {
	/**
	 * Ends with a separator so callers can append a file name directly, as the crash screen does
	 * with crash.trace.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "crash" + File.separator;

	private static final CrashHandler INSTANCE = new CrashHandler();

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public static boolean deleteFile(String fileName) {
		File file = new File(fileName);
		// Returns false without trying to delete when the path is missing or is a directory.
		return file.isFile() && file.delete();
	}

	//导出手机信息
	public void dumpPhoneInfo(PrintWriter pw) {
		pw.println("App Version: " + xtools.getVersion());
		pw.println("OS Version: " + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
		pw.println("Vendor: " + Build.MANUFACTURER);
		pw.println("Model: " + Build.MODEL);
		pw.println("CPU ABI: " + Build.CPU_ABI);
	}
}
