/*
 * Creates and shows the fixed-size main window holding a FramePanel, with icons in five sizes. The
 * window is kept in a static field, which lets the static close method dispose it from
 * ActionHandler without a reference.
 */
package installer.worldhandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Frame extends JFrame {

	private static final long serialVersionUID = 1L;

	private static JFrame frame;
	
	private static JPanel panel;
	
	private static ArrayList<Image> icons;
	
	public Frame(File dir) {
		
		// The visible window is this separate JFrame, not the Frame instance itself.
		frame = new JFrame(Util.TITLE);
		
		panel = new FramePanel(dir);

		icons = new ArrayList<Image>();
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon16.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon32.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon64.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon128.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon256.png")).getImage());
		
		// With Util's values this is 150*3 by 81*3, i.e. 450 by 243 pixels, and resizing is
		// disabled.
		frame.setMinimumSize(new Dimension(Util.WIDTH*Util.SCALE, Util.HEIGHT*Util.SCALE));
		frame.setMaximumSize(new Dimension(Util.WIDTH*Util.SCALE, Util.HEIGHT*Util.SCALE));
		frame.setPreferredSize(new Dimension(Util.WIDTH*Util.SCALE, Util.HEIGHT*Util.SCALE));
		
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
		frame.setIconImages(icons);
		frame.add(panel, BorderLayout.SOUTH);
		// ButtonPanel.install is already set here because the FramePanel built above creates the
		// ButtonPanel; pressing Enter then triggers Install.
		frame.getRootPane().setDefaultButton(ButtonPanel.install);
		frame.setVisible(true);
	}
	
	public static void close() {

		frame.dispose();
	}
}
