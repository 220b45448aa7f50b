/*
 * Runs NetworkUtil's request helpers against a JDK HttpServer on a free loopback port. The
 * server's single handler records each request in a queue as method, raw path and query,
 * Content-Type and body. It answers every request with the same two-line reply. Tests read the
 * queue with a 5-second timeout, so requests sent from background threads are still seen.
 */
package com.veldatro.plugins.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

	private static final byte[] REPLY = "first line\nsecond line".getBytes(StandardCharsets.UTF_8);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when building base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A missing Content-Type appears as "null", and an empty body leaves the record ending
			// in a space.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
					+ (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery())
					+ " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
			exchange.sendResponseHeaders(200, REPLY.length);
			exchange.getResponseBody().write(REPLY);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		// Stops at once without waiting for open exchanges; fetchFromAClosedPortFails also calls
		// this early, before tearDown.
		server.stop(0);
	}

	@Test
	public void getRequestReachesTheServerPercentEncoded() throws Exception {
		NetworkUtil.sendGetRequestToURL(base + "report?level=2&name=big boss&tag=%41");
		// The literal space becomes %20, while the already-encoded %41 is passed through unchanged
		// rather than encoded again.
		assertEquals("GET /report?level=2&name=big%20boss&tag=%41 null ",
				requests.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void jsonIsPostedAndTheReplyComesBack() throws Exception {
		JSONObject json = new JSONObject().put("score", 5);
		// The newline in the reply is lost: the two lines come back joined with no separator.
		assertEquals("first linesecond line", NetworkUtil.PostReqToServerSync(json, base + "sync"));
		assertEquals("POST /sync application/json {\"score\":5}", requests.poll(5, TimeUnit.SECONDS));

		String[] reply = new String[1];
		NetworkUtil.PostReqToServerAsync(json, base + "async", response -> reply[0] = response);
		for (long end = System.currentTimeMillis() + 5000;
				reply[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			// Idles the main looper so the listener, which is called on the UI thread, can run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("first linesecond line", reply[0]);
		assertEquals("POST /async application/json {\"score\":5}", requests.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void nullJsonSendsNothing() throws Exception {
		assertNull(NetworkUtil.PostReqToServerSync(null, base));
		NetworkUtil.PostReqToServerAsync(null, base, response -> requests.add("listener called"));
		// Gives any background request 200 ms to arrive; neither the server nor the listener may
		// have recorded anything.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(requests.isEmpty());
	}

	@Test
	public void filesAndBytesAreFetched() throws Exception {
		// The folders above the file do not exist yet, so the download must create them.
		File file = new File(folder.getRoot(), "bundles/level1/data.bin");
		assertTrue(NetworkUtil.downloadFileFromURL(base + "data.bin", file.getPath()));
		assertArrayEquals(REPLY, Files.readAllBytes(file.toPath()));
		assertArrayEquals(REPLY, NetworkUtil.getBytesFromURL(base + "data.bin"));
	}

	@Test
	public void fetchFromAClosedPortFails() throws Exception {
		server.stop(0);
		File file = new File(folder.getRoot(), "missing/data.bin");
		assertFalse(NetworkUtil.downloadFileFromURL(base + "data.bin", file.getPath()));
		// A failed fetch gives an empty array, not null.
		assertEquals(0, NetworkUtil.getBytesFromURL(base + "data.bin").length);
	}
}
