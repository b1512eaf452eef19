/*
 * Small static helpers: a settings lookup through IniFileReader and two Swing conveniences.
 */
package utilities;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

public class tools {

	/**
	 * Value of the key in that section of the settings file, or null. The file is named by the
	 * system property utilities.settings, by default settings.ini in the working folder.
	 */
	public static String getSysParam(String section, String key){
		return IniFileReader.getProfileString(section, key,
				System.getProperty("utilities.settings", "settings.ini"));
	}

	public static void centerDialog(Window dialog){
		// A null reference component makes Swing center the window on the screen.
		dialog.setLocationRelativeTo(null);
	}

	public static void showMessage(Component parent, String text){
		JOptionPane.showMessageDialog(parent, text);
	}
}
