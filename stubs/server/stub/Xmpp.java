package stub;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stands in for the weoa push server's side: the XMPP server itself is Debian's prosody with
 * stubs/xmpp/prosody.cfg.lua (hosts im.example and msg-server.example on 127.0.0.1:5333), started
 * here when nothing listens on that port yet, and stopped when this JVM ends.
 *
 * The push of each event sent to a user or group over XMPP (Smack 3.2.1, an IQ to the receivers'
 * full JIDs, as com.gardetro.msg.xmpp reads it) belongs in this class; it comes with the messages
 * calls.
 */
final class Xmpp {

	static final int PORT = 5333;
	static final String CONFIG = "stubs/xmpp/prosody.cfg.lua";
	static final String DATA = "/tmp/weoa-prosody";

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
}
