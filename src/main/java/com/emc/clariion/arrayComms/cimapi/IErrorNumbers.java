/*
 * Shared integer error and exit codes for the cimapi layer. The values are distinct but not
 * contiguous, so a new code must avoid those already taken. ErrorWrapper implements this interface
 * and uses PROP_NOT_IN_OBJECT directly.
 */
package com.emc.clariion.arrayComms.cimapi;

public interface IErrorNumbers
{
    //exit codes

    public static final int SUCCESS  = 0;
    public static final int CLIENT_REQUEST_ERROR = 3;
    public static final int UNSUPPORTED_JRE = 4;
    public static final int NO_PSSWRD_OR_SCOPE = 13;
    public static final int INVALID_CMND_LN_ARGS = 14;
    public static final int UNSUP_SEC_ENCRYPT_KEY = 16;
    public static final int COULDNT_GET_CIPHR_KEY = 17;
    public static final int NO_SEC_FILE  = 19;
    public static final int USR_NM_ALRDY_EXSTS = 20;
    public static final int SECURITY_ERROR = 22;
    public static final int ENCRYPT_USER_ERROR = 23;
    public static final int CANT_WRITE_TO_FILE = 24;
    public static final int WRONG_SEC_SWITCHES = 25;
    public static final int USER_NOT_IN_SEC_FILE = 26;
    public static final int INVALID_SEC_FILE_ENTRY = 27;
    public static final int USER_INPUT_ERROR = 28;
    public static final int JRE_SYSTEM_ERROR = 32;
    public static final int HELP_REQUEST_ERROR = 33;
    public static final int INVALID_SWITCH = 40;
    public static final int UNKNOWN_ERROR = 42;
    public static final int MANAGEMENT_SERVER_ERR = 50;
    /**
     * Returned by ErrorWrapper.getErrorCode when the object has no readable ErrorCode.
     */
    public static final int PROP_NOT_IN_OBJECT = 51;
    public static final int UNRESOLVABLE_HOST_NAME = 52;
    public static final int ERR_BLDNG_RSLT_STRNG = 55;
    public static final int ERR_CANNOT_GET_ARRAY_OBJECTS = 56;
    public static final int ERR_NO_RUNRULES_OBJECT = 57;
    public static final int ERR_CALLING_RUNRULES_INTERFACE = 58;
    public static final int UNAUTHORIZED_LOGIN_ERROR = 59;
    public static final int UNSUPPORTED_COMMAND_ERROR = 60;
}
