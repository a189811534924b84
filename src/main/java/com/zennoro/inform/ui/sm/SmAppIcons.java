/*
 * Loads every application icon once, as static finals built when the class initializes, and keeps
 * a separate keyed map for icons registered at run time. Each constant comes from getIcon, which
 * resolves the file name next to the anchor class and passes an exception to
 * SmErrorUtil.logErrorAndExit if the file is absent. Because static initializers run in textual
 * order, anchorClass must be declared above the first icon constant. The temporary map is a single
 * static instance shared by all callers.
 */
package com.zennoro.inform.ui.sm;

import com.zennoro.inform.ui.sm.util.SmErrorUtil;

import images.ImagesResourceAnchor;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public abstract class SmAppIcons {

	static Logger logger = Logger.getLogger(SmAppIcons.class.getName());

	// Calling this forces the class to load and all icons to be read.
	public static void init() {
	}

	/**
	 * Resource paths are relative, so each file name is resolved against this class's package.
	 * This field must stay declared above the icon fields: static initializers run top to bottom,
	 * and a later declaration would still be null when getIcon runs.
	 */
	private static final Class anchorClass = ImagesResourceAnchor.class;

	private static ImageIcon getIcon(String resourcePath) {

		// getResource returns null when no file matches, which the check below catches.
		URL url = anchorClass.getResource(resourcePath);

		// A missing image is handed to logErrorAndExit with the path in the message, so a
		// misspelled file name surfaces during class initialization rather than at first use.
		if (url == null) {
			SmErrorUtil.logErrorAndExit(new Exception("Cannot get image: "
					+ resourcePath));
		}

		return new ImageIcon(url);
	}

	/**
	 * Each constant below is read once during class initialization. Adding one means placing the
	 * file beside the anchor class under exactly this name.
	 */
	public static final ImageIcon ICON16 = getIcon("118_window_bar_corner_icon.png");
	public static final ImageIcon ICON32 = getIcon("3par32p.png");
	public static final ImageIcon CONNECT = getIcon("01_connect.png");
	public static final ImageIcon DISCONNECT = getIcon("02_disconnect.png");
	public static final ImageIcon REFRESH = getIcon("03_refresh.png");
	public static final ImageIcon EXPAND = getIcon("04_maximize.png");
	public static final ImageIcon SHRINK = getIcon("05_minimize_restore.png");
	public static final ImageIcon HELP = getIcon("24_help_object.png");
	public static final ImageIcon BACK = getIcon("16_back.png");
	public static final ImageIcon FORWARD = getIcon("17_forward.png");

	public static final ImageIcon VOLUME = getIcon("72_volume.png");
	public static final ImageIcon READONLY = getIcon("60_virtual_copy_read.png");
	public static final ImageIcon READWRITE = getIcon("61_virtual_copy_read_write.png");

	public static final ImageIcon TASK = getIcon("task.gif");
	public static final ImageIcon IN_PROGRESS = getIcon("30_operation_progress.gif");
	public static final ImageIcon NO_PROGRESS = getIcon("31_operation_no_progress.png");

	public static final ImageIcon FATAL = getIcon("20_fatal.png");
	public static final ImageIcon CRITICAL = getIcon("18_critical.png");
	public static final ImageIcon MAJOR = getIcon("21_major.png");
	public static final ImageIcon MINOR = getIcon("22_minor.png");
	public static final ImageIcon DEGRADED = getIcon("19_degraded.png");
	public static final ImageIcon INFO = getIcon("23_general_info.png");
	public static final ImageIcon DEBUG = getIcon("debug.gif");

	public static final ImageIcon TREE_EXPAND = getIcon("collapse_tree_down.png");
	public static final ImageIcon TREE_COLLAPSE = getIcon("collapse_tree.png");

	public static final ImageIcon ASCENDING = getIcon("35_sort_ascending.png");
	public static final ImageIcon DESCENDING = getIcon("36_sort_descending.png");

	public static final ImageIcon MOVE_LEFT = getIcon("left.gif");
	public static final ImageIcon MOVE_RIGHT = getIcon("right.gif");
	public static final ImageIcon MOVE_UP = getIcon("ascending.gif");
	public static final ImageIcon MOVE_DOWN = getIcon("descending.gif");
	public static final ImageIcon PLUS = getIcon("plus.gif");
	public static final ImageIcon MINUS = getIcon("minus.gif");
	public static final ImageIcon CHECK = getIcon("check.gif");
	public static final ImageIcon DROP_DOWN = getIcon("dropdownarrow.gif");

	public static final ImageIcon FILTER = getIcon("26_set_filter.png");
	public static final ImageIcon CLEAR_FILTER = getIcon("27_clear_filter.png");

	public static final ImageIcon HOME = getIcon("15_home.png");
	public static final ImageIcon BLINK_SYS = getIcon("132_system_identified.12x12.gif");
	public static final ImageIcon BLINK_CAGE = getIcon("133_drive_cage_identified.12x12.gif");

	public static final ImageIcon ABOUT_BANNER = getIcon("131_about_help.png");
	public static final ImageIcon GRID_SHRINK = getIcon("96_collapse_grid.png");
	public static final ImageIcon GRID_EXPANDED = getIcon("95_expand_grid.png");

	public static final ImageIcon CLOSE = getIcon("close.gif");
	public static final ImageIcon AUTO_REFRESHOFF = getIcon("28_auto_update_not_working.png");

	public static final ImageIcon EXPORT_DATA = getIcon("86_export_data.png");

	public static final ImageIcon NO_CONNECTION = getIcon("29_show_no_connection.png");

	public static final ImageIcon SYSTEM = getIcon("06_systems.png");
	public static final ImageIcon HOST = getIcon("07_hosts.png");
	public static final ImageIcon PROVISIONING = getIcon("08_provisioning.png");
	public static final ImageIcon EVENTS = getIcon("09_events.png");
	public static final ImageIcon CAPACITY = getIcon("12_capacity.png");
	public static final ImageIcon LAYOUT = getIcon("10_layout_grid.png");
	public static final ImageIcon PERFORMANCE = getIcon("11_performance.png");
	public static final ImageIcon SECURITY = getIcon("14_security.png");
	public static final ImageIcon INVENTORY = getIcon("13_inventory.png");

	/**
	 * Holds icons keyed by a caller-chosen uid, outside the fixed set. They stay until removed,
	 * and a duplicate uid replaces the earlier icon.
	 */
	private static Map<String, ImageIcon> m_temporaryIcons = new HashMap<String, ImageIcon>();

	public static void setTemporaryIcon(String uid, ImageIcon icon) {
		m_temporaryIcons.put(uid, icon);
	}

	/**
	 * Returns null for a uid that was never set or has already been removed.
	 */
	public static ImageIcon getTemporaryIcon(String uid) {
		return m_temporaryIcons.get(uid);
	}

	/**
	 * Removing an absent uid does nothing.
	 */
	public static void removeTemporaryIcon(String uid) {
		m_temporaryIcons.remove(uid);
	}
}
