/*
 * Dialog that edits the name and comments of one TPDDomain, passed as the user object, on the
 * storage array found as its parent. Each edit in the name field or the comment area calls
 * updateOKButton. That runs validateContents for an error message and, when there is none,
 * validateOkButton, which enables OK only if the name or comments differ from the stored domain.
 * validateContents sets the m_domainNotAvailable flag and validateOkButton reads and clears it.
 * applyNewState sends only the changed values to the user manager and reports the outcome in the
 * status bar.
 */
package com.zennoro.inform.ui.sm.security.domain;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextArea;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This is a dialog for allowing editing a domain.
 */
public class SmEditDomainDialog extends TPDDialog implements DocumentListener {

    private static Logger m_logger = Logger.getLogger(SmEditDomainDialog.class);

    protected final static int MAX_COMMENTS_LEN					= 511;
    /**
     * Not final: the constructor replaces it with the limit for the domain's array, and because it
     * is static the new value holds for every instance.
     */
    protected static int MAX_DOMAIN_NAME     			        = 31;
    protected final static int LENGTH				            = 15;

    private JLabel m_domainLabel;
    private JLabel m_commentLabel;
    private JLabel m_arrayLabel;
    private TPDStorageArray m_arrays;
    private TPDDomain m_domain;

    private boolean m_domainNotAvailable = false;

    private TPDTextField m_arrayTextField;
    private TPDTextField m_domainTextField;
    private TPDTextArea m_commentArea;
    /**
     * Field initializers run after the superclass constructor returns, so m_gui must already be
     * set by then.
     */
    protected TPDUserManagerIfc m_userManager = m_gui.getUserManager();
    

    /**
     * @param owner
     * @param title
     * @param modal
     * @param userObject
     * @param isKey
     */
    public SmEditDomainDialog(Component owner, String title,
            boolean modal, Object userObject,
            boolean isKey) {
        super(owner, title, modal, userObject, isKey);
        
        m_domain = (TPDDomain) m_userObject;

        try {
	        // On a TPDException the array stays null, so populateData leaves the array field blank
	        // and MAX_DOMAIN_NAME keeps its last value.
	        m_arrays = (TPDStorageArray) m_gui.getArrayManager().findParent(m_domain);
	        if(m_arrays != null){
	        	MAX_DOMAIN_NAME = (int) TPDConstant.MAX_DOMAIN_NAME.getValue(m_arrays.getUID());
	        }
        }catch (TPDException te){
        	m_gui.getExceptionHandler().handleTPDException(m_logger, te, "common.error");
        	if(m_logger.isDebugEnabled()){m_logger.debug("Can not get array from domain: " + m_domain.getName());}
        }
        
        // populateData and updateOKButton read the text fields, so the components from
        // initComponents must exist before these calls.
        createErrorPanel();
        populateData();
        // Sets the first OK state from the loaded values; when the loaded name and comments match
        // the domain, validateOkButton leaves OK disabled.
        updateOKButton();
    }


