/*
 * Extracts a zip archive into a directory on its own thread and reports progress to an Android
 * Handler. UnZipFolder creates a task, keeps it in a static field and starts it. run calls
 * unZipFile, which checks the archive size and walks the entries, writing files in 1024-byte
 * chunks. It sends a Message through cellMessage at the start, for each entry and at the end.
 * Paths are reread from ISO-8859-1 bytes as GB2312 before use, entries with a ".." segment are
 * skipped, and any exception escaping unZipFile is reported as code 5.
 */
package com.peldetra.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * zip解压缩工具类
 */
public class FileZip extends Thread {

	private String mArchive; // 需要解压的文件全路径名
	private String mDecompressDir; // 文件解压后的目录
	private String strType;
	private Handler mHandler;
	
	/**
	 * Holds only the most recently started task; each UnZipFolder call replaces it.
	 */
	private static FileZip mTask;
	
	public static void UnZipFolder(String Archive, String DecompressDir, String strType,
			Handler Handler){
		mTask = new FileZip(Archive, DecompressDir, strType,
				Handler);	
		mTask.start();
	}
	
	public FileZip(String Archive, String DecompressDir, String strType,
			Handler Handler) {
		mArchive		= Archive;			// 需要解压的文件全路径名
		mDecompressDir	= DecompressDir;	// 文件解压后的目录
		this.strType	= strType;
		mHandler		= Handler;
	}
	
	public void run(){
		try{
			unZipFile(mArchive, mDecompressDir);
		}catch(Exception e){
			// Sends zero sizes and an empty name, so the handler cannot tell which entry failed.
			cellMessage(5, 0, 0, "");
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取文件大小
	 * 
	 * @param zipFile
	 *          文件全路径名
	 * @return 文件大小, 文件不存在或读取失败时为0
	 */
	public static long getFileSize(String zipFile){
		File				f = new File(zipFile);
		long				size = 0;
		try{
		if (f.exists()) {
			FileInputStream	fis = new FileInputStream(f);
			if (fis != null) {
				// available() on a freshly opened file stream gives the bytes left to read, which
				// here is the whole file length.
				size = fis.available();
				fis.close();
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return size;
	}

	public void _UnZipFolder(String zipFile, String folderPath, Handler Handler) throws IOException,
			FileNotFoundException, ZipException {
		
	}
	
	//显示消息
	public void cellMessage(int nCode, long lCurSize, long lMaxSize, String strFile){
		// Without a handler, progress is dropped and extraction still runs.
		if(mHandler != null){
			Message msg					= new Message();
			msg.getData().putLong("lCurSize", lCurSize);
			msg.getData().putLong("lMaxSize", lMaxSize);
			msg.getData().putString("strFile", strFile);
			msg.getData().putString("strType", strType);
			msg.getData().putInt("nCode", nCode);
			mHandler.sendMessage(msg);
		}
	}
	
	// 条目名中含有".."路径段时会写到解压目录之外
	private static boolean isUnsafeEntry(String name){
		// Splits on both slash and backslash, so "a/../b" and "a\\..\\b" are rejected while "a..b"
		// is kept.
		for (String part : name.split("[/\\\\]")) {
			if (part.equals(".."))
				return true;
		}
		return false;
	}
	
	public void unZipFile(String zipFile, String folderPath) throws ZipException, IOException {
		String fromCharset = "8859_1", toCharset = "GB2312";
		// Each character's ISO-8859-1 byte is reread as GB2312; characters outside ISO-8859-1
		// become '?' before the reread.
		String zipFile1 = new String(zipFile.getBytes(fromCharset), toCharset);
		String folderPath1 = new String(folderPath.getBytes(fromCharset), toCharset);
		File desDir = new File(folderPath1);
		if (!desDir.exists())
			desDir.mkdirs();
		long nSizeConst = 0;
		// The total is the archive's own size while progress sums compressed entry sizes, so the
		// last code 2 value is smaller than this total.
		long nMaxSize = getFileSize(zipFile1);// 最终需要解压的大小
		// A missing or empty archive gives 0 and ends with code 4 before the ZipFile is opened.
		if(nMaxSize>0){
			cellMessage(1, nMaxSize, nMaxSize, "");
		}else{
			cellMessage(4, nMaxSize, nMaxSize, "");
			return;
		}
		ZipFile zf = new ZipFile(zipFile1);
		for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry		= (ZipEntry) entries.nextElement();
			long nSize 	= entry.getCompressedSize();
			String strFileName 	= entry.getName();
			
			nSizeConst += nSize;	
			
			// Sent before the safety check, so skipped entries still advance progress.
			cellMessage(2, nSizeConst, nMaxSize, strFileName);
			Log.i("===当前解压:" + nSizeConst, "===总共解压:" + nMaxSize);
			if (isUnsafeEntry(strFileName))
				continue;
			if (entry.isDirectory()) {
				// Assume directories are stored parents first then children.
				String tmpStr = folderPath + File.separator + strFileName;
				String tmpStr1 = new String(tmpStr.getBytes(fromCharset), toCharset);
				(new File(tmpStr1)).mkdirs();
				continue;
			}
			InputStream is = zf.getInputStream(entry);
			String str = folderPath + File.separator + strFileName;
			String str1 = new String(str.getBytes(fromCharset), toCharset);
			File desFile = new File(str1);
			// Parent folders are made here, as a zip need not hold their directory entries.
			desFile.getParentFile().mkdirs();
			if (!desFile.exists())
				desFile.createNewFile();
			OutputStream os = new FileOutputStream(desFile);
			byte buffer[] = new byte[1024];
			int realLength;
			while (true) {
				// A read returning 0 or -1 ends the copy.
				if (!((realLength = is.read(buffer)) > 0))
					break;
				os.write(buffer, 0, realLength);
				os.flush();
			}
			is.close();
			os.close();
		}
		zf.close();
		// Code 3 carries the archive size as both values.
		cellMessage(3, nMaxSize, nMaxSize, "");
	}

}
