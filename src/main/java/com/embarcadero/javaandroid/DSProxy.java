/*
 * Client-side proxy whose nested class turns each Java call into a named REST command on the
 * connection it inherits from DSAdmin. Each public method creates a command, sets the HTTP verb
 * and the server method name, and prepares it with a parameter metadata array. It then writes the
 * inputs by position, executes the command, and reads the result back from the last parameter
 * slot. Each metadata array is built on first use and cached in a field of the proxy instance, so
 * later calls on the same proxy reuse it. The order prepare, set inputs, execute, read result is
 * kept in every method.
 */
package com.embarcadero.javaandroid;

public class DSProxy {

  public static class TServerMethods1 extends DSAdmin {
    public TServerMethods1(DSRESTConnection Connection) {
      super(Connection);
    }

    // Metadata arguments: name, direction (1 = in, 4 = return), DBX data type code, type name.
    private DSRESTParameterMetaData[] TServerMethods1_EchoString_Metadata;
    /**
     * Built once, then reused by every later EchoString call on this proxy. The order of entries
     * fixes the indexes EchoString uses: the input at 0 and the return value (direction 4) at 1.
     */
    private DSRESTParameterMetaData[] get_TServerMethods1_EchoString_Metadata() {
      if (TServerMethods1_EchoString_Metadata == null) {
        TServerMethods1_EchoString_Metadata =
          new DSRESTParameterMetaData[] {
            new DSRESTParameterMetaData("Value", 1, 26, "string"),
            new DSRESTParameterMetaData("", 4, 26, "string")
          };
      }
      return TServerMethods1_EchoString_Metadata;
    }

    public String EchoString(String Value  ) throws DBXException {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);

      cmd.setText("TServerMethods1.EchoString");
      // After prepare, getParameter indexes follow the order of the metadata array passed here.
      cmd.prepare(get_TServerMethods1_EchoString_Metadata());
      cmd.getParameter(0).getValue().SetAsString(Value);



      // The return value is read only after execute has run the command against the server.
      getConnection().execute(cmd);

      // Index 1 is the direction-4 return entry, typed as string (code 26) in the metadata.
      return cmd.getParameter(1).getValue().GetAsString();
    }

    private DSRESTParameterMetaData[] TServerMethods1_updatesavematches_Metadata;
    private DSRESTParameterMetaData[] get_TServerMethods1_updatesavematches_Metadata() {
      if (TServerMethods1_updatesavematches_Metadata == null) {
        TServerMethods1_updatesavematches_Metadata =
          new DSRESTParameterMetaData[] {
            new DSRESTParameterMetaData("Params", 1, 37, "TJSONArray"),
            new DSRESTParameterMetaData("", 4, 37, "TJSONObject")
          };
      }
      return TServerMethods1_updatesavematches_Metadata;
    }

    public TJSONObject updatesavematches(TJSONArray Params  ) throws DBXException {
      DSRESTCommand cmd = getConnection().CreateCommand();
      // This call and updatemyfriends use POST, while the other four calls use GET.
      cmd.setRequestType(DSHTTPRequestType.POST);

      cmd.setText("TServerMethods1.updatesavematches");
      cmd.prepare(get_TServerMethods1_updatesavematches_Metadata());
      // The JSON array goes into slot 0, typed 37 / TJSONArray in the metadata.
      cmd.getParameter(0).getValue().SetAsJSONValue(Params);



      getConnection().execute(cmd);

      // The cast relies on the server returning a JSON object, as the metadata declares. Any other
      // JSON value makes the cast throw ClassCastException.
      return (TJSONObject)cmd.getParameter(1).getValue().GetAsJSONValue();
    }

    private DSRESTParameterMetaData[] TServerMethods1_getmatchtypes_Metadata;
    private DSRESTParameterMetaData[] get_TServerMethods1_getmatchtypes_Metadata() {
      // Holds a single entry because getmatchtypes takes no inputs, so the return value sits at
      // index 0.
      if (TServerMethods1_getmatchtypes_Metadata == null) {
        TServerMethods1_getmatchtypes_Metadata =
          new DSRESTParameterMetaData[] {
            new DSRESTParameterMetaData("", 4, 37, "TJSONArray")
          };
      }
      return TServerMethods1_getmatchtypes_Metadata;
    }

    public TJSONArray getmatchtypes(   ) throws DBXException {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);

      cmd.setText("TServerMethods1.getmatchtypes");
      cmd.prepare(get_TServerMethods1_getmatchtypes_Metadata());





      getConnection().execute(cmd);

