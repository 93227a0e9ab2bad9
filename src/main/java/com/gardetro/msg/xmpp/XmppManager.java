/*
 * Reads host, port and account from the "weoa" preferences once at construction. connect() starts
 * a single background thread that calls connectAndLogin() until it is authenticated or stopped.
 * disconnect() clears running, interrupts that thread and closes the connection. Both threads
 * share the connection field, and connectAndLogin() drops its new connection if the field no
 * longer points to it.
 */
package com.gardetro.msg.xmpp;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardetro.msg.MsgExpression;
import com.gardetro.msg.xmpp.listener.NotificationPacketListener;
import com.gardetro.msg.xmpp.packet.EventMessagePacket;
import com.gardetro.msg.xmpp.provider.EventMessageProvider;
import com.gardetro.weoa.utils.MyTrace;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Keeps the XMPP connection of the signed-in user: connects, registers the account on first use,
 * logs in and receives the pushed event messages. A failed attempt is retried with a growing
 * delay until it succeeds or the manager is stopped.
 */
public class XmppManager
{
	private static final String TAG = XmppManager.class.getSimpleName();

	private static final String XMPP_RESOURCE_NAME = "Smack";

	private final Context context;
	private final String xmppHost;
	private final int xmppPort;
	private final String username;
	private final String password;

	private XMPPConnection connection;
	private Thread connectThread;
	/**
	 * Volatile so the connect thread sees disconnect() clear it; it also stops connect() from
	 * starting a second thread.
	 */
	private volatile boolean running;

	public XmppManager(Context context)
	{
		this.context = context;
		SharedPreferences sharedPrefs = context.getSharedPreferences("weoa", Context.MODE_PRIVATE);
		xmppHost = sharedPrefs.getString("XMPP_HOST", "localhost");
		xmppPort = sharedPrefs.getInt("XMPP_PORT", 5222);
		username = sharedPrefs.getString("XMPP_USERNAME", "");
		password = sharedPrefs.getString("XMPP_PASSWORD", "");
	}

	public Context getContext()
	{
		return context;
	}

	public XMPPConnection getConnection()
	{
		return connection;
	}

	public boolean isAuthenticated()
	{
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	public synchronized void connect()
	{
		if (running)
		{
			return;
		}
		running = true;
		connectThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				int waiting = 0;
				// After a successful login this thread ends; running stays true, so connect()
				// returns early until disconnect() resets it.
				while (running && !isAuthenticated())
				{
					try
					{
						connectAndLogin();
					}
					catch (Exception e)
					{
						MyTrace.e(TAG, MyTrace.getFileLineMethod(), "XMPP connection failed: " + e);
						closeConnection();
						try
						{
							// Waits 10 s for the first eight failures, 30 s for the next six and
							// 60 s after that; an interrupt from disconnect() ends the thread.
							Thread.sleep(delay(waiting++) * 1000L);
						}
						catch (InterruptedException ie)
						{
							return;
						}
					}
				}
			}
		}, "XmppConnect");
		connectThread.start();
	}

	public synchronized void disconnect()
	{
		running = false;
		if (connectThread != null)
		{
			connectThread.interrupt();
			connectThread = null;
		}
		closeConnection();
	}

	private void connectAndLogin() throws XMPPException
	{
		// Registers the parser for notification IQs before any packet arrives, with a new provider
		// instance on each attempt.
		ProviderManager.getInstance().addIQProvider(MsgExpression.NOTIFICATION_ELEMENT,
				MsgExpression.NOTIFICATION_NAMESPACE, new EventMessageProvider());

		ConnectionConfiguration config = new ConnectionConfiguration(xmppHost, xmppPort);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(true);
		XMPPConnection conn = new XMPPConnection(config);
		// Published before connecting so closeConnection() on another thread can reach this
		// attempt.
		connection = conn;
		conn.connect();
		MyTrace.i(TAG, MyTrace.getFileLineMethod(), "connected to " + xmppHost + ":" + xmppPort);

		try
		{
			conn.login(username, password, XMPP_RESOURCE_NAME);
		}
		catch (XMPPException e)
		{
			// 首次使用，账号还不存在：注册后重新连接登录
			MyTrace.i(TAG, MyTrace.getFileLineMethod(), "login failed, registering " + username);
			// Any login failure, not only a missing account, leads to registration. The connection
			// is reopened before and after createAccount, and an exception from any step
			// propagates to the retry loop.
			conn.disconnect();
			conn.connect();
			conn.getAccountManager().createAccount(username, password);
			conn.disconnect();
			conn.connect();
			conn.login(username, password, XMPP_RESOURCE_NAME);
		}
		// disconnect() may have run during the login, clearing running or replacing connection;
		// the new connection is then closed and gets no listener.
		if (!running || connection != conn)
		{
			conn.disconnect();
			return;
		}
		conn.addPacketListener(new NotificationPacketListener(this),
				new PacketTypeFilter(EventMessagePacket.class));
		MyTrace.i(TAG, MyTrace.getFileLineMethod(), "logged in as " + conn.getUser());
	}

	private void closeConnection()
	{
		XMPPConnection conn = connection;
		connection = null;
		if (conn != null && conn.isConnected())
		{
			conn.disconnect();
		}
	}

	/**
	 * Seconds to wait after the given number of earlier failures, e.g. 7 → 10, 8 → 30, 14 → 60.
	 */
	private static int delay(int waiting)
	{
		if (waiting > 13)
		{
			return 60;
		}
		if (waiting > 7)
		{
			return 30;
		}
		return 10;
	}
}
