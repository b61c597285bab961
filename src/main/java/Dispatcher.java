/**
 * Default-package entry point that passes its command-line arguments unchanged to
 * cap.Dispatcher.main.
 */
public class Dispatcher {

	public static void main(String args[])  {
		
		cap.Dispatcher.main(args);
		
	}

}
