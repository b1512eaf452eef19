/*
 * Static helpers for Swing and text: filling a combo box from a query, setting a combo cell editor
 * on a DBTable column, and centering a frame. It also replaces substrings, parses "$"-separated
 * name=value strings into their values, and expands "%^n%" sequences into the character with code
 * n.
 */
package utilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.sql.Connection;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import quick.dbtable.DBTable;

public class util
{
	public static int REPLACE_ALL = 1;
    public static int REPLACE_ONCE = 0;


	public static void fillCombo(Connection conn,JComboBox combo,String table,String field,String criteria)
	{
		// Replaces connectpool's connection with conn before the query runs.
		connectpool.setConnection(conn);
		// The query is plain concatenation: table "t", field "name" and criteria "x=1" give
		// "select name from t where x=1", and null or empty criteria leave out the where clause.
		String sbSql = "select "+field+" from "+table+ ((criteria != null && criteria.length() >0) ? " where " +criteria : "");
		StResultSet rs = db.execQuery(sbSql);
		try
		{
			// Clearing first means a failed query leaves the combo empty or partly filled; only
			// the first column of each row is added.
			combo.removeAllItems();
			while (rs.next())
			{
				combo.addItem(rs.getString(1));
			}
			rs.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			if (rs != null) rs.close();
		}

	}

	public static void setComboField(DBTable dbtable,int col,JComboBox cbox)
	{
		dbtable.getColumn(col).setCellEditor(new DefaultCellEditor(cbox));
	}

	public static void centerFrame(Frame frame)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // Clamping stops a frame larger than the screen from getting a negative position.
        if (frameSize.height > screenSize.height)
        	frameSize.height = screenSize.height;

        if (frameSize.width > screenSize.width)
        	frameSize.width = screenSize.width;

        frame.setLocation((screenSize.width - frameSize.width) / 2,
						  (screenSize.height - frameSize.height) / 2);
	}

	public static String replace(String sbContent, String oldSt, String newSt,int mode)
    {

      int oldlen = oldSt.length();
      StringBuffer sbuff = new StringBuffer(sbContent);
      // An empty search text or no match returns the input unchanged.
      if (oldlen == 0)return sbContent;
      int idx = sbuff.toString().indexOf(oldSt);
      if (idx < 0)return sbContent;
      sbuff.replace(idx,idx+oldlen,newSt);
      // Any mode other than REPLACE_ONCE replaces every match.
      if (mode == REPLACE_ONCE)
      {
      	return sbuff.toString();
      }
      else
      {
      	// Para el caso REPLACE_ALL, se sigue buscando tras el texto nuevo
      	while ((idx = sbuff.toString().indexOf(oldSt, idx + newSt.length())) >= 0 )
			sbuff.replace(idx,idx+oldlen,newSt);
      }
      return sbuff.toString();
    }


    public static String[] parseParams(String params)
    {
		int idx = 0;
		StringTokenizer tokenize = new StringTokenizer(params,"$");
		// The result holds only the values, in input order, and has at least 5 slots with unused
		// ones left null. "a=1$b=$c=3" gives "1", "", "3", null, null, and StringTokenizer drops
		// the empty piece in "$$".
		String[] values = new String[Math.max(5, tokenize.countTokens())];

		while (tokenize.hasMoreTokens())
		{
			String token = tokenize.nextToken();
			StringTokenizer param = new StringTokenizer(token,"=");
			values[idx] = getTokenValue(param);
			idx++;
		}
		return values;
	}

	public static String getTokenValue(StringTokenizer tokenizer)
	{
		// Discards the name part.
		tokenizer.nextToken();
		// a parameter with no value, as in "a=" or "a", gives ""
		return tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
	}

	public static String replaceEscapeChar(String sb ) {
       String msg =  sb;
       // Splitting on "%" makes a sequence like "%^65%" appear as the token "^65"; any token
       // starting with "^" must be followed only by digits, or parseInt throws
       // NumberFormatException.
       StringTokenizer tokenizer = new StringTokenizer (sb,"%");
       StringBuffer sbuf = new StringBuffer ("");
       String tokenval = null;
       while (tokenizer.hasMoreElements ()) {
           String token = tokenizer.nextToken ();
           if (token.startsWith ("^")) {
               tokenval = token.substring (1);
               int ascii =  Integer.parseInt (tokenval);
               // solo el caracter de esta secuencia de escape
               sbuf.setLength (0);
               sbuf.append ((char) ascii);
               if (tokenval != null) {
                   // All occurrences are replaced in the original text, e.g. "x%^65%y" becomes
                   // "xAy".
                   msg = replace ( msg , "%^"+tokenval+ "%", sbuf.toString () , REPLACE_ALL);
               }
           }
       }
       return msg;
   }


}
