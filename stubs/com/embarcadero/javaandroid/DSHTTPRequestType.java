// Stand-in replacement for the REST client library: HTTP verb of a command.
package com.embarcadero.javaandroid;

public enum DSHTTPRequestType { GET, POST }
