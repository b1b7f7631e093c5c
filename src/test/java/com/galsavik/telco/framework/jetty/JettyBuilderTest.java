/*
 * Starts an embedded Jetty server through ResourceBuilder's fluent builder on a free loopback
 * port, with two context paths each mapped to a servlet that prints a fixed body. It then checks
 * over real HTTP that each path and its subpaths reach their own servlet, that CORS headers are
 * added, and that an unmapped path gets 404. The server is stopped in a finally block, so a failed
 * assertion does not leave the port bound.
 */
package com.galsavik.telco.framework.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.Test;

class JettyBuilderTest {

	/**
	 * Public, static and with the implicit no-argument constructor, since addHandler receives only
	 * the class and the container must create the servlet from it.
	 */
	public static class OrdersServlet extends HttpServlet {
		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.getWriter().print("orders");
		}
	}

	public static class UsersServlet extends HttpServlet {
		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.getWriter().print("users");
		}
	}

	/**
	 * Calling getResponseCode sends the request and reads the status, so the code and headers are
	 * ready; for the 404 case only the code is read, because getInputStream throws on an error
	 * status.
	 */
	private static HttpURLConnection get(int port, String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		connection.getResponseCode();
		return connection;
	}

	private static String body(HttpURLConnection connection) throws IOException {
		// Decodes with the platform default charset, which is enough for the plain ASCII bodies
		// here.
		return new String(connection.getInputStream().readAllBytes());
	}

	@Test
	void serverAnswersEachContextThroughItsServlet() throws Exception {
		int port;
		// Port 0 makes the OS pick a free port; the socket is closed before Jetty binds it, so the
		// port is only probably still free.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Server server = ResourceBuilder.jetty().setIP("127.0.0.1").setPort(port).setMinThreadsForPool(4)
				.setMaxThreadsForPool(16).addHandler("/orders", OrdersServlet.class)
				.addHandler("/users", UsersServlet.class).start();
		try {
			HttpURLConnection orders = get(port, "/orders");
			assertEquals(200, orders.getResponseCode());
			assertEquals("orders", body(orders));
			assertEquals("*", orders.getHeaderField("Access-Control-Allow-Origin"));
			assertNotNull(orders.getHeaderField("Access-Control-Allow-Methods"));
			assertNotNull(orders.getHeaderField("Access-Control-Allow-Headers"));

			// A deeper path such as /orders/42/items still reaches the /orders servlet, so a
			// context prefix covers everything below it.
			assertEquals("orders", body(get(port, "/orders/42/items")));
			assertEquals("users", body(get(port, "/users")));
			assertEquals(404, get(port, "/nowhere").getResponseCode());
		} finally {
			server.stop();
		}
	}
}
