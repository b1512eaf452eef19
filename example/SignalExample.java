/*
 * Imports a signal tree from XML through DBSignal, then finds the new row's id and clones it with
 * db.cloneSignal. It then prints every row of the five signal tables, so the copies can be
 * compared with the originals.
 */
import java.sql.ResultSetMetaData;

import utilities.DBSignal;
import utilities.StResultSet;
import utilities.db;

/** Imports a signal definition with a child signal, clones it, and prints what the tables hold. */
public class SignalExample {
	public static void main(String[] args) throws Exception {
		// The child carries all four rule sections, empty, and is nested inside the parent's
		// signals element below.
		String child = "<signal id='2' name='PortDown' class='alarm' description='Port down' type='A' xmlcontent=''"
				+ " ismultiple='N' archivetable='events' timeout='30' classid='8'>"
				+ "<idrules/><parserules/><affectrules/><analisysrules/></signal>";
		new DBSignal("<signal id='1' name='LinkDown' class='alarm' description='Link down' type='A' xmlcontent=''"
				+ " ismultiple='N' archivetable='events' timeout='60' classid='7'>"
				+ "<idrules><rule><test>T</test><line>1</line><matchstring>LINK DOWN</matchstring></rule></idrules>"
				+ "<parserules><rule><attribute>node</attribute><startstring>node=</startstring></rule></parserules>"
				+ "<affectrules><classpattern>router*</classpattern><objectpattern>*</objectpattern></affectrules>"
				+ "<analisysrules><rulecontent>raise when down</rulecontent><classname>rules.LinkDown</classname></analisysrules>"
				+ "<signals>" + child + "</signals></signal>", 0);
		// Each run imports another LinkDown row, so max(id) picks the one just written.
		int id = db.getIntField("signals", "max(id)", "name='LinkDown'");
		System.out.println("imported signal " + id + ", clone " + db.cloneSignal(0, id));
		for (String table : new String[] {"signals", "idrules", "parserules", "affectrules", "analisysrules"}) {
			StResultSet rs = db.execQuery("select * from " + table + " order by id");
			ResultSetMetaData md = rs.getMetaData();
			System.out.println(table + ":");
			while (rs.next()) {
				StringBuilder row = new StringBuilder(" ");
				// JDBC columns count from 1, and labels are lowercased so the output reads the
				// same whatever case the database reports.
				for (int i = 1; i <= md.getColumnCount(); i++) row.append(' ').append(md.getColumnLabel(i).toLowerCase()).append('=').append(rs.getString(i));
				System.out.println(row);
			}
			rs.close();
		}
	}
}