    private void initComponents() {

        // Enter in the name field or the comment area acts as a click on OK, but only while OK is
        // enabled.
        KeyListener keyListener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent event) {
                Object obj = event.getSource();

                if(obj instanceof TPDTextField || obj instanceof TPDTextArea){
                    if (event.getKeyCode() == KeyEvent.VK_ENTER && m_okButton.isEnabled()) {
                        m_okButton.doClick();
                    }
                }
            }
        };

        m_arrayLabel = new JLabel(TPDI18N.getString("common.label.systems"));
        m_domainLabel = new JLabel(TPDI18N.getString("common.label.domainName"));
        m_commentLabel = new JLabel(TPDI18N.getString("common.label.comments"));

        m_arrayTextField = new TPDTextField();
        m_arrayTextField.setColumns(LENGTH);
        m_arrayTextField.setEnabled(false);

        m_domainTextField = new TPDTextField(TPDRegexDocumentFilter.DOMAIN_NAME_31);
        m_domainTextField.setColumns(LENGTH);
        // Both documents report edits to this dialog, so every insert or removal re-runs
        // validation.
        m_domainTextField.getDocument().addDocumentListener(this);
        m_domainTextField.setActionCommand("domain.name");
        m_domainTextField.addKeyListener(keyListener);
        m_domainLabel.setLabelFor(m_domainTextField);

        m_commentArea = new TPDTextArea(TPDRegexDocumentFilter.ANY_511, 6, 32);
        m_commentArea.getDocument().addDocumentListener(this);
        m_commentArea.addKeyListener(keyListener);
        m_commentArea.setFont(m_domainTextField.getFont());
        m_commentArea.setLineWrap(true);
        m_commentArea.setWrapStyleWord(true);
        m_commentLabel.setLabelFor(m_commentArea);
        // Sets the minimum size to the preferred size so that GridBagLayout, which falls back to
        // minimum sizes when space is short, does not collapse the comment area.
        m_commentArea.setMinimumSize(new Dimension((int)m_commentArea.getPreferredSize().getWidth(),
                (int)m_commentArea.getPreferredSize().getHeight()));    
    }

    protected void populateData() {
        // A null or empty name leaves its field blank; comments are copied as stored, without
        // trimming.
        if(m_domain != null) {
            String name = m_domain.getName();
            if(name != null && !name.equals("")) {
                m_domainTextField.setText(m_domain.getName().trim());
            }
            name = m_arrays != null ? m_arrays.getName() : null;
            if(name != null && !name.equals("")) {
                m_arrayTextField.setText(m_arrays.getName().trim());
            }
            m_commentArea.setText(m_domain.getComments());
        }
    }
    
    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#createDialogComponent()
     */
    @Override
    protected JPanel createDialogComponent() {
        initComponents();
        
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        TPDScrollPane scol = new TPDScrollPane(m_commentArea);
        
        JPanel panel = new JPanel(new GridBagLayout());
        
        JPanel domainInfoPane = new TPDComponentPanel(
                new JComponent[][] { { m_arrayLabel, m_arrayTextField },
                        { m_domainLabel, m_domainTextField },
                        { m_commentLabel, scol } }, true);
        domainInfoPane.setBorder(TPDBorderUtil.createTitledBorder("domain.label.properties"));
        //Add to top
        panel.add(domainInfoPane,
                TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10,0,5,0), 0, 0));
        
        pane.add(panel);
        
        return pane;
    }

    @Override
    protected String validateContents() {
        
        String text = m_domainTextField.getText().trim();
        m_domainNotAvailable = false;
        if (text != null && !text.equals("")) {
            try {
                // A domain with this name on the array is a clash only if its name differs from
                // the domain being edited, so leaving the name as it is gives no error.
                if (m_userManager.getDomain(m_arrays, text) != null) {
                    if (!text.equals(m_domain.getName())) {
                        // This flag is read by validateOkButton until the next check clears it.
                        m_domainNotAvailable = true;
                        return TPDI18N.format("domain.name.beingUsed.message", text);
                    }
                }
            } catch (TPDException te) {
                // A lookup failure is only logged, and validation goes on as if the name were
                // free.
                m_logger.error("Fail to get domain", te);
            }

            // The name is already trimmed, so reading it again through getDomainText gives the
            // same length.
            if (text.length() > MAX_DOMAIN_NAME) {
                int textLength = getDomainText().length();

                if (textLength > MAX_DOMAIN_NAME) {
                    return TPDI18N.format("domain.name.message.maxlen",
                            TPDConstant.MAX_DOMAIN_NAME);
                }
            }

            // Comment length is checked untrimmed, and only once the name is non-empty; 512 or
            // more characters give an error.
            text = m_commentArea.getText();
            if (text != null) {
                if ((text.length()) > MAX_COMMENTS_LEN) {
                    return TPDI18N.format("domain.comments.message.maxlen",
                            MAX_COMMENTS_LEN + 1);
                }
            }
            return null;
        }
        // Reached only for an empty or whitespace-only name.
        return TPDI18N.format("common.message.fieldRequired",
                TPDI18N.getString("common.label.domainName"));
    }

    @Override
    protected void updateOKButton() {
        String error = validateContents();
        
        // An empty string counts as no error, just as null does.
        boolean isValid = error == null || error.isEmpty();
        
        // When the error label does not exist, only the OK button is updated.
        if(m_errorLabel != null) {
            m_errorLabel.setText(error);
            m_errorLabel.setVisible(!isValid);
            m_errorSeparator.setVisible(!isValid);
        }
        
        if(!isValid) {
            // Any error disables OK.
            m_okButton.setEnabled(isValid);
        }
        else {
            validateOkButton();
        }
    }

    protected void validateOkButton() {
	    	
	    	if (m_domain == null) {
	    		m_okButton.setEnabled(false);
	    	}
	    	
	    	if(m_domainTextField != null) {
	    		// The trimmed field values are compared with the stored ones; for example, a
	    		// stored name "dom1" and a field holding " dom1 " count as unchanged.
	    		String domainName =  m_domain.getName();
	    		String newDomainName = getDomainText().trim();
                String comments = m_domain.getComments();
                String newComments = m_commentArea.getText().trim();
	    		// A blank name, or a clash found by validateContents, disables OK; the clash flag
	    		// is then cleared for the next round.
	    		if(newDomainName == null || newDomainName.equals("")
	    				|| m_domainNotAvailable) {
	                m_okButton.setEnabled(false);
	                // The flag holds only while the last check found a name clash; it is cleared
	                // here as well.
	                if (m_domainNotAvailable)
	                    m_domainNotAvailable = false;
	    		}
	    		else {
	                  // Otherwise OK is enabled only when the name differs or the comments differ
	                  // under TPDStringUtil.nullOrEmptyEquals.
	                  m_okButton.setEnabled((!domainName.equals(newDomainName)) || 
                                                    !(TPDStringUtil.nullOrEmptyEquals(comments, newComments)));
	    		}
	    	}
	    	else {
	    		m_okButton.setEnabled(false);
	    	}
    
    }

    /**
     * @return the domain name
     */
	protected String getDomainText() {
		return m_domainTextField.getText().trim();
	}

	/**
	 * Plain-text documents report text edits through insert and remove events, so attribute
	 * changes need no check.
	 */
	public void changedUpdate(DocumentEvent e) {
    }

    public void insertUpdate(DocumentEvent e) {
        updateOKButton();
    }

    public void removeUpdate(DocumentEvent e) {
        updateOKButton();
    }
    
    protected void activate() {
        // Initial focus goes to Cancel rather than to a text field.
        m_cancelButton.requestFocus();
    }

    public void dispose() {
        // References to the domain and array are dropped before the superclass dispose runs.
        m_domain = null;
        m_arrays = null;

        super.dispose();
    }
    
    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#getHelpTopic()
     */
    @Override
    public String getHelpTopic() {
        return "Editing_Domains";
    }

    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#applyNewState()
     */
    @Override
    public void applyNewState() {
        try {
            TPDDomain domain = (TPDDomain)m_userObject;
            // Comments become null when unchanged. With no previous comment, an empty entry
            // becomes null; otherwise an entry whose trimmed text equals the stored text does. For
            // example, stored "rack A" and entry "rack A " give null. Changed comments are passed
            // untrimmed.
            String prevComment = domain.getComments();
            String comments = m_commentArea.getText();
            if(prevComment == null) {
                if(comments == null || comments.equals("")) comments = null;
            } else {
                if (comments.trim().equals(domain.getComments())) comments = null;
            }
            
            String domainName = m_domainTextField.getText().trim();
            // The name is passed trimmed, or as null when it equals the current name.
            if(((TPDDomain)m_userObject).getName().equals(domainName)) domainName = null;
            
            m_userManager.updateDomain((TPDDomain)m_userObject, domainName, comments);
            
            m_gui.setStatusText(TPDI18N.format("common.edited.status.message",
                    TPDI18N.getString("common.label.domain"),
                    ((TPDDomain)m_userObject).getName(),
                    m_arrayTextField.getText()));

        } catch (TPDException e) {
            // On failure the status bar shows the failed-edit message, and the exception handler
            // reports the error under the dialog title key.
            m_gui.setStatusText(TPDI18N.format("common.failedEdit.status.message",
                    TPDI18N.getString("common.label.domain"),
                    ((TPDDomain)m_userObject).getName(),
                    m_arrayTextField.getText()));
            SmGUI.getInstance().getExceptionHandler().handleTPDException(m_logger, e,
                    "smDomainConfigurationDialog.title");
        } 
    }


}
