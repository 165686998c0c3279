package com.renratra.utils.toolbar;

import com.renratra.utils.EVUtilsImageLib;
import com.renratra.utils.error.ErrorLogger;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This abstract class allows easy definition of JToolbar actions.<br>
 * <br>
 * Subclasses must define the actionPerformed method and may redefine also the
 * getToolTipText().
 */

public abstract class ToolbarIconAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Default folder, relative to the classpath root, used when none is given.
	 */
	public static final String	DEFAULT_ICON_PATH	= "buttons";
	public static final String	PREFIX_CANCEL	= "cancel";
	public static final String	PREFIX_DELETE	= "delete";
	public static final String	PREFIX_EDIT		= "edit";
	public static final String	PREFIX_NEW		= "new";
	public static final String	PREFIX_PERFORM	= "perform";
	public static final String	PREFIX_PRINT	= "print";
	public static final String	PREFIX_SAVE		= "save";
	public static final String	PREFIX_SEARCH	= "search";
	public static final String	PREFIX_SHIFTD	= "shiftd";
	public static final String	PREFIX_SHIFTL	= "shiftl";
	public static final String	PREFIX_SHIFTR	= "shiftr";
	public static final String	PREFIX_SHIFTU	= "shiftu";
	
	/**
	 * Extensions are tried in this order and the first resource found wins, so a .gif hides a .png
	 * of the same name.
	 */
	private static final String[] EXTENSIONS = 
		{".gif", ".png", ".jpg", ".jpeg"};

	public static final String	NORMAL_SUFFIX		= "_normal", 
								ROLLOVER_SUFFIX		= "_rollover",
								PRESSED_SUFFIX		= "_pressed",
								DISABLED_SUFFIX 	= "_disabled";
				
	/**
	 * Base name that getImageIcon falls back to when a full icon name has no file.
	 */
	private String	iIconPrefix	= null;

	// The icon files are: iconName_normal,
	// iconName_rollover,
	// iconName_pressed,
	// iconName_disabled
	private Icon	iNormalIcon	= null, 
					iRolloverIcon	= null, 
					iPressedIcon	= null, 
					iDisabledIcon   = null;

	private boolean iRestricted;				

	// Class loader used to load the icon resources
	private static ClassLoader resourceLoader = null;
	
	/**
	 * Creates a new ToolbarAction with the indicated name and using the files
	 * under the folder buttons of the CLASSPATH.
	 * 
	 * @param iconName
	 *            Prefix name of the icons. The effective names will be:
	 *            <iconName>_normal, <iconName>_rollover, <iconName>_pressed
	 *            and <iconName>_disabled
	 */
	public ToolbarIconAction(String actionName, String iconName) throws Exception {
		this(actionName, iconName, null);
	}

	
	/**
	 * Creates a new ToolbarAction with the indicated name and folder
	 * 
	 * @param iconName
	 *            Prefix name of the icons. The effective names will be:
	 *            <iconName>_normal, <iconName>_rollover, <iconName>_pressed
	 *            and <iconName>_disabled
	 * @param iconFolder
	 *            Folder under the CLASSPATH in which the icons are located.
	 */
	public ToolbarIconAction(String actionName,
	        String iconName,
	        String iconFolder) throws Exception {
		// Builds the four names from the prefix, e.g. "save" gives "save_normal", "save_rollover",
		// "save_pressed" and "save_disabled". A null prefix gives four null names, so every icon
		// stays null.
		this(actionName,
			(iconName == null)? null:(iconName + NORMAL_SUFFIX),
			(iconName == null)? null:(iconName + ROLLOVER_SUFFIX), 
			(iconName == null)? null:(iconName + PRESSED_SUFFIX), 
			(iconName == null)? null:(iconName + DISABLED_SUFFIX), 
			iconFolder, 
			iconName);
	}

	/**
	 * Creates a new ToolbarAction with the indicated name.
	 * 
	 * @param normalGateName, rolloverGateName, pressedGateName, disabledGateName
	 *            Each of the complete names of the icons.
	 * @param iconFolder
	 *            Folder under the CLASSPATH in which the icons are located.
	 * @param iconPrefix
	 *            Base name of the icons, used when an icon with the complete
	 *            name is not found.
	 */
	public ToolbarIconAction(String actionName,
	        String normalGateName,
	        String rolloverGateName,
	        String pressedGateName,
	        String disabledGateName, 
	        String iconFolder, 
	        String iconPrefix) throws Exception{
		super(actionName);
		// Must be assigned before initializeIcons, which reads it as the fallback name.
		iIconPrefix = iconPrefix;		
		// Null selects "buttons/". An empty folder stays empty, so names resolve from the
		// classpath root. "img" becomes "img/".
		if (iconFolder == null) {
			iconFolder = DEFAULT_ICON_PATH;
		}
		// Adds a trailing slash if missing
		if (iconFolder.length() != 0 && !iconFolder.endsWith("/")) {
			iconFolder = iconFolder + "/";
		}
		// Initialize the icons
		try{
			// initializeIcons takes the pressed name first and the normal name third. The
			// arguments follow that order, not this constructor's.
			initializeIcons(pressedGateName, rolloverGateName, normalGateName,
				disabledGateName, iconFolder);
		}catch(RuntimeException e){
			// The original exception is only logged; the rethrown one carries just the folder in
			// its message.
			ErrorLogger.logException(e);
			throw new RuntimeException("The resource " + iconFolder + 
					" is NULL"); 
		}
		// By default is free for the users
		iRestricted = false;
	}

	//
	// Accessor methods for the icons forwarded to the buttons
	//
	public Icon getNormalIcon(){ return iNormalIcon; }
	public Icon getRolloverIcon(){ return iRolloverIcon; }
	public Icon getPressedIcon(){ return iPressedIcon; }
	public Icon getDisabledIcon(){ return iDisabledIcon; }

	/** Allows to display a tooltiptext to the button or just null.*/
	public String getToolTipText(){
		// Returning null means no tooltip; subclasses override this to supply one.
		return null;
	}

	/**
	 * Enables or disables the corresponding button, not allowing to modify this
	 * availability for user-access.
	 * 
	 * @see javax.swing.AbstractAction#setEnabled(boolean)
	 */
	public void setEnabled(boolean newVal) {
		// Once restricted, every request, including setEnabled(true), disables the action.
		if (iRestricted) {
			super.setEnabled(false);
		} else {
			super.setEnabled(newVal);
		}
	}

	/** Restricts definitively the activation of the item. */
	public void restrict() {
		// Nothing clears iRestricted, so the restriction lasts for this object's lifetime.
		iRestricted = true;
		setEnabled(false);
	}

	/**
	 * Sets the icon prefix of the action and refresh its icon set.<br>
	 * <br>
	 * 
	 * The folder name is set to the default "buttons".<br>
	 * 
	 * @param iconPrefix The name
	 */
	
	public void setIconPrefix(String iconPrefix) throws Exception { 
		iIconPrefix = iconPrefix;		
		// Always reloads from the default folder, even if the constructor used another one.
		String iconFolder = DEFAULT_ICON_PATH;
		// Adds a trailing slash if missing
		if (iconFolder.length() != 0 && !iconFolder.endsWith("/")) {
			iconFolder = iconFolder + "/";
		}
		String normalGateName = (iconPrefix == null)? null:(iconPrefix + NORMAL_SUFFIX),
			rolloverGateName = (iconPrefix == null)? null:(iconPrefix + ROLLOVER_SUFFIX),
			pressedGateName = (iconPrefix == null)? null:(iconPrefix + PRESSED_SUFFIX),
			disabledGateName = (iconPrefix == null)? null:(iconPrefix + DISABLED_SUFFIX);
		// Initialize the icons
		initializeIcons(pressedGateName, rolloverGateName, normalGateName,
				disabledGateName, iconFolder);		
	}

	/**
	 * Gets the icon prefix set or null if none.<br>
	 * <br>
	 * 
	 * @return The icon prefix
	 */
	
	public String getIconPrefix() { 
		return iIconPrefix; 
	}	
	
    private void initResourceLoader() {
        // One loader, taken lazily from EVUtilsImageLib, serves every instance. The icons must be
        // visible to that loader.
        if (resourceLoader == null) {
            resourceLoader = EVUtilsImageLib.class.getClassLoader();
        }
    }
	
	private ImageIcon getImageIcon(String folder, String fullName,
			String baseName, String[] ext) {
		
		initResourceLoader();
		// Try the full name if any
		URL url = null;
		int idx = 0;
		// Example: folder "buttons/" and full name "save_normal" try buttons/save_normal.gif,
		// .png, .jpg and .jpeg, then the base name with the same extensions.
		while (url == null && idx < ext.length) {
			url = resourceLoader.getResource(folder + fullName + ext[idx]);
			idx++;
		}
		// Try the base name if nothing is found
		idx = 0;
		while (url == null && idx < ext.length) {
			url = resourceLoader.getResource(folder + baseName + ext[idx]);
			idx++;
		}
		// Log error
		ImageIcon image = null;
		if (url != null) {
			image = new ImageIcon(url);
		} else {
			// A missing icon is only reported on standard output. The null result leaves that
			// button state without an icon.
			System.out.println("Can't find ICON: " + folder + "-" + fullName + "-" + baseName);
		}
		return image;
	}
	

	/** Initializes the Images for the Action.<br>
	 * 	<br>
	 *  Each icon whose name is NULL is set to NULL; the others are loaded
	 *  from the folder, falling back to the icon prefix. <br><br>
	 *  @param iconFolder - The Folder where the Icons are located.
	 */
	
	private void initializeIcons(String pressedIcon, String rolloverIcon, 
			String normalIcon, String disabledIcon, String iconFolder){
		// A null name clears the icon, and a name with no file also yields null. Both reach the
		// button as null.
		if (normalIcon != null) {
			iNormalIcon = getImageIcon(iconFolder, normalIcon, iIconPrefix,
					EXTENSIONS);
		} else {
			iNormalIcon = null;
		}
	
		if (rolloverIcon != null) {
			iRolloverIcon = getImageIcon(iconFolder, rolloverIcon, iIconPrefix,
					EXTENSIONS);
		} else {
			iRolloverIcon = null;
		}
	
		if (pressedIcon != null) {
			iPressedIcon = getImageIcon(iconFolder, pressedIcon, iIconPrefix,
					EXTENSIONS);
		} else {
			iPressedIcon = null;
		}
	
		if (disabledIcon != null) {
			iDisabledIcon = getImageIcon(iconFolder, disabledIcon,
					iIconPrefix, EXTENSIONS);
		} else {
			iDisabledIcon = null;
		}		
	}

	
}
