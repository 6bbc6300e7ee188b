// Stand-in replacement for the REST client library: error raised when a server call fails.
package com.embarcadero.javaandroid;

public class DBXException extends Exception {
  public DBXException(String message) {
    super(message);
  }
}
