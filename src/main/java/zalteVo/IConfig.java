/*
 * Contract for a configuration reader: parse first, then read its errors or params.
 */
package zalteVo;

import java.util.Vector;

public interface IConfig 
{

	public boolean parse();
	
	public String getErrorMessage();
	
	public Vector getParams() ;
}
