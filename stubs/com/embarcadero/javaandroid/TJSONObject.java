// Stand-in replacement for the REST client library: JSON object over org.json.JSONObject.
package com.embarcadero.javaandroid;

import org.json.JSONObject;

public class TJSONObject extends TJSONValue {
  private final JSONObject obj;

  TJSONObject(JSONObject obj) {
    this.obj = obj;
  }

  Object json() {
    return obj;
  }

  public boolean has(String name) {
    return obj.has(name);
  }

  /** The value as text (numbers too), or null when absent. */
  public String getString(String name) {
    return obj.optString(name, null);
  }
}
