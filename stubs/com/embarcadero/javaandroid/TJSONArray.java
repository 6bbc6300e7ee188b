// Stand-in replacement for the REST client library: JSON array over org.json.JSONArray.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJSONArray extends TJSONValue {
  private final JSONArray arr;

  public TJSONArray() {
    this(new JSONArray());
  }

  TJSONArray(JSONArray arr) {
    this.arr = arr;
  }

  Object json() {
    return arr;
  }

  public static TJSONArray Parse(String text) throws DBXException {
    try {
      return new TJSONArray(new JSONArray(text));
    } catch (JSONException e) {
      throw new DBXException("Not a JSON array: " + e.getMessage());
    }
  }

  public void add(JSONObject o) {
    arr.put(o);
  }

  public int size() {
    return arr.length();
  }

  public JSONObject getJSONObject(int i) throws JSONException {
    return arr.getJSONObject(i);
  }
}
