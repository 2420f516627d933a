/*
 * Tests the license helpers. The first test serves a fixed XML body from a local JDK HttpServer
 * and downloads it with BeginToDown. The second test feeds byte arrays straight to parseXml to
 * check which element's value it returns.
 */
package com.SelreNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class P2plicenseTest {
	@Test
	public void downloadGivesTheBodyOfA200AndNullForA404() throws Exception {
		final byte[] body = "<Result value=\"7\"/>".getBytes("UTF-8");
		// Port 0 lets the system choose a free loopback port, which is read back through
		// getAddress when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				boolean found = exchange.getRequestURI().getPath().equals("/license");
				// A length of -1 tells HttpServer there is no body, so the 404 sends none; the 200
				// declares the exact body size.
				exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				if (found) {
					out.write(body);
				}
				out.close();
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertArrayEquals(body, P2plicense.BeginToDown(base + "/license"));
			// Any path other than /license gets a 404, and BeginToDown must return null for it
			// rather than throw.
			assertNull(P2plicense.BeginToDown(base + "/missing"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void parseXmlTakesTheFirstResultValueElseZero() throws Exception {
		// The b element is passed over and the lower-case result counts, so the name match ignores
		// case. The first matching element wins, giving 7 rather than the later 9.
		assertEquals(7, P2plicense.parseXml("<a><b value=\"3\"/><result value=\"7\"/><Result value=\"9\"/></a>".getBytes("UTF-8")));
		assertEquals(5, P2plicense.parseXml("<Result value=\"5\"/>".getBytes("UTF-8")));
		assertEquals(0, P2plicense.parseXml("<a><b/></a>".getBytes("UTF-8")));
		// A value that is not a number gives 0, as do a document with no Result element and null
		// input.
		assertEquals(0, P2plicense.parseXml("<Result value=\"many\"/>".getBytes("UTF-8")));
		assertEquals(0, P2plicense.parseXml(null));
	}
}
