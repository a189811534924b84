/*
 * Wizard page where the user picks the Fibre Channel WWNs a host should use. When the page renders
 * and the system stored in the wizard data map differs from the one last loaded, it reloads two
 * row lists. One holds the host's current FC paths; the other holds the FC paths available on that
 * system. Both go into a pick list, one row per WWN with its port as text. The user can also type
 * a WWN and assign it straight to the picked side. On validation the pick list's added, removed
 * and unchanged rows are written to the wizard data map, and the forward navigation mode is set
 * from whether an edited host has changed.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDPickListPanel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class SmHostConfigFibreChannelPage extends SmWizardPage implements ActionListener
{
    static Logger m_logger = Logger.getLogger(SmHostConfigFibreChannelPage.class);

    private JLabel m_newWWNLabel = null;
    private JTextField m_newWWNField = null;
    private JButton m_assignWWNButton = null;
    private TPDPickListPanel m_pickListPanel = null;

    /**
     * Each row is a two-element array {WWN, port text}. These same list objects are passed to the
     * pick list panel at construction and are refilled by renderingPage.
     */
    private List<Object[]> m_existingWWNs = new ArrayList<Object[]>();
    private List<Object[]> m_availableWWNs = new ArrayList<Object[]>();

    private TPDHost m_host = null;
    /**
     * System whose paths were last loaded. renderingPage compares it by reference to decide
     * whether to reload, so rendering again with the same system keeps the user's current picks.
     */
    private TPDStorageArray m_system = null;

    /**
     * Constructor
     *
     * @param host the host to configure
     */
    public SmHostConfigFibreChannelPage(TPDHost host)
    {
        m_host = host;
        initComponents();
    }

    /* init GUI */
    private void initComponents()
    {
        this.setLayout(new GridBagLayout());

        JPanel panel = null;

        // host paths panel
        m_newWWNLabel = new JLabel(TPDI18N.getString("smHostConfig.label.newWWN"));
        m_newWWNField = new TPDTextField(TPDRegexDocumentFilter.WWN, TPDRegexDocumentFilter.WWN_COMPLETE, 16);
        // The assign button turns on only once the text is at least 16 characters long. The button
        // is created further down, but these callbacks run only on later edits, after it exists.
        m_newWWNField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent e)
            {
                m_assignWWNButton.setEnabled(m_newWWNField.getText().length() >= 16);
            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                m_assignWWNButton.setEnabled(m_newWWNField.getText().length() >= 16);
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                m_assignWWNButton.setEnabled(m_newWWNField.getText().length() >= 16);
            }
        });

        JPanel mainPanel = new JPanel(new GridBagLayout());

        // pick list panel
        String[] headers = {TPDI18N.getString("common.label.WWN"), TPDI18N.getString("common.label.port")};
        // The WWN column's display type comes from the user's wwnFormat data-format preference; if
        // that names no known column type, DEFAULT_WWN is used.
        String wwnFormat = TPDPreferences.getDataFormatPreferences().get("wwnFormat");
        TPDColumnType wwnType = TPDColumnType.getColumnType(wwnFormat);
        if (wwnType == null)
        {
            wwnType = TPDColumnType.DEFAULT_WWN;
        }

        m_pickListPanel = new TPDPickListPanel("smHostConfig.label.assignedWWNs",
                "smHostConfig.label.availableWWNs", m_existingWWNs, m_availableWWNs, headers,
                new TPDColumnType[]{wwnType, TPDColumnType.TEXT}, null, false);
        m_pickListPanel.setListPreferredSize(new Dimension(200, 200));
        mainPanel.add(m_pickListPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1,
                1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        // assign button
        m_assignWWNButton = new TPDButton("smHostConfig.button.assign");
        m_assignWWNButton.addActionListener(this);
        // Starts disabled because the WWN field starts empty, below the 16-character threshold the
        // document listener checks.
        m_assignWWNButton.setEnabled(false);

        panel = new JPanel(new FlowLayout());
        panel.add(m_newWWNLabel);
        panel.add(m_newWWNField);
        panel.add(m_assignWWNButton);
        mainPanel.add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1,
                1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        mainPanel.setBorder(TPDBorderUtil.createTitledBorder("smHostConfig.label.fcHostPaths"));
        this.add(mainPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1,
                1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(Box.createVerticalGlue(), TPDLayoutUtil.createGBC(0, 1, 1, 1,
                1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // set the page recap
        this.setRecapProperties(SmHostConfigWizard.HCP_RECAP_PROPS);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#dispose()
     */
    @Override
    public void dispose()
    {
        // The action listener is removed before the button reference is dropped. The row lists
        // handed to the pick list are emptied before they are released.
        super.dispose();

        m_newWWNLabel = null;
        m_newWWNField = null;
        if (m_assignWWNButton != null)
        {
            m_assignWWNButton.removeActionListener(this);
        }
        m_assignWWNButton = null;
        if (m_pickListPanel != null)
        {
            m_pickListPanel.dispose();
        }
        if (m_existingWWNs != null)
        {
            m_existingWWNs.clear();
        }
        m_existingWWNs = null;
        if (m_availableWWNs != null)
        {
            m_availableWWNs.clear();
        }
        m_availableWWNs = null;
        m_pickListPanel = null;
        m_host = null;
        m_system = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_assignWWNButton)
        {
            // The typed text is parsed as a base-16 BigInteger. Text such as "ZZ" throws
            // NumberFormatException, which shows an error and returns with the text left in place
            // so the user can correct it.
            String newWWN = m_newWWNField.getText();
            if (!newWWN.isEmpty())
            {
                BigInteger num;
                try
                {
                    num = new BigInteger(newWWN, 16);
                }
                catch (NumberFormatException nfe)
                {
                    TPDMessageDialog dlg = new TPDMessageDialog(this, "smHostConfig.message.wwnValue", "smHostConfig.title");
                    dlg.showErrorDialog();
                    return;
                }
                // A typed WWN has no port yet, so its row carries the localized "common.data.--"
                // placeholder. Clearing the field afterwards drops its length to 0, which disables
                // the assign button again through the document listener.
                m_pickListPanel.addToPickedItems(new Object[]{num, TPDI18N.getString("common.data.--")});
                m_newWWNField.setText("");
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#renderingPage()
     */
    @Override
    protected void renderingPage()
    {
        super.renderingPage();

        TPDHostManagerIfc hostManager = m_gui.getHostManager();
        Map map = getWizardDataMap();
        List<TPDBaseObject> paths = null;

        // get selected system from map
        TPDStorageArray system = (TPDStorageArray) map.get("system");

        // first load up existing host paths
        if (m_system != system)
        {
            // Reached only when the selected system changed by reference, including the first
            // render with a non-null system. A null system on the first render matches the initial
            // null and loads nothing.
            m_system = system;
            // Existing paths are loaded only when editing a host. For a new host the existing list
            // stays as it was, empty unless filled before.
            if (m_host != null)
            {
                m_existingWWNs.clear();
                try
                {
                    // If the lookup throws, the handler reports it and paths stays null, leaving
                    // the existing list empty.
                    paths = getFCHostPaths(hostManager.getHostPaths(m_host));
                }
                catch (TPDException e)
                {
                    m_exHandler.handleTPDException(m_logger, e, "smHostConfig.title");
                }

                if (paths != null)
                {
                    for (TPDBaseObject obj : paths)
                    {
                        TPDFCHostPath path = (TPDFCHostPath) obj;
                        // A path with no port is shown with TPDI18N.INVALID instead of a port
                        // string.
                        m_existingWWNs.add(new Object[]{path.getHostWWN(),
                                path.getPort() == null ? TPDI18N.INVALID : path.getPort().toString()});
                    }
                }
            }
            m_pickListPanel.setExistingData(m_existingWWNs);

            // load up available list
            m_availableWWNs.clear();
            // paths is reset so that, if the available-paths lookup throws, the host's own paths
            // are not loaded into the available list by mistake.
            paths = null;
            try
            {
                paths = getFCHostPaths(hostManager.getAvailHostPaths(system));
            }
            catch (TPDException e)
            {
                m_exHandler.handleTPDException(m_logger, e, "smHostConfig.title");
            }
            if (paths != null)
            {
                for (TPDBaseObject obj : paths)
                {
                    TPDFCHostPath path = (TPDFCHostPath) obj;
                    m_availableWWNs.add(new Object[]{path.getHostWWN(),
                            path.getPort() == null ? TPDI18N.INVALID : path.getPort().toString()});
                }
            }
            m_pickListPanel.setAvailableData(m_availableWWNs);
        }
    }

    /* filter host paths to fibrechannels only */
    private List<TPDBaseObject> getFCHostPaths(List<TPDBaseObject> paths)
    {
        // Returns a filtered copy, so the caller's list is not changed; null input gives null.
        // Walking from the end lets remove(i) shift only elements already visited. For example,
        // [FC, other, FC] removes index 1 and gives [FC, FC].
        List<TPDBaseObject> resultPaths = null;
        if (paths != null)
        {
            resultPaths = new ArrayList<TPDBaseObject>(paths);
            for (int i = resultPaths.size() - 1; i >= 0; i--)
            {
                TPDBaseObject result = resultPaths.get(i);
                if (!(result instanceof TPDFCHostPath))
                {
                    resultPaths.remove(i);
                }
            }
        }
        return resultPaths;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#validateContents(java.awt.Component, java.lang.Object)
     */
    @Override
    protected String validateContents(Component component, Object event)
    {
        // save custom data
        saveCustomData();

        // check wwn
        if (!m_newWWNField.isValid())
        {
            return TPDI18N.format("common.message.fieldInvalid", TPDI18N.getString("common.label.WWN"));
        }

        // check navigation
        Map map = getAllPagesDataMap();
        TPDHost host = (TPDHost) map.get("object");
        // Editing a host with no modifications selects navigation mode 1; creating a host, or a
        // modified host, selects mode 3.
        if (host != null && !SmHostConfigWizard.hostModified(map, true))
        {
            this.setForwardNavigationMode(1);
        }
        else
        {
            this.setForwardNavigationMode(3);
        }

        // finally call parent validate
        return super.validateContents(component, event);
    }

    @Override
    protected void saveCustomData()
    {
        Map map = getWizardDataMap();
        // Stores the pick list's three item sets under fixed keys in the wizard data map for use
        // after this page.
        map.put("addedWWNs", m_pickListPanel.getAddedItems());
        map.put("removedWWNs", m_pickListPanel.getRemovedItems());
        map.put("unchangedWWNs", m_pickListPanel.getUnchangedItems());
    }

    public static String getDescription()
    {
        return TPDI18N.getString("common.label.FC");
    }

    @Override
    public String getHelpTopic()
    {
        Map map = getWizardDataMap();
        TPDHost host = (TPDHost) map.get("object");
        if (host != null)
        {
            // The help topic depends on whether an existing host ("object" in the data map) is
            // being edited or a new one created.
            return "Editing_a_Host_Step2_FibreChannel_EditingHost";
        }
        return "Creating_a_Host_Step2FibreChannelHost";
    }
}
