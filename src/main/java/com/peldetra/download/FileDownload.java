/*
 * Downloads one URL with several worker threads and reports progress to an Android Handler from
 * its own thread. Download creates a task, keeps it in a static field and starts it. run reads the
 * content length, splits it into equal blocks, starts one FileDownloadThread per block and polls
 * their byte counts every nUpdataTime milliseconds. Polling ends when every worker reports
 * completion, or when no new bytes arrive for longer than nErrorTime, and each outcome goes out
 * through cellMessage.
 */
package com.peldetra.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Polls the worker threads and reports to the handler by nCode: 1 started, 2 progress, 3 finished,
 * 4 bad size or failed, 5 stalled.
 */
public class FileDownload extends Thread {

	private String downloadUrl; //下载链接地址
	private int threadNum; //开启的线程数
	private String filePath; //保存文件路径地址
	private String fileName; //下载文件名
	private String strType;
	private int blockSize; //每一个线程下载的大小
	private int nUpdataTime; //进度更新的时间间隔
	private int nErrorTime; //持续多少时间没下载数据就认为出错
	
	private Handler mHandler;
	
	/**
	 * Holds only the most recently started task; each Download call replaces it.
	 */
	private static FileDownload mTask;
	
	public static void Download(
			// 下载链接地址, 下载文件名
			String downloadUrl, String fileName, String strType, 
			// 开启的线程数, 保存文件路径地址, 进度更新的时间间隔, 持续没有下载的最长等待时间
			int threadNum, String filePath, int nUpdataTime, int nErrorTime, 
			// 使用的Handler对象实例
			Handler Handler){
		mTask = new FileDownload(downloadUrl, fileName, strType,
				threadNum,
				filePath, nUpdataTime, nErrorTime, 
				Handler);	
		mTask.start();
	}
	
	public FileDownload(//下载链接地址
						String downloadUrl, String fileName, String strType, 					
						//开启的线程数
						int threadNum,
						//保存文件路径地址
						String filePath, int nUpdataTime, int nErrorTime, 
						//使用的Handler对象实例
						Handler Handler) {
	    this.downloadUrl = downloadUrl;
	    this.fileName = fileName;
	    this.strType = strType;
	    this.threadNum = threadNum;
	    this.filePath = filePath;
	    this.nUpdataTime = nUpdataTime;
	    this.nErrorTime = nErrorTime;
	    mHandler = Handler;
	}
	
	public void run(){
		int fileSize 	= 0;
		// Sent before connecting, so the start message always carries sizes of 0.
		cellMessage(1, fileSize, fileSize);
		// 初始化线程数组
		FileDownloadThread[] threads = new FileDownloadThread[threadNum];
		try {
			// 初始化连接对象
			URL url 				= new URL(downloadUrl);
			// 打开连接
			URLConnection conn 		= url.openConnection();
			// 获取全部文件大小
			fileSize 				= conn.getContentLength();
				// getContentLength returns -1 when the length is unknown, so that case and any
				// body of 2048 bytes or less end as failure before any worker starts.
				if(fileSize <= 2048){				
					System.out.println("===读取文件失败");
					cellMessage(4, fileSize, fileSize);
					return;
				}
			
			// 如果线程数不能被总数量整除，那么每个接线程分担一部分下载任务
			blockSize 				= (fileSize % threadNum) == 0 ? (fileSize / threadNum) : (fileSize / threadNum + 1);
			// 初始化文件对象
			File file = new File(filePath);
			// 自动开启线程进行“文件下载程序”
			for(int i = 0; i < threads.length; i++){
				// Block numbers passed to workers start at 1, while thread names start at 0.
				threads[i] = new FileDownloadThread(url, file, blockSize, i + 1);
				threads[i].setName("Thread:" + i);
				threads[i].start();
			}
			// 是否全部线程执行完毕
			boolean isfinished 			= false;
			// 已下载的大小
			int downloadedAllSize 		= 0;
			// 已下载的大小上一次的值
			int downloadedAllSizeLast 	= 0;
			// 若全部线程未完成工作，则进入该循环
			long nTime 		= 0;
			long nBegTime 	= 0;
			while(!isfinished){
				// Reset each pass, since the workers' lengths are summed afresh every time.
				downloadedAllSize = 0;
				nBegTime = System.currentTimeMillis();
				// 将各线程下载进度相加
				isfinished = true;
				// 从下载线程里获取已经下载的大小
				for(int i = 0; i < threads.length; i++){
					downloadedAllSize += threads[i].getDownloadLength();
					// 只要有一个线程没有执行完毕，则不跳出循环
					if(!threads[i].isCompleted()) isfinished = false;
				}
				cellMessage(2, downloadedAllSize, fileSize);
				Thread.sleep(this.nUpdataTime);
				
				//判断是否过长时间没下载任何数据
				if(downloadedAllSizeLast == downloadedAllSize){
					// Adds the whole pass time, sleep included; with nUpdataTime 500 and
					// nErrorTime 3000, about seven unchanged passes in a row end the task with
					// code 5.
					nTime += (System.currentTimeMillis() - nBegTime);
					if(nTime > this.nErrorTime){
						cellMessage(5, fileSize, fileSize);
						return;
					}
				}else{
					// Any growth restarts the stall timer.
					nTime = 0;
				}
				
				downloadedAllSizeLast = downloadedAllSize;
				
			}
			//下载完毕
			cellMessage(3, fileSize, fileSize);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			cellMessage(4, fileSize, fileSize);
		} catch (IOException e) {
			e.printStackTrace();
			cellMessage(4, fileSize, fileSize);
		} catch (InterruptedException e) {
			e.printStackTrace();
			cellMessage(4, fileSize, fileSize);
		}
	}
	
	public void cellMessage(int nCode, int nCurSize, int nMaxSize){
		Message msg = new Message();
		msg.getData().putInt("nCurSize", nCurSize);
		msg.getData().putInt("nMaxSize", nMaxSize);
		msg.getData().putInt("nCode", nCode);
		msg.getData().putString("fileName", this.fileName);
		msg.getData().putString("strType", this.strType);
		// mHandler is used here without a null check, so a Handler must be supplied.
		mHandler.sendMessage(msg);
	}

}
