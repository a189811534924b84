package com.zennoro.inform.util;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class TPDClientSidePersistence {
	/** Logger. */
	static Logger m_logger = Logger.getLogger(TPDClientSidePersistence.class);

	/** Base directory */
	public static final String APP_DIRECTORY = "InFormMC";

	/** Preferences directory */
	public static final String PREFERENCES_DIR = "preferences";

	/** Charts directory */
	public static final String CHARTS_DIR = "charts";

	/** Name of preferences file. */
	public static final String PREFERENCES_FILE = "preferences.tpd";

	/** Chart file extension. **/
	public static final String CHART_EXTENSION = "tpdchart";

	/** Chart file extensin w/ . **/
	public static final String CHART_EXTENSION_DOT = "." + CHART_EXTENSION;

	/** Application directory. */
	private static File applicationDirectory = null;

	/** Users home directory. */
	private static File homeDirectory;

	static {
		// Runs once at class load, so the home and application directories are fixed for the life
		// of the class.
		Properties properties = System.getProperties();
		String userHome = properties.getProperty("user.home");
		File userHomeDir = null;
		try {
			userHomeDir = new File(userHome);
		} catch (Exception e) {
			m_logger.error("Could not create file: " + userHomeDir, e);
			applicationDirectory = null;
		}
		homeDirectory = userHomeDir;

		try {
			// The application directory is set only when the home directory is writable; otherwise
			// it stays null and getFile returns null.
			if (userHomeDir.canWrite()) {
				applicationDirectory = new File(userHomeDir, APP_DIRECTORY);

				if (m_logger.isDebugEnabled()) {
					m_logger.debug("applicationDirectory = "
							+ applicationDirectory.toString());
				}
				if (!applicationDirectory.exists()) {
					applicationDirectory.mkdir();
				}
			}
		} catch (SecurityException e) {
			m_logger.error(e, e);
			applicationDirectory = null;
		}
	}

	/**
	 * Default constructor. No objects of this class.
	 */
	private TPDClientSidePersistence() {
		// No objects.
	}

	/**
	 * 
	 * @return the application directory.
	 */
	public static File getApplicationDirectory() {
		return applicationDirectory;
	}

	/**
	 * 
	 * @return the users home directory
	 */
	public static File getHomeDirectory() {
		return homeDirectory;
	}

	/**
	 * 
	 * @return the File for preferences.
	 */
	public static File getPreferencesFile() {
		return getFile(new String[] { PREFERENCES_DIR, PREFERENCES_FILE });
	}

	/**
	 * Gets the location for chart files
	 * 
	 * @return
	 */
	public static File getChartDirectory() {
		File file = new File(getApplicationDirectory(), CHARTS_DIR);
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}

	/**
	 * Gets the chart file
	 * 
	 * @param chartName
	 * @return
	 */
	public static File getChartFile(final String chartName) {
		return getFile(new String[] { CHARTS_DIR, chartName + CHART_EXTENSION_DOT });
	}

	/**
	 * Builds a file below the application directory, creating the
	 * intermediate directories as needed.
	 * 
	 * @param childPath
	 *            the path elements; the last one is the file name.
	 * @return the File, or null if there is no application directory.
	 */
	public static File getFile(final String[] childPath) {
		File appDirectory = getApplicationDirectory();
		if (appDirectory == null) {
			return null;
		}
		// For {"preferences", "preferences.tpd"} this creates the preferences directory under the
		// application directory and returns the preferences.tpd File inside it. The last element
		// is only named, never created. childPath must not be empty.
		File file = new File(appDirectory, childPath[0]);
		if (!file.exists()) {
			file.mkdir();
		}
		for (int i = 1; i < childPath.length - 1; i++) {
			file = new File(file, childPath[i]);
			if (!file.exists()) {
				file.mkdir();
			}
		}
		file = new File(file, childPath[childPath.length - 1]);
		return file;
	}

	/**
	 * 
	 * @param file
	 *            the File to use as input.
	 * @return the XMLDecoder or null if it was not created.
	 */
	public static XMLDecoder getXMLDecoder(final File file) {
		return getXMLDecoder(file, null);
	}

	/**
	 * 
	 * @param file
	 *            the File to use as input.
	 * @return the XMLDecoder or null if it was not created.
	 */
	public static XMLDecoder getXMLDecoder(final File file,
			final ExceptionListener exceptionListener) {
		XMLDecoder decoder = null;

		// A missing file yields null rather than an exception; the caller owns the decoder and
		// must close it to release the file.
		if (file.exists()) {
			try {
				// Use a buffered stream for better performance.
				InputStream in = new BufferedInputStream(new FileInputStream(
						file));
				// Decoding errors go to exceptionListener, or to XMLDecoder's default listener
				// when that is null.
				decoder = new XMLDecoder(in, null, exceptionListener);
			} catch (FileNotFoundException e) {
				m_logger.warn(e);
				decoder = null;
			}
		}

		return decoder;
	}

	/**
	 * 
	 * @param file
	 *            the File to use as input.
	 * @return the XMLEncoder or null if it was not created.
	 */
	public static XMLEncoder getXMLEncoder(final File file) {
		XMLEncoder encoder = null;

		try {
			// Use a buffered stream for better performance.
			OutputStream out = new BufferedOutputStream(new FileOutputStream(
					file));
			encoder = new XMLEncoder(out);
		} catch (Exception e) {
			m_logger.warn(e);
		}

		return encoder;
	}

	/**
	 * 
	 * @param file
	 *            the File to use as input.
	 * @return the ObjectOutputStream or null if it was not created.
	 */
	public static ObjectOutputStream getObjectOutputStream(final File file) {
		ObjectOutputStream oos = null;

		try {
			// ObjectOutputStream writes its stream header here, so the file is no longer empty
			// even if nothing else is written.
			oos = new ObjectOutputStream(new FileOutputStream(file));
		} catch (IOException ioe) {
			m_logger.warn(ioe);
		}

		return oos;
	}

	/**
	 * 
	 * @param file
	 *            the File to use as input.
	 * @return the ObjectInputStream or null if it was not created.
	 */
	public static ObjectInputStream getObjectInputStream(final File file) {
		ObjectInputStream ois = null;

		try {
			// ObjectInputStream reads the stream header on construction, so an empty or
			// non-serialized file fails here and null is returned.
			ois = new ObjectInputStream(new FileInputStream(file));
		} catch (IOException ioe) {
			m_logger.warn(ioe);
		}

		return ois;
	}
}
