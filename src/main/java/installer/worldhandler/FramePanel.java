/*
 * Lays out the logo and the ButtonPanel side by side in one row.
 */
package installer.worldhandler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FramePanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	static JLabel logo;
	
	public FramePanel(File dir) {
		
		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = new Insets(15, 10, 15, 10);
		
		// A failure while loading the logo is printed and skipped, so the buttons are still added.
		try {
			
			logo = new JLabel(new ImageIcon(getClass().getResource("assets/img/logo.png")));
			
			addElement(logo, 0, 0, GridBagConstraints.CENTER, gbc, false);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		// RELATIVE places the ButtonPanel in the next column after the logo in row 0.
		addElement(new ButtonPanel(dir), GridBagConstraints.RELATIVE, 0, GridBagConstraints.LINE_START, gbc, false);
	}
	
	/**
	 * Fill is chosen by isFill; both calls here pass false, so neither component is stretched.
	 */
	private void addElement(Component comp, int x, int y, int anchor, GridBagConstraints gbc, boolean isFill) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.anchor = anchor;
		gbc.fill = isFill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		add(comp, gbc);
	}
}
