/*
 * Static helpers that run SQL on the shared connectpool connection, read single values, hand out
 * ids from a seq table, and copy or delete a tree of signal rows with their rule tables. Most
 * helpers catch errors and return null, -1 or "" instead of throwing, so callers must check those
 * values. The clone and delete routines follow signals.parent links recursively, getNextID gives
 * every copied row its id, and execPrepared binds the values. Table, field and criteria arguments
 * are joined into the SQL text as given.
 */
package utilities;

import java.io.BufferedInputStream;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Stack;

public class db {
  /**
   * The Statement stays open and is passed with the rows to StResultSet; any failure, including a
   * null connection, returns null.
   */
  public static StResultSet execQuery(String sql) {
    Connection conn = connectpool.getConnection();
    try {
      Statement st = conn.createStatement();
      ResultSet rs = st.executeQuery(sql);
      return new StResultSet(rs, st);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * Only the ResultSet is returned; this method never closes the Statement that produced it.
   */
  public static ResultSet execQuerySt(String sql) {
       Connection conn = connectpool.getConnection();
       try {
         Statement st = conn.createStatement();
         ResultSet rs = st.executeQuery(sql);
         return rs;
      }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns the update count, or -1 on failure; the statement is closed on both paths.
   */
  public static int execImmediate(String sql) {
    Connection conn = connectpool.getConnection();
    Statement st = null;
    try {
      st = conn.createStatement();
      int i = st.executeUpdate(sql);
      st.close();
      return i;
    }
    catch (Exception e) {
      e.printStackTrace();
      try { if (st != null) st.close(); } catch (Exception e1) {}
    }
    return -1;
  }

  /**
   * Reads the seq row without advancing it and returns nextnumber minus one, the last id handed
   * out: nextnumber 10 gives 9. A missing row leaves nu at -1 and returns -2; a query failure
   * returns -1.
   */
  public static int getCurrentID(String table) {
    int nu = -1;
    try {
      Connection conn = connectpool.getConnection();
      PreparedStatement st = conn.prepareStatement("select nextnumber from seq where seqtable = ?");
      st.setString(1, table);
      StResultSet rs = new StResultSet(st.executeQuery(), st);
      if (rs.next()) {
        nu = rs.getInt(1);
      }
      rs.close();
    }
    catch (Exception ex) {
      return -1;
    }
    return nu - 1;
  }

  /**
   * Every row is read, so with several matches the last one wins; no match and any failure both
   * return null.
   */
  public static Number getNumber(String table, String field, int id) {
    Connection conn = connectpool.getConnection();
    Number nuResult = null;
    try {
      Statement st = conn.createStatement();
      ResultSet rs = st.executeQuery("select " + field + " from " + table + " where id = " +
                                     Integer.toString(id));
      while (rs.next()) {
        nuResult = rs.getBigDecimal(1);
      }
      rs.close();
      st.close();
      return nuResult;
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * No match returns "" but a failure returns null, so callers can tell the two apart.
   */
  public static String getString(String table, String field, int id) {
    Connection conn = connectpool.getConnection();
    String sbResult = "";
    try {
      Statement st = conn.createStatement();
      ResultSet rs = st.executeQuery("select " + field + " from " + table + " where id = " +
                                     Integer.toString(id));
      while (rs.next()) {
        sbResult = rs.getString(1);
      }
      rs.close();
      st.close();
      return sbResult;
    }
    catch (Exception e) {
      return null;
    }
  }

/**
 * Only the first matching row is read. A SQL NULL CLOB makes getAsciiStream throw, and the method
 * then returns null.
 */
public static String getClob(String table, String field, int id) {
 Connection conn = connectpool.getConnection();
	Clob clob = null;
	  String str="";
   try {
     Statement st = conn.createStatement();
     ResultSet rs =st.executeQuery ("select "+field+" from "+ table + " where id = "+Integer.toString(id));
	 if (rs.next()) {
    	 clob =rs.getClob(1);


        // Each byte from the ASCII stream becomes one char, so the text is not decoded with any
        // charset.
        BufferedInputStream br=new BufferedInputStream(clob.getAsciiStream());
        StringBuffer sb=new StringBuffer();
        int data=-1;
        int conta=0;
        System.out.println("entro");
        // Reads at most 3999 characters
        while ( (data=br.read())!=-1 && conta<3999) {
           sb.append((char)data);
           conta++;
        } 
        System.out.println("salio");
        str=sb.toString();

	    }
	    // A failure closing the statement is only printed, and the text read is still returned.
	    rs.close();
	    
	    try
	    {
	    	st.close();
	    }
	    catch(Exception e1)
	    {
	    	System.out.println("Error cerrando Statement GETCLOB ");
	    }



    return str;
   }
   catch (Exception e) {
		e.printStackTrace();
     return null;
   }
 }

 /**
  * The whole CLOB is read with getSubString, whose first position is 1; with several matching rows
  * the last one's text is returned.
  */
 public static String getClobField(String table, String field, String condition) {
  Connection conn = connectpool.getConnection();
  Clob clob = null;
  String str="";
   try {
     Statement st = conn.createStatement();
     ResultSet rs =st.executeQuery ("select "+field+" from "+ table +" where "+condition);
	 while (rs.next()) {
    	 clob =rs.getClob(1);
	    str=clob.getSubString(1, (int)clob.length());
	    }
	 rs.close();
	    st.close();
    return str;
   }
   catch (Exception e) {
     return null;
   }
 }
 
  /**
   * The key is bound as a string parameter; only the first matching id is returned, and -1 means
   * no row or a failure.
   */
  public static int getId(String table, String field, String keyvalue) {
   Connection conn = connectpool.getConnection();
   int result=-1;
   try {
     PreparedStatement st = conn.prepareStatement("select id from "+ table +" where "+field +" = ?");
     st.setString(1, keyvalue);
     ResultSet rs =st.executeQuery();
	 if (rs.next()) {
	 result =rs.getInt(1);
	 }
    rs.close();
    st.close();
    return result;
   }
   catch (Exception e) {
     return -1;
   }
 }




  // synchronized, so that two threads never read the same number before either increments it
  public static synchronized int getNextID(String table) {
    // Returns the current nextnumber and then raises it in the table, so nextnumber 10 returns 10
    // and leaves 11. The static lock covers callers in this process only.
    int nu = -1;
    try {
      Connection conn = connectpool.getConnection();
      PreparedStatement st = conn.prepareStatement("select nextnumber from seq where seqtable = ?");
      st.setString(1, table);
      StResultSet rs = new StResultSet(st.executeQuery(), st);
      while (rs.next()) {
        nu = rs.getInt(1);
      }
      rs.close();
      // Runs even when no seq row matched, in which case -1 is returned.
      execPrepared("update seq set nextnumber = nextnumber + 1 where seqtable = ?", table);
      return nu;
    }
    catch (Exception ex) {
      return -1;
    }
  }

  public static Object getField(String table, String field, String criteria) {
    Connection conn = connectpool.getConnection();
    Object result = null;
    try {
      Statement st = conn.createStatement();
      ResultSet rs = st.executeQuery("select " + field + " from " + table + " where " + criteria);
      if (rs.next()) {
        result = rs.getObject(1);
      }
      rs.close();
      st.close();
      return result;
    }
    catch (Exception e) {
      return null;
    }
  }

  public static int getIntField(String table, String field, String criteria) {
	    Connection conn = connectpool.getConnection();
	    int result =-1;
	    try {
	      Statement st = conn.createStatement();
	      ResultSet rs = st.executeQuery("select " + field + " from " + table + " where " + criteria);
	      if (rs.next()) {
	        result = rs.getInt(1);
	        // A SQL NULL maps to -1, the same value as no row or a failure, so the three cases
	        // look alike to callers.
	        result = (rs.wasNull()?-1:result);
	      }
	      rs.close();
	      st.close();
	    }
	    catch (Exception e) {}
	    return result;
	  }
	  
  /**
   * The value is joined without quotes, e.g. field id and value 5 give "id=5", so text values need
   * quotes from the caller. A row whose field is NULL also counts as absent, since getField then
   * returns null.
   */
  public static boolean existRecord(String table, String field, String value) {

    Object ob = db.getField(table, field, field + "=" + value);
    if (ob == null) {
      return false;
    }
    else
      return true;
  }


  /**
   * The column is read with getString, so the result is the driver's string form of the value.
   */
  public static String getBlobField(String table, String field, String criteria) {
    Connection conn = connectpool.getConnection();
    String result = null;
    try {
      Statement st = conn.createStatement();
      ResultSet rs = st.executeQuery("select " + field + " from " + table + " where " + criteria);
      if (rs.next()) {
        result = rs.getString(1);
      }
      rs.close();
      st.close();
      return result;
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Single quotes in the class name are doubled before it goes into the criteria. The text becomes
   * bytes in the platform default charset; a missing row gives null data, getBytes throws and null
   * is returned.
   */
  public static byte[] getClassBytecode(String classname) {
    try {
      String data = getBlobField("analisysrules", "ruleclass",
          "classname='" + (classname == null ? null : classname.replace("'", "''")) + "'");
      return data.getBytes();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }



  /**
   * Copies one signal and all its rules under parentid, then recurses into each child of the
   * source with the new id as parent, so the whole subtree is copied. E.g. signal 5 with child 7
   * cloned under 1: 5 becomes new row n with parent 1, then 7 becomes a new row with parent n; n
   * is returned.
   */
  public static int cloneSignal(int parentid, int signalid) {

    int newid = db.getNextID("signals");
    createSignal(newid, signalid, parentid);
    cloneIdRules(newid, signalid);
    cloneParseRules(newid, signalid);
    cloneAnalRules(newid, signalid);
    cloneAfecRules(newid, signalid);
    // Children are found by the source id; a failure while reading them is swallowed, leaving the
    // copy partial.
    StResultSet rs = db.execQuery("select id from signals where parent=" + signalid);
    try {
      while (rs.next()) {
        cloneSignal(newid, rs.getInt(1));
      }
      rs.close();
    }
    catch (Exception ex) {}
    return newid;
  }

  /**
   * The source row is copied with the new id and parent in place of the old ones; the last two
   * columns use getObject so their own types are kept.
   */
  private static void createSignal(int newid, int signalid, int parentid) {
    StResultSet rs = db.execQuery(
        "select name,class,description,type,xmlcontent,ismultiple,archivetable,timeout,classid from signals " +
        "where id=" + signalid);
    try {
      while (rs.next()) {
        String sbSql = "insert into signals (id,name,class,description,parent,type,xmlcontent,ismultiple,archivetable,timeout,classid) " +
            "values(?,?,?,?,?,?,?,?,?,?,?)";
        execPrepared(sbSql,
            Integer.valueOf(newid), rs.getString(1), rs.getString(2),
            rs.getString(3),
            Integer.valueOf(parentid), rs.getString(4), rs.getString(5),
            rs.getString(6), rs.getString(7),
            rs.getObject(8), rs.getObject(9));
      }
      rs.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Each copied rule takes a fresh idrules id and points to the new signal.
   */
  public static void cloneIdRules(int newsignalid, int signalid) {
    StResultSet rs = db.execQuery(
        "select relnumeric,test,line,startcol,matchstring,endcol,numchars,casesense,xmlcontent,lineidstring from idrules where " +
        "signal=" + signalid);
    try {
      while (rs.next()) {
        int newid = db.getNextID("idrules");
        int startcol;
        int line;
        int maxchars;
        int relnumeric;
        int endcol;
        // NULL integer columns become -1 here and go back to SQL NULL through intOrNull, so a
        // stored -1 is also written back as NULL.
        startcol = rs.getInt(4);
        if (rs.wasNull()) {
          startcol = -1;
        }
        line = rs.getInt(3);
        if (rs.wasNull()) {
          line = -1;
        }
        maxchars = rs.getInt(7);
        if (rs.wasNull()) {
          maxchars = -1;
        }
        relnumeric = rs.getInt(1);
        if (rs.wasNull()) {
          relnumeric = -1;
        }
        endcol = rs.getInt(6);
        if (rs.wasNull()) {
          endcol = -1;
        }

        String sbSql = "insert into idrules (id,signal,relnumeric,test,line,startcol,matchstring,endcol,numchars,casesense,xmlcontent,lineidstring) " +
            "values(?,?,?,?,?,?,?,?,?,?,?,?)";
        // A NULL matchstring is written as an empty string.
        execPrepared(sbSql,
            Integer.valueOf(newid), Integer.valueOf(newsignalid),
            intOrNull(relnumeric), rs.getString(2),
            intOrNull(line), intOrNull(startcol),
            (rs.getString(5) == null ? "" : rs.getString(5)), intOrNull(endcol),
            intOrNull(maxchars), rs.getString(8),
            rs.getString(9), rs.getString(10));
      }
      rs.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Follows the same pattern as cloneIdRules; align also goes through the -1 mapping, and every
   * text column except xmlcontent is turned from NULL to an empty string.
   */
  public static void cloneParseRules(int newsignalid, int signalid) {
    StResultSet rs = db.execQuery(
        "select relnumeric,attribute,line,startcol,matchstring,startstring,endstring,endcol,maxchars,casesense,align," +
        "xmlcontent,lineidstring,recordidstring from parserules where " + "signal=" + signalid);
    try {
      while (rs.next()) {
        int startcol;
        int line;
        int maxchars;
        int relnumeric;
        int endcol;
        int align;
        startcol = rs.getInt(4);
        if (rs.wasNull()) {
          startcol = -1;
        }
        line = rs.getInt(3);
        if (rs.wasNull()) {
          line = -1;
        }
        maxchars = rs.getInt(9);
        if (rs.wasNull()) {
          maxchars = -1;
        }
        relnumeric = rs.getInt(1);
        if (rs.wasNull()) {
          relnumeric = -1;
        }
        endcol = rs.getInt(8);
        if (rs.wasNull()) {
          endcol = -1;
        }
        align = rs.getInt(11);
        if (rs.wasNull()) {
          align = -1;
        }
        int newid = db.getNextID("parserules");
        String sbSql = "insert into parserules (id,signal,relnumeric,attribute,line,startcol,matchstring," +
            "startstring,endstring,endcol,maxchars,casesense,align,xmlcontent,lineidstring,recordidstring) " +
            "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        execPrepared(sbSql,
            Integer.valueOf(newid), Integer.valueOf(newsignalid), intOrNull(relnumeric),
            (rs.getString(2) == null ? "" : rs.getString(2)), intOrNull(line),
            intOrNull(startcol),
            (rs.getString(5) == null ? "" : rs.getString(5)),
            (rs.getString(6) == null ? "" : rs.getString(6)),
            (rs.getString(7) == null ? "" : rs.getString(7)), intOrNull(endcol),
            intOrNull(maxchars),
            (rs.getString(10) == null ? "" : rs.getString(10)),
            intOrNull(align), rs.getString(12),
            (rs.getString(13) == null ? "" : rs.getString(13)),
            (rs.getString(14) == null ? "" : rs.getString(14)));
      }
      rs.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static void cloneAnalRules(int newsignalid, int signalid) {
    StResultSet rs = db.execQuery(
        "select rulecontent,ruleclass,classname from analisysrules where signal=" + signalid);
    Clob clob = null;
    try {
      while (rs.next()) {
        int newid = db.getNextID("analisysrules");
        clob = rs.getClob(1);
        // A NULL CLOB stays null and is bound through setNull.
        String str = (clob == null ? null : clob.getSubString(1, (int) clob.length()));
        String sbSql = "insert into analisysrules (id,signal,rulecontent,ruleclass,classname) values(?,?,?,?,?)";
        execPrepared(sbSql,
            Integer.valueOf(newid), Integer.valueOf(newsignalid),
                str, rs.getString(2),
                rs.getString(3));
      }
      rs.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * This table links to signals through the column signalid, not signal.
   */
  public static void cloneAfecRules(int newsignalid, int signalid) {
    StResultSet rs = db.execQuery(
        "select classpattern,objectpattern from affectrules where signalid=" + signalid);
    try {
      while (rs.next()) {
        int newid = db.getNextID("affectrules");
        String sbSql = "insert into affectrules (id,signalid,classpattern,objectpattern) values(?,?,?,?)";
        execPrepared(sbSql,
            Integer.valueOf(newid), Integer.valueOf(newsignalid), rs.getString(1),
            rs.getString(2));
      }
      rs.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * scanSignal pushes each parent before its children, so popping deletes children first and the
   * root last.
   */
  public static void deleteSignalTree(int signalid) {
    Stack stack = new Stack();

    scanSignal(signalid, stack);
    deleteAllSignal(stack);
  }

  private static void scanSignal(int signalid, Stack stack) {
    Integer id = Integer.valueOf(signalid);
    stack.push(id);
    try {
      StResultSet rs = db.execQuery("select id from signals where parent = " + id);
      while (rs.next()) {
        scanSignal(rs.getInt(1), stack);
      }
      rs.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private static void deleteAllSignal(Stack stack) {
    Integer id;
    while (!stack.empty()) {
      id = (Integer) stack.pop();
      deleteSignal(id.intValue());
    }
  }

  /**
   * Rule rows are removed before the signal row. execImmediate returns -1 on failure instead of
   * throwing, so later deletes still run.
   */
  private static void deleteSignal(int id) {
    String sql = "delete from analisysrules where signal=" + id;
    db.execImmediate(sql);
    sql = "delete from affectrules where signalid=" + id;
    db.execImmediate(sql);
    sql = "delete from idrules where signal=" + id;
    db.execImmediate(sql);
    sql = "delete from parserules where signal=" + id;
    db.execImmediate(sql);
    sql = "delete from signals where id=" + id;
    db.execImmediate(sql);
  }


  /**
   * -1 means no value and yields the SQL literal text null; any other number becomes its decimal
   * text.
   */
  public static String rtdata(int value) {
    if (value != -1) {
      return String.valueOf(value);
    }
    else {
      return "null";
    }
  }

  /**
   * Reverses the -1 marker used when reading nullable integer columns, so execPrepared binds SQL
   * NULL for it.
   */
  private static Integer intOrNull(int value) {
    return value != -1 ? Integer.valueOf(value) : null;
  }

  /**
   * Parameters are bound in order from position 1; the statement is closed in finally, and any
   * failure prints and returns -1.
   */
  private static int execPrepared(String sql, Object... params) {
    Connection conn = connectpool.getConnection();
    try {
      PreparedStatement st = conn.prepareStatement(sql);
      try {
        for (int i = 0; i < params.length; i++) {
          // Every null is bound as SQL NULL of type INTEGER, whatever the column's real type.
          if (params[i] == null) {
            st.setNull(i + 1, Types.INTEGER);
          }
          else {
            st.setObject(i + 1, params[i]);
          }
        }
        return st.executeUpdate();
      }
      finally {
        st.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }
}
