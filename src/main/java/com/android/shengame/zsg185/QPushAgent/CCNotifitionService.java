/*
 * Shows timed notifications from a service. Each start intent carries one NotificationModel, which
 * is appended to a shared static list. A one-second timer checks the first entries of that list
 * against the wall clock and, when one matches, posts a notification that reopens the game
 * activity. When the list is empty, the check asks the game client to stop this service, passing
 * the last intent it received.
 */
package com.android.shengame.zsg185.QPushAgent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.shengame.qmdsg185.R;
import com.android.shengame.zsg185.GameClientGD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//Notification服务类，负责整个Notification服务控制。
public  class  CCNotifitionService extends Service
{
	/**
	 * Static, so queued messages outlive a single service instance; synchronized because the timer
	 * thread reads it while onStart adds to it.
	 */
	static List<NotificationModel> mMessageList = Collections.synchronizedList(new ArrayList<NotificationModel>());//定义一个MessageList来保存Notification属性；
	/**
	 * Title and text of the last matching message; checkPushStatue sets them and showNotification
	 * reads them right after, on the same timer thread.
	 */
	String TitleStr   ="";
	
	String mmessage = "";
	/**
	 * Kept so checkPushStatue can hand this same intent to stopService once the list is empty; it
	 * stays null until the first non-null start.
	 */
	Intent m_intent = null;
	GameClientGD m_client = GameClientGD.mClient;
	Timer timer = null;
	public CCNotifitionService(Context con) 
	{
   		
	}
	
	public CCNotifitionService() 
    {
   		
	}
	
    @Override
    public  IBinder onBind(Intent intent)
    {
    	return null ;
    }
    
    @Override
	public void onCreate()
	{

		super.onCreate();
   	    // A daemon timer, so it does not keep the process alive on its own; onDestroy cancels it.
   	    timer = new Timer(true);//定义一个timer定时器

   	    timer.schedule(new TimerTask() //定时每隔一秒检测一次消息状态
   	  	{
   	  		public void run()
   	  		{
   	  			 if(checkPushStatue())//如果为True则弹出Notification。为false则不弹出
   	  			 {
   	  				showNotification();
   	  			 }
   	  			 
   	  		}
   	      }, 0, 1000);
	}

    @Override
    public void  onStart(Intent intent, int startId)//先走onCreate，再走onStart
    {
    	if (intent != null) 
    	{
    		m_intent = intent;
			NotificationModel message = (NotificationModel) intent.getSerializableExtra(GameClientGD.SER_KEY);
			mMessageList.add(message);//获取Intent里封装的数据，并且添加到消息列表中
    	}
    }
    
    @Override
    public void onDestroy()
    {
    	timer.cancel();
    	super.onDestroy();
    }
    

    public boolean checkPushStatue(){ // 判断是否需要推送Notification
    	boolean bPush = false;
    	if (mMessageList == null) 
    	{
    		return  bPush;
    	}
   
    	int listSize = mMessageList.size();
    	if (listSize > 0) 
    	{
    		 long currentTime = System .currentTimeMillis();//读出当前时间的毫秒数，
    		 Date date = new Date (currentTime);	     
    	     int hours = 0;
    	     int Minutes  = 0;
    	     int Seconds  = 0;
    	     if(date != null)
    	     {
    	    	 hours   = date.getHours();// 获取小时数。范围0~23
    	    	 Minutes = date.getMinutes();
    	    	 Seconds = date.getSeconds();//获取秒数
    	     }
    	     	
    	     // Only the first four queued messages are examined, and nothing here removes entries,
    	     // so a fifth or later message is never checked.
    	     final int N = 4;
    		 int nSize = listSize;
    		 if (nSize > N) 
    		 {
				nSize = N;
			}
    		 
    	     for (int i = 0; i < nSize; i++) 
    		 {
    	    	 int nTime = mMessageList.get(i).getMark();//获取记录中保存的小时数
    			 // Example: a message with mark 8 matches only at 08:00:00. If several match in
    			 // one pass, the last one in list order wins, because each match overwrites
    			 // mmessage and TitleStr.
    			 if (nTime == hours && Minutes == 0 && Seconds== 0)//判断记录中取得的
    			 {//小时数，跟当前时间的小时数相等，并且分钟数和秒数为0时候，才能推送Notification
    				 mmessage = mMessageList.get(i).getMessage(); //获取消息内容
    				 TitleStr = mMessageList.get(i).getTitleStr();
    			     bPush = true;
				}
				
			}
		}
    	else
    	{
    		// Empty list: the game client stops this service, but only once a start intent has
    		// arrived and the client reference exists.
    		if(m_client != null && m_intent != null)
    		    m_client.stopService(m_intent);					
    	}
        return  bPush;
    }
    
	//弹出通知
    public void showNotification()
	{	
		//创建通知，并且设置相关属性
		Notification notification = new Notification(R.drawable.icon, mmessage, System.currentTimeMillis());//第二个参数为弹出时候显示的文字
		notification.defaults = Notification.DEFAULT_SOUND;//通知向用户提示消息到达的时候的默认声音

		notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击通知后自动删除
		Intent it = new Intent(Intent.ACTION_MAIN);
		it.setClassName(this, "com.android.shengame.zsg185.GameClientGD");//要启动的ACTIVITY的类名
		it.addCategory(Intent.CATEGORY_LAUNCHER);    
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |//设置的程序启动模式
		Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent intent =  PendingIntent.getActivity(this, 0, it, 0);
		notification.setLatestEventInfo(this, TitleStr, mmessage, intent);//通知属性及显示内容
		NotificationManager mNotificationManager = (NotificationManager)
            getSystemService(NOTIFICATION_SERVICE);
        // The same id is used every time, so a new notification replaces one that is still
        // showing.
        mNotificationManager.notify(R.string.app_name,
                notification);
	}

    //在内部定义一个线程类，进行监听
	public  class  PushThread implements Runnable 
	{
		/**
		 * Runs the same check as the timer, sleeping one millisecond per pass, and never exits; an
		 * interrupt is only printed and the loop goes on.
		 */
		public void run()
	    {
			while(true)
			{
			   try
			   {
				   Thread.sleep(1);
			   } 
			   catch (InterruptedException e)
			   {
				   e.printStackTrace();
			   }
			   
			   if(checkPushStatue())
			   {
				   showNotification();//弹出通知
			   }
			 }
		}
		
	}	
}
