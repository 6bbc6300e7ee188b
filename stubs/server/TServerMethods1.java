// Stand-in replacement for the game server: REST methods of TServerMethods1 plus a Graph API stand-in, in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Usage: TServerMethods1 port accountFile. Serves /datasnap/rest/TServerMethods1/method/arg/..
 * (GET, args as path segments) or POST with a JSON array of args; answers {"result":[value]},
 * or HTTP 400/404 with {"error":"..."}. Also serves /graph/ from the account file, and the
 * friends' pictures (GET /graph/id/picture) from the files it names.
 */
public class TServerMethods1 {
  private final JSONObject account;
  private final Path folder; // the account file's folder, where its friends' pictures are
  private final Map<String, List<String>> friends = new HashMap<>(); // player -> friend ids
  private final List<JSONObject> votes = new ArrayList<>();
  private final List<String> actions = new ArrayList<>(); // Graph posts: "path k=v ..."

  TServerMethods1(JSONObject account, Path folder) {
    this.account = account;
    this.folder = folder;
  }

  /** Starts the server and returns; its threads keep the process alive. */
  public static void main(String[] args) throws Exception {
    int port = Integer.parseInt(args[0]);
    Path file = Paths.get(args[1]).toAbsolutePath();
    TServerMethods1 s = new TServerMethods1(new JSONObject(
        new String(Files.readAllBytes(file), StandardCharsets.UTF_8)), file.getParent());
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/", s::handle);
    http.start();
    System.out.println("TServerMethods1 listening on http://127.0.0.1:" + port + "/");
  }

  private static class HttpError extends Exception {
    final int code;
    HttpError(int code, String msg) { super(msg); this.code = code; }
  }

  private synchronized void handle(HttpExchange ex) {
    int code = 200;
    Object ans;
    try {
      String path = ex.getRequestURI().getRawPath(), verb = ex.getRequestMethod();
      String body = read(ex.getRequestBody());
      try {
        if (path.startsWith("/graph/")) ans = graph(verb, path.substring(7), body, ex.getRequestURI().getRawQuery());
        else ans = new JSONObject().put("result", new JSONArray().put(rest(verb, path, body)));
      } catch (HttpError e) {
        code = e.code;
        // Graph errors here carry only a message, while Graph API errors also carry type and code
        // fields.
        ans = path.startsWith("/graph/") ? new JSONObject().put("error", new JSONObject().put("message", e.getMessage()))
            : new JSONObject().put("error", e.getMessage());
      } catch (Exception e) { // unparsable arguments
        code = 400;
        ans = new JSONObject().put("error", "Bad arguments: " + e);
      }
      byte[] out = ans instanceof byte[] ? (byte[]) ans : ans.toString().getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", ans instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
      ex.sendResponseHeaders(code, out.length);
      try (OutputStream o = ex.getResponseBody()) { o.write(out); }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      ex.close();
    }
  }

