/*
 * Looks up the value of one key in one section of an ini-style text file, and returns null when
 * the file, section or key is not found or cannot be read.
 */
package utilities;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

public class IniFileReader {

	public static String getProfileString(String sectionName, String keyName, String fileName){
		
		try {

			BufferedReader in = new BufferedReader(new FileReader(fileName));
			String line;

			while ( (line=in.readLine()) != null ){ //get next line
				// Splitting on '[' and ']' turns "[Section1]" into the token "Section1", which is
				// compared ignoring case; a line reading just Section1, without brackets, matches
				// too.
				StringTokenizer sectionToken = new StringTokenizer( line, "[]" );
				if( sectionToken.hasMoreTokens() ) {
					if( sectionToken.nextToken().equalsIgnoreCase(sectionName) ){
						// A blank line or end of file ends the section, and keys after it are not
						// searched.
						while ( (line=in.readLine()) != null && !"".equals(line) ){
							StringTokenizer keyValueToken = new StringTokenizer( line, "=");
							if( keyValueToken.hasMoreTokens() ){
								if( keyValueToken.nextToken().trim().equalsIgnoreCase(keyName) ){
									in.close();
									// For "key2 = value2" this returns "value2". A value
									// containing another '=' is cut at it, and "key=" with no
									// value throws, which the catch turns into null.
									return keyValueToken.nextToken().trim();
								}
							}//end key/value comparison
						} //end section while
					}//end section comparison
				}
			}//end file while
		in.close();
		return null;
		} //end try
		catch (Exception ex) {
			return null;
		} // end catch 
	}//end getProfileString

}
/*
 * This class is the reader for ini files. An ini file
 * is separated in sections, each section in a ini file
 * it can contains keys with values. For example,
 * for section like:
 * 			[Section1]
 * 			key1=value1
 * 			key2=value2
 * 			key3=value3
 * Most of .ini files in windows are composed this way.
 *
 */
