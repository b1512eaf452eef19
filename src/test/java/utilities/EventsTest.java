/*
 * Tests EventDescription, which builds Spanish event texts and a note for an alarm code from the
 * network inventory. It also covers EventLog, ForeignField, the combo helpers and the connection
 * dialog. The inventory rows are written once before all tests. The expected text depends on the
 * code, on whether the second argument carries the blocking text, and on the port's signalers in
 * its route.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import quick.dbtable.DBTable;

class EventsTest {

	// route 800 has signalers 810 and 811 and the plain port 812; route 820 has the only signaler 821;
	// linksets 840 and 841 lead to ports 821 and 810 through their side 1 (side 2's type 1 is not a port type)
	@BeforeAll
	static void inventory() throws Exception {
		Fixture.database();
		for (String sql : new String[] {
				"insert into nmobject values (800,'r800','RUTA-800',null), (801,'Telmex','OP',null), (810,'p810','P SYS11',830),"
						+ " (811,'p811','P SYS12',null), (812,'p812','P SYS13',null), (820,'r820','RUTA-820',null),"
						+ " (821,'p821','P SYS21',830), (830,'c830','CENTRAL-A',null), (12,'DEV=UPDN3','',null),"
						+ " (13,'DEV=UPDDIF','',null), (14,'DEV=OPTHPM','',null)",
				"insert into nmrutas values (800), (820)",
				"insert into nmrutaxoperador values (800,801), (820,801)",
				"insert into nmpuertosaxe values (810,800,4,12,200,210), (811,800,4,13,0,0), (812,800,0,13,0,0), (821,820,4,12,90,110)",
				"insert into nmtiposdispositivos values (12), (13), (14)",
				"insert into nmconexionessemipermanentes values (840,'5',12,100,1,7), (841,'5',12,205,1,7)",
				"insert into nmfaultcode values ('F1','Falla de enlace')" }) {
			// Any negative result from execImmediate fails setup, with the failing statement as
			// the message.
			assertTrue(db.execImmediate(sql) >= 0, sql);
		}
	}

	/**
	 * The second constructor argument carries the raw alarm text; BLOCKED and FREE select the
	 * blocking and non-blocking variants.
	 */
	static final String BLOCKED = "BLOCKING SUPERVISION on", FREE = "LINK FAIL", NOBLOCK = "no se ha ocasionado bloqueo de dispositivos ";

	@Test
	void portEventsDependOnSignalersAndBlocking() {
		// Each case holds the port id, its signaler phrase, its blocking phrase and the digits
		// expected in the note. Port 821 is the only signaler of route 820, 810 has 811 as backup,
		// and 812 carries none.
		String[][] cases = {
				{"821", "el cual transporta el unico se\u00f1alizador ", "lo que ha ocasionado el bloqueo de la ruta ", "21"},
				{"810", "el cual transporta se\u00f1alizador que cuenta con respaldo ", "lo que ha ocasionado el bloqueo parcial de la ruta ", "11"},
				{"812", ",no transporta se\u00f1alizador,", "sin embargo se ha presentado bloqueo de los dispositivos de dicho sistema ", "13"} };
		// Codes 100 and 103 must produce the same endings; only their openings differ.
		for (int code : new int[] {100, 103}) {
			for (String[] c : cases) {
				EventDescription blocked = new EventDescription(code, BLOCKED, "");
				assertTrue(blocked.printdescription(Integer.parseInt(c[0]), 0).endsWith(c[1] + c[2]), code + " " + c[0]);
				// The expected note ends with the digits after SYS in the port's reportedas (P
				// SYS21 gives 21).
				assertEquals("Sistema afectado:" + c[3], blocked.get_nota());
				String free = new EventDescription(code, FREE, "").printdescription(Integer.parseInt(c[0]), 0);
				assertTrue(free.endsWith(c[1] + NOBLOCK), code + " " + c[0]);
			}
		}
		// Code 100 counts the ports of the route: 821 is the one port of route 820, hence 1 de 1.
		assertEquals("Se presentan intermitencias en 1 de 1 sistemas de la ruta RUTA-820 que se tiene con el Telmex ",
				new EventDescription(100, FREE, "").printdescription(821, 0).replace(cases[0][1] + NOBLOCK, ""));
		// Code 103 counts the three ports 810, 811 and 812 of route 800, so port 812 gives 1 de 3.
		assertTrue(new EventDescription(103, FREE, "").printdescription(812, 0)
				.startsWith("Se encuentra fuera de servicio 1 de 3 sistemas de la ruta RUTA-800 que se tiene con el Telmex "));
	}

	@Test
	void linksetEventsReachThePort() {
		// The note for linkset codes is the nmfaultcode text of fcode F1, Falla de enlace; slc 5
		// and CENTRAL-A are the values given to linksets 840 and 841 and to central 830 in the
		// setup.
		String compo = "fcode: F1 slc: 5 central: CENTRAL-A";
		EventDescription unique = new EventDescription(101, BLOCKED, compo);
		assertEquals("Se presentan intermitencias en el unico se\u00f1alizador de la ruta RUTA-820 que se tiene con el Telmex "
				+ "se presenta bloqueo de la ruta ", unique.printdescription(840, 0));
		assertEquals("Falla de enlace", unique.get_nota());
		// Linkset 841 reaches port 810, which has a backup, so only 1 of the signalers fails and
		// the route is not blocked.
		assertEquals("Se presentan intermitencias en 1 de los se\u00f1alizadores de la ruta que se tiene con el Telmex no se presenta bloqueo de la ruta ",
				new EventDescription(101, FREE, compo).printdescription(841, 0));
		// For code 104 the blocking phrase follows the alarm text: FREE gives partial blocking and
		// BLOCKED gives full blocking.
		assertEquals("Se encuentra fuera el unico se\u00f1alizador de la ruta RUTA-820 que se tiene con el Telmex "
				+ "lo que ha ocasionado el bloqueo parcial de la ruta ", new EventDescription(104, FREE, compo).printdescription(840, 0));
		EventDescription other = new EventDescription(104, BLOCKED, compo);
		assertEquals("Se encuentra fuera un se\u00f1alizador de la ruta RUTA-800 que se tiene con el Telmex "
				+ "lo que ha ocasionado el bloqueo de la ruta ", other.printdescription(841, 0));
		assertEquals("Falla de enlace", other.get_nota());
	}

	@Test
	void routeEventsAndOtherCodes() {
		// Code 102 reads habilitados and dispbloqueados from the second argument and takes the
		// route name from the third.
		assertEquals("Se presenta bloqueo de 12 dispositivos de 40 de la ruta RUTA-800, que se tiene con el Telmex",
				new EventDescription(102, "habilitados: 40 dispbloqueados:12", "RUTA-800").printdescription(800, 0));
		// Code 105 reads the completion rate from tasa.
		assertEquals("Se presenta baja tasa de completacion de la ruta RUTA-820 que se tiene con el operador Telmex, se encuentra en 45%",
				new EventDescription(105, "tasa: 45 central: X", "RUTA-820").printdescription(820, 0));
		// An unknown code gives no text and an empty note.
		EventDescription none = new EventDescription(99, FREE, "");
		assertNull(none.printdescription(800, 0));
		assertEquals("", none.get_nota());
	}

	@Test
	void eventLogWritesOnlyWhenOn() {
		// reset empties systemlog, so the counts below start from zero.
		EventLog.reset();
		// In OFF mode println writes no row.
		EventLog.setMode("OFF");
		EventLog.println("hidden");
		assertEquals(0, db.getIntField("systemlog", "count(*)", "1=1"));
		EventLog.setMode("ON all");
		EventLog.println("it's on");
		EventLog.println("second");
		// The apostrophe is doubled in the SQL literal, while the stored message keeps one.
		int id = db.getIntField("systemlog", "id", "message='it''s on'");
		assertTrue(id > 0);
		// delete removes only the row with that id, leaving second.
		EventLog.delete(id);
		assertEquals(1, db.getIntField("systemlog", "count(*)", "1=1"));
		EventLog.reset();
		assertEquals(0, db.getIntField("systemlog", "count(*)", "1=1"));
		// Back to OFF, so later tests write no log rows.
		EventLog.setMode("OFF");
	}

	@Test
	void foreignFieldShowsTheLookedUpField() {
		// Renders the reportedas of the nmobject row whose id is the cell value.
		ForeignField renderer = new ForeignField("nmobject", "reportedas");
		JTable table = new JTable();
		assertEquals("RUTA-800", ((JLabel) renderer.getTableCellRendererComponent(table, 800, false, false, 0, 0)).getText());
		// A value with no matching row shows as empty text.
		assertEquals("", ((JLabel) renderer.getTableCellRendererComponent(table, "x", true, true, 0, 0)).getText());
	}

	@Test
	void comboHelpers() {
		JComboBox combo = new JComboBox();
		// A null condition loads every nmrutas row; the second call replaces the items instead of
		// adding to them.
		util.fillCombo(connectpool.getConnection(), combo, "nmrutas", "objectid", null);
		assertEquals(2, combo.getItemCount());
		util.fillCombo(connectpool.getConnection(), combo, "nmrutas", "objectid", "objectid=820");
		assertEquals(1, combo.getItemCount());
		assertEquals("820", combo.getItemAt(0));
		DBTable table = new DBTable(1, 2);
		util.setComboField(table, 1, combo);
		// setComboField puts the combo into a DefaultCellEditor on the given column.
		assertSame(combo, ((DefaultCellEditor) table.getColumnModel().getColumn(1).getCellEditor()).getComponent());
	}

	@Test
	void connectDialogConnectsWithTheSettings() throws Exception {
		// The fields come from the settings file; database joins defaultHost and defaultDatabase
		// with a slash.
		dlgConnectDB dlg = new dlgConnectDB();
		assertEquals("sa", dlg.user.getText());
		assertEquals("sa", dlg.password.getText());
		assertEquals("localhost/nm", dlg.database.getText());
		dlg.setVisible(true);
		Connection before = connectpool.getConnection();
		// OK hides the dialog and opens a new connection through connectpool.
		dlg.btnOK.doClick();
		assertFalse(dlg.isVisible());
		assertNotSame(before, connectpool.getConnection());
		assertFalse(connectpool.getConnection().isClosed());
		dlg.dispose();
	}
}
