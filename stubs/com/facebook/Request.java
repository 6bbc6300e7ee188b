// Stand-in for the Facebook SDK's Request: sends a Graph call over HTTP to the Graph stand-in at
// the base URL of the system property graph.url.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private String graphPath;
	private Bundle parameters;
	private HttpMethod httpMethod;
	private Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		// The session is ignored here; the SDK sends the session's access token with each call.
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/**
	 * Runs on a worker thread; a failed call or an "error" answer gives a Response with its error.
	 */
	Response executeAndWait() {
		try {
			Uri.Builder params = new Uri.Builder();
			// Only String values are sent here, since Bundle.getString reads any other type as
			// null; the SDK also sends numbers, booleans and dates as text.
			for (String key : parameters.keySet()) {
				params.appendQueryParameter(key, parameters.getString(key));
			}
			String query = params.build().getEncodedQuery();
			String url = System.getProperty("graph.url", "http://localhost:8080/graph/") + graphPath;
			if (httpMethod == HttpMethod.GET && query != null) url += "?" + query;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod(httpMethod.name());
			if (httpMethod == HttpMethod.POST) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write((query == null ? "" : query).getBytes("UTF-8"));
				out.close();
			}
			boolean failed = connection.getResponseCode() >= 400;
			InputStream in = failed ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;) body.write(buffer, 0, n);
			connection.disconnect();
			JSONObject answer = new JSONObject(body.toString("UTF-8"));
			if (failed || answer.has("error")) {
				return new Response(null, new Exception(answer.optString("error", "HTTP " + connection.getResponseCode())));
			}
			return new Response(answer, null);
		} catch (Exception e) {
			return new Response(null, e);
		}
	}

	void complete(Response response) {
		if (callback != null) callback.onCompleted(response);
	}
}
