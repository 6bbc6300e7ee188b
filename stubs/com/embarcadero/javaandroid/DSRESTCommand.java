// Stand-in replacement for the REST client library: one server method call and its parameter slots.
package com.embarcadero.javaandroid;

public class DSRESTCommand {
  DSHTTPRequestType requestType = DSHTTPRequestType.GET;
  String text; // "Class.method"
  DSRESTParameter[] params = new DSRESTParameter[0];

  public void setRequestType(DSHTTPRequestType type) {
    requestType = type;
  }

  public void setText(String text) {
    this.text = text;
  }

  /** Makes one slot per metadata entry, in the same order. */
  public void prepare(DSRESTParameterMetaData[] meta) {
    params = new DSRESTParameter[meta.length];
    for (int i = 0; i < meta.length; i++) params[i] = new DSRESTParameter(meta[i]);
  }

  public DSRESTParameter getParameter(int i) {
    return params[i];
  }

  public static class DSRESTParameter {
    final DSRESTParameterMetaData meta;
    final TDBXValue value = new TDBXValue();

    DSRESTParameter(DSRESTParameterMetaData meta) {
      this.meta = meta;
    }

    public TDBXValue getValue() {
      return value;
    }
  }

  /** Holds a String, an Integer or a TJSONValue. */
  public static class TDBXValue {
    Object v;

    public void SetAsString(String s) { v = s; }
    public void SetAsInt32(int i) { v = i; }
    public void SetAsJSONValue(TJSONValue j) { v = j; }
    public String GetAsString() { return v == null ? null : v.toString(); }
    public TJSONValue GetAsJSONValue() { return (TJSONValue) v; }
  }
}
