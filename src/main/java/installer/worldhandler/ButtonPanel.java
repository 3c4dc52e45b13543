/*
 * Builds the column of controls: a title, the read-only directory field and four buttons, each
 * wired to its own ActionHandler. The components are stored in static fields so ActionHandler and
 * Frame can reach them, and building another ButtonPanel replaces them.
 */
package installer.worldhandler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ButtonPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	static JButton install;
	static JButton directory;
	static JButton changelog;
	static JButton cancel;
	
	static JLabel title;
	
	/**
	 * Holds the target game directory; ActionHandler writes it after a folder is chosen and reads
	 * it when installing.
	 */
	static JTextField path;
	
	public ButtonPanel(File dir) {

		super();
		
		setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.insets = new Insets(5,5,5,5);
		
		install = new JButton("Install");
		install.addActionListener(new ActionHandler(dir));
		install.requestFocusInWindow();
		
		directory = new JButton("Change Installation Folder");
		directory.addActionListener(new ActionHandler(dir));
		
		changelog = new JButton("View Changelog");
		changelog.addActionListener(new ActionHandler(dir));
		
		cancel = new JButton("Exit");
		cancel.addActionListener(new ActionHandler(dir));
		
		path = new JTextField(dir.getAbsolutePath());
		// Not editable, so the folder chooser is the only way to change the path; the caret at 0
		// shows the start of a long path.
		path.setEditable(false);
		path.setCaretPosition(0);
		
		title = new JLabel("Welcome to " + Util.TITLE);
		addElement(title, 1, 0, GridBagConstraints.CENTER, gbc);

		addElement(path, 1, 1, GridBagConstraints.CENTER, gbc);
		addElement(directory, 1, 2, GridBagConstraints.CENTER, gbc);
		addElement(changelog, 1, 3, GridBagConstraints.CENTER, gbc);
		
		addElement(install, 1, 4, GridBagConstraints.CENTER, gbc);
		
		addElement(cancel, 1, 5, GridBagConstraints.CENTER, gbc);
	}
	
	/**
	 * Reuses one GridBagConstraints; every element sits in column 1 with horizontal fill, so all
	 * rows share one width.
	 */
	private void addElement(Component comp, int x, int y, int anchor, GridBagConstraints gbc) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.anchor = anchor;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(comp, gbc);
	}
}
