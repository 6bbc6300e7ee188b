/*
 * Calls each server method through FBPreferences.getProxy against a server that TestServer.start
 * launches with a friendless account. The first test stores friends for players 100 and 200, posts
 * five votes and checks the rankings for each quiz type, with and without paging. The second sets
 * server.port to 1 and expects DBXException.
 */
package com.syreno.facebooktopfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.TJSONArray;

import org.json.JSONObject;
import org.junit.Test;

public class ServerCallsTest {

	private static String vote(String player, String f1, String f2, String winner) throws Exception {
		return new JSONObject().put("id_match_type", 2).put("fb_id", player).put("fb_friend1_id", f1)
				.put("fb_friend2_id", f2).put("fb_winner_id", winner).put("save_datetime", "2026-12-15 10:00:00").toString();
	}

	/**
	 * Joins the rows as id=percent pairs in the order the server sent them, so one string check
	 * covers both order and values.
	 */
	private static String ranking(TJSONArray arr) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < arr.size(); i++) {
			s.append(arr.getJSONObject(i).getString("fb_id")).append('=').append(arr.getJSONObject(i).getString("percent")).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void everyCallReachesTheServer() throws Exception {
		TestServer.start(TestServer.account(0));
		DSProxy.TServerMethods1 proxy = FBPreferences.getProxy();
		assertEquals("héllo / world", proxy.EchoString("héllo / world"));
		assertEquals(4, proxy.getmatchtypes().size());
		assertEquals(4, proxy.getmatchtypes().getJSONObject(3).getInt("id"));

		assertEquals("3", proxy.updatemyfriends("100", TJSONArray.Parse("[{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"B\"},{\"id\":3,\"name\":\"C\"}]")).getString("ok"));
		proxy.updatemyfriends("200", TJSONArray.Parse("[{\"id\":\"1\",\"name\":\"A\"},{\"id\":\"100\",\"name\":\"Ana\"}]"));
		// Player 100 votes 1 over 2 twice; player 200 votes 100 over 1 and 2 over 1 (another quiz's vote aside).
		String votes = "[" + vote("100", "1", "2", "1") + "," + vote("100", "2", "1", "1") + ","
				+ vote("200", "100", "1", "100") + "," + vote("200", "1", "2", "2") + ","
				+ vote("200", "1", "2", "1").replace("\"id_match_type\":2", "\"id_match_type\":3") + "]";
		assertEquals("5", proxy.updatesavematches(TJSONArray.Parse(votes)).getString("ok"));

		// Only player 100's own type-2 votes count here: friend 1 won 2 of 2 (100), friend 2 won 0
		// of 2 (0), and friend 3 never appeared (-1).
		assertEquals("1=100 2=0 3=-1", ranking(proxy.myrankingfriends("2", "100", 0, 10)));
		// All players' type-2 votes count and the type-3 vote does not: 100 won 1 of 1, friend 1
		// won 2 of 4 (50), friend 2 won 1 of 3 (33).
		assertEquals("100=100 1=50 2=33 3=-1", ranking(proxy.rankingfriends("2", "100", 0, 10)));
		assertEquals("2=33 3=-1", ranking(proxy.rankingfriends("2", "100", 2, 2)));
		assertEquals("1=-1 2=-1 3=-1", ranking(proxy.myrankingfriends("4", "100", 0, 10)));

		assertTrue(proxy.updatesavematches(TJSONArray.Parse("[{\"fb_id\":\"100\"}]")).has("error"));
		try {
			// A negative offset gets an HTTP error status, which DSRESTConnection.execute raises
			// as DBXException.
			proxy.rankingfriends("2", "100", -1, 10);
			fail();
		} catch (DBXException e) {
			// an HTTP error answer
		}
	}

	@Test(expected = DBXException.class)
	public void nothingListening() throws Exception {
		System.setProperty("server.port", "1");
		FBPreferences.getProxy().EchoString("x");
	}
}