  private static String read(InputStream in) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
    return b.toString("UTF-8");
  }

  private static String dec(String s) throws Exception {
    return URLDecoder.decode(s, "UTF-8");
  }

  // ---- REST methods ----

  private static final Map<String, Integer> ARITY = Map.of("EchoString", 1, "getmatchtypes", 0,
      "updatemyfriends", 2, "updatesavematches", 1, "rankingfriends", 4, "myrankingfriends", 4);

  private Object rest(String verb, String path, String body) throws Exception {
    String prefix = "/datasnap/rest/TServerMethods1/";
    if (!path.startsWith(prefix)) throw new HttpError(404, "No such path: " + path);
    String[] seg = path.substring(prefix.length()).split("/", -1);
    List<Object> a = new ArrayList<>();
    if ("POST".equals(verb)) {
      JSONArray in = new JSONArray(body);
      for (int i = 0; i < in.length(); i++) a.add(in.get(i));
    } else if ("GET".equals(verb)) {
      for (int i = 1; i < seg.length; i++) a.add(dec(seg[i]));
    } else throw new HttpError(405, "Method not allowed: " + verb);
    String m = seg[0];
    Integer n = ARITY.get(m);
    if (n == null) throw new HttpError(404, "Unknown method: " + m);
    if (a.size() != n) throw new HttpError(400, m + " takes " + n + " arguments, not " + a.size());
    switch (m) {
      case "EchoString": return a.get(0).toString();
      case "getmatchtypes":
        JSONArray t = new JSONArray();
        String[] names = {"funny", "intelligent", "best friend", "beautiful"};
        for (int i = 0; i < names.length; i++) t.put(new JSONObject().put("id", i + 1).put("name", names[i]));
        return t;
      case "updatemyfriends": return updatemyfriends(a.get(0).toString(), array(a.get(1)));
      case "updatesavematches": return updatesavematches(array(a.get(0)));
      default:
        return ranking(a.get(0).toString(), a.get(1).toString(), toInt(a.get(2)), toInt(a.get(3)),
            m.equals("myrankingfriends"));
    }
  }

  private static JSONArray array(Object o) {
    if (o instanceof JSONArray) return (JSONArray) o;
    try { return new JSONArray(o.toString()); } catch (Exception e) { return null; }
  }

  private static int toInt(Object o) throws HttpError {
    int i = o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(o.toString().trim());
    if (i < 0) throw new HttpError(400, "Negative offset or limit: " + i);
    return i;
  }

  private static JSONObject err(String msg) throws Exception {
    return new JSONObject().put("error", msg);
  }

  private JSONObject updatemyfriends(String fbId, JSONArray list) throws Exception {
    if (fbId.isEmpty()) return err("No FbId");
    if (list == null) return err("Params is not an array");
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < list.length(); i++) {
      JSONObject f = list.optJSONObject(i);
      if (f == null || !f.has("id") || !f.has("name")) return err("Friend " + i + " needs id and name");
      ids.add(f.get("id").toString());
    }
    friends.put(fbId, ids);
    return new JSONObject().put("ok", ids.size());
  }

  private static final String[] VOTE_KEYS =
      {"id_match_type", "fb_id", "fb_friend1_id", "fb_friend2_id", "fb_winner_id", "save_datetime"};

  private JSONObject updatesavematches(JSONArray list) throws Exception {
    if (list == null) return err("Params is not an array");
    List<JSONObject> kept = new ArrayList<>();
    for (int i = 0; i < list.length(); i++) {
      JSONObject v = list.optJSONObject(i);
      if (v == null) return err("Match " + i + " is not an object");
      for (String k : VOTE_KEYS) if (!v.has(k) || v.isNull(k)) return err("Match " + i + " has no " + k);
      JSONObject c = new JSONObject();
      for (String k : VOTE_KEYS) c.put(k, v.get(k).toString());
      try { c.put("id_match_type", v.getInt("id_match_type")); } catch (Exception e) {
        return err("Match " + i + ": id_match_type is not an int");
      }
      kept.add(c);
    }
    votes.addAll(kept); // all or nothing
    return new JSONObject().put("ok", kept.size());
  }

  /** Friends (and the player unless mine) with their win percent in quiz idTest, best first. */
  private JSONArray ranking(String idTest, String fbId, int offset, int limit, boolean mine) throws Exception {
    Map<String, int[]> score = new LinkedHashMap<>(); // id -> {won, shown}
    List<String> ids = friends.get(fbId);
    if (ids != null) for (String id : ids) score.put(id, new int[2]);
    if (!mine) score.putIfAbsent(fbId, new int[2]);
    for (JSONObject v : votes) {
      if (!String.valueOf(v.getInt("id_match_type")).equals(idTest.trim())) continue;
      if (mine && !v.getString("fb_id").equals(fbId)) continue;
      String f1 = v.getString("fb_friend1_id"), f2 = v.getString("fb_friend2_id");
      for (String id : f1.equals(f2) ? new String[] {f1} : new String[] {f1, f2}) {
        int[] s = score.get(id);
        if (s == null) continue;
        s[1]++;
        if (id.equals(v.getString("fb_winner_id"))) s[0]++;
      }
    }
    List<JSONObject> rows = new ArrayList<>();
    for (Map.Entry<String, int[]> e : score.entrySet()) {
      int[] s = e.getValue();
      rows.add(new JSONObject().put("fb_id", e.getKey())
          .put("percent", s[1] == 0 ? -1 : (int) Math.round(100.0 * s[0] / s[1])));
    }
    rows.sort((x, y) -> y.optInt("percent") - x.optInt("percent")); // stable: friend order, player last
    JSONArray page = new JSONArray();
    for (int i = offset; i < rows.size() && i - offset < limit; i++) page.put(rows.get(i));
    return page;
  }

  // ---- Graph API stand-in ----

  private Object graph(String verb, String path, String body, String query) throws Exception {
    if ("GET".equals(verb) && path.equals("me"))
      return new JSONObject().put("id", account.get("id").toString()).put("name", account.getString("name"));
    if ("GET".equals(verb) && path.equals("me/friends")) {
      JSONArray data = new JSONArray();
      JSONArray f = account.optJSONArray("friends");
      for (int i = 0; f != null && i < f.length(); i++)
        data.put(new JSONObject().put("id", f.getJSONObject(i).get("id").toString())
            .put("name", f.getJSONObject(i).getString("name")));
      // No paging field is added, unlike Graph API list responses.
      return new JSONObject().put("data", data);
    }
    // The image bytes come back with status 200, while the Graph API answers a picture request
    // with a redirect to the image by default.
    if ("GET".equals(verb) && path.endsWith("/picture")) { // the bytes of the friend's "picture" file
      String id = dec(path.substring(0, path.length() - 8));
      JSONArray f = account.optJSONArray("friends");
      for (int i = 0; f != null && i < f.length(); i++)
        if (f.getJSONObject(i).get("id").toString().equals(id) && f.getJSONObject(i).has("picture"))
          return Files.readAllBytes(folder.resolve(f.getJSONObject(i).getString("picture")));
      throw new HttpError(404, "No picture for " + id);
    }
    if ("POST".equals(verb) && !path.isEmpty()) {
      StringBuilder line = new StringBuilder(dec(path));
      String form = (query == null ? "" : query) + "&" + body;
      for (String kv : form.split("&")) {
        if (kv.isEmpty()) continue;
        int eq = kv.indexOf('=');
        line.append(' ').append(eq < 0 ? dec(kv) : dec(kv.substring(0, eq)) + "=" + dec(kv.substring(eq + 1)));
      }
      actions.add(line.toString());
      System.out.println("POST " + line);
      return new JSONObject().put("id", String.valueOf(actions.size()));
    }
    throw new HttpError(404, "Unknown Graph path: " + verb + " " + path);
  }
}
