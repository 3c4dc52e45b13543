/*
 * Opens the installer window on the .minecraft folder inside APPDATA, falling back to the user's
 * home directory.
 */
package installer.worldhandler;

import java.io.File;

public class Main {
	
	public static void main(String[] args) {
		
		String appData = System.getenv("APPDATA");
		
		new Frame(new File(appData != null ? appData : System.getProperty("user.home"), ".minecraft"));
	}
}
