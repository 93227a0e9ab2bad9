/*
 * Checks the work-server lookup: the registry reply, the per-device did, and failover across the
 * static list WorkServerRequest.servers. testDeadRegistries swaps entries of that shared list for
 * a port nothing listens on. It restores them in finally so later tests see the original list,
 * even if an assertion fails.
 */
package test.cnit.weoa.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.Stubs;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkServerRequestTest {

	@Test
	public void testWorkServers() throws Exception {
		Stubs.start();
		WorkServerResponse response = WorkServerRequest.makeRequest("dd:dd:dd:dd:cc");
		assertEquals("0", response.getCode());
		// The first listed work server is expected to print as host:port.
		assertEquals("127.0.0.1:5051", response.getServers().get(0).toString());

		// The did is read back with the same MAC that was sent in the request; the registry keeps it per device.
		String did = response.getDid("dd:dd:dd:dd:cc");
		// The did must be a positive integer string with no leading zero; passing did as the
		// message shows the actual value on failure.
		assertTrue(did, did.matches("[1-9][0-9]*"));
		// The same MAC must get the same did again, and a different MAC a different one.
		assertEquals(did, WorkServerRequest.makeRequest("dd:dd:dd:dd:cc").getDid("dd:dd:dd:dd:cc"));
		assertNotEquals(did, WorkServerRequest.makeRequest("dd:dd:dd:dd:cd").getDid("dd:dd:dd:dd:cd"));
	}

	@Test
	public void testDeadRegistries() throws Exception {
		Stubs.start();
		Server first = WorkServerRequest.servers.get(0);
		Server second = WorkServerRequest.servers.get(1);
		Server dead = new Server("127.0.0.1", String.valueOf(closedPort()));
		try {
			WorkServerRequest.servers.set(0, dead);
			// With only the first registry dead, the request still succeeds, so makeRequest must
			// move on to the next entry.
			assertEquals("0", WorkServerRequest.makeRequest("dd:dd:dd:dd:cc").getCode());

			// Once both entries are dead, makeRequest is expected to throw with a fixed message
			// instead of returning.
			WorkServerRequest.servers.set(1, dead);
			try {
				WorkServerRequest.makeRequest("dd:dd:dd:dd:cc");
				fail("no registry answers");
			} catch (Exception expected) {
				assertEquals("没有可用的注册服务器", expected.getMessage());
			}
		} finally {
			WorkServerRequest.servers.set(0, first);
			WorkServerRequest.servers.set(1, second);
		}
	}

	/**
	 * Binding to port 0 lets the OS pick a free port; try-with-resources closes the socket before
	 * returning, so nothing listens on that port afterwards.
	 */
	private static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
