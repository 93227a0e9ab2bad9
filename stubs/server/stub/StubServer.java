package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Stands in for the whole weoa backend, for the app run under Robolectric: the web servers
 * (Http: port 80 for http://*.example, 443 for https://*.example), the auth
 * registry and work server (AuthServer: TCP 5051) and the XMPP server (Xmpp: prosody on 5333).
 * Data lives in memory (Store) and comes from calls and the files Groups reads. Host names reach
 * 127.0.0.1 through -Djdk.net.hosts.file=stubs/hosts; paths are relative to the project root.
 *
 * Tests call StubServer.ensureStarted() (once per JVM; later calls do nothing). By hand, as root
 * from the project root, after the test sources are compiled:
 * java -Djdk.net.hosts.file=stubs/hosts -cp TEST_CLASS_PATH stub.StubServer
 */
public final class StubServer {

	public static final String KEYSTORE = "stubs/server/keystore.jks";
	public static final String KEYSTORE_PASSWORD = "changeit";

	private static boolean started;

	private StubServer() {
	}

	public static synchronized void ensureStarted() throws Exception {
		if (home() != StubServer.class) {
			call("ensureStarted");
			return;
		}
		if (started) {
			return;
		}
		// each area's calls: one X.register() line here
		Http.register();
		Users.register();
		Groups.register();
		Weixin.register();
		Messages.register();
		Orders.register();
		Accounts.register();
		Personal.register();
		Votes.register(); Schedules.register(); Tasks.register();
		Signs.register();
		AuthWeb.register();
		RedPackets.register();
		Meetings.register();
		Http.start(80);
		Http.startTls(443, KEYSTORE, KEYSTORE_PASSWORD);
		AuthServer.start();
		Xmpp.startProsody();
		started = true;
		System.out.println("[stub] serving http 80, https 443, auth 5051, xmpp " + Xmpp.PORT);
	}

	/** The verification code last sent by SMS to the phone (register or forget password), or null. */
	public static String smsCode(String phone) throws Exception {
		if (home() != StubServer.class) {
			return (String) call("smsCode", phone);
		}
		synchronized (Store.class) {
			return Store.smsOutbox.get(phone);
		}
	}

	/** The rows of a table ("user", ...) as a JSON array, as the app's classes read them. */
	public static String rows(String table) throws Exception {
		if (home() != StubServer.class) {
			return (String) call("rows", table);
		}
		synchronized (Store.class) {
			JsonArray rows = new JsonArray();
			for (JsonObject row : Store.table(table).values()) {
				rows.add(row);
			}
			return rows.toString();
		}
	}

	/** "true" takes the web servers out of service (every call answered 503), "false" brings them back. */
	public static void down(String down) throws Exception {
		if (home() != StubServer.class) {
			call("down", down);
			return;
		}
		Http.down = Boolean.parseBoolean(down);
	}

	public static void main(String[] args) throws Exception {
		ensureStarted();
		Thread.currentThread().join();
	}

	/**
	 * Robolectric loads test classes again in its own class loader: the servers and their data
	 * stay in the copy of this class that the JVM's class loader holds, and other copies call it.
	 */
	private static Class<?> home() {
		try {
			return Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return StubServer.class;
		}
	}

	private static Object call(String name, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method method = home().getMethod(name, types);
		return method.invoke(null, (Object[]) args);
	}
}
