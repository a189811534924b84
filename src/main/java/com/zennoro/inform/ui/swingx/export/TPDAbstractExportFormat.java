package com.zennoro.inform.ui.swingx.export;

/**
 * An abstract class to add a export format with files extension and a name.
 */
public abstract class TPDAbstractExportFormat {
	private String m_name = null;
	private String m_extension = null;
	/**
	 * Starts false, so every export covers all rows until setExportingSelection(true) is called.
	 */
	private boolean m_exportingSelection = false;

	/**
	 * Name and extension are stored as given and never changed afterwards.
	 */
	public TPDAbstractExportFormat(final String name, final String extension) {
		this.m_name = name;
		this.m_extension = extension;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return this.m_name;
	}

	/**
	 * @return file extension
	 */
	public String getFileExtension() {
		return this.m_extension;
	}

	/**
	 * @return file extension with a dot
	 */
	public String getFileExtensionWithDot() {
		// The extension is stored without a dot, so "csv" gives ".csv".
		return "." + this.m_extension;
	}

	/**
	 * @return name
	 */
	@Override
	public String toString() {
		// Returns the name because default Swing renderers show an object through toString, so a
		// format appears under its display name.
		return this.m_name;
	}

	/**
	 * This is true when the chosen component has row selection and we are only
	 * exporting the selected row data.
	 * 
	 * @return true if we are only exporting the selection
	 */
	public boolean isExportingSelection() {
		return this.m_exportingSelection;
	}

	/**
	 * This is true when the chosen component has row selection and we are only
	 * exporting the selected row data.
	 * 
	 * @param hasSelection
	 *            true if we are only exporting the selection
	 */
	public void setExportingSelection(final boolean hasSelection) {
		this.m_exportingSelection = hasSelection;
	}

	/**
	 * Adds decoration to a string. ie. a document title for a word file.
	 * 
	 * @param title
	 *            the title to be decorated
	 * @return the decorated title
	 */
	public abstract String getDecoratedTitle(String title);

	/**
	 * Return the files header. ie. For a HTML file the header tags.
	 * 
	 * @return the file header
	 */
	public abstract String getFileHeader();

	/**
	 * Return the files footer. ie. For a HTML file the footer tags.
	 * 
	 * @return the file footer
	 */
	public abstract String getFileFooter();

	/**
	 * Exports the contents of the TPDExportable component to a string using the
	 * storing format of this object.
	 * 
	 * @param component
	 *            the TPDExportable object to be exported
	 * @return A string containing the exported data.
	 */
	public abstract String export(final TPDExportable component);
}
