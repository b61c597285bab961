/*
 * Wraps an error result that arrives as an INaviValue expected to hold a CIMObject and reads its
 * Success, ErrorCode, Why, When, Where, Who and DebugValue1–4 properties. A failed conversion is
 * recorded in fields instead of being thrown. getSuccess then reports false, and Why reports the
 * recorded message. getErrorString turns any exception from Why into an empty string.
 */
package com.emc.clariion.arrayComms.cimapi;

import com.emc.navisphere.commapi.cimapi.CIMObject;
import com.emc.navisphere.commapi.interfaces.INaviProperty;
import com.emc.navisphere.commapi.interfaces.INaviValue;
import com.emc.navisphere.commapi.util.NaviAPIException;

public class ErrorWrapper implements IError, IErrorNumbers
{
    CIMObject   _cimObject = null;
    /**
     * Stays -1 unless conversion failed with a NaviAPIException.
     */
    int     nExceptionCode    = -1;
    String  strExceptionMessage = "";
    boolean bExceptionThrown = false;
    
    /**
     * Exception code that Why replaces with a fixed message.
     */
    private final int CIMOM_ERROR_ACCESS_DENIED = 2;
    /**
    * Constructor.
    */
    public ErrorWrapper(INaviValue value)
    {
        try
        {
           // A value of another type raises ClassCastException, which the second handler records
           // without a code.
           _cimObject = (CIMObject)value.getAsObject();
        }
        catch (NaviAPIException e)
        {
            bExceptionThrown = true;
            nExceptionCode = e.getCode();
            strExceptionMessage = e.getMessage();
        }
        catch (Exception e)
        {
            bExceptionThrown = true;
            strExceptionMessage = e.getMessage();
        }
    }
        
        /**
         * Convenience accessors for the properties of the wrapped error object
         */
        public boolean getSuccess()  throws NaviAPIException, Exception
        {
            if (bExceptionThrown)                
                return false;

            return _cimObject.getBooleanProperty("Success");
        }
        
        /*
         * Fetches the error code property from the wrapped object
         */
        public int getErrorCode()
        {
            INaviProperty np = null;
            INaviValue nv = null;
            // The fallback 51 is returned when the object, the property or its value is absent, or
            // when the value cannot be read as an int.
            int code = PROP_NOT_IN_OBJECT;
            
            if ( _cimObject != null )
                np = _cimObject.getPropertyByName("ErrorCode");
            if ( np != null )
                nv = np.getValue();
            if ( nv != null )
            {
                try
                {
                    code = nv.getAsInt();
                }
                catch (NaviAPIException e)
                {
                }
            }
            return code;
        }

        public String Why()  throws NaviAPIException, Exception
        {
            if (bExceptionThrown)            
            {
                // Code 2 gives a fixed message; any other recorded failure returns its message,
                // which may be null.
                if (nExceptionCode == CIMOM_ERROR_ACCESS_DENIED)
                    return "Caller not privileged.";
                else
                    return strExceptionMessage;
            }
            
            return _cimObject.getStringProperty("Why");
        }

        public String When()  throws NaviAPIException, Exception
        {
            return _cimObject.getStringProperty("When");
        }

        public String Where()  throws NaviAPIException, Exception
        {
            return _cimObject.getStringProperty("Where");
        }
    
        public String Who()  throws NaviAPIException, Exception
        {
            return _cimObject.getStringProperty("Who");
        }
    
        public int getDebugValue(int nIndex)  throws NaviAPIException, Exception
        {
            // Indexes 1 to 4 select DebugValue1 to DebugValue4; any other index returns -1 without
            // touching the object.
            switch (nIndex)
            {
                case 1:
                    return (_cimObject.getIntProperty("DebugValue1"));
                    
                case 2:
                    return (_cimObject.getIntProperty("DebugValue2"));
                    
                case 3:
                    return (_cimObject.getIntProperty("DebugValue3"));
                    
                case 4:
                    return (_cimObject.getIntProperty("DebugValue4"));
            
                default:
                    return -1;
            }
        }
        
        public CIMObject getCIMObject()
        {
            return _cimObject;
        }

  /**
   * @see com.emc.clariion.arrayComms.cimapi.IError#getErrorString()
   */
  public String getErrorString() {
    String er = "";
    try {
      // Any exception from Why leaves the empty string.
      er = this.Why();
    } catch (Exception e) {
      // no-op
    }
    return er;
  }
}
