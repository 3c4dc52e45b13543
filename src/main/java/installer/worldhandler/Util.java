/*
 * Shared constants for version strings, window title and window size.
 */
package installer.worldhandler;

public class Util {
	
	public static final String VERSION_MOD = "2.9";
	public static final String VERSION_MC = "1.8";
	public static final String VERSION = VERSION_MC + "-" + VERSION_MOD;
	
	public static final String TITLE = "World Handler Installer " + VERSION;
	
	public static final int WIDTH = 150;
	/**
	 * Integer division: 150/16 is 9, so HEIGHT is 81.
	 */
	public static final int HEIGHT = WIDTH/16*9;
	
	public static final int SCALE = 3;
}
