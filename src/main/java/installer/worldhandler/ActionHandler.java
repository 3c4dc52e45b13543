/*
 * Handles clicks from the installer's buttons and carries out the install. actionPerformed matches
 * the event source against the static buttons in ButtonPanel, and reads and writes the chosen game
 * directory through the shared ButtonPanel.path field. Installing first checks the versions folder
 * for a Forge entry. It then removes earlier mod jars and, if the user answers No, the config
 * folder. Finally it copies the bundled jar into the mods folder through install and export, and
 * both success and failure end by closing the window through Frame.close.
 */
package installer.worldhandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ActionHandler implements ActionListener {
	
	/**
	 * Starting folder for the directory chooser; it is not updated when another folder is picked,
	 * so the chosen path lives only in ButtonPanel.path.
	 */
	File dir;
	
	public ActionHandler(File dir) {
		this.dir = dir;
	}
	
	public void actionPerformed(ActionEvent e) {
		
		if(e.getSource().equals(ButtonPanel.directory)) {
			
			System.out.println("Changing directory...");
			
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setCurrentDirectory(dir);
			fileChooser.showOpenDialog(null);
			
			File file = fileChooser.getSelectedFile();
			
			// getSelectedFile is null when the dialog is cancelled, leaving the current path
			// unchanged.
			if(file != null) {
				
				ButtonPanel.path.setText(file.getPath());
				
				System.out.println("Minecraft directory: \"" + file.getPath() + "\"");
			}
			
		} else if(e.getSource().equals(ButtonPanel.changelog)) {
			
			JOptionPane.showMessageDialog(null, "Changelog " + Util.VERSION + ":" + "\n" + "- Added quick access to name change" + "\n" + "- Fixed Command Block east placing" + "\n" + "- Fixed \"Enchant\"" + "\n" + "- Fixed \"Potions\"", Util.TITLE, JOptionPane.INFORMATION_MESSAGE);
			
		} else if(e.getSource().equals(ButtonPanel.install)) {
			
			System.out.println("Installation...");
			
			String mcDir = ButtonPanel.path.getText();
			
			System.out.println("Searching for Minecraft Forge...");
			
			// Passes when any entry under versions has a name containing both the game version
			// from Util and "Forge", e.g. one whose name starts "1.8-Forge".
			if(getIsFileInFolder(mcDir + "/versions/", new String[] {Util.VERSION_MC, "Forge"}) == false) {
				
				System.out.println("Minecraft Forge not found.");
				
				JOptionPane.showMessageDialog(null, "Please install Mineceaft Forge and try again" + "\n" + "Visit http://www.minecraftforge.net", Util.TITLE, JOptionPane.WARNING_MESSAGE);
				
			} else {
				
				System.out.println("Minecraft Forge installed.");
				
				System.out.println("Searching for previous version(s)...");
				
				// Uses the same name test as delete below, so every jar found here is one that
				// delete removes.
				if(getIsFileInFolder(mcDir + "/mods/", new String[] {"World", "Handler"}) == false) {
					
					System.out.println("Previous version(s) not found.");
					
					install();
					
				} else {
					
					System.out.println("Previous version(s) installed.");
					
					JOptionPane.showMessageDialog(null, "Another version of the World Handler has already been installed." + "\n" + "The Installer will update the World Handler to the current version.", Util.TITLE, JOptionPane.WARNING_MESSAGE);
					
					System.out.println("Removing previous version(s)...");
					
					delete(ButtonPanel.path.getText() + "/mods");
					
					System.out.println("Core file removed.");
	
					int keepSettings = JOptionPane.showConfirmDialog(null, "Do you wish to keep your previous settings ?" + "\n" + "WARNING: This may cause problems." + "\n", Util.TITLE, JOptionPane.YES_NO_OPTION);
	
					// Only an explicit No wipes the config folder; Yes or closing the dialog keeps
					// it.
					if (keepSettings == JOptionPane.NO_OPTION) {
						
						if (deleteDirectory(new File(ButtonPanel.path.getText() + "/config/WorldHandler")) == true) {
							
							System.out.println("Config removed.");
							
						} else {
							
							JOptionPane.showMessageDialog(null, "Your setting could not be reset.", Util.TITLE, JOptionPane.ERROR_MESSAGE);
							
							System.out.println("Config could not be removed.");
						}
					}
					
					install();
				}
			}
		} else if (e.getSource().equals(ButtonPanel.cancel)) {
			
			System.out.println("Aborting...");
			
			Frame.close();
		}
	}
	
    /**
     * Deletes children first because a directory must be empty before File.delete succeeds; the
     * result only reports whether the top directory itself was removed, and a missing path or a
     * plain file gives false.
     */
    private boolean deleteDirectory(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();

            for (int i = 0; i < files.length; i++) {
            	
                File file = new File(dir, files[i]);

                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
            return dir.delete();
        }
        return false;
    }
    
    /**
     * Copies the bundled jar into the mods folder of the path shown in the text field, then closes
     * the window on success and failure alike.
     */
    private void install() {
    	
    	try {
    		
    		System.out.println("Extracting...");
    		
			export("WorldHandler-"+ Util.VERSION + ".jar", ButtonPanel.path.getText());
			
			System.out.println("Installation successful.");
			
			JOptionPane.showMessageDialog(null, "World Handler " + Util.VERSION + " has been installed successfully", Util.TITLE, JOptionPane.INFORMATION_MESSAGE);
			
			Frame.close();
			
		} catch (Exception e) {
			
			System.out.println("Could not extract file.");
			
			JOptionPane.showMessageDialog(null, "Error Occured", Util.TITLE, JOptionPane.ERROR_MESSAGE);
			
			System.out.println("Aborting...");
			
			Frame.close();
			
			e.printStackTrace();
		}
    }
    
    /**
     * Removes every entry in the given folder whose name contains both "World" and "Handler".
     */
    private void delete(String modsDir) {

        File[] mods = new File(modsDir).listFiles();
        
        for(File file : mods) {
        	
    		if(file.getName().contains("World") && file.getName().contains("Handler")) {
    			
    			file.delete();
    		}
        }
    }
    
    /**
     * Copies a classpath resource, resolved relative to this class's package, into outPath/mods
     * under the same name, creating the mods folder if it is missing.
     */
    private void export(String resourceName, String outPath) throws Exception {

		InputStream stream = null;
		OutputStream resStreamOut = null;

		try {
			stream = ActionHandler.class.getResourceAsStream(resourceName);
			
			if (stream == null) {
				throw new Exception("Cannot get resource \"" + resourceName + "\" from Jar file.");
			}

			byte[] buffer = new byte[4096];
			
			File modsDir = new File(outPath + "/mods");
			
			modsDir.mkdir();

			resStreamOut = new FileOutputStream(outPath + "/mods/" + resourceName);
			
			int readBytes;
			
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// bytes actually read into the 4096-byte buffer.
			while ((readBytes = stream.read(buffer)) > 0) {
				resStreamOut.write(buffer, 0, readBytes);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Both streams are closed here whether the copy succeeded or threw.
			if (stream != null) {
				stream.close();
			}
			if (resStreamOut != null) {
				resStreamOut.close();
			}
		}
	}
	
    /**
     * Returns true as soon as one entry in folder has a name containing every string in parts; a
     * missing or unreadable folder, or an empty parts array, gives false.
     */
    private boolean getIsFileInFolder(String folder, String[] parts) {
        
    	File[] files = new File(folder).listFiles();
    	
    	if(files == null) {
    		
    		return false;
    	}
        
        for(File file : files) {
        	
        	// a single file name has to contain every part
        	int contains = 0;
        	
        	for(String part : parts) {
        		
        		if(file.getName().contains(part)) {
        			
        			contains++;
        		}
        		
        		if (contains == parts.length) {
        			
        			return true;
        		}
        	}
        }
        
        return false;
    }
}
