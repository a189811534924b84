package com.zennoro.inform.ui.sm.help;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.util.TPDFontUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * creates the about dialog
 */
public class SmAbout extends TPDDialog {

    // The logger
    static Logger logger = Logger.getLogger(SmAbout.class.getName());

    // Constructors

    /**
     * constructor
     */
    public SmAbout(SmGUI smGui, String title, boolean modal) {
		// Owner, title and modality go to TPDDialog first, and the white background is set after
		// the superclass is built.
		super(smGui, title, modal);
		setBackground(Color.WHITE);
    }

    /**
     * creates and returns the panel that holds the images, copyright info and jclass info
     */
    protected JPanel createDialogComponent(){
		JLabel spimg = new JLabel(SmAppIcons.ABOUT_BANNER);
		JPanel imagePanel = new JPanel(new BorderLayout());
		imagePanel.add(spimg, BorderLayout.CENTER);
		imagePanel.setBackground(SmGUI.PANEL_BACKGROUND);
		imagePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		imagePanel.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
		
		JLabel tpdproduct = new JLabel(TPDI18N.getString("smGUI.title"));
		
		Font font = tpdproduct.getFont();
		int fontSize = font.getSize() + 2;
		
		tpdproduct.setFont(TPDFontUtil.getFont(font.getName(), Font.BOLD, font.getSize() + 1));
		tpdproduct.setBorder(BorderFactory.createEmptyBorder(0,10,5,5));
		tpdproduct.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// The line joins the localized version label, a space, and the API version from
		// toStringWithBuild(false).
		JLabel tpdGuiVersion = new JLabel(TPDI18N.getString("common.label.version")+ " " + SmGUI.getInstance().getTPDApi().getVersion().toStringWithBuild(false));
		tpdGuiVersion.setFont(TPDFontUtil.getFont(font.getName(), Font.PLAIN, fontSize));
		tpdGuiVersion.setBorder(BorderFactory.createEmptyBorder(0,10,5,5));
		tpdGuiVersion.setAlignmentX(Component.LEFT_ALIGNMENT);

		JLabel tpdCopywrite = new JLabel(TPDI18N.getString("smGUI.message.copyright"));
		tpdCopywrite.setFont(TPDFontUtil.getFont(font.getName(), Font.PLAIN, fontSize));
		tpdCopywrite.setBorder(BorderFactory.createEmptyBorder(0,10,30,5));
		tpdCopywrite.setAlignmentX(Component.LEFT_ALIGNMENT);

		// The three resource strings are joined with no separator, so any spacing or line breaks
		// must already be in the resources.
		StringBuffer buffer = new StringBuffer();
		buffer.append(TPDI18N.getString("smAbout.jclass_calendar"));
		buffer.append(TPDI18N.getString("smAbout.jclass_chart"));
		buffer.append(TPDI18N.getString("smAbout.jclass_copywrite"));
		JTextArea area = new JTextArea();
		area.setText(buffer.toString());
		// With word wrapping and the horizontal scrollbar set to NEVER, lines wrap at the scroll
		// pane's width. Only a vertical scrollbar can appear, when the text is taller than the
		// space.
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		area.setFont(TPDFontUtil.getFont(font.getName(), Font.PLAIN, fontSize - 3));
		area.setFont(font);
	    area.setAutoscrolls(false);
		area.setFocusable(false);
		area.setBorder(BorderFactory.createEmptyBorder(5,10,5,5));
		JScrollPane scroller = new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		scroller.setBorder(null);

		JPanel thirdPartyPane = new JPanel(new BorderLayout());
		thirdPartyPane.add(scroller, BorderLayout.CENTER);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(imagePanel, c);
		c.gridx = 0;
		c.gridy = GridBagConstraints.RELATIVE;
		panel.add(tpdproduct, c);
		c.gridx = 0;
		c.gridy = GridBagConstraints.RELATIVE;
		panel.add(tpdGuiVersion, c);
		c.gridx = 0;
		c.gridy = GridBagConstraints.RELATIVE;
		panel.add(tpdCopywrite, c);
		panel.setBackground(SmGUI.PANEL_BACKGROUND);

		JPanel pane = new JPanel(new BorderLayout());
		// The header column takes NORTH at its preferred height, and the notices take CENTER, so
		// they absorb any extra height.
		pane.add(panel, BorderLayout.NORTH);
		pane.add(thirdPartyPane, BorderLayout.CENTER);
		pane.setBackground(SmGUI.PANEL_BACKGROUND);
		return pane;
    }
    
    protected JPanel getButtonPanel(){
		// The inherited OK button is enabled and is the only button, because window-close is
		// disabled in showDialog.
		m_okButton.setEnabled(true);
		TPDButtonPanel bpanel = new TPDButtonPanel(new JButton[] {m_okButton});
		bpanel.setBackground(SmGUI.PANEL_BACKGROUND);
		return bpanel;
    }
    
    /**
     * sizes, centers and shows the dialog
     */
    public void showDialog(){
	    // The width is at least the preferred width of a button showing the title. For example, a
	    // 300-pixel title button against a 250-pixel dialog gives a width of 300.
	    JButton button = new JButton(getTitle());
	    int width = button.getPreferredSize().width;
	    int dialogWidth = getPreferredSize().width;
    
    	if(dialogWidth > width){
    		width = dialogWidth;
    	}
		
    	// The height is the preferred height plus 130 pixels.
    	setSize(width, getPreferredSize().height + 130);
		//Set default close operation to do nothing because the user has to
		//hit the ok button to close this dialog
		this.setResizable(false);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		centerDialog();
		setVisible(true);
	}

	public String getHelpTopic(){
		return null;
	}
}
