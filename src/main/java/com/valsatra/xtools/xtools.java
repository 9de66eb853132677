/*
 * Bridges the cocos2d-x native game and the Android host through static methods. Native code calls
 * CallJavaPlatform with underscore-joined command strings; queries return a value as a string
 * right away, while UI, SDK and clipboard actions are posted as Messages to the static handle and
 * run in its handleMessage. initJni must run first: it stores the GameClientGD in mContext and
 * creates handle, and most methods dereference both without checking. Results that come back later
 * go to native code through mContext.handleCallFunctionToDo or onUncompressCompleted. Static
 * fields share state across threads: image name and size, and unzip progress.
 */
package com.valsatra.xtools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.android.shengame.zsg185.CrashApp;
import com.android.shengame.zsg185.GameClientGD;
import com.android.shengame.zsg185.HttpRequest;
import com.android.shengame.zsg185.JniCrashHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * Nearly all members are static and used without an instance; the only instance behaviour is
 * onCreate, which caches the telephony device id for getDeviceID.
 */
public class xtools extends Activity {
	/**
	 * Filled only by onCreate; it stays "" if this activity is never created.
	 */
	private static String m_strDeviceId="";
	/**
	 * Target file name and size for a picked image: onLaunchCamera writes them, and saveMyBitmap
	 * and the LAUNCHCAMERAOVER handler case read them. If saveMyBitmap runs first, the size falls
	 * back to 128x128.
	 */
	public static String m_strbitName="";
	public static int m_nBitW=128;
	public static int m_nBitH=128;
	/**
	 * Null until initJni; most methods below need it set.
	 */
	private static GameClientGD mContext = null;
	/**
	 * Created in initJni; the no-argument Handler binds to that thread's Looper, so every posted
	 * action runs on that thread.
	 */
	public static  Handler handle = null;
	/**
	 * Unzip progress: the name of the last entry and a running count of entries. unZip writes them
	 * from its worker thread, and the GetUnZipFileName and GetUnZipStep commands read them. The
	 * shown code never resets the count, so it keeps growing across unZip calls.
	 */
	public static String m_strUnZipFileName="";
	public static int m_strUnZipStep=0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TelephonyManager m_telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, so it is normalised to "" here and again in getDeviceID.
		m_strDeviceId = m_telMgr.getDeviceId();	
		if(m_strDeviceId == null){
			m_strDeviceId = "";
		}
		
	}
	/**
	 * These are implemented in the native library; of them, only onUncompressCompleted is invoked
	 * in this class, from the handler.
	 */
	public static native void onCallFunctionToDo(String strCallFunctionName);
	public static native void  onUncompressCompleted();
	private static native void onInitComplete();
	private static native void  onLoginSuccess();
	private static native void onLogoutSuccess();
	private static native void onSwitchAccount();
	/**
	 * A string that splits into two or more tokens is a command with arguments: ary[0] selects it
	 * and the call always returns "". Otherwise the whole string is matched as a query. Example:
	 * "setAnimationInterval_60" gives ["setAnimationInterval","60"].
	 */
	public static String CallJavaPlatform(String strName)
	{
		//spit string
		String []ary=splitString(strName,"_");
		
		//invoke api
		if(ary.length>1)
		{
			//sdk interactive
			if (ary[0].equals("inputfullscreenmode"))
			{
				
				// ary[1] is an API level: full-screen input is turned on only on devices below it.
				// For example, "inputfullscreenmode_21" on API 19 enables it.
				if(Build.VERSION.SDK_INT<Integer.parseInt(ary[1]))
				{
					Cocos2dxGLSurfaceView.setInputFullscreenMode(true);
					
				}
			}
			else if(ary[0].equals("setAnimationInterval"))
			{
				// A value of zero is skipped; 60 gives an interval of 1/60 ≈ 0.0167 s per frame.
				if(ary.length>1 && Integer.parseInt(ary[1])!=0)
				{
					Cocos2dxRenderer.setAnimationInterval(1.0f/Integer.parseInt(ary[1]));
				}
			}
			else if(ary[0].equals("onLaunchCamera"))
			{
				// At least six tokens are required, although only ary[1]..ary[4] are read: name,
				// type, width and height.
				if(ary.length>5){
					onLaunchCamera(ary[1],Integer.parseInt(ary[2]),Integer.parseInt(ary[3]),Integer.parseInt(ary[4]));
				}
			}
			else if(ary[0].equals("setPushMessage"))
			{
				// The whole token array is passed, including the command name at index 0.
				if(ary.length>3){
					mContext.setPushMessage(ary);
				}
			}
			else if(ary[0].equals("sdkPay"))
			{
				if(ary.length>1){
					// The full array goes to the handler, which forwards it to sdkPay on the
					// handler thread.
					doSdkPay2(ary);
				}
			}
			else if(ary[0].equals("SetClipBoardText"))
			{
				if(ary.length>1){
					// Only ary[1] is sent, so clipboard text is cut at its first underscore.
					if(handle!=null){
						Message msg = new Message();
						msg.what=Constant.HANDLE_MESSAGE_SET_CLIPBOARDTEXT;
						msg.obj = ary[1];
						handle.sendMessage(msg);
					}
				}
			}
			else if(ary[0].equals("updataAssets"))
			{
				// The array is handed to setUpdataAsstes on the handler thread.
				if(ary.length>2){
					Message msg = new Message();
					msg.what=Constant.HANDLE_MESSAGE_UPDATA;
					msg.obj = ary;
					handle.sendMessage(msg);
				}
			}
			else if(ary[0].equals("SetKeepScreenOn"))//设置保持屏幕亮屏幕 1 为打开
			{
				// "1" sets the keep-screen-on flag; any other number clears it.
				SetKeepScreenOn(Integer.parseInt(ary[1]));
			}
			else if(ary[0].equals("openURL"))
			{
				// The token array goes to openSYSURL; a URL that contains "_" arrives split across
				// several tokens.
				if(ary.length>1){
					Message msg = new Message();
					msg.what=Constant.HANDLE_MESSAGE_OPENURL;
					msg.obj = ary;
					handle.sendMessage(msg);
				}
			}
			
		}
		else if(strName.equals("GetAvailableMemory"))//申请可用内存大小
		{
			// Single-token queries return their numeric result as a decimal string.
			return ""+GetAvailableMemory();
		}
		else if(strName.equals("GetUsedMemory"))//申请使用内存大小
		{
			return ""+GetUsedMemory();
		}
		else if(strName.equals("GetCpuNumCores"))//申请CPU核心数
		{
			return ""+getCpuNumCores();
		}
		else if(strName.equals("GetCpuFrequence"))//申请CPU频率
		{
			return getCpuFrequence();
		}
		else if(strName.equals("GetUnZipFileName"))//申请文件名
		{
			return m_strUnZipFileName;
		}
		else if(strName.equals("GetUnZipStep"))//申请解压步骤
		{
			return ""+m_strUnZipStep;
		}
		else if(strName.equals("GetTotalMemory"))//申请总的内存
		{
			return ""+GetTotalMemory();
		}
		else if(strName.equals("GetElectricity"))//申请电池电量
		{
			// This branch returns "", so nothing getElectricity produces comes back through this
			// call.
			mContext.getElectricity();
		}
		else if(strName.equals("GetNetType"))//申请网络类型
		{
			// Returns the network type code, such as "-1" when no network is available.
			return ""+isConnectingToInternet();
		}
		//SDK接入命令  初始化sdk
		else if(strName.equals("SdkInit"))
		{
			/*========支持多渠道在这里添加=========*/
		}//获取sdk类型
		else if(strName.equals("SdkType"))
		{		/*========支持多渠道在这里添加=========*/
			return "1";	
		}//sdk默认登录
		else if(strName.equals("login"))
		{
			// The handler calls sdkLogin later on its own thread; this call returns "" at once.
			SDKdoLogin();	
		}
		else if(strName.equals("Switchlogin"))
		{
			SDKSwitchAccount();
		}
		else if(strName.equals("Account"))
		{
			return mContext.getAccount();
		}
		else if(strName.equals("Password"))
		{
			return mContext.getPassword();
		}
		else if(strName.equals("setUpUser"))
		{
			/*========支持多渠道在这里添加=========*/
			openUserWnd();
		}
		else if(strName.equals("ShakeDetectorStart"))//摇一摇开始接收消息
		{
			mContext.ShakeDetectorStart();
		}
		else if(strName.equals("ShakeDetectorStop"))//摇一摇停止接收消息
		{
			mContext.ShakeDetectorStop();
		}
		else if(strName.equals("TouchVibrator"))//接触时振动
		{
			mContext.touchVibrator(50);
		}
		else if(strName.equals("GetClipBoardText"))//获取已拷贝的内容
		{
			// The answer arrives later: the handler reads the clipboard and sends
			// "ClipBoard_<text>" back to native code.
			if(handle!=null){
			Message msg = new Message();
				msg.what=Constant.HANDLE_MESSAGE_GET_CLIPBOARDTEXT;
				handle.sendMessage(msg);
			}
		}
			
		// Reached by every command with arguments, by unknown names and by the query branches that
		// return nothing.
		return "";
	}
	//内存卡是否存在
	public static boolean isSDCardExist(){
		boolean bCardExists=false;
		bCardExists=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return bCardExists;
	}
	//获取主窗口
	public static GameClientGD getGameClientZS()
	{
		return mContext;
	}
	
	//返回内存卡路径
	public static String getExternalStorageDirectory()
	{
		// Used when external storage is not mounted.
		String strDir="/data/data";
		if(isSDCardExist()){
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return strDir;
	}
	
	//设置屏幕常亮
	public static void SetKeepScreenOn(int nOpen)
	{
		if (mContext != null)
		{
			if (nOpen == 1)
			{
				mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			else
			{
				mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}
	//解压函数
	public static boolean unZip(Context context, String assetName, String outputDirectory,boolean isReWrite) throws IOException {
		
		// 创建解压目标目录
		
		File file = new File(outputDirectory);
		// 如果目标目录不存在，则创建
		if (!file.exists()) {
			file.mkdirs();
		}
		
		// 打开压缩文件
		InputStream inputStream = context.getAssets().open(assetName);
		// The asset is streamed and entries are handled in archive order. The method returns true
		// once the whole archive is read; any IOException propagates to the caller instead.
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		
		// 读取一个进入点
		ZipEntry zipEntry = zipInputStream.getNextEntry();
		// 使用4K buffer
		byte[] buffer = new byte[1024 * 4];
		// 解压时字节计数
		int count = 0;
		// 如果进入点为空说明已经遍历完所有压缩包中文件和目录
		while (zipEntry != null) {
			// 如果是一个目录
			if (zipEntry.isDirectory()) {
				
				// Progress is updated for directory and file entries alike, before any disk work.
				m_strUnZipFileName=zipEntry.getName();
				m_strUnZipStep++;
				File fileDir=new File(outputDirectory + File.separator + zipEntry.getName());
				if(isReWrite || !fileDir.exists()){
					fileDir.mkdirs();
				}
			} else { // 如果是文件
					// 否则创建一个文件
					// 实例化一个文件输出流
				
				m_strUnZipFileName=zipEntry.getName();
				m_strUnZipStep++;
				File fileNewFile=new File(outputDirectory + File.separator+ zipEntry.getName());
				// In rewrite mode an existing file is deleted first and then recreated below.
				if(isReWrite && fileNewFile.exists()){
					fileNewFile.delete();
					fileNewFile=new File(outputDirectory + File.separator+ zipEntry.getName());
					
				}
				// Without rewrite, an existing file is kept, and getNextEntry skips over that
				// entry's data.
				if(isReWrite || !fileNewFile.exists()){
					
					// Parent directories are created because a file entry can come before, or
					// without, its directory entry.
					fileNewFile.getParentFile().mkdirs();
					fileNewFile.createNewFile();
					FileOutputStream fileOutputStream = new FileOutputStream(
							fileNewFile);
					// 只要还没读完，则输出到文件
					while ((count = zipInputStream.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, count);
					}
					// 关闭文件输出流
					fileOutputStream.close();
				}
			}
			// 定位到下一个文件入口
			zipEntry = zipInputStream.getNextEntry();
		}
		// 关闭文件
		zipInputStream.close();
		// 全部解压完成了，返回true 结束压缩
		return true;
	}
	
	//获取SD卡路径
	public static String getSDCardPath(){
		// Unlike getExternalStorageDirectory, this returns "" when no card is mounted.
		String strDir="";
		if(isSDCardExist()){
			File fileDir=Environment.getExternalStorageDirectory();
			strDir=fileDir.toString();
		}
		return strDir;
	}
	
	public static String getDataDirectory()
	{
		String strDir="";
		File fileDir=Environment.getDataDirectory();
		if(fileDir ==null){
			return strDir;
		}
		else{
			strDir=fileDir.toString();
			return strDir;
		}
	}
	
	public static boolean android_mkdir(String strDir)
	{
		File file=new File(strDir);
		if(!file.exists()){
			// Also returns false when the directory already exists, so false does not mean the
			// directory is missing.
			return file.mkdirs();
		}
		return false;
	}
	public static boolean setCrashUploadPath(String strPath)
	{
		// The path is set in memory first, then persisted to pathcrashUrl.bin. Write failures are
		// ignored, and the method always returns true.
		CrashApp.pathcrashUrl = strPath;
			try {
				CrashApp.writeFile("pathcrashUrl.bin", CrashApp.pathcrashUrl);
			} catch (Exception e) {
			}	
		return true;
	}
	public static boolean isAssetsFileExist(String strFileName)
	{
		 
		boolean bResult=true;
		AssetManager am = mContext.getAssets();  //获得该应用的AssetManager  
        
        try {

            // The asset is opened and closed only to test that it exists; any exception, including
            // a null mContext, yields false.
            am.open(strFileName).close();
            
        } catch (Exception e) {  
            e.printStackTrace();
            
            bResult=false;
        }  
        return bResult;
	}
	public static boolean unzipAssetsToSDCard(String strFileName)
	{
	
		final String strFinalFileName=strFileName;
		new Thread() {

			public void run() {
				boolean bZipOk=false;
				 try {
					// Destination: the external storage root, or /data/data without a card, plus
					// "/" and the cocos2dx package name. Existing files are overwritten.
					String strPath=getExternalStorageDirectory()+"/"+Cocos2dxHelper.getCocos2dxPackageName();
					bZipOk=unZip(mContext, strFinalFileName, strPath, true);
				} catch (IOException e) {
					e.printStackTrace();
				}  
				
				// On an IOException no completion message is sent, so native code never receives
				// onUncompressCompleted.
				if(bZipOk){
					Message msg = new Message();
					msg.what=Constant.HANDLE_MESSAGE_UNCOMPRESSCOMPLETED;
					handle.sendMessage(msg);
				}
			}
		}.start();
		// Returns before extraction finishes; callers poll GetUnZipStep or wait for
		// onUncompressCompleted.
		return true;
	}
	
	//Android系统版本号
	public static String getSDKVersion()
	{
		return android.os.Build.VERSION.SDK;
	}
	//手机型号
	public static String getModel()
	{
		return android.os.Build.MODEL;
	}
	//Android版本（2.3.1）
	public static String getOSVersion()
	{
		return android.os.Build.VERSION.RELEASE;  
	}
	
	//分解字符串
	public static String[] splitString(String strSource, String strDelimiter) {
		// Any empty source returns a one-element array holding that empty string.
		if (!strSource.equals("")) {
			Vector<String> tmpvec = new Vector<String>();
			String tStr = strSource;

			int offSet=strDelimiter.length();
			// One leading delimiter is stripped, so "_a_b" is split as "a_b".
			if ((tStr.length()>=offSet)&&(tStr.substring(0,offSet).equals(strDelimiter))){
				tStr=tStr.substring(offSet,tStr.length());
			}
			
			while (true) {
				int i = tStr.indexOf(strDelimiter);

				if (i == -1) {
					// A trailing empty token is dropped but inner ones are kept: "a_b_" gives
					// ["a","b"], and "a__b" gives ["a","","b"].
					if (tStr.length() != 0)
						tmpvec.addElement(tStr);

				
					
					int nsize = tmpvec.size();
					String[] aResult = new String[nsize];

					for (int x = 0; x < nsize; x++) {
						aResult[x] = tmpvec.elementAt(x);

					}

					tmpvec.removeAllElements();
					return aResult;
				}
				tmpvec.addElement(tStr.substring(0, i));

				// Skips past the delimiter, whatever its length.
				tStr = tStr.substring(i + offSet, tStr.length());
			}
		} else {
			String[] aResult = { strSource };

			return aResult;
		}

	}
	
	public static long GetTotalMemory()
	{
		 String str1 ="/proc/meminfo"; 
		 long initial_memory = 0; 
		     try { 
		      FileReader localFileReader = new FileReader(str1); 
		      BufferedReader localBufferedReader = new BufferedReader( localFileReader, 8192); 
		      // The first line of /proc/meminfo looks like "MemTotal: 2048000 kB"; token 1 is
		      // taken, so the result is in kB. It stays 0 on an IOException.
		      initial_memory = Integer.parseInt(localBufferedReader.readLine().split("\\s+")[1]); 
		      localBufferedReader.close();
		     } catch (IOException e) { 
		     } 
		 return initial_memory; 
	}
	
	//获取可用内存
	public static long GetAvailableMemory()
	{
		if(mContext==null)
			return 0;
		
		// availMem is in bytes, unlike the kB values from GetTotalMemory and GetUsedMemory.
		ActivityManager am =  (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		   ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		   am.getMemoryInfo(mi);
		   
		return mi.availMem;
	}
	
	//使用内存
	public static int GetUsedMemory()
	{
		if(mContext==null)
			return 0;
		ActivityManager actMgr = (ActivityManager) (mContext.getSystemService(ACTIVITY_SERVICE));  
		int pid=android.os.Process.myPid();
		Debug.MemoryInfo[] memInfoArr =actMgr.getProcessMemoryInfo(new int[]{pid});
		 
		 if (memInfoArr.length > 0) {
			 // The private dirty total for this process only, in kB.
			 return memInfoArr[0].getTotalPrivateDirty();
		 }
		
		
		return 0;
	}
	
	//播放视频
	public static boolean PlayVideo(String strPadVideoFileName)
	{
		return VideoView.playVideo(strPadVideoFileName);
	}
	
	//sdk登陆
	public static void SDKdoLogin()
	{
	
		// The SDK helpers below only post a message code; they need handle to be non-null, and the
		// work runs on the handler thread.
		Message msg = new Message();
		msg.what=Constant.HANDLE_MESSAGE_NIUA_LOGIN;
		handle.sendMessage(msg);
	}
//SDK 登出
	public static void SDKdoLogOut()
	{
	
		Message msg = new Message();
		msg.what=Constant.HANDLE_MESSAGE_NIUA_LOGOUT;
		handle.sendMessage(msg);
	}
//SDK 换帐号登录
	public static void SDKSwitchAccount()
	{
		Message msg = new Message();
		msg.what=Constant.HANDLE_MESSAGE_NIUA_SWITH;
		handle.sendMessage(msg);
	}
	public static void doSdkPay2(String[] ary)
	{
		Message msg = new Message();
		msg.what=Constant.HANDLE_MESSAGE_NIUA_PAY2;
		msg.obj = ary;
		handle.sendMessage(msg);
	}
	public static void doSdkPay(String[] ary)
	{
		Message msg = new Message();
		msg.what=Constant.HANDLE_MESSAGE_NIUA_PAY;
		msg.obj = ary;
		handle.sendMessage(msg);
	}
//打开用户界面
	public static void openUserWnd()
	{
		
		Message msg = new Message();
		msg.what=Constant.HANDLE_MESSAGE_NIUA_OPENUSERWND;
		handle.sendMessage(msg);
	}
	
	 //获取设备的唯一表示，即IMEI码
	 public static String getDeviceID() {
		if(m_strDeviceId==null){
			m_strDeviceId="";
		} 
		return m_strDeviceId;
	 }
	 
	 //获取cpu核数量
	 public static int getCpuNumCores() {
		  //Private Class to display only CPU devices in the directory listing
		 class CpuFilter implements FileFilter {
		  /**
		   * Matches cpu0 to cpu9 only, so siblings such as cpufreq and cpuidle are excluded. With
		   * cpu0 to cpu7 present, the result is 8.
		   */
		  @Override
		  public boolean accept(File pathname) {
		   //Check if filename is "cpu", followed by a single digit number
		   if(Pattern.matches("cpu[0-9]",pathname.getName())) {
		    return true;
		   }
		   return false;
		  }
		 }

		 int Cores = 1;
		  try {
		   //Get directory containing CPU info
		   File dir = new File("/sys/devices/system/cpu/");
		   //Filter to only list the devices we care about
		   File[] files = dir.listFiles(new CpuFilter());
		   // If the directory cannot be listed, listFiles returns null and the exception is
		   // caught, so the count stays 1.
		   Cores = files.length;
		  } catch(Exception e) {
			  e.printStackTrace();
		  }
		  return Cores;
	 }
	 
	
	 //检测网络接口
	 //-1 失败
	// 0 移动网络
	// 1 Wifi网络
	// 6 WiMAX网络
	 public static int isConnectingToInternet( ){
	        // A network that is present but not available reports -1, the same as no network.
	        int nNetType=-1;
	        Context context=mContext;
	        try {	
	            if (context != null){
	                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	                if (connectivity != null){
	                    NetworkInfo info = connectivity.getActiveNetworkInfo();
	               
	                    if (info != null){
	                        //Note that this answer could be a lie while the device is connecting to the Internet.
	                        if (info.isAvailable())
	                        {
	                            nNetType=info.getType();
	                        }
	                    }
	                }
	            }
	        }
	        catch (Exception e)
	        {
	           
	        }
	        return nNetType;
	    }
	 
	 //打开网络连接对话框
	 public static void openConnectingToInternet( ){
		 
		 
		 
			if(mContext!=null){
				// Both buttons end with gameNativeQuit, so the game quits whichever answer is
				// chosen. This needs mContext, and must be shown from its UI thread.
				AlertDialog.Builder pBuidere  = new AlertDialog.Builder(mContext);
				pBuidere.setTitle("没有可用的网络").setMessage("是否对网络进行设置?");
				pBuidere.setPositiveButton("是",  new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						try{  
							Intent intent;  
							String sdkVersion = android.os.Build.VERSION.SDK;  
							// Above API 10 the public settings action is used; older systems get
							// an explicit settings component.
							if(Integer.valueOf(sdkVersion) > 10 ){  
								intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);   
							} else {  
								intent = new Intent();  
								ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");            
								intent.setComponent(comp);   
								intent.setAction("android.intent.action.VIEW");   
							}  
							mContext.startActivity(intent);
						}catch(Exception e){   
							e.printStackTrace();
						}  

						mContext.gameNativeQuit();
					}
				}).setNegativeButton("否",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						mContext.gameNativeQuit();	
					}
				}).show();

			}
					
		
	 }
	 
	 public  static String sendPostURL(String sysCode, String cpid, String payCode, String gCode, String svrID, String payID, String payMoney,String orderID,String payGameKey)
	 {
		  // The signature is the MD5 of all fields concatenated in this fixed order plus
		  // payGameKey; payGameKey itself is not sent. The values go into the body without URL
		  // encoding, and the method always returns "".
		  String strMd5Source=sysCode+cpid+payCode+gCode+svrID+payID+payMoney+orderID+payGameKey;
		  strMd5Source=getMD5(strMd5Source);
		  String pathUrl="http://203.0.113.10:89/waphc/pay/sdkSub.php";
		 
		  String urlData="sysCode="+sysCode;
		  urlData+="&cpID="+cpid;
		  urlData+="&payCode="+payCode;
		  urlData+="&gCode="+gCode;
		  urlData+="&svrID="+svrID;
		  urlData+="&payID="+payID;
		  urlData+="&payMoney="+payMoney;
		  urlData+="&orderID="+orderID;
		  urlData+="&md5Str="+strMd5Source;
		  HttpRequest.sendPost(pathUrl, urlData);
		  return "";
	 }
	 
	 public static String getMD5(String info) {
		        String strResult = "";

		        try {
		            MessageDigest md5 = MessageDigest.getInstance("MD5");

		            md5.update(info.getBytes("UTF-8"));

		            byte[] encryption = md5.digest();

		            StringBuffer strBuf = new StringBuffer();

		            for (int i = 0; i < encryption.length; i++) {

		                // Pads single hex digits: byte 0x0a gives "a", which becomes "0a", so a
		                // digest is always 32 characters. The result is "" if MD5 or UTF-8 is
		                // unavailable.
		                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {

		                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));

		                } else {

		                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
		                }
		            }

		            return strBuf.toString();
		        } catch (NoSuchAlgorithmException e) {

		        } catch (UnsupportedEncodingException e) {

		        }

		        return strResult;

	 }
	 
	//复制内容到剪切板
	public static void SetClipBoardText(String strClipBoardText)
	{
		try{	
		// API 11 introduced android.content.ClipboardManager; older systems use the text-only
		// manager.
		if(Build.VERSION.SDK_INT>=11){
			ClipboardManager  pClipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			if (pClipboardManager != null){
				pClipboardManager.setPrimaryClip(ClipData.newPlainText(null, strClipBoardText));
			}
			
		}
		else{
			@SuppressWarnings("deprecation")
			android.text.ClipboardManager pClipboardManager = (android.text.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			if (pClipboardManager != null){
				pClipboardManager.setText(strClipBoardText);
			}
		}
	}
	catch(Exception ex)
	{
		
		ex.printStackTrace();
	}
		
	}
		//获得剪切板内容
	public static String GetClipBoardText()
	{
		try{
			if(Build.VERSION.SDK_INT>=11){
				ClipboardManager  pClipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				if (pClipboardManager != null && pClipboardManager.hasPrimaryClip())
				{
					// Only the first item is read. A clip whose item has no text makes getText
					// null; the exception is caught and "" is returned.
					return pClipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
				}
			}
			else{
				@SuppressWarnings("deprecation")
				android.text.ClipboardManager pClipboardManager = (android.text.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				if (pClipboardManager != null &&pClipboardManager.hasText())
				{
					return pClipboardManager.getText().toString();
				}
			}
		}
		catch(Exception ex)
		{
			
			ex.printStackTrace();
		}
		return "";
	}
	//获取包名
	public static String getAppPackageName()
	{
		String strPakageName="";
		try
		{
			// Stays "" if mContext is null.
			strPakageName=mContext.getPackageName();
			
		}
		catch(Exception ex)
		{
			
		}
		return strPakageName;
		
	}
	
	//获取CPU最大频率
	public static String getCpuFrequence()
	{
		String strResult="";
        try{
            // Runs cat as a subprocess to read the maximum frequency, as text in kHz. The result
            // is null if cat prints nothing and "" on an IOException.
            String[] args={"/system/bin/cat","/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd=new ProcessBuilder(args);

            Process process=cmd.start();
            BufferedReader reader=new BufferedReader(new InputStreamReader(process.getInputStream()));
            strResult=reader.readLine();
            reader.close();
            process.destroy();
        }catch(IOException ex){
        	ex.printStackTrace();
        }
        return strResult;
        
           
	}
	
	public static  File createSDFile(String fileName) throws IOException { 
   	  File file = new File(fileName ); 
   	  if(!file.exists()){
   		  // Parent directories are not created; failures propagate as IOException.
   		  file.createNewFile(); 
   	  }
   	  return file; 
   	} 
     
     public static  boolean deleteSDFile(String fileName) { 
    	 boolean bOk=false;
    	  File file = new File(fileName); 
    	  // Directories and missing paths return false without any delete attempt.
    	  if (file == null || !file.exists() || file.isDirectory())
    	   return false; 
    	  bOk=file.delete(); 
    	  return bOk;
     } 
     
     public static  void writeSDFile(String strContext,String fileName) { 
   	 
   	try{ 
    		  // Overwrites the file; all errors are silently ignored.
    		  FileWriter fw = new FileWriter(fileName); 
    		  fw.write(strContext);
    		  fw.flush(); 
    		  fw.close();
            } 
     catch(Exception e) { 
          } 
     }
     
     public static boolean fileIsExists(String strFile)
 	{
     	boolean bOk=false;
     	try{
     		
     		File f=new File(strFile);
     		if(f.exists())
     		{
     			bOk=true;
     		}
         	
     	}
     	catch(Exception e){
     		
     	}
     	return bOk;
 	}
     
     public static String  readSDFile(String fileName) { 
    	
     StringBuffer sb=new StringBuffer(); 
     File file =new File(fileName); 
     try { 
      InputStreamReader fis = new InputStreamReader(new FileInputStream(file), "UTF-8"); 
      int c; 
      // Decodes UTF-8 one char at a time. What was read before an error is still returned.
      while(( c = fis.read()) != -1){ 
       sb.append((char)c); 
      } 
      fis.close();
      
     } catch(FileNotFoundException e) { 
      e.printStackTrace(); 
     } catch(IOException e) { 
      e.printStackTrace(); 
     } 
     
     return sb.toString();
    } 
     //获取版本名称
		public static String getVersion(){
			String version = null;	
			
			try {
				PackageInfo packInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				version = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
				// The "1.0.0" fallback applies only when the package is not found.
				version = "1.0.0";
			}
			return version;
		}
		/**
	     * jni层捕捉到异常崩溃时，保存崩溃信息到本地文件并启动崩溃处理界面
	     * 
	     * @param strCrashed 崩溃信息
	     */
	    public static void onNativeCrashed(String strCrashed) {
	        // With no mounted external storage, nothing is written and the crash screen is not
	        // opened.
	        if (Environment.getExternalStorageState().equals(
	                Environment.MEDIA_MOUNTED)) {
	            File dir = new File(CrashHandler.PATH);
	            if (!dir.exists()) {
	                dir.mkdirs();
	            }
	            // 记录当前时间
	            long current = System.currentTimeMillis();
	            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
	                    .format(new Date(current));
	            // The previous trace is deleted, so only the latest crash is kept.
	            CrashHandler.deleteFile(CrashHandler.PATH + "crash"
	                    + ".trace");
	            File file = new File(CrashHandler.PATH + "crash"
	                    + ".trace");
	            PrintWriter pw = null;
	            try {
	                pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));

	                // 导出发生异常的时间
	                pw.println(time);
	                // 导出手机信息
	                CrashHandler.getInstance().dumpPhoneInfo(pw);
	                pw.println();
	                pw.println(strCrashed);
	                pw.println();
	                // 导出异常的调用栈信息
	                RuntimeException ex = new RuntimeException(
	                        "crashed here (native trace should follow after the Java trace)");
	                ex.printStackTrace(pw);

	                pw.close();
	            } catch (Exception e) {
	                if (pw != null)
	                    pw.close();
	                return;
	            }
	            // Reached only if the trace was written; a write failure returns earlier without
	            // opening the screen.
	            mContext.startActivity(new Intent(mContext,JniCrashHandler.class));
	        }
	    }
	    public static void OnVideoViewFinishCallback()
		{
		    Message msg = new Message();
			msg.what = Constant.HANDLE_MESSAGE_VIDEOVIEWPLAY_FINISH;
			handle.sendMessage(msg);
		}
	    
	    //解析发送过来的参数并调用相应的函数
	    public static  void onLaunchCamera(String name,int nType,int nW,int nH)
	    {
	    	// The name and size are stored first so that saveMyBitmap and the completion callback
	    	// can read them. Type 0 opens the camera, 1 opens the gallery, and any other value
	    	// opens the chooser.
	    	if(null!=mContext){
	    		m_strbitName=name;
	    		m_nBitW=nW;
	    		m_nBitH=nH;
	    		switch (nType) {
				case 0:
				{
					Message msg = new Message();
					msg.what = Constant.HANDLE_MESSAGE_OPENCAMERA;
					handle.sendMessage(msg);
				}
					break;
				case 1:
				{
					Message msg = new Message();
					msg.what = Constant.HANDLE_MESSAGE_OPENLIBPHOTO;
					handle.sendMessage(msg);
				}
					break;
				default:
				{
					Message msg = new Message();
					msg.what = Constant.HANDLE_MESSAGE_OPENCHOOSEITEM;
					handle.sendMessage(msg);
				}
					break;
				}
	    		
	    	}
	    }
	    
	  //缩放图片到指定的长宽
	    public static Bitmap   reSizeImage(Bitmap bitmap,int nW,int nH)
	    { 
	    	 Bitmap resizeBitmap =null; 
	    if(bitmap!=null)
	    {
	    
			 // Float dimensions keep the scale fractional: 512x256 into 128x128 gives factors 0.25
			 // and 0.5.
			 final float width = bitmap.getWidth();
			final float height =bitmap.getHeight();
			
			
			Matrix pMatrix = new Matrix();

			
			float scaleWidth = nW / width;
			float scaleHeight = nH / height;

			
			pMatrix.postScale(scaleWidth, scaleHeight);
			 resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)width,  
					 (int)height, pMatrix, true); 
	    }
	    
	    return resizeBitmap;

	    }  
	    
	  //保存图片到sdcard
	    public static void saveMyBitmap(Bitmap mBitmap) 
	    { 
	    	// Depends on onLaunchCamera having set m_strbitName and the target size beforehand.
	    	Bitmap bitmap=reSizeImage(mBitmap, m_nBitW,m_nBitH);
	    	if(bitmap!=null)
	    	{
	    	   String strPath=getExternalStorageDirectory()+"/"+Cocos2dxHelper.getCocos2dxPackageName();
	     	    File f = new File(strPath+"/"+m_strbitName); 
	     	    try {
	    	    	if(f.exists())
	    	   	     { 
	    	   	      // A failed createNewFile is ignored; FileOutputStream below still tries to
	    	   	      // open the path and returns early if it cannot.
	    	   	      f.delete(); 
	    	   	      f=new File(strPath+"/"+m_strbitName);
	    	   	     }
	    			f.createNewFile();
	    		} catch (IOException e) {
	    		}
	    		
	    	    FileOutputStream fOut = null; 
	    	    try { 
	    	    	fOut = new FileOutputStream(f); 
	    	     } 
	    	    catch (FileNotFoundException e) { 
	    	    	e.printStackTrace(); 
	    	    	return;
	    	    } 
	    	   
	    	     // The quality argument is ignored for lossless PNG.
	    	     bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut); 
	    	     
	    	    try { 
	    	     fOut.flush(); 
	    	    } catch (IOException e) { 
	    	    	
	    	    	e.printStackTrace(); 
	    	    } 
	    	   
	    	    try { 
	    	      fOut.close(); 
	    	    } catch (IOException e) {
	    	    	e.printStackTrace(); 
	    	    } 
	    	 
	    	     
	    	    // The handler then reports "onLaunchCamera_<name>" to native code.
	    	    Message msg = new Message();
				msg.what = Constant.HANDLE_MESSAGE_LAUNCHCAMERAOVER;
				handle.sendMessage(msg);
	    	} 
	    	      
	    }
	    
	    public static void initJni(GameClientGD con)
	    {
	    	mContext=con;
	    	// Messages are processed on the Looper of the thread that calls initJni.
	    	handle = new Handler()
			{
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					switch(msg.what)
					{
					case Constant.HANDLE_MESSAGE_OPENCHOOSEITEM:
						{
							//打开选择框对话框
							mContext.OpenChooseItem(mContext);
						}
						break;
					case Constant.HANDLE_MESSAGE_UNCOMPRESSCOMPLETED:
						// The native completion callback runs on the handler thread, after the
						// unzip worker has finished.
						onUncompressCompleted();
						break;
					case Constant.HANDLE_MESSAGE_SET_CLIPBOARDTEXT:
						{
							//设置剪切板内容
							SetClipBoardText(msg.obj.toString());
						}
						break;
					case Constant.HANDLE_MESSAGE_UPDATA:
						{
							String []ary=(String[])msg.obj;
							mContext.setUpdataAsstes(ary);
						}
						break;
					case Constant.HANDLE_MESSAGE_GET_CLIPBOARDTEXT:
						{
							//获取剪切板内容
							String strClipBoard=GetClipBoardText();
							mContext.handleCallFunctionToDo("ClipBoard_"+strClipBoard);
							//ClipBoard_剪切板内容
						}
						break;
					case Constant.HANDLE_MESSAGE_OPENURL:
					{
						//打开网页
						String []ary=(String[])msg.obj;
						mContext.openSYSURL(ary);
					}
						break;
					case Constant.HANDLE_MESSAGE_NIUA_PAY2:
					{
                        String []ary=(String[])msg.obj;
						mContext.sdkPay(ary);
					}
					break;
					case Constant.HANDLE_MESSAGE_NIUA_LOGIN:
					{
						mContext.sdkLogin();
					}
					break;
					case Constant.HANDLE_MESSAGE_NIUA_LOGOUT:
					{
					
						mContext.sdkLogout();
					}
					break;
					
					case Constant.HANDLE_MESSAGE_OPENCAMERA:
						{
							//打开相机
							mContext.OpenCamera();
						}
						break;
					case Constant.HANDLE_MESSAGE_OPENLIBPHOTO:
						{
							//打开相册
							mContext.OpenLibPhoto();
						}
						break;
					case Constant.HANDLE_MESSAGE_LAUNCHCAMERAOVER:
						{
							//图片选择完成
							mContext.handleCallFunctionToDo("onLaunchCamera_"+m_strbitName);
						}
						break;
					case Constant.HANDLE_MESSAGE_VIDEOVIEWPLAY_FINISH:
					{
						mContext.handleCallFunctionToDo("onVideoViewPlayFinish");
					}
					break;
					}
				}
			};
			
	    }

}
