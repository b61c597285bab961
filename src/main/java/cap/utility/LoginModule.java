package cap.utility;

class LoginModule {
  public static final int MAX_LOGIN_ATTEMPTS = 3;

  /**
   * Both arguments are compared ignoring case; a null username throws NullPointerException.
   */
  public static boolean login( String username, String password ){
    String USER = "user";
    String PASSWORD = "welcome";

    if ( username.equalsIgnoreCase( USER ) && password.equalsIgnoreCase( PASSWORD ) ){
      return true;
    } else
      return false;
  }
}
