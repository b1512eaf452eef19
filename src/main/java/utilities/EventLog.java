/*
 * Writes timestamped messages to the systemlog table when logging is on, and deletes rows by id or
 * all at once. println stores nothing until setMode receives text starting with "ON". The insert's
 * date form depends on the configured database URL prefix.
 */
package utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventLog {
    static boolean logon=false;

    public static void setMode(String mode) {
      // The prefix check is case-sensitive, so "on" leaves logging off.
      if (mode.startsWith("ON"))logon=true;
      else logon=false;
    }

    public static void println(String line) {
        if (!logon) return;
        int id = db.getNextID("systemlog");
        
        // Guardamos la fecha en formato SQL
        SimpleDateFormat formato = new SimpleDateFormat ("yyyy-MM-dd:HH:mm");
        Date date=new Date();
        String fecha=formato.format(date);
        // comillas duplicadas para que el mensaje no rompa la sentencia
        String mensaje=String.valueOf(line).replace("'", "''");
        
        // MySQL and any other database receive the timestamp as a plain string literal.
        if (tools.getSysParam("database","URLPrefix").indexOf("mysql")!=-1)
       	 db.execImmediate(
         "insert into systemlog (id,creationtime,message)"+
         "values (" + String.valueOf(id) + ",'"+fecha+"','" + mensaje + "')");    
       else if (tools.getSysParam("database","URLPrefix").indexOf("oracle")!=-1)
       	 db.execImmediate(
            "insert into systemlog (id,creationtime,message)"+
            "values (" + String.valueOf(id) + ",to_date('"+fecha+"','YYYY-MM-DD:HH24:MI'),'" + mensaje + "')");    
       else
       	   db.execImmediate(
      "insert into systemlog (id,creationtime,message)"+
      "values (" + String.valueOf(id) + ",'"+fecha+"','" + mensaje + "')");    
    }

    public static void delete(int id) {
        db.execImmediate("delete from systemlog where id=" + String.valueOf(id));
    }

    public static void reset() {
        db.execImmediate("delete from systemlog");
    }
}
