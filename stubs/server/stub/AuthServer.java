package stub;

import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the auth servers of com.gardetro.auth: the registry (m1/m2.registry-host.example)
 * and the work server it names (itself, 127.0.0.1:5051), on one TCP port. One frame in, one
 * frame out per connection, framed as com.gardetro.httpclient.Encoding/Decoding do (big-endian):
 * "CNIT", 00 01, version int, message type char, total length int, UTF-8 XML, CRC32 of all before.
 * Message types: 0x0000 registry (work servers and license), 0x0100 register / forget password,
 * 0x0101 login, 0x0102 session validation, 0x0103 logout. Answers are &lt;res code="0" note=""&gt;
 * (code "0" is success, else note says why) as com.gardetro.auth.response.* read them.
 */
final class AuthServer {

	static final int PORT = 5051;
	private static final String LICENSE_END = "2030-01-01";
	private static final Random random = new Random();

	private AuthServer() {
	}

	static void start() throws IOException {
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", PORT));
		Thread t = new Thread(() -> {
			while (true) {
				try {
					final Socket s = server.accept();
					Thread c = new Thread(() -> serve(s), "stub-auth");
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "stub-auth-accept");
		t.setDaemon(true);
		t.start();
	}

	private static void serve(Socket s) {
		try (Socket socket = s) {
			socket.setSoTimeout(15000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[16];
			in.readFully(head);
			int length = ByteBuffer.wrap(head, 12, 4).getInt();
			byte[] frame = new byte[length];
			System.arraycopy(head, 0, frame, 0, 16);
			in.readFully(frame, 16, length - 16);
			char type = ByteBuffer.wrap(frame, 10, 2).getChar();
			String xml = decode(frame);
			String answer;
			synchronized (Store.class) {
				answer = answer(type, xml);
			}
			System.out.println("[stub auth] type 0x" + Integer.toHexString(type) + " " + xml.replaceAll("\\s*\n\\s*", "") + " -> " + answer);
			OutputStream out = socket.getOutputStream();
			out.write(encode(type, answer));
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static byte[] encode(char type, String xml) {
		byte[] data = xml.getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = ByteBuffer.allocate(data.length + 20);
		b.put("CNIT".getBytes(StandardCharsets.US_ASCII));
		b.put((byte) 0x00).put((byte) 0x01);
		b.putInt(474153216);
		b.putChar(type);
		b.putInt(data.length + 20);
		b.put(data);
		CRC32 crc = new CRC32();
		crc.update(b.array(), 0, data.length + 16);
		b.putInt((int) crc.getValue());
		return b.array();
	}

	static String decode(byte[] frame) throws IOException {
		if (frame.length < 20 || !new String(frame, 0, 4, StandardCharsets.US_ASCII).equals("CNIT")) {
			throw new IOException("not a CNIT frame");
		}
		CRC32 crc = new CRC32();
		crc.update(frame, 0, frame.length - 4);
		if ((int) crc.getValue() != ByteBuffer.wrap(frame, frame.length - 4, 4).getInt()) {
			throw new IOException("bad CRC");
		}
		return new String(frame, 16, frame.length - 20, StandardCharsets.UTF_8);
	}

	private static String answer(char type, String xml) throws Exception {
		Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		switch (type) {
			case 0x0000:
				return registry(req);
			case 0x0100:
				return account(req);
			case 0x0101:
				return login(data(req, "accv"));
			case 0x0102:
				return validate(data(req, "accv"));
			case 0x0103:
				return logout(data(req, "accv"));
			default:
				return res("-1", "不支持的请求", "");
		}
	}

	/** &lt;req dcd="MAC" lid name/&gt; -> the license (RC4 of "[did|end]" keyed by the MAC, upper-case hex) and the work servers. */
	private static String registry(Element req) {
		String dcd = req.getAttribute("dcd");
		String body = "";
		if (!dcd.isEmpty()) {
			String did = Store.devices.get(dcd);
			if (did == null) {
				did = String.valueOf(10000 + Store.nextId("device"));
				Store.devices.put(dcd, did);
			}
			body = "<license>" + rc4Hex("[" + did + "|" + LICENSE_END + "]", dcd) + "</license>";
		}
		body += "<dtm>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</dtm>"
				+ "<servers><server ip=\"127.0.0.1\" port=\"" + PORT + "\"/></servers>";
		return res("0", "", body);
	}

	/**
	 * &lt;acct oid="1" otype="1|2"&gt;&lt;data step="0" type="1" uid="PHONE"/&gt;: sends a code to the phone;
	 * step="1" with code and pwd (MD5): otype 1 creates the account, otype 2 resets its password.
	 */
	private static String account(Element req) {
		Element acct = child(req, "acct");
		Element data = child(acct, "data");
		boolean forget = "2".equals(acct.getAttribute("otype"));
		String phone = data.getAttribute("uid");
		if (phone.isEmpty()) {
			return res("-1", "请输入手机号", "");
		}
		JsonObject user = Users.byName(phone);
		if (!forget && user != null) {
			return res("-1", "该手机号已注册", "");
		}
		if (forget && user == null) {
			return res("-1", "该手机号未注册", "");
		}
		if ("0".equals(data.getAttribute("step"))) {
			String code = String.format("%06d", random.nextInt(1000000));
			Store.smsCodes.put(phone, code);
			Store.smsOutbox.put(phone, code);
			System.out.println("[stub sms] " + phone + ": 验证码 " + code);
			return res("0", "验证码已发送", "");
		}
		String code = data.getAttribute("code");
		if (code.isEmpty() || !code.equals(Store.smsCodes.get(phone))) {
			return res("-1", "验证码错误", "");
		}
		String pwd = data.getAttribute("pwd");
		if (pwd.isEmpty()) {
			return res("-1", "请输入密码", "");
		}
		Store.smsCodes.remove(phone);
		if (forget) {
			Users.resetPassword(user, pwd);
			return res("0", "密码已重置", "");
		}
		Users.createAccount(phone, pwd);
		return res("0", "注册成功", "");
	}

	/** &lt;accv oid="1" otype="0"&gt;&lt;data uid pwd (MD5) ext/&gt; -> &lt;accv id="userId" sid="session"/&gt; */
	private static String login(Element data) {
		JsonObject user = Users.check(data.getAttribute("uid"), data.getAttribute("pwd"));
		if (user == null) {
			return res("-1", "用户名或密码错误", "");
		}
		long id = user.get("id").getAsLong();
		return res("0", "", "<accv id=\"" + id + "\" sid=\"" + Store.newSession(id) + "\"/>");
	}

	/** &lt;accv oid="3" otype="0"&gt;&lt;data sid uid ext/&gt; -> &lt;accv id="userId"/&gt; while the session lasts. */
	private static String validate(Element data) {
		Long id = Store.sessions.get(data.getAttribute("sid"));
		JsonObject user = id == null ? null : Store.get("user", id);
		if (user == null || !user.get("userName").getAsString().equals(data.getAttribute("uid"))) {
			return res("-1", "会话已失效，请重新登录", "");
		}
		return res("0", "", "<accv id=\"" + id + "\"/>");
	}

	/** &lt;accv oid="2" otype="0"&gt;&lt;data sid uid ext/&gt; -> ends the session. */
	private static String logout(Element data) {
		Store.sessions.remove(data.getAttribute("sid"));
		return res("0", "", "");
	}

	private static Element data(Element req, String name) {
		return child(child(req, name), "data");
	}

	private static Element child(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		if (list.getLength() == 0) {
			throw new IllegalArgumentException("no <" + name + ">");
		}
		return (Element) list.item(0);
	}

	private static String res(String code, String note, String body) {
		return "<res code=\"" + code + "\" note=\"" + escape(note) + "\">" + body + "</res>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** RC4 with the key's characters as key bytes, as com.gardetro.auth.utils.RC4; upper-case hex. */
	static String rc4Hex(String text, String key) {
		int[] box = new int[256];
		for (int i = 0; i < 256; i++) {
			box[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (key.charAt(i % key.length()) + box[i] + j) % 256;
			int t = box[i];
			box[i] = box[j];
			box[j] = t;
		}
		byte[] data = text.getBytes(StandardCharsets.US_ASCII);
		StringBuilder hex = new StringBuilder();
		for (int k = 0, x = 0, y = 0; k < data.length; k++) {
			x = (x + 1) % 256;
			y = (box[x] + y) % 256;
			int t = box[x];
			box[x] = box[y];
			box[y] = t;
			hex.append(String.format("%02X", (data[k] ^ box[(box[x] + box[y]) % 256]) & 0xff));
		}
		return hex.toString();
	}
}
