// Stand-in replacement for the REST client library: sends commands to the server over HTTP.
package com.embarcadero.javaandroid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol: GET http://host:port/datasnap/rest/Class/method/arg/arg (URL-encoded segments), or
 * POST to .../Class/method with a JSON array of the inputs as body. The answer is
 * {"result":[value]}, or an HTTP error with {"error":"..."}.
 */
public class DSRESTConnection {
  private String host = "localhost";
  private int port = 80;

  public void setHost(String host) { this.host = host; }
  public void setPort(int port) { this.port = port; }

  public DSRESTCommand CreateCommand() {
    return new DSRESTCommand();
  }

  public void execute(DSRESTCommand cmd) throws DBXException {
    StringBuilder url = new StringBuilder("http://" + host + ":" + port + "/datasnap/rest/"
        + cmd.text.replace('.', '/'));
    JSONArray body = new JSONArray();
    DSRESTCommand.DSRESTParameter ret = null;
    try {
      for (DSRESTCommand.DSRESTParameter p : cmd.params) {
        // Any direction other than 4 is sent as an input, so output and in-out slots are never
        // filled, unlike the DataSnap client, which reads those back.
        if (p.meta.direction == 4) { ret = p; continue; }
        Object v = p.value.v;
        if (cmd.requestType == DSHTTPRequestType.GET)
          url.append('/').append(URLEncoder.encode(v == null ? "" : v.toString(), "UTF-8")
              .replace("+", "%20"));
        else
          body.put(v == null ? JSONObject.NULL : v instanceof TJSONValue ? ((TJSONValue) v).json() : v);
      }
      HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
      try {
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setRequestMethod(cmd.requestType.name());
        if (cmd.requestType == DSHTTPRequestType.POST) {
          c.setDoOutput(true);
          c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
          try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes("UTF-8")); }
        }
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        String text = "";
        if (in != null) try (InputStream i = in) {
          ByteArrayOutputStream b = new ByteArrayOutputStream();
          byte[] buf = new byte[4096];
          for (int n; (n = i.read(buf)) > 0; ) b.write(buf, 0, n);
          text = b.toString("UTF-8");
        }
        JSONObject ans = code >= 400 ? null : new JSONObject(text);
        if (ans == null || !ans.has("result")) {
          JSONObject err = ans != null ? ans : text.startsWith("{") ? new JSONObject(text) : new JSONObject();
          throw new DBXException("HTTP " + code + ": " + err.optString("error", text));
        }
        if (ret != null) setReturn(ret, ans.getJSONArray("result").get(0));
      } finally {
        c.disconnect();
      }
    } catch (IOException | JSONException e) {
      throw new DBXException(e.toString());
    }
  }

  /** Stores the answer in the return slot, typed by the metadata type name. */
  private static void setReturn(DSRESTCommand.DSRESTParameter p, Object v) throws DBXException {
    // Only TJSONObject, TJSONArray and string returns are stored; the DataSnap client also reads
    // numeric and boolean results, which this stub rejects with DBXException.
    String t = p.meta.typeName;
    if ("TJSONObject".equals(t) && v instanceof JSONObject) p.value.v = new TJSONObject((JSONObject) v);
    else if ("TJSONArray".equals(t) && v instanceof JSONArray) p.value.v = new TJSONArray((JSONArray) v);
    else if ("string".equals(t)) p.value.v = v == JSONObject.NULL ? null : v.toString();
    else throw new DBXException("Result is not a " + t + ": " + v);
  }
}
