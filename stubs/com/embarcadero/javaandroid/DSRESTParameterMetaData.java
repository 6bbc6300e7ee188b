// Stand-in replacement for the REST client library: describes one parameter slot of a command.
package com.embarcadero.javaandroid;

public class DSRESTParameterMetaData {
  final String name, typeName;
  final int direction, dbxType; // direction: 1 = in, 4 = return

  public DSRESTParameterMetaData(String name, int direction, int dbxType, String typeName) {
    this.name = name;
    this.direction = direction;
    this.dbxType = dbxType;
    this.typeName = typeName;
  }
}