      // With no inputs, slot 0 is the return value, and it is cast to TJSONArray.
      return (TJSONArray)cmd.getParameter(0).getValue().GetAsJSONValue();
    }

    private DSRESTParameterMetaData[] TServerMethods1_updatemyfriends_Metadata;
    private DSRESTParameterMetaData[] get_TServerMethods1_updatemyfriends_Metadata() {
      if (TServerMethods1_updatemyfriends_Metadata == null) {
        TServerMethods1_updatemyfriends_Metadata =
          new DSRESTParameterMetaData[] {
            new DSRESTParameterMetaData("FbId", 1, 26, "string"),
            new DSRESTParameterMetaData("Params", 1, 37, "TJSONArray"),
            new DSRESTParameterMetaData("", 4, 37, "TJSONObject")
          };
      }
      return TServerMethods1_updatemyfriends_Metadata;
    }

    public TJSONObject updatemyfriends(String FbId  , TJSONArray Params  ) throws DBXException {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.POST);

      cmd.setText("TServerMethods1.updatemyfriends");
      cmd.prepare(get_TServerMethods1_updatemyfriends_Metadata());
      // The inputs fill slots 0 and 1 in metadata order: the string FbId first, then the JSON
      // array.
      cmd.getParameter(0).getValue().SetAsString(FbId);
      cmd.getParameter(1).getValue().SetAsJSONValue(Params);



      getConnection().execute(cmd);

      // After two inputs, the return entry is at index 2.
      return (TJSONObject)cmd.getParameter(2).getValue().GetAsJSONValue();
    }

    private DSRESTParameterMetaData[] TServerMethods1_myrankingfriends_Metadata;
    private DSRESTParameterMetaData[] get_TServerMethods1_myrankingfriends_Metadata() {
      if (TServerMethods1_myrankingfriends_Metadata == null) {
        // Four inputs are followed by the return entry. offset and limit use code 6 / Integer,
        // matching the SetAsInt32 calls.
        TServerMethods1_myrankingfriends_Metadata =
          new DSRESTParameterMetaData[] {
            new DSRESTParameterMetaData("idTest", 1, 26, "string"),
            new DSRESTParameterMetaData("FbId", 1, 26, "string"),
            new DSRESTParameterMetaData("offset", 1, 6, "Integer"),
            new DSRESTParameterMetaData("limit", 1, 6, "Integer"),
            new DSRESTParameterMetaData("", 4, 37, "TJSONArray")
          };
      }
      return TServerMethods1_myrankingfriends_Metadata;
    }

    public TJSONArray myrankingfriends(String idTest  , String FbId  , int offset  , int limit  ) throws DBXException {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);

      cmd.setText("TServerMethods1.myrankingfriends");
      cmd.prepare(get_TServerMethods1_myrankingfriends_Metadata());
      cmd.getParameter(0).getValue().SetAsString(idTest);
      cmd.getParameter(1).getValue().SetAsString(FbId);
      // The Java int values are written as 32-bit integers into slots 2 and 3.
      cmd.getParameter(2).getValue().SetAsInt32(offset);
      cmd.getParameter(3).getValue().SetAsInt32(limit);



      getConnection().execute(cmd);

      // After four inputs, the return entry is at index 4.
      return (TJSONArray)cmd.getParameter(4).getValue().GetAsJSONValue();
    }

    private DSRESTParameterMetaData[] TServerMethods1_rankingfriends_Metadata;
    private DSRESTParameterMetaData[] get_TServerMethods1_rankingfriends_Metadata() {
      if (TServerMethods1_rankingfriends_Metadata == null) {
        // Same shape as the myrankingfriends metadata, but kept in its own cached field.
        TServerMethods1_rankingfriends_Metadata =
          new DSRESTParameterMetaData[] {
            new DSRESTParameterMetaData("idTest", 1, 26, "string"),
            new DSRESTParameterMetaData("FbId", 1, 26, "string"),
            new DSRESTParameterMetaData("offset", 1, 6, "Integer"),
            new DSRESTParameterMetaData("limit", 1, 6, "Integer"),
            new DSRESTParameterMetaData("", 4, 37, "TJSONArray")
          };
      }
      return TServerMethods1_rankingfriends_Metadata;
    }

    public TJSONArray rankingfriends(String idTest  , String FbId  , int offset  , int limit  ) throws DBXException {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);

      // The server method name is the only difference from myrankingfriends, apart from the
      // metadata cache.
      cmd.setText("TServerMethods1.rankingfriends");
      cmd.prepare(get_TServerMethods1_rankingfriends_Metadata());
      cmd.getParameter(0).getValue().SetAsString(idTest);
      cmd.getParameter(1).getValue().SetAsString(FbId);
      cmd.getParameter(2).getValue().SetAsInt32(offset);
      cmd.getParameter(3).getValue().SetAsInt32(limit);



      getConnection().execute(cmd);

      // Slot 4 is the return value, cast to TJSONArray like the result of myrankingfriends.
      return (TJSONArray)cmd.getParameter(4).getValue().GetAsJSONValue();
    }
  }
}
