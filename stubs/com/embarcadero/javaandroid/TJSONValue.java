// Stand-in replacement for the REST client library: base of the JSON values, over org.json.
package com.embarcadero.javaandroid;

public abstract class TJSONValue {
  /** The wrapped org.json value. */
  abstract Object json();

  @Override
  public String toString() {
    return json().toString();
  }
}
