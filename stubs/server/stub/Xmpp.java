package stub;

import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the weoa push server's side: the XMPP server itself is Debian's prosody with
 * stubs/xmpp/prosody.cfg.lua (hosts im.example and msg-server.example on 127.0.0.1:5333), started
 * here when nothing listens on that port yet, and stopped when this JVM ends.
 *
 * push(userIds, messageXml) pushes an event message to users as the weoa push server did: the
 * stub signs in (Smack 3.2.1) as its own account on each virtual host and sends each receiver an
 * <iq type="set"> to its full JID (user name = the userName it signs in with, resource Smack)
 * carrying <notification xmlns="weoa:iq:notification"> with the escaped message XML as text,
 * which com.gardetro.msg.xmpp.provider.EventMessageProvider reads. A receiver not online misses it.
 */
final class Xmpp {

	static final int PORT = 5333;
	static final String CONFIG = "stubs/xmpp/prosody.cfg.lua";
	static final String DATA = "/tmp/weoa-prosody";
	static final String[] HOSTS = { "im.example", "msg-server.example" };
	static final String RESOURCE = "Smack";
	static final String ELEMENT = "notification";
	static final String NAMESPACE = "weoa:iq:notification";
	private static final String ACCOUNT = "weoa-push";

	private static final Map<String, XMPPConnection> connections = new HashMap<String, XMPPConnection>();
	private static int lastId;

	private Xmpp() {
	}

	static void startProsody() throws Exception {
		if (isOpen()) {
			System.out.println("[stub xmpp] port " + PORT + " already open");
			return;
		}
		File config = new File(CONFIG).getAbsoluteFile();
		new File(DATA).mkdirs();
		ProcessBuilder pb = new ProcessBuilder("prosody", "--config", config.getPath());
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File(DATA, "prosody.log"));
		final Process prosody;
		try {
			prosody = pb.start();
		} catch (Exception e) {
			System.out.println("[stub xmpp] prosody could not start (apt-get install prosody): " + e);
			return;
		}
		Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
		for (int i = 0; i < 100 && !isOpen() && prosody.isAlive(); i++) {
			Thread.sleep(100);
		}
		System.out.println("[stub xmpp] prosody " + (isOpen() ? "listening on " + PORT : "did not start, see " + DATA + "/prosody.log"));
	}

	private static boolean isOpen() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", PORT), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Pushes the message XML (an EventMessage as EventMessage.fromXml reads it) to each user id, on
	 * every host: the app signs in on one of them. Other stub areas call this for the events they
	 * send; Messages calls it for /eventController/event.
	 */
	static synchronized void push(Iterable<Long> userIds, String messageXml) {
		for (String host : HOSTS) {
			XMPPConnection conn;
			try {
				conn = connection(host);
			} catch (Exception e) {
				System.out.println("[stub xmpp] no push connection on " + host + ": " + e);
				continue;
			}
			for (Long userId : userIds) {
				JsonObject user = Store.get("user", userId);
				if (user == null || !user.has("userName")) {
					continue;
				}
				String jid = user.get("userName").getAsString().toLowerCase() + "@" + host + "/" + RESOURCE;
				Notification iq = new Notification(messageXml);
				iq.setType(IQ.Type.SET);
				iq.setTo(jid);
				iq.setPacketID("push" + (++lastId));
				conn.sendPacket(iq);
				System.out.println("[stub xmpp] push to " + jid + ": " + messageXml.length() + " chars");
			}
		}
	}

	private static XMPPConnection connection(String host) throws XMPPException {
		XMPPConnection conn = connections.get(host);
		if (conn != null && conn.isConnected() && conn.isAuthenticated()) {
			return conn;
		}
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", PORT, host);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		conn = new XMPPConnection(config);
		conn.connect();
		try {
			conn.login(ACCOUNT, ACCOUNT, "stub");
		} catch (XMPPException e) {
			conn.disconnect();
			conn.connect();
			conn.getAccountManager().createAccount(ACCOUNT, ACCOUNT);
			conn.disconnect();
			conn.connect();
			conn.login(ACCOUNT, ACCOUNT, "stub");
		}
		connections.put(host, conn);
		return conn;
	}

	private static final class Notification extends IQ {
		private final String messageXml;

		Notification(String messageXml) {
			this.messageXml = messageXml;
		}

		@Override
		public String getChildElementXML() {
			return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">" + StringUtils.escapeForXML(messageXml) + "</" + ELEMENT + ">";
		}
	}
}
