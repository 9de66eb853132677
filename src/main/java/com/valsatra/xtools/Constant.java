/*
 * Holds shared constants: integer message codes (1, 3 and 100 to 114), a log switch, a display
 * name string and an SDK type number. All of them are compile-time constants, so their values are
 * inlined wherever they are used.
 */
package com.valsatra.xtools;

public class Constant 
{			
	public static final int HANDLE_MESSAGE_SET_INPUT_MAX_LENGTH = 1;//设置输入框的最大输入长度
	/**
	 * Value 2 is not used among these codes; a new code must not repeat any existing value.
	 */
	public static final int HANDLE_MESSAGE_UNCOMPRESSCOMPLETED = 3; //解压完成
	public static final int HANDLE_MESSAGE_OPENCHOOSEITEM = 100; //打开选择框
	public static final int HANDLE_MESSAGE_LAUNCHCAMERAOVER = 101; //打开相机后，选择完照片后的返回
	public static final int HANDLE_MESSAGE_OPENCAMERA = 102; //打开相机
	public static final int HANDLE_MESSAGE_OPENLIBPHOTO = 103; //打开系统图库	
	public static final int HANDLE_MESSAGE_VIDEOVIEWPLAY_FINISH = 104; //视频播放结束返回消息
	public static final int HANDLE_MESSAGE_NIUA_LOGIN = 105;
	public static final int HANDLE_MESSAGE_NIUA_PAY = 106;
	public static final int HANDLE_MESSAGE_NIUA_SWITH = 107;
	public static final int HANDLE_MESSAGE_NIUA_LOGOUT = 108;
	public static final int HANDLE_MESSAGE_NIUA_OPENUSERWND= 109;
	public static final int HANDLE_MESSAGE_NIUA_PAY2 = 110;
	public static final int HANDLE_MESSAGE_GET_CLIPBOARDTEXT = 111;
	public static final int HANDLE_MESSAGE_SET_CLIPBOARDTEXT = 112;
	public static final int HANDLE_MESSAGE_UPDATA = 113;	
	public static final int HANDLE_MESSAGE_OPENURL = 114;	
	/**
	 * Held false; because it is a compile-time constant, code guarded by it is dropped at compile
	 * time.
	 */
	public static final boolean B_LOG = false;
	public static final String SDKPAY_APP_NAME = "真三国3.9D";
	
	public static final int SDK_TYPE = 1;//SDK类型
}
