/*
 * account feeds start, which hands the JSON to the server through a temporary file. waitFor is for
 * tests that must wait on background work that reports back through the main looper.
 */
package com.syreno.facebooktopfriends;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts the server replacement on a free loopback port and points the app's settings at it.
 */
class TestServer {

	/** An account file for player 1000 "Ana" with friends 1..count named "Friend i". */
	static JSONObject account(int count) throws Exception {
		JSONArray friends = new JSONArray();
		for (int i = 1; i <= count; i++) friends.put(new JSONObject().put("id", String.valueOf(i)).put("name", "Friend " + i));
		return new JSONObject().put("id", "1000").put("name", "Ana").put("friends", friends);
	}

	static int start(JSONObject account) throws Exception {
		int port;
		// Port 0 makes the system pick a free port; the socket is closed again so the server can
		// bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File file = File.createTempFile("account", ".json");
		try (FileWriter out = new FileWriter(file)) {
			out.write(account.toString());
		}
		server.TServerMethods1.main(new String[] { String.valueOf(port), file.getPath() });
		System.setProperty("server.port", String.valueOf(port));
		System.setProperty("graph.url", "http://localhost:" + port + "/graph/");
		return port;
	}

	/** Runs the main looper, and lets background tasks work, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds of 25 ms, about five seconds, before the assert below fails the test.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.call());
	}
}
