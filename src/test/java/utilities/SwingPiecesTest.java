/*
 * Tests Swing pieces on a real display: the text area fed through an output stream, the severity
 * cell colours and frame centring.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Needs a display (xvfb-run). */
class SwingPiecesTest {

	@Test
	void streamedTextAreaAndItsPopup() throws Exception {
		StreamedTextArea area = new StreamedTextArea();
		area.getOutputStream().write("hello\n".getBytes());
		// Bytes written to the stream are appended at once, and the caret follows the end.
		area.getOutputStream().write('!');
		assertEquals("hello\n!", area.getText());
		assertEquals(7, area.getCaretPosition());
		area.setCaretPosition(0);
		// The popup's first item clears the text; the second moves the caret to the end.
		JMenuItem clear = (JMenuItem) area.popup.getComponent(0), end = (JMenuItem) area.popup.getComponent(1);
		assertEquals("Go to the End", end.getText());
		end.doClick();
		assertEquals(7, area.getCaretPosition());
		assertEquals("Clear All", clear.getText());
		clear.doClick();
		assertEquals("", area.getText());
	}

	@Test
	void colorCellColoursBySeverity() {
		Object[][] rows = {{"a", "Critical-1"}, {"b", "Major"}, {"c", "Minor x"}, {"d", "Warning"}, {"e", "Info"}, {"f", null}};
		JTable table = new JTable(rows, new Object[] {"name", "severity"});
		Color[] expected = {Color.red, Color.orange, Color.yellow, Color.blue, Color.green};
		ColorCell cell = new ColorCell();
		for (int row = 0; row < expected.length; row++) {
			// The colour comes from the row's severity column, not from the value passed; text
			// after the severity word, as in Critical-1 or Minor x, does not change it.
			assertEquals(expected[row], cell.getTableCellRendererComponent(table, rows[row][0], false, false, row, 0).getBackground(), "row " + row);
		}
		// A null severity keeps the table's own background.
		assertEquals(table.getBackground(), cell.getTableCellRendererComponent(table, "f", false, false, 5, 0).getBackground());
	}

	@Test
	void centerFramePlacesTheFrameInTheMiddle() {
		Frame frame = new Frame();
		frame.setSize(200, 100);
		util.centerFrame(frame);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring puts the frame at half the spare screen width and height.
		assertEquals((screen.width - 200) / 2, frame.getX());
		assertEquals((screen.height - 100) / 2, frame.getY());
		frame.dispose();
	}
}
