/*
 * Runs each test against a fresh temporary .minecraft folder and a robot that sees only windows
 * built during that test. A test opens the installer window on the event thread and finds it by
 * its title. It then presses buttons on the event thread and waits until the event queue is idle.
 * Only then does it look up the next option pane and check its kind and message. Each test ends by
 * checking the files left on disk. The order matters: looking up a dialog before the wait can find
 * none, or find the previous one.
 */
package installer.worldhandler;

import static java.util.regex.Pattern.DOTALL;
import static org.assertj.swing.core.matcher.JButtonMatcher.withText;
import static org.assertj.swing.finder.JFileChooserFinder.findFileChooser;
import static org.assertj.swing.finder.JOptionPaneFinder.findOptionPane;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JButtonFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the real installer window and its dialogs. Buttons are pressed with doClick on the event thread rather than
 * with mouse clicks: under Xvfb, with no window manager, a new dialog can stand elsewhere than Swing believes, so a
 * click at its supposed place is lost.
 */
public class InstallerTest {
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	private Robot robot;
	private File mc;
	
	@Before
	public void setUp() throws IOException {
		// A robot with a new AWT hierarchy ignores windows left over from earlier tests, so the
		// finders below cannot match a stale installer frame.
		robot = BasicRobot.robotWithNewAwtHierarchy();
		mc = tmp.newFolder(".minecraft");
	}
	
	@After
	public void tearDown() {
		// Disposes the windows this robot saw, so a frame left open by a failed test does not
		// reach the next one.
		robot.cleanUp();
	}
	
	private void onEdt(Runnable action) {
		// invokeLater rather than invokeAndWait: a press that opens a modal dialog does not return
		// until that dialog closes, so waiting on it would hang the test thread.
		SwingUtilities.invokeLater(action);
		robot.waitForIdle();
	}
	
	private void press(JButtonFixture button) {
		onEdt(button.target()::doClick);
	}
	
	private FrameFixture window() {
		return WindowFinder.findFrame(new GenericTypeMatcher<JFrame>(JFrame.class) {
			protected boolean isMatching(JFrame frame) {
				return Util.TITLE.equals(frame.getTitle());
			}
		}).using(robot);
	}
	
	private FrameFixture open() {
		// The constructor alone must show the window, since nothing here calls setVisible before
		// the frame is looked up.
		GuiActionRunner.execute(() -> new Frame(mc));
		return window();
	}
	
	private JOptionPaneFixture pane() {
		return findOptionPane().using(robot);
	}
	
	private JOptionPaneFixture install(FrameFixture window) {
		press(window.button(withText("Install")));
		return pane();
	}
	
	private File forge(String... mods) throws IOException {
		// The single version entry names both "1.8" and "Forge", which is what the installer looks
		// for.
		assertTrue(new File(mc, "versions/1.8-Forge11.14.4.1563").mkdirs());
		File dir = new File(mc, "mods");
		for (String mod : mods) {
			// The mods folder is made only when at least one mod is named, so forge() with no
			// arguments leaves it absent.
			dir.mkdir();
			new File(dir, mod).createNewFile();
		}
		return dir;
	}
	
	@Test
	public void opensOnTheDefaultMinecraftFolder() {
		String home = System.getProperty("user.home");
		// With APPDATA unset, Main falls back to user.home, so pointing it at the temporary root
		// makes the expected folder equal mc; finally restores the property even if main throws.
		System.setProperty("user.home", tmp.getRoot().getPath());
		try {
			GuiActionRunner.execute(() -> Main.main(new String[0]));
		} finally {
			System.setProperty("user.home", home);
		}
		window().requireVisible().textBox().requireText(mc.getAbsolutePath());
	}
	
	@Test
	public void viewChangelogShowsTheChangelog() {
		press(open().button(withText("View Changelog")));
		// DOTALL lets the trailing .* run across the remaining changelog lines.
		press(pane().requireInformationMessage().requireMessage(Pattern.compile("Changelog 1\\.8-2\\.9:\n- Added .*", DOTALL)).okButton());
	}
	
