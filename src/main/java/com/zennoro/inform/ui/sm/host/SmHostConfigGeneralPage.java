/*
 * Wizard page for a host's general settings: target system, name, domain, persona, plus free-text
 * descriptors such as location and comments. On its first rendering it fills the system combo,
 * then on every rendering loads the fields and selections from the wizard data map. When editing
 * an existing host it locks the system and domain. Choosing a system reloads the domain and
 * persona combos and applies that system's length limits to the name and descriptor fields.
 * Validation requires a system and a name not already used on that system, then sets the forward
 * navigation mode from whether the host is new or changed.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.swingx.list.SmHostPersonaListRenderer;
import com.zennoro.inform.ui.sm.swingx.list.SmSystemNameListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextArea;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmHostConfigGeneralPage extends SmWizardPage implements ItemListener
{
    static Logger m_logger = Logger.getLogger(SmHostConfigGeneralPage.class);

    private JLabel m_hostNameLabel = null;
    private TPDTextField m_hostNameField = null;
    private JLabel m_arrayLabel = null;
    private TPDComboBox m_arrayCombo = null;
    private JLabel m_domainLabel = null;
    private TPDComboBox m_domainCombo = null;
    private JLabel m_personaLabel = null;
    private TPDComboBox m_personaCombo = null;
    private TPDTextField m_locationField = null;
    private TPDTextField m_ipAddressField = null;
    private TPDTextField m_osField = null;
    private TPDTextField m_modelField = null;
    private TPDTextField m_contactField = null;
    private TPDTextArea m_commentsField = null;

    /**
     * Set after the system combo has been filled, so the array list is loaded only once. It stays
     * false when a TPDException escapes, and the next rendering tries again.
     */
    private boolean m_inited = false;

    // managers
    private TPDArrayManagerIfc m_arrayManager = null;
    private TPDHostManagerIfc m_hostManager = null;
    private TPDUserManagerIfc m_userManager = null;

    /* constructor */
    public SmHostConfigGeneralPage()
    {
        initComponents();
    }

    /* init GUI */
    private void initComponents()
    {
        // Managers are fetched once here and kept for the page's lifetime; dispose drops them.
        m_arrayManager = m_gui.getArrayManager();
        m_hostManager = m_gui.getHostManager();
        m_userManager = m_gui.getUserManager();
        this.setLayout(new GridBagLayout());

        JPanel panel = null;

        // general panel
        m_hostNameLabel = new JLabel(TPDI18N.getString("host.label.hostName"));
        m_hostNameField = new TPDTextField();
        m_arrayLabel = new JLabel(TPDI18N.getString("common.label.system"));
        m_arrayCombo = new TPDComboBox();
        m_domainLabel = new JLabel(TPDI18N.getString("common.label.domain"));
        m_domainCombo = new TPDComboBox();
        m_personaLabel = new JLabel(TPDI18N.getString("host.label.persona"));
        m_personaCombo = new TPDComboBox();
        // Component names such as "system", "domain" and "persona" match the keys renderingPage
        // reads from the wizard data map.
        m_hostNameField.setName("name");
        m_arrayCombo.setName("system");
        m_domainCombo.setName("domain");
        m_personaCombo.setName("persona");
        m_arrayCombo.setRenderer(new SmSystemNameListRenderer());
        m_personaCombo.setRenderer(new SmHostPersonaListRenderer());
        // Only the system and domain combos are listened to. itemStateChanged acts only on system
        // changes, so domain events fall through without effect.
        m_arrayCombo.addItemListener(this);
        m_domainCombo.addItemListener(this);

        JComponent[][] components = {{m_arrayLabel, m_arrayCombo}, {m_hostNameLabel, m_hostNameField},
                {m_domainLabel, m_domainCombo}, {m_personaLabel, m_personaCombo}};

        panel = new TPDComponentPanel(components, true);
        panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.general"));
        this.add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1,
                1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // descriptors panel
        m_locationField = new TPDTextField(32);
        m_ipAddressField = new TPDTextField(32);
        m_osField = new TPDTextField(32);
        m_modelField = new TPDTextField(32);
        m_contactField = new TPDTextField(32);
        m_commentsField = new TPDTextArea();
        // The comments area takes the text fields' font so all descriptor inputs look the same.
        m_commentsField.setFont(m_contactField.getFont());
        m_locationField.setName("location");
        m_ipAddressField.setName("ipAddress");
        m_osField.setName("os");
        m_modelField.setName("model");
        m_contactField.setName("contact");
        m_commentsField.setName("comments");
        {
            // Comments sit in a scroll pane, while the other descriptors are single-line fields
            // limited to 32 columns.
            components = new JComponent[][]{{new JLabel(TPDI18N.getString("common.label.location")), m_locationField},
                    {new JLabel(TPDI18N.getString("common.label.ipAddress")), m_ipAddressField},
                    {new JLabel(TPDI18N.getString("host.label.os")), m_osField},
                    {new JLabel(TPDI18N.getString("common.label.model")), m_modelField},
                    {new JLabel(TPDI18N.getString("common.label.contact")), m_contactField}, {
                    new JLabel(TPDI18N.getString("common.label.comments")),
                    new TPDScrollPane(m_commentsField)}};
        }
        panel = new TPDComponentPanel(components, true);
        panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.descriptors"));
        this.add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1,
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
        // Item listeners are removed before the combo references are dropped.
        super.dispose();

        m_hostNameLabel = null;
        m_hostNameField = null;

        m_arrayLabel = null;
        if (m_arrayCombo != null)
        {
            m_arrayCombo.removeItemListener(this);
        }
        m_arrayCombo = null;

        m_domainLabel = null;
        if (m_domainCombo != null)
        {
            m_domainCombo.removeItemListener(this);
        }
        m_domainCombo = null;

        m_personaLabel = null;
        m_personaCombo = null;
        m_locationField = null;
        m_ipAddressField = null;
        m_osField = null;
        m_modelField = null;
        m_contactField = null;
        m_commentsField = null;

        m_arrayManager = null;
        m_hostManager = null;
        m_userManager = null;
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

        Map map = getWizardDataMap();

        // A non-null "object" means an existing host is being edited; null means a new host is
        // being created.
        TPDHost host = (TPDHost) map.get("object");
        TPDHostPersona persona = (TPDHostPersona) map.get("persona");
        String domain = (String) map.get("domain");

        TPDStorageArray system = null;
        if (host != null)
        {
            // When editing, the system is looked up from the host's parent UID rather than taken
            // from the map.
            system = (TPDStorageArray) m_arrayManager.getObject(host.getParentUID());
        }
        else
        {
            system = (TPDStorageArray) map.get("system");
        }

        // initialise the combos
        try
        {
            if (!m_inited)
            {
                List<TPDBaseObject> storageArrays = m_arrayManager.getAllArrays();
                TPDApi tpdApi = TPDApi.getInstance();
                for (TPDBaseObject obj : storageArrays)
                {
                    TPDStorageArray array = (TPDStorageArray) obj;
                    // For a new host, an array is offered only if HOST_CREATE is allowed on it and
                    // its initial data load has finished. When editing, every array is listed so
                    // the host's own system can be shown.
                    if (host == null)
                    {
                        if (tpdApi.isOperationAllowed(array.getUID(), TPDOperation.HOST_CREATE))
                        {
                            if (m_hostManager.isInitialDataLoadComplete(array))
                            {
                                m_arrayCombo.addItem(array);
                            }
                        }
                    }
                    else
                    {
                        m_arrayCombo.addItem(array);
                    }
                }
                m_inited = true;
            }
        }
        catch (TPDException e)
        {
            m_exHandler.handleTPDException(m_logger, e, "smHostConfig.title");
        }

        // fill the data
        valueTo(map, m_hostNameField);
        // The domain is selected only after the system is selected. Selecting a system can fire
        // itemStateChanged, which clears and reloads the domain combo and would wipe an earlier
        // domain selection.
        valueTo(map, m_domainCombo);

        // select the entries
        if (system != null)
        {
            m_arrayCombo.setSelectedItem(system);
        }
        else if (m_arrayCombo.getItemCount() > 1)
        {
            // With several systems and none stored, the selection is cleared so the user must
            // choose. With a single system, the combo's existing selection is left as it is.
            m_arrayCombo.setSelectedIndex(-1); // nothing selected
        }

        if (domain != null)
        {
            m_domainCombo.setSelectedItem(domain);
        }

        if (persona != null)
        {
            m_personaCombo.setSelectedItem(persona);
        }

        // rest of the fields
        valueTo(map, m_locationField);
        valueTo(map, m_ipAddressField);
        valueTo(map, m_osField);
        valueTo(map, m_modelField);
        valueTo(map, m_contactField);
        valueTo(map, m_commentsField);

        // enable
        m_arrayCombo.setEnabled(host == null);
        // An existing host cannot move to another system or domain, so both combos are disabled
        // while editing.
        m_domainCombo.setEnabled(host == null);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#validateContents(java.awt.Component, java.lang.Object)
     */
    @Override
    protected String validateContents(Component component, Object event)
    {
        String hostName = m_hostNameField.getText();
        Map map = getWizardDataMap();
        TPDHost host = (TPDHost) map.get("object");
        TPDStorageArray selectedSystem = (TPDStorageArray) m_arrayCombo.getSelectedItem();

        // Checks run in order, and the first failure's message is returned: system required, then
        // name required, then the name must be unused on that system.
        if (selectedSystem == null)
        {
            return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.system"));
        }

        // name must be supplied
        if (hostName.isEmpty())
        {
            return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("host.label.hostName"));
        }
        else
        {
            try
            {
                // The existence check is skipped when an edited host keeps its own name, so it is
                // not reported as a clash with itself. For example, renaming host "a" to "b"
                // checks "b" on the selected system. If the check throws, the error is reported
                // and validation continues as though the name were free.
                if (host == null || (host != null && !host.getName().equals(hostName)))
                {
                    if (m_hostManager.isHostExists(selectedSystem, hostName))
                    {
                        return TPDI18N.format("smHostConfig.message.hostExists", hostName, selectedSystem.getName());
                    }
                }
            }
            catch (TPDException e)
            {
                m_exHandler.handleTPDException(m_logger, e, "smHostConfig.title");
            }
        }

        // check modifications
        if (host == null || SmHostConfigWizard.hostModified(getAllPagesDataMap(), true))
        {
            this.setForwardNavigationMode(3);
        }
        else
        {
            this.setForwardNavigationMode(1);
        }

        // Null signals that the page is valid.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        Pattern pattern = null;
        // check the box
        if (event.getSource() == m_arrayCombo)
        {
            // get domains for the selected box
            TPDStorageArray array = (TPDStorageArray) m_arrayCombo.getSelectedItem();
            // Item events also arrive for deselection and when the combo is emptied; with no
            // system selected there is nothing to load.
            if (array == null)
            {
                return;
            }
            m_domainCombo.removeAllItems();
            // Only domains the user can edit on the chosen array are offered. Clearing the domain
            // combo first also fires domain item events, which this method ignores.
            List<TPDBaseObject> domainObjs = m_userManager.getEditableDomains(array);
            for (int i = 0; i < domainObjs.size(); i++)
            {
                TPDDomain domain = (TPDDomain) domainObjs.get(i);
                m_domainCombo.addItem(domain.getName());
            }
            m_personaCombo.removeAllItems();
            try
            {
                for (TPDHostPersona persona : m_hostManager.getAllPersona(array))
                {
                    m_personaCombo.addItem(persona);
                }
            }
            catch (TPDException e)
            {
                m_exHandler.handleTPDException(m_logger, e, "smHostConfig.title");
            }

            // get the hostname and descriptor restrictions
            String uid = array.getUID();
            // The host name pattern uses the NAME filter, limited to the chosen array's
            // MAX_HOST_NAME_LEN.
            pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NAME,
                    (int) TPDConstant.MAX_HOST_NAME_LEN.getValue(uid));
            m_hostNameField.setPattern(pattern);
            int descLength = (int) TPDConstant.MAX_OBJDESC_LEN.getValue(uid);
            // One pattern caps every descriptor at the array's MAX_OBJDESC_LEN characters. For
            // example, a limit of 10 gives ".{0,10}", which accepts any text up to 10 characters.
            pattern = Pattern.compile(".{0," + descLength + "}");
            m_locationField.setPattern(pattern);
            m_ipAddressField.setPattern(pattern);
            m_osField.setPattern(pattern);
            m_modelField.setPattern(pattern);
            m_contactField.setPattern(pattern);
            m_commentsField.setPattern(pattern);
        }
    }

    public static String getDescription()
    {
        return TPDI18N.getString("common.label.general");
    }

    @Override
    public String getHelpTopic()
    {
        Map map = getWizardDataMap();

        TPDHost host = (TPDHost) map.get("object");
        if (host != null)
        {
            // The help topic depends on whether an existing host is being edited or a new one
            // created.
            return "Editing_a_Host_Step1_General_EditingHost";
        }
        return "Creating_a_Host_Step1General_Host";
    }
}
