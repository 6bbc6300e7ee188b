// Stand-in replacement for the REST client library: base of the generated proxies.
package com.embarcadero.javaandroid;

public class DSAdmin {
  private final DSRESTConnection connection;

  public DSAdmin(DSRESTConnection connection) {
    this.connection = connection;
  }

  public DSRESTConnection getConnection() {
    return connection;
  }
}
