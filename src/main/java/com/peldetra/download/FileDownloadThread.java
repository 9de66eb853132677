/*
 * Fetches one byte range over HTTP and writes it at the same offset in a shared file, so several
 * instances can fill disjoint parts of one file in parallel. A caller polls getDownloadLength and
 * isCompleted to track progress.
 */
package com.peldetra.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分块下载线程：第 threadId 个线程（从1开始）下载 (threadId-1)*blockSize 到 threadId*blockSize-1
 * 的字节，写到文件的同一位置。
 */
public class FileDownloadThread extends Thread {

	private URL downloadUrl; //下载链接地址
	private File file; //保存的文件
	private int blockSize; //每块的大小
	private int threadId; //线程编号
	/**
	 * Volatile because only this thread writes these two fields while other threads poll the
	 * getters.
	 */
	private volatile int downloadLength; //已下载的大小
	private volatile boolean isCompleted; //本块是否下载完毕

	public FileDownloadThread(URL downloadUrl, File file, int blockSize, int threadId) {
		this.downloadUrl = downloadUrl;
		this.file = file;
		this.blockSize = blockSize;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		// Computed in long so blockSize * threadId can't overflow int. For example, blockSize 1000
		// and threadId 3 give bytes 2000 to 2999 inclusive.
		long startPos = (long) blockSize * (threadId - 1);
		long endPos = (long) blockSize * threadId - 1;
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		try {
			conn = (HttpURLConnection) downloadUrl.openConnection();
			conn.setAllowUserInteraction(true);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
			// Mode "rw" creates the file if it is missing. Each thread opens its own handle and
			// seeks to its own start.
			raf = new RandomAccessFile(file, "rw");
			raf.seek(startPos);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = bis.read(buffer, 0, buffer.length)) != -1) {
				raf.write(buffer, 0, len);
				downloadLength += len;
			}
			bis.close();
			// Only reached when the stream ended without an IOException, so a failed block stays
			// incomplete.
			isCompleted = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public int getDownloadLength() {
		return downloadLength;
	}
}
