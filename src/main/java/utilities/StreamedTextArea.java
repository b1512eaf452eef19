/*
 * A read-only text area that also works as an OutputStream target: bytes written to the stream
 * from getOutputStream are appended as text. Every append moves the caret to the end, so the
 * newest text stays in view. A right-click popup offers clearing the text and jumping back to the
 * end.
 */
package utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.OutputStream;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

public class StreamedTextArea extends JTextArea {


	OutputStream out;
	JPopupMenu popup = new JPopupMenu();
	JMenuItem menuItem = new JMenuItem("Clear All");

	static class PopupListener extends MouseAdapter {
		private final StreamedTextArea textArea;

		PopupListener(StreamedTextArea textArea) {
			this.textArea = textArea;
		}

		/**
		 * The popup trigger is checked on both press and release because platforms differ on which
		 * of these events carries it.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				textArea.popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	public StreamedTextArea(){
		// All constructors delegate to the three-argument one, so every instance gets the stream
		// and the popup menu.
		this("",0,0);
	}
	public StreamedTextArea(String text) {
		this(text,0,0);
	}
	public StreamedTextArea(int rows, int cols) {
		this("",rows,cols);
	}
	public void append(String txt){
		super.append(txt);
		scroll();
	}
	private void scroll(){
		int pos= getText().length();
		this.setCaretPosition(pos);
	}
	public StreamedTextArea(String text, int rows, int cols) {
		super(text, rows, cols);

		out = new TextAreaOutputStream(this);

		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearText();
			}
		});
		popup.add(menuItem);
		// The field is reassigned to the second item after the first one is added, so menuItem
		// ends up referring to "Go to the End".
		menuItem = new JMenuItem("Go to the End");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scroll();
			}
		});
		popup.add(menuItem);

		MouseListener popupListener = new PopupListener(this);
		addMouseListener(popupListener);

		setEditable(false);

	}

	public void clearText(){
		this.setText("");
	}

	public OutputStream getOutputStream(){
		return out;
	}

	static class TextAreaOutputStream extends OutputStream {

		private final StreamedTextArea textArea;

		TextAreaOutputStream(StreamedTextArea textArea) {
			this.textArea = textArea;
		}

		public synchronized void write(int b) {
			// Only the low 8 bits are kept and each byte becomes one char, so a multi-byte
			// character written byte by byte appears as separate characters; the array overload
			// decodes with the platform default charset instead.
			b = b & 0xFF;
			final char c = (char)b;

			textArea.append(String.valueOf(c));
		}

		public synchronized void write(final byte[] b, final int offset, final int len) {
			textArea.append(new String(b, offset, len));
		}
	} // end of static class TextAreaOutputStream

} // end of class StreamedTextArea
