/*
 * Declares an XML search run on a file or stream, using regex patterns registered per token type.
 */
package cap.utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public interface IXMLSearch {

	public boolean find(File file) throws IOException;
	public boolean find(InputStream inputStream) throws IOException;
	public void addPattern(String tokenType, Pattern pattern);
	public String getClarNameSpace();
}
