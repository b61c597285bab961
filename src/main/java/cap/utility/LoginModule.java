package cap.utility;

import com.emc.clariion.config.CAP_Settings;

class LoginModule {
  public static final int MAX_LOGIN_ATTEMPTS = 3;

  public static boolean login( String username, String password ){
    // The account is kept in the settings file (cap.cfg); with none set there, no one logs in.
    String USER = CAP_Settings.getSettings().getProperty( "loginuser" );
    String PASSWORD = CAP_Settings.getSettings().getProperty( "loginpassword" );

    if ( username.equalsIgnoreCase( USER ) && password.equals( PASSWORD ) ){
      return true;
    } else
      return false;
  }
}
