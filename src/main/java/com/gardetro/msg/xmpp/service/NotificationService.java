/*
 * Owns the XMPP manager and the new-message receiver; the receiver lives from onCreate to
 * onDestroy. Each start command that is not a stop request disconnects any old manager and builds
 * a new one, so connection settings are read again from preferences. onDestroy unregisters the
 * receiver and disconnects the manager.
 */
package com.gardetro.msg.xmpp.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.gardetro.msg.MsgExpression;
import com.gardetro.msg.xmpp.XmppManager;
import com.gardetro.weoa.ui.broadcast.NewMessageBroadcast;
import com.gardetro.weoa.utils.MyTrace;

/**
 * Background service holding the XMPP connection that receives pushed messages. An intent with
 * the boolean extra "Stop" closes the connection and stops the service.
 */
public class NotificationService extends Service
{
	private static final String TAG = NotificationService.class.getSimpleName();

	private XmppManager xmppManager;

	private NewMessageBroadcast newMessageBroadcast;

	@Override
	public void onCreate()
	{
		super.onCreate();
		MyTrace.d(TAG, MyTrace.getFileLineMethod(), "onCreate");
		// 新消息广播的接收者随服务存在，提醒的间隔和铃声播放器保存在这一个实例中
		newMessageBroadcast = new NewMessageBroadcast();
		IntentFilter filter = new IntentFilter(MsgExpression.ACTION_NEW_MESSAGE);
		// API 33 and above gets the not-exported flag so that other apps cannot send to this
		// receiver.
		if (Build.VERSION.SDK_INT >= 33)
		{
			registerReceiver(newMessageBroadcast, filter, RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(newMessageBroadcast, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The system passes a null intent when it restarts the sticky service, and that is treated
		// as a normal start.
		if (intent != null && intent.getBooleanExtra("Stop", false))
		{
			stopSelf();
			return START_NOT_STICKY;
		}
		// 账号设置可能已经改变，重新建立连接
		if (xmppManager != null)
		{
			xmppManager.disconnect();
		}
		xmppManager = new XmppManager(this);
		xmppManager.connect();
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		MyTrace.d(TAG, MyTrace.getFileLineMethod(), "onDestroy");
		unregisterReceiver(newMessageBroadcast);
		if (xmppManager != null)
		{
			xmppManager.disconnect();
			xmppManager = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public XmppManager getXmppManager()
	{
		return xmppManager;
	}
}
