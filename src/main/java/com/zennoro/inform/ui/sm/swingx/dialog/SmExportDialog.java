/*
 * Builds a modal export dialog from the list of formats passed to the constructor. The user picks
 * a format, a destination (clipboard or file) and a range (all rows or only the selection). When
 * the panel is built, the current page of the selected internal frame is searched for a table with
 * selected rows, and the selection choice is enabled only if one is found. On OK the chosen format
 * supplies a header, the page's data and a footer. These are joined and either put on the system
 * clipboard or written to a file picked in a save chooser that appends the format's extension.
 */
package com.zennoro.inform.ui.sm.swingx.dialog;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDRadioButtonPanel;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class SmExportDialog extends TPDDialog
{
	private static Logger m_logger = Logger.getLogger(SmExportDialog.class);
	
	private JRadioButton m_clipboard;

	private JRadioButton m_file;

	private JRadioButton m_all;

	private JRadioButton m_selection;

	private TPDComboBox m_formats;

	private boolean m_hasSelection;

	public SmExportDialog(List<TPDAbstractExportFormat> formats)
	{
		super(SmGUI.getInstance(), "common.title.exportData", true, formats);
	}

	@Override
	protected JPanel createDialogComponent()
	{
		// The format list handed to the superclass as the user object is read back here; the
		// unchecked cast relies on the constructor always passing a List of export formats.
		@SuppressWarnings("unchecked")
		List<TPDAbstractExportFormat> formats = (List<TPDAbstractExportFormat>) this.m_userObject;
		m_formats = new TPDComboBox();
		for (TPDAbstractExportFormat format : formats)
		{
			m_formats.addItem(format);
		}
		m_clipboard = new JRadioButton(TPDI18N.getString("common.action.exportToClipboard"));
		m_file = new JRadioButton(TPDI18N.getString("common.action.exportToFile"));
		TPDRadioButtonPanel destinationPanel = new TPDRadioButtonPanel(
				new JRadioButton[] { m_clipboard, m_file }, 0, "common.label.destination", 1);
		m_all = new JRadioButton(TPDI18N.getString("common.label.all"));
		m_selection = new JRadioButton(TPDI18N.getString("common.label.exportSelection"));
		TPDRadioButtonPanel selectionPanel = new TPDRadioButtonPanel(
				new JRadioButton[] { m_all, m_selection }, 0, "common.label.range", 1);
		JPanel panel = new TPDComponentPanel(
				new JComponent[][] { { destinationPanel, selectionPanel } });
		JPanel mainPanel = new TPDComponentPanel(
				new JComponent[][] { { new JLabel(TPDI18N.getString("common.message.selectFormat")) },
						{ m_formats }, { panel } });

		// Requires the desktop's selected frame to be a TPDInternalFrame; the same lookup is
		// repeated in ok() to reach the page being exported.
		TPDInternalFrame iframe = (TPDInternalFrame) SmGUI.getInstance().getDesktopSplitPane()
				.getDesktop().getSelectedFrame();
		SmManagerPanel manager = iframe.getCurrentManagerPanel();
		Container currentPage = (Container) manager.getCurrentPage();
		m_hasSelection = hasSelection(currentPage);
		m_selection.setEnabled(m_hasSelection);
		// OK is enabled regardless of the range or destination chosen.
		m_okButton.setEnabled(true);
		return mainPanel;
	}

	/**
	 * Depth-first search that stops at the first TPDTable, or TPDSummaryTable inner table, with at
	 * least one selected row. A table with no selection is not a match, so its children are
	 * searched as for any other container. Example: a panel holding a summary table whose inner
	 * table has 2 selected rows returns true.
	 */
	private boolean hasSelection(Container component)
	{
		boolean hasSelection = false;
		if ((component instanceof TPDTable)
				&& (((TPDTable) component).getSelectedRowCount() > 0))
		{
			hasSelection = true;
		}
		else if ((component instanceof TPDSummaryTable)
				&& (((TPDSummaryTable) component).getTable().getSelectedRowCount() > 0))
		{
			hasSelection = true;
		}
		else
		{
			Component[] comps = component.getComponents();
			for (Component comp : comps)
			{
				hasSelection = hasSelection((Container) comp);
				if (hasSelection)
				{
					return hasSelection;
				}
			}
		}
		return hasSelection;
	}

	@Override
	protected void ok()
	{
		StringBuilder dataBuffer = new StringBuilder();
		// An empty combo gives null; returning here also skips super.ok(), so the dialog stays
		// open.
		TPDAbstractExportFormat format = (TPDAbstractExportFormat) m_formats.getSelectedItem();
		if (format == null)
		{
			return;
		}
		TPDInternalFrame iframe = (TPDInternalFrame) SmGUI.getInstance().getDesktopSplitPane()
				.getDesktop().getSelectedFrame();
		SmManagerPanel manager = iframe.getCurrentManagerPanel();

		SmPageIfc currentPage = manager.getCurrentPage();
		// The flag is set on the format before the page builds its data, so the export already
		// knows whether only the selection is wanted.
		format.setExportingSelection(m_selection.isSelected());
		dataBuffer.append(format.getFileHeader());
		dataBuffer.append(currentPage.getExportData(format));
		dataBuffer.append(format.getFileFooter());
		String data = dataBuffer.toString();
		// Nothing is exported when header, body and footer are all empty, or when neither
		// destination button is selected; the dialog still closes below.
		if (!data.isEmpty())
		{
			if (m_file.isSelected())
			{
				saveExportedData(format, data);
			}
			else if (m_clipboard.isSelected())
			{
				StringSelection stsel = new StringSelection(data);
				// The StringSelection acts as both the transferred content and the clipboard
				// owner.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
				TPDMessageDialog dlg = new TPDMessageDialog(this, "common.message.copyCompleted", "common.label.information");
				dlg.showInformationDialog();				
			}
		}
		super.ok();
	}

	private void saveExportedData(TPDAbstractExportFormat format, String data)
	{
		File file = null;
		JFileChooser fc = new ExportFileDialog(format);
		// Starts as OK so a file that does not yet exist is written without asking.
		int result = JOptionPane.OK_OPTION;
		int fcResult = fc.showSaveDialog(this);

		if (fcResult == JFileChooser.APPROVE_OPTION)
		{			
			file = fc.getSelectedFile();
			if (file.exists())
			{
				TPDMessageDialog dlg = new TPDMessageDialog(this, "common.title.saveExportedData", "common.message.fileExists",file.getName());
				// Only OK writes and NO re-opens the chooser; any other answer, such as cancel,
				// ends the save.
				result = dlg.showConfirmDialog();
			}

			if (result == JOptionPane.OK_OPTION)
			{
				try
				{
					// PrintStream does not throw on write errors, so checkError() after the flush
					// is how a failed write is detected and turned into an IOException carrying
					// the path. FileNotFoundException from opening the stream is an IOException
					// and goes to the same handler.
					PrintStream ps = new PrintStream(new FileOutputStream(file), true);
					// data already holds the format's header and footer
					ps.print(data);
					ps.flush();
					boolean failed = ps.checkError();
					ps.close();
					if (failed)
					{
						throw new IOException(file.getPath());
					}
				}
				catch (IOException fnfe)
				{
					// A file that can't be opened or written is logged and reported to the user.
					// The dialog still closes after this.
					m_logger.error("Error saving exported data",fnfe);
					TPDMessageDialog dlg = new TPDMessageDialog(this, new String[] {fnfe.getMessage()},
							"common.title.saveExportedData", false);
					dlg.showErrorDialog();
				}
			}
			else if (result == JOptionPane.NO_OPTION)
			{
				// overwrite declined: let the user pick another file
				saveExportedData(format, data);
			}
		}
	}

	@Override
	public String getHelpTopic()
	{
		return "exporting_data_htm";
	}

	/**
	 * Save-only, single-file chooser whose filter and returned file are tied to one export format.
	 */
	class ExportFileDialog extends JFileChooser
	{
		private TPDAbstractExportFormat m_format = null;

		public ExportFileDialog(TPDAbstractExportFormat format)
		{
			m_format = format;
			setDialogType(SAVE_DIALOG);
			setDialogTitle(TPDI18N.getString("smChartFileDialog.title.saveChart"));
			setFileSelectionMode(JFileChooser.FILES_ONLY);
			setMultiSelectionEnabled(false);
			// The filter description is built from the format's name and its dotted extension, and
			// only that extension is accepted.
			setFileFilter(new FileNameExtensionFilter(
					TPDI18N.format("formatter.detailPair", 
							m_format.getName(), m_format.getFileExtensionWithDot()), 
							m_format.getFileExtension()));
		}

		@Override
		public File getSelectedFile()
		{
			File file = super.getSelectedFile();

			if (file == null)
			{
				return null;
			}
			
			String name = file.getName();
			String extension = m_format.getFileExtensionWithDot();
			// Appends the extension when it is missing, keeping the chosen folder: with ".csv",
			// "report" becomes "report.csv" and "report.csv" is unchanged. The existence check in
			// saveExportedData therefore sees the extended name.
			if (!name.endsWith(m_format.getFileExtensionWithDot()))
			{
				name = name + extension;
				file = new File(file.getParent(), name);
			}

			return file;
		}
	}
	
}
