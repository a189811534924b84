package com.zennoro.inform.ui.swingx.export;

/**
 * An interface that defines how the component should be exported. This will
 * allow the application to export any object that implements this interface.
 * 
 */
public interface TPDExportable {
	/**
	 * The format is passed in so that one component can be written out in any format.
	 */
	public String export(final TPDAbstractExportFormat format);
}
