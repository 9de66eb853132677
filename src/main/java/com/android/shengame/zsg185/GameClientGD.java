/*
 * Hosts the Cocos2d-x game view and links the game to Android services. Requests from the game
 * arrive as string arrays read from index 1 onward. Replies go back through
 * xtools.onCallFunctionToDo as underscore-joined strings. Startup does one of two things: it quits
 * on weak devices, or it sets up JNI, prepares a folder on external storage and starts the SDK,
 * either at once when a network is up or later through a connectivity receiver. An asset update
 * runs download, then a zip-entry check, then unzip, and the Handlers turn each stage's progress
 * into updataCellBack messages. The static mClient is set in onCreate and must be set before
 * pushMessage or the receiver's toast runs.
 */
package com.android.shengame.zsg185;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.peldetra.download.FileDownload;
import com.peldetra.download.FileZip;
import com.android.shengame.zsg185.QPushAgent.CCNotifitionService;
import com.android.shengame.zsg185.QPushAgent.NotificationModel;
import com.android.shengame.zsg185.ShakeDetector.ShakeDetector;
import com.game.syball.FloatWindowUtl;
import com.valsatra.xtools.MRUtilityJni;
import com.valsatra.xtools.xtools;
import com.sdk185.main.SDK185Utl;
import com.sdk185.utl.LoginCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GameClientGD extends Cocos2dxActivity{	
	static{
		// Runs once when the class is first loaded, so the native library is in place before
		// onCreate makes any JNI set-up call.
		System.loadLibrary("game");
	}
	/**
	 * OpenCamera and the camera branch of onActivityResult both append this name to the package
	 * folder, so the two paths always point to the same file.
	 */
	private static final String CAMERA_FILENAME = "/syscamera.jpg";
	public static final String PARTNER = "";
	/**
	 * These request codes must stay distinct, because onActivityResult switches on them to tell a
	 * camera result from a gallery pick.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	public static final String RSA_PRIVATE = "";
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDI6d306Q8fIfCOaTXyiUeJHkrIvYISRcc73s3vF1ZT7XN8RNPwJxo8pWaJMmvyTn9N4HQ632qJBVHf8sxHi/fEsraprwCtzvzQETrNRwVxLO5jVmRGi60j8Ue1efIlzPXV9je9mkjzOmdssymZkh2QhUrCmZYI/FCEa3/cNMW0QIDAQAB";
	private static final int SDK_CHECK_FLAG = 2;
	private static final int SDK_PAY_FLAG = 1;
	public static final String SELLER = "";
	/**
	 * Null until onCreate passes the low-spec check; pushMessage and the connectivity toast
	 * dereference it without a check.
	 */
	public static GameClientGD mClient = null;	

	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		//过滤重复运行此程序
		 if (!isTaskRoot()) {
			    Intent intent = getIntent();
			    String action = intent.getAction();
			    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
			        super.onCreate(savedInstanceState);
			        finish();
			        return;
			    }
			}
		 // The reported total is divided by 1024 before the comparison below; for example, a
		 // reading of 524288 gives Mem 512.
		 long Mem= xtools.GetTotalMemory()/1024L;
		 
		 // Both conditions must hold: a one-core device with Mem 512 quits, while a two-core
		 // device with the same memory runs.
		 if (xtools.getCpuNumCores()<=1&&Mem<=512) {
			 Logd("===单核且内存小于512", "===单核且内存小于512");
			 gameNativeQuit();
		 }else {
			//JNI 初始化 
				mClient = this;
				xtools.initJni(this);
				MRUtilityJni.initJni(this);				
				 super.onCreate(savedInstanceState);
				// 保持屏幕常亮
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
				
				try {
					File gameDir = new File(
							xtools.getExternalStorageDirectory() + "/"+ Cocos2dxHelper.getCocos2dxPackageName());
					if (gameDir != null && !gameDir.exists()) {
						// mkdirs also creates any missing parent folders under external storage.
						gameDir.mkdirs();
					}               

					// An empty .nomedia file tells the Android media scanner to skip this folder,
					// so game images stay out of the gallery.
					File nomedia = new File(
							xtools.getExternalStorageDirectory() + "/"+ Cocos2dxHelper.getCocos2dxPackageName()+"/"+".nomedia");

					if (nomedia != null && !nomedia.exists()) {
						nomedia.createNewFile();
						FileOutputStream fos = new FileOutputStream(nomedia);
						if(fos!=null)
						fos.close();
					}
				} catch (IOException e) {
				}

			
				// A result of zero or more counts as online and is passed to the game, for example
				// "NetWork_1"; a negative result defers SDK init.
				int nNetWork = xtools.isConnectingToInternet();
				
				if (nNetWork >= 0) {
					xtools.onCallFunctionToDo("NetWork_"+nNetWork);
					SdkInit();
				}
			
				else{
					xtools.openConnectingToInternet();
					// SDK init now waits until the connectivity receiver sees mobile or Wi-Fi
					// connect.
					_registerReceiver();
				}
		 }	
	}

	public String strSdkChannel = "";

	 public void SdkInit(){
		 
	    	// Runs before the SDK init, so the per-version cleanup is finished before the SDK
	    	// starts.
	    	instaDelet();
	    	SDK185Utl.getIntence().init(getApplicationContext());
	 }
	 
	 public void instaDelet(){
	    // The marker file is named by app version; for version "1.2" it is
	    // ".../<package>/1.2.dat".
	    String fn = xtools.getExternalStorageDirectory()+"/"+ xtools.getAppPackageName() +"/" + xtools.getVersion() +".dat";
	    boolean bfn = xtools.fileIsExists(fn);
	    // Only the first run of each version finds no marker, so config/sdres.datc is deleted once
	    // per version and kept on later launches.
	    if(bfn == false){
	    	xtools.writeSDFile("这个文件没东西！你太无聊了！",fn);
	   	    String fnc = xtools.getExternalStorageDirectory()+"/"+ xtools.getAppPackageName() +"/config/sdres.datc";
	   	    xtools.deleteSDFile(fnc);
	    }
	 } 
	 
	 private void _registerReceiver() {
		 // The null check stops a second registration while one receiver is still active.
		 if (myReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			myReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
					
					NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
					
					NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
					
					// Either network being up is enough; the receiver unregisters before SDK init,
					// so one registration triggers at most one init.
					if (mobNetInfo.isConnected()||wifiNetInfo.isConnected()) {
						_unregisterReceiver();
						Toast.makeText(mClient, "网络已连接", Toast.LENGTH_SHORT).show();
						SdkInit();
					}
					
				}
			};
			registerReceiver(myReceiver, filter);
			}
		}



	    
		//按键振动
		public void touchVibrator(int time) {
			
			  Log.d("====震动反馈", "====震动反馈");
		      Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		      // The time is a duration in milliseconds, as Vibrator.vibrate(long) expects.
		      v.vibrate(time);
		}
		 

			//停止监听网络状态 
			public void _unregisterReceiver() {
				// Clearing the field makes repeat calls do nothing and lets _registerReceiver
				// register again later.
				if (myReceiver != null) {
					unregisterReceiver(myReceiver);
					myReceiver = null;
				}
				
			}

	    
				ShakeDetector m_ShakeDetector = null;
				public void ShakeDetectorStart(){
					
				// The first call only builds the detector and registers the listener; start() is
				// called only on later calls.
				if (m_ShakeDetector == null) {
					m_ShakeDetector = new ShakeDetector(this);
					m_ShakeDetector.registerOnShakeListener(new ShakeDetector.OnShakeListener()
					{

						@Override
						public void onShake()
						{
							// Each shake reaches the game as the string "onShakeDetector".
							xtools.onCallFunctionToDo("onShakeDetector");
						}
					});

				}
				else{
					m_ShakeDetector.start();
				}
					}

				public void ShakeDetectorStop() {
					// Does nothing if the detector was never created.
					if (m_ShakeDetector != null) {
						m_ShakeDetector.stop();
					}
				}

					
				
			    @Override  
			    protected void onDestroy(){
			    	super.onDestroy();
			    }
				
			    @Override
			    protected void onResume() {
			    	super.onResume();
			    	Logd("===回到前台", "===回到前台");
			    }
			    
			    @Override
			    protected void onPause(){ 
			    	super.onPause();
			    	Logd("===回到后台", "===回到后台");
			    }
			    
			    public void setPushMessage(String[] dat){
			    	int nTime = 0;
			    	String strPush = "";
			    	// dat[1] is the title, followed by (time, text) pairs at (2i, 2i+1). With
			    	// length 6, i is 1 and 2, so the pairs are (2,3) and (4,5). With length 5,
			    	// length/2 is 2, so only (2,3) is used and dat[4] is ignored.
			    	for (int i = 1; i < dat.length/2; i++) {
			    	
			    		// Integer.parseInt throws NumberFormatException if a time entry is not
			    		// numeric.
			    		nTime = Integer.parseInt((dat[i*2]));
			    		strPush = dat[i*2+1];					
						pushMessage(dat[1],strPush,nTime);
					}
			    }
		  
			 
			 
			    public   static void pushMessage(String TitleStr,String message,int nTime){
			    	NotificationModel nmObj = new NotificationModel();
			    	nmObj.setTitleStr(TitleStr);
			    	nmObj.setMessage(message);
			    	nmObj.setMark(nTime);
			    	// Every notification built here gets id 1, and the time value is stored as its
			    	// mark.
			    	nmObj.setId(1);
			    	mClient.SerializeMethod(nmObj);
			    }
			
	    //保存应用程序的序列化方法  
			    public void SerializeMethod(NotificationModel message){  
			        Intent intent = new Intent();  
			        intent.setClass(this, CCNotifitionService.class);  
			        Bundle mBundle = new Bundle();  
			        // The model travels to CCNotifitionService as a Serializable extra under
			        // SER_KEY, which the service reads with the same key.
			        mBundle.putSerializable(SER_KEY, message);  
			        intent.putExtras(mBundle);  
			        startService(intent);  
			    }
			    
			    public void sdkLogin(){

			 		// On success, the float window is shown for the user id, the id becomes the
			 		// account, and the game is told "onLoginSuccess"; on failure the message is
			 		// only printed and the game is not told.
			 		SDK185Utl.getIntence().login(GameClientGD.this, new LoginCallback() {
			 			
			 			@Override
			 			public void success(String token,String userid) {
			 				
			         		FloatWindowUtl.getIntence().show(GameClientGD.this, userid);
			         		Log.i("===userid:"+userid,"===userid:"+userid);
			         	    setAccount(userid);
			         	    setPassword("PASSWORD_PLACEHOLDER");
			         	    xtools.onCallFunctionToDo("onLoginSuccess");
			         	    
			 			}
			 				
			 			@Override
			 			public void fail(String msg) {
			 				System.out.println(msg);
			 			}
			 		});
			 	
			 	}
			    /**
		         * 注销
		         */
		        public void sdkLogout(){
		    		SDK185Utl.getIntence().loginout(GameClientGD.this);
		    	}
		        /**
		         * 支付
		         */
		        public void sdkPay(String[] dat){
		        	
		        	String price = dat[5];
		    		// Needs at least nine entries, since dat[8] is read. For example,
		    		// dat[1]="1001", dat[2]="7", dat[7]="gold" and price "6" give
		    		// "zsg_1001_7_gold_6_185".
		    		String goodName = "zsg_" + dat[1] + "_" + dat[2] +  "_" + dat[7] +"_"+price+"_185";
		    		// The account is the user id stored at login, or an empty string if login has
		    		// not succeeded.
		    		SDK185Utl.getIntence().buy(GameClientGD.this, getAccount(), dat[1],price , dat[3], dat[2], dat[8], goodName,"", "");
		    	}
		        public String getAccount() {
		    		// Empty until sdkLogin's success callback calls setAccount.
		    		return m_strAccount;
		    	}
		    	
		    	public void setAccount(String m_strAccount) {
		    		this.m_strAccount = m_strAccount;
		    	}
		    	
		    	 public void setPassword(String m_strPassword) {
		    		this.m_strPassword = m_strPassword;
		    	}
		    	 
		    	 public String getPassword() {
		    		return m_strPassword;
		    	}

	  		 private String m_strPayUrl =  "http://203.0.113.10:89/wap/pay/360/pay_callback.php";
	  		 
	  	  private String m_strAccount = "";
	  	  private String m_strPassword = "";

	  	  
	  	  /**
	  	   * Must match the key CCNotifitionService uses to read the extra.
	  	   */
	  	  public static final String SER_KEY = "com.android.shengame.gd.QPushAgent.message"; 
	  	
	  				//获取数据并下载
				public void setUpdataAsstes(String[] dat){
			    	
			    	// dat[1] is the version, dat[2] the URL and dat[3] the type; only type "0"
			    	// lets progress reach the game, as updataCellBack shows.
			    	String strVer = dat[1];
			    	String strUrl = dat[2];
			    	String strType = dat[3];
			    	
			    	// An empty version or URL fails at once with "updataAssets_3" and downloads
			    	// nothing.
			    	if ("".equals(strVer) || "".equals(strUrl)) {
			    		
			    		updataCellBack("updataAssets_3", strType);
					}
			    	else {
				    	Log.i("===更新文件版本:"+strVer,"===更新文件版本:"+strVer);
				    	Log.i("===更新文件地址:"+strUrl,"===更新文件地址:"+strUrl);
				    	
				    	// The last path segment becomes the local file name; for example,
				    	// "a/res/patch.zip" gives "patch.zip".
				    	String[] downFile = xtools.splitString(strUrl,"/");

				    	if (downFile.length > 0) {
				    		String strFileName = downFile[downFile.length-1];
				    		
				    		doDownload(strUrl, strFileName,strType);

						}
				    	else {
				    		updataCellBack("updataAssets_3", strType);
						}
					}
			    }
			    
			  //开始下载
			    private void doDownload(String downloadUrl,String fileName,final String Type) {
			    	

			    	// This folder must match the one jieya rebuilds, because jieya finds the
			    	// archive from the file name alone.
			    	final String path = xtools.getExternalStorageDirectory() + "/" +xtools.getAppPackageName()+"/";

			    	File file = new File(path);

			    	if (!file.exists()) {
			    		file.mkdir();
			    	}

			    	final String filepath = path+fileName;
			    	

			        // The no-argument Handler binds to the calling thread's Looper, so doDownload
			        // must be called on a thread that has one.
			        Handler handler = new Handler() 
			        {
			            @Override
			            public void handleMessage(Message msg) 
			            {
			                String strfileName = msg.getData().getString("fileName");
			                String strType =      msg.getData().getString("strType");
			                
			                	
			                int nMaxSize = msg.getData().getInt("nMaxSize");
							int nCurSize = msg.getData().getInt("nCurSize");
			                int nCode = msg.getData().getInt("nCode");
			                
			                // Zero sizes are raised to 1 so the game never gets a zero total; a
			                // 0/0 report before the length is known becomes 1/1.
			                if (nCurSize==0) {
				                
				                nCurSize = 1;	
							}
			                
			                if (nMaxSize==0) {
				                
			                	nMaxSize = 1;	
							}
			                
			            
			                
			      
			                // Codes 1 and 2 send "updataAssets_1_<code>_<cur>_<max>". Code 3 sends
			                // the same shape and is the only code that starts extraction. Code 4
			                // sends a bare failure, and code 5 sends a failure text with device
			                // details.
			                if (nCode == 1) {		
			                	
			                	updataCellBack("updataAssets_1"+"_"+"1"+"_"+nCurSize+"_"+nMaxSize, strType);
							}
			                else if (nCode == 2) {
								
			                	updataCellBack("updataAssets_1"+"_"+"2"+"_"+nCurSize+"_"+nMaxSize, strType);
							}
			                else if (nCode == 3) {
								
			                	updataCellBack("updataAssets_1"+"_"+"3"+"_"+nCurSize+"_"+nMaxSize, strType);
			                	
			                	// Extraction uses the file name carried in the message, not the
			                	// doDownload argument.
			                	jieya(strfileName, strType);
							}
			                else if (nCode == 4) {
			                	updataCellBack("updataAssets_3", strType);
							}
			                
			                else if (nCode ==5) {
			                	String  phoneModel   =   android.os.Build.MODEL;   //手机型号   
			             	    String  phoneReleaseVersion   =   android.os.Build.VERSION.RELEASE;     //手机版本
			             	    String  phoneSdkVersion   =   android.os.Build.VERSION.SDK;   //SDK版本
			                	// Device model, Android release and SDK level are appended so the
			                	// game can show which device failed.
			                	String strErr = "下载超时:" + phoneModel +" " + phoneReleaseVersion + " " + phoneSdkVersion ;
			                	updataCellBack("updataAssets_3"+"_"+strErr, strType);
							}
			                
			            }
			        };
			        
			        // All progress and result reports come back through the handler above and are
			        // read from the message's Bundle.
			        FileDownload.Download(downloadUrl, fileName, Type, 5, filepath, 200, 5000, handler);
			    	
			    }


				//解压 
			    private void jieya(String fileName,String Type){
			        Handler handler = new Handler() 
			        {
			            @Override
			            public void handleMessage(Message msg) 
			            {
			                long lMaxSize = msg.getData().getLong("lMaxSize");
			                long lCurSize = msg.getData().getLong("lCurSize");
			                int nCode = msg.getData().getInt("nCode");
			                String strFile = msg.getData().getString("strFile");
			                String strType = msg.getData().getString("strType");
			                
					       
			                 
			                // The same zero-to-1 clamp as in the download handler, here on long
			                // sizes.
			                if (lMaxSize==0) {
				                
				                lMaxSize = 1;
							}
			                
			                if (lCurSize==0) {
				                
			                	lCurSize = 1;
							}
			                
			            
			
			                if (nCode == 1) {		
					            
			                	updataCellBack("updataAssets_2"+"_"+"1"+"_"+lCurSize+"_"+lMaxSize, strType);
							}
			                else if (nCode == 2) {
			                	
			                	updataCellBack("updataAssets_2"+"_"+"2"+"_"+lCurSize+"_"+lMaxSize, strType);
							}
			                else if (nCode == 3) {
			                	
			                	// The completion message reuses the "updataAssets_3" prefix; a
			                	// finished 2048-byte unzip reaches the game as
			                	// "updataAssets_3_3_2048_2048".
			                	updataCellBack("updataAssets_3"+"_"+"3"+"_"+lCurSize+"_"+lMaxSize, strType);
							}
			                else if (nCode == 4) {
								
			                	updataCellBack("updataAssets_3", strType);	  
			                	
			                	
							}

			                else if (nCode == 5) {
								
			                	String  phoneModel   =   android.os.Build.MODEL;   //手机型号   
			             	    String  phoneReleaseVersion   =   android.os.Build.VERSION.RELEASE;     //手机版本
			             	    String  phoneSdkVersion   =   android.os.Build.VERSION.SDK;   //SDK版本
			                	// Same device details as a download failure, with a different
			                	// leading text.
			                	String strErr = "解压异常:" + phoneModel +" " + phoneReleaseVersion + " " + phoneSdkVersion ;
			                	
			                	updataCellBack("updataAssets_3"+"_"+strErr, strType);	  
			                	
			                	
							}

			                
			                
			            }
			        };
			        

			    	final String path = xtools.getExternalStorageDirectory() + "/" +xtools.getAppPackageName()+"/";
			    	
			    	String fn = path+fileName;
			    	
			    	// Every entry is checked before any extraction. If one would resolve outside
			    	// the package folder, or the zip cannot be read, the game gets
			    	// "updataAssets_3" and no files are written.
			    	if (!entriesStayInside(fn, path)) {
			    		updataCellBack("updataAssets_3", Type);
			    		return;
			    	}
			    	
			    	FileZip.UnZipFolder(fn, path, Type, handler);
			    	
			    }
			    
			    /**
			     * Resolves each entry name against baseDir to a canonical path and returns false
			     * on the first one that leaves it. For example, "../x" resolves to the parent
			     * folder and is rejected. An IOException also returns false, and the zip is closed
			     * in finally on every path.
			     */
			    private static boolean entriesStayInside(String zipPath, String baseDir) {
			    	ZipFile zip = null;
			    	try {
			    		zip = new ZipFile(zipPath);
			    		// The trailing separator stops a sibling folder from matching by prefix;
			    		// for example, "/sd/app2/f" does not start with "/sd/app/".
			    		String base = new File(baseDir).getCanonicalPath() + File.separator;
			    		Enumeration<? extends ZipEntry> entries = zip.entries();
			    		while (entries.hasMoreElements()) {
			    			String target = new File(baseDir, entries.nextElement().getName()).getCanonicalPath();
			    			// The second test accepts an entry that resolves to the base folder
			    			// itself, since its canonical path has no trailing separator.
			    			if (!target.startsWith(base) && !(target + File.separator).equals(base)) {
			    				return false;
			    			}
			    		}
			    		return true;
			    	} catch (IOException e) {
			    		return false;
			    	} finally {
			    		if (zip != null) {
			    			try {
			    				zip.close();
			    			} catch (IOException e) {
			    			}
			    		}
			    	}
			    }
			    
			  //打开浏览器
			    public void openSYSURL(String[] dat){
			    	
			    	Intent intent =new Intent(Intent.ACTION_VIEW);
			    	// dat[1] is parsed as the URI, and ACTION_VIEW lets the system choose the app
			    	// that opens it.
			    	intent.setData(Uri.parse(dat[1]));
			    	startActivity(intent);
			    }
			    
			    ///更新/////////////////////////////
			    
			  //返回给lua的更新消息
			    public void updataCellBack(String str,String strType){
			    	
			    	// Messages with any type other than "0" are dropped, so only type "0" updates
			    	// reach the game.
			    	if (strType.equals("0")) {
						
			    		xtools.onCallFunctionToDo(str);
					}
			    }
	 @Override
	    public Cocos2dxGLSurfaceView onCreateView(){
	        Cocos2dxGLSurfaceView gLSurfaceView = new LuaGLSurfaceView(this);

	        // Requests 5-6-5 RGB colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
	        // buffer, in GLSurfaceView's (r, g, b, a, depth, stencil) order.
	        gLSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

	        return gLSurfaceView;
	    }
	
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		  
		  super.onActivityResult(requestCode, resultCode, intent);
		  switch (requestCode) {
		  case REQUEST_CODE_GETIMAGE_BYSDCARD:
					// A gallery pick is accepted by checking for a non-null intent and URI rather
					// than resultCode.
					if(intent!=null){
					Uri selectedImage = intent.getData(); // 获取系统返回的照片的Uri
					if(selectedImage != null){
						 
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					// The MediaStore DATA column holds the image's file path, which BitmapFactory
					// decodes directly.
					Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
					if(cursor != null && cursor.moveToFirst()){
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					String imagePath = cursor.getString(columnIndex);
					
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					
					if(bitmap!=null){
						xtools.saveMyBitmap(bitmap);
					}
				
					}
					}
					}
				break;

		case REQUEST_CODE_GETIMAGE_BYCAMERA:
					// A camera result is judged by RESULT_OK only, because the photo goes to the
					// EXTRA_OUTPUT file rather than to the returned intent.
					if (resultCode == RESULT_OK) {
			
						
					String picPath = xtools.getExternalStorageDirectory()+"/"+Cocos2dxHelper.getCocos2dxPackageName();
					// Reads back the same file OpenCamera passed as EXTRA_OUTPUT.
					Bitmap bitmap = BitmapFactory.decodeFile(picPath + CAMERA_FILENAME);
				            
				            if(bitmap!=null){
								xtools.saveMyBitmap(bitmap);
							}
					} 
		break;
		        }
		  }
		  
		  
		  
	   	public void OpenChooseItem(Context context){
	   		
	    	
        	Dialog alertDialog = new AlertDialog.Builder(this).
                    setTitle("图片来源").
                    setNegativeButton("取消",null).
                    setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							switch (which) {
							case 0:
								OpenCamera();
								break;
							case 1:
								OpenLibPhoto();
								break;
								
							default:
								break;
							}
							
							
						}
					}).
                    create();			
         alertDialog.show();
	        
		   }
			public void  OpenCamera(){
				
				Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String path = xtools.getExternalStorageDirectory()+"/"+Cocos2dxHelper.getCocos2dxPackageName();
	            // The camera writes the photo to this path, which onActivityResult later decodes.
	            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(path + CAMERA_FILENAME)));
	              
				startActivityForResult(imageCaptureIntent, REQUEST_CODE_GETIMAGE_BYCAMERA);
			}
					
			public void OpenLibPhoto(){
				
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// Accepts any image MIME type.
				intent.setType("image/*");  
				startActivityForResult( intent, REQUEST_CODE_GETIMAGE_BYSDCARD); //从sdcard中选择
			}
			
			public void getElectricity(){
				// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
				// current state at once; each call to this method yields one reading.
				BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
				    @Override
				    public void onReceive(Context context, Intent intent) {
				        // Unregisters at the first delivery so later battery changes do not send
				        // repeat readings.
				        context.unregisterReceiver(this);
				        int rawlevel = intent.getIntExtra("level", -1);
				        int scale = intent.getIntExtra("scale", -1);
				        
				        if (rawlevel >= 0 && scale > 0) {
				            // get current battery value(100%)
				            int level = rawlevel*100/scale;
				            

				            xtools.onCallFunctionToDo("GetElectricity"+"_"+level);
				            
				            Logd("=====电量:"+level, "=====电量:"+level);
				        }
				    }
				};   
				IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
				registerReceiver(batteryLevelReceiver, batteryLevelFilter);
			}
			
			//把消息交给游戏
			public void handleCallFunctionToDo(String str){
				// Passes the string to the game unchanged.
				xtools.onCallFunctionToDo(str);
			}

			//退出游戏
			public void gameNativeQuit(){
				finish();
				// finish alone would leave the process and its native state alive; killing the
				// process ends it right away.
				android.os.Process.killProcess(android.os.Process.myPid());
			}

		    /**
		     * Held so _unregisterReceiver can remove it; null means no connectivity receiver is
		     * registered.
		     */
		    private BroadcastReceiver myReceiver = null;
		    
		    private boolean m_TJDataSDKInit = false;
		    // 调试日志输出，当前不输出任何内容
		  	public void Logd(String str1, String str2){
			}

}
