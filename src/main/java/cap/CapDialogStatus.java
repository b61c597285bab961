/*
 * Integer status codes for dialog results: no-op -1, OK 0, cancel 1, error 2.
 */
package cap;

public class CapDialogStatus {
    public final static int STATUS_NO_OP = -1;
    public final static int STATUS_OK = 0;
    public final static int STATUS_CANCEL = 1;
    public final static int STATUS_ERROR = 2;
    
}
