/*
 * Checks settings lookups through tools.getSysParam and IniFileReader on the fixture's settings
 * file.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void getSysParamReadsTheSettingsFile() throws Exception {
		Fixture.settings();
		assertEquals("jdbc:h2:tcp:", tools.getSysParam("database", "URLPrefix"));
		// Keys match regardless of case: reloadclasses finds ReloadClasses.
		assertEquals("YES", tools.getSysParam("general", "reloadclasses"));
		assertNull(tools.getSysParam("database", "nokey"));
	}

	@Test
	void iniReaderFindsLaterSectionsAndMissesAbsentOnes() throws Exception {
		String ini = new File(Fixture.settings(), "settings.ini").getPath();
		assertEquals("utilities.UserRule", IniFileReader.getProfileString("netexplorer", "userrulesprefix", ini));
		assertNull(IniFileReader.getProfileString("nosection", "driver", ini));
		// A missing file gives null rather than an exception.
		assertNull(IniFileReader.getProfileString("database", "driver", ini + ".missing"));
	}
}