	@Test
	public void changeInstallationFolderTakesTheChosenFolderOnly() throws IOException {
		File other = tmp.newFolder("other");
		FrameFixture window = open();
		press(window.button(withText("Change Installation Folder")));
		// Cancelling first must leave the field untouched; only an approved choice may change it.
		onEdt(findFileChooser().using(robot).target()::cancelSelection);
		window.textBox().requireText(mc.getAbsolutePath());
		press(window.button(withText("Change Installation Folder")));
		JFileChooser chooser = findFileChooser().using(robot).target();
		// Selection and approval run in one event-thread action so approval sees the new file.
		onEdt(() -> {
			chooser.setSelectedFile(other);
			chooser.approveSelection();
		});
		window.textBox().requireText(other.getPath());
	}
	
	@Test
	public void exitClosesTheWindow() {
		FrameFixture window = open();
		press(window.button(withText("Exit")));
		window.requireNotVisible();
	}
	
	@Test
	public void installWithoutForgeFor18WarnsAndWritesNothing() {
		// Forge counts only when a single entry names both "1.8" and "Forge"
		assertTrue(new File(mc, "versions/1.8").mkdirs() && new File(mc, "versions/1.7.10-Forge").mkdir());
		FrameFixture window = open();
		press(install(window).requireWarningMessage().requireMessage(Pattern.compile("Please install Mineceaft Forge.*", DOTALL)).okButton());
		// A listing of just "versions" shows that no mods or config folder was created.
		assertArrayEquals(new String[] {"versions"}, mc.list());
		window.requireVisible();
	}
	
	@Test
	public void firstInstallPutsThePayloadBesideOtherMods() throws IOException {
		File mods = forge("OtherMod.jar");
		FrameFixture window = open();
		press(install(window).requireInformationMessage().requireMessage("World Handler 1.8-2.9 has been installed successfully").okButton());
		// The stub path is relative, so this test only passes when run from the project root.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/installer/worldhandler/WorldHandler-1.8-2.9.jar")), Files.readAllBytes(new File(mods, "WorldHandler-1.8-2.9.jar").toPath()));
		assertTrue(new File(mods, "OtherMod.jar").exists());
		window.requireNotVisible();
	}
	
	/**
	 * Expected sequence: a warning about the old jar, then a question where Yes keeps settings and
	 * No deletes config/WorldHandler, then a success message. Afterwards the 2.8 jar is gone and
	 * only 2.9 remains.
	 */
	private void update(boolean keepSettings) throws IOException {
		File mods = forge("WorldHandler-1.8-2.8.jar");
		File config = new File(mc, "config/WorldHandler");
		assertTrue(config.mkdirs() && new File(config, "settings.cfg").createNewFile());
		press(install(open()).requireWarningMessage().requireMessage(Pattern.compile("Another version of the World Handler .*", DOTALL)).okButton());
		JOptionPaneFixture confirm = pane().requireQuestionMessage();
		press(keepSettings ? confirm.yesButton() : confirm.noButton());
		press(pane().requireInformationMessage().okButton());
		assertArrayEquals(new String[] {"WorldHandler-1.8-2.9.jar"}, mods.list());
		assertEquals(keepSettings, config.exists());
	}
	
	@Test
	public void updateRemovingSettingsReplacesTheJarAndRemovesTheConfig() throws IOException {
		update(false);
	}
	
	@Test
	public void updateKeepingSettingsKeepsTheConfig() throws IOException {
		update(true);
	}
	
	@Test
	public void updateSaysWhenTheSettingsCannotBeReset() throws IOException {
		// No config folder exists here, so choosing No to reset reports an error, yet the install
		// still completes.
		File mods = forge("WorldHandler-1.8-2.8.jar");
		press(install(open()).okButton());
		press(pane().noButton());
		press(pane().requireErrorMessage().requireMessage("Your setting could not be reset.").okButton());
		press(pane().requireInformationMessage().okButton());
		assertArrayEquals(new String[] {"WorldHandler-1.8-2.9.jar"}, mods.list());
	}
	
	@Test
	public void installSaysErrorWhenThePayloadCannotBeWritten() throws IOException {
		forge();
		// mods is created as a plain file, so the payload cannot be written inside it.
		assertTrue(new File(mc, "mods").createNewFile());
		FrameFixture window = open();
		press(install(window).requireErrorMessage().requireMessage("Error Occured").okButton());
		window.requireNotVisible();
	}
}
