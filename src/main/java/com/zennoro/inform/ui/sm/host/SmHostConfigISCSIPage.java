/*
 * A wizard page where the user picks a host's iSCSI paths and sets its CHAP options. A pick list
 * moves iSCSI names between the host's assigned paths and the paths the chosen array reports as
 * available, and names typed by the user can be added to the assigned side. On each render,
 * renderingPage loads stored values from the wizard data map into the CHAP controls, sets name
 * patterns from the array's limits, and reloads both path lists only when the array has changed.
 * Checkbox listeners enable, fill and clear the CHAP fields, and target CHAP can only be used
 * while initiator CHAP is ticked. validateContents first writes the pick-list changes into the map
 * through saveCustomData, then checks the CHAP fields and chooses the forward navigation mode.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDPickListPanel;
import com.zennoro.inform.ui.swingx.text.TPDPasswordField;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

public class SmHostConfigISCSIPage extends SmWizardPage implements ActionListener 
{
	static Logger m_logger = Logger.getLogger(SmHostConfigISCSIPage.class);
	private JLabel m_newiSCSILabel = null;
	private TPDTextField m_newiSCSIField = null;
	private JButton m_assigniSCSIButton = null;
	private TPDPickListPanel m_pickListPanel = null;
	private JCheckBox m_initCHAP = null; //	"host.label.initiatorCHAP"
	private JLabel m_initNameLabel = null;
	private TPDTextField m_initNameField = null;
	private JLabel m_initSecretLabel = null;
	private TPDPasswordField m_initSecretField = null;
	private JCheckBox m_initHex = null; //	"host.label.CHAPHex"
	private JCheckBox m_targetCHAP = null; //	"host.label.targetCHAP"
	private JLabel m_targetNameLabel = null;
	private TPDTextField m_targetNameField = null;
	private JLabel m_targetSecretLabel = null;
	private TPDPasswordField m_targetSecretField = null;
	private JCheckBox m_targetHex = null; //	"host.label.CHAPHex"
	/**
	 * Rows of {iSCSI name, port text} for paths already on the host; the same list object is
	 * handed to the pick list at construction and refilled in renderingPage.
	 */
	private List<Object[]> m_existingiSCSIs = new ArrayList<Object[]>();
	/**
	 * Rows of {iSCSI name, port text} for the array's available paths; like the assigned list, it
	 * is cleared and refilled rather than replaced.
	 */
	private List<Object[]> m_availableiSCSIs = new ArrayList<Object[]>();
	/**
	 * Host being edited; when null, renderingPage loads no assigned paths and only the available
	 * side is filled.
	 */
	private TPDHost m_host = null;
	/**
	 * Array whose paths were last loaded; renderingPage compares it by reference to decide whether
	 * the lists need reloading, so it starts null to force the first load.
	 */
	private TPDStorageArray m_system = null;
	
	public SmHostConfigISCSIPage(TPDHost host) 
	{
		super();
		m_host = host;
		initComponents();
	}
	
	private void initComponents() 
	{
		setLayout(new GridBagLayout());
		JPanel mainPanel = new JPanel(new GridBagLayout());
		// Row 0 gets no vertical weight, so the content keeps its preferred height.
		add(mainPanel, TPDLayoutUtil.createGBC(0,0,1,1,1.0,0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0),0,0));
		// The glue in row 1 takes all spare height (weighty 1.0), which keeps the content at the
		// top of the page.
		add(Box.createVerticalGlue(), TPDLayoutUtil.createGBC(0,1,1,1,1.0,1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0),0,0));
		m_newiSCSILabel = new JLabel(TPDI18N.getString("smHostConfig.label.newiSCSI"));
		m_newiSCSIField = new TPDTextField();
		m_newiSCSIField.setColumns(32);
		JPanel topPanel = new JPanel(new GridBagLayout());
		String[] headers = {TPDI18N.getString("common.label.iSCSI"),
							TPDI18N.getString("common.label.port")};
		// The pick list shows the two row lists side by side under the iSCSI and port headers.
		m_pickListPanel = new TPDPickListPanel("smHostConfig.label.assignediSCSIs",
				"smHostConfig.label.availableiSCSIs",
				m_existingiSCSIs,
				m_availableiSCSIs,
				headers,
				null,null,false);
		m_pickListPanel.setListPreferredSize(new Dimension(200,120));
		topPanel.add(m_pickListPanel,
				TPDLayoutUtil.createGBC(1,1,1,1,1.0,0.0,
						GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
						new Insets(0,0,5,0),0,0));
		m_assigniSCSIButton = new TPDButton("smHostConfig.button.assign");
		m_assigniSCSIButton.addActionListener(this);
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(m_newiSCSILabel);
		panel.add(m_newiSCSIField);
		panel.add(m_assigniSCSIButton);
		topPanel.add(panel,
				TPDLayoutUtil.createGBC(1,2,1,1,1.0,0.0,
						GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
						new Insets(0,0,0,0),0,0));
		topPanel.setBorder(TPDBorderUtil.createTitledBorder("smHostConfig.label.iSCSIHostPaths"));
		String hexLabel = TPDI18N.getString("host.label.CHAPHex");
		m_initCHAP = new JCheckBox(TPDI18N.getString("host.label.initiatorCHAP"));
		m_initNameLabel = new JLabel(TPDI18N.getString("host.label.CHAPName"));
		m_initNameField = new TPDTextField();
		m_initSecretLabel = new JLabel(TPDI18N.getString("host.label.CHAPSecret"));
		m_initSecretField = new TPDPasswordField(32);
		m_initHex = new JCheckBox(hexLabel);
		m_targetCHAP = new JCheckBox(TPDI18N.getString("host.label.targetCHAP"));
		m_targetNameLabel = new JLabel(TPDI18N.getString("host.label.CHAPName"));
		m_targetNameField = new TPDTextField();
		m_targetSecretLabel = new JLabel(TPDI18N.getString("host.label.CHAPSecret"));
		m_targetSecretField = new TPDPasswordField(32);
		m_targetHex = new JCheckBox(hexLabel);
		m_initCHAP.setName("initCHAP");
		m_initNameField.setName("initCHAPName");
		m_initSecretField.setName("initCHAPSecret");
		m_initHex.setName("initCHAPHex");
		m_targetCHAP.setName("targetCHAP");
		m_targetNameField.setName("targetCHAPName");
		m_targetSecretField.setName("targetCHAPSecret");
		m_targetHex.setName("targetCHAPHex");

		// Each inner array is one row of the CHAP grid; the lone empty JLabel row spaces the
		// initiator group apart from the target group.
		JComponent[][] comps = new JComponent[][] 
        { 	{m_initCHAP},
			{m_initNameLabel, m_initNameField},
			{m_initSecretLabel, m_initSecretField, m_initHex},
			{new JLabel()},
			{m_targetCHAP},
			{m_targetNameLabel, m_targetNameField},
			{m_targetSecretLabel, m_targetSecretField, m_targetHex} 
		};
		panel = new TPDComponentPanel(comps, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("host.label.CHAP"));
		mainPanel.add(panel);
		m_initCHAP.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e) 
			{
				boolean selected = m_initCHAP.isSelected();
				setInitCHAPEnabled(selected);
				// Unticking initiator CHAP also unticks target CHAP and clears its fields, because
				// setTargetCHAPEnabled(false) calls setSelected(false).
				if(!selected)
				{
					setTargetCHAPEnabled(false);
				}
			}			
		});
		m_initNameField.addKeyListener(new KeyAdapter() 
		{
			public void keyTyped(KeyEvent e) 
			{
				// Any key typed in the initiator name empties the secret, so the secret has to be
				// typed again after the name changes.
				m_initSecretField.setText("");
			}
		});
		m_targetCHAP.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e) 
			{
				setTargetCHAPEnabled(m_targetCHAP.isSelected());
			}			
		});
		m_targetNameField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e) 
			{
				m_targetSecretField.setText("");
			}
		});
		m_initHex.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e) 
			{
				DocumentFilter df = null;
				AbstractDocument document = (AbstractDocument)m_initSecretField.getDocument();
				// Ticking hex limits the secret to the HEX pattern with a length of 0 to 32;
				// unticking allows any characters up to 16. The filter governs only later edits,
				// so text already present is not rechecked here.
				if(m_initHex.isSelected())
				{
					Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.HEX,0,32);
					df = new TPDRegexDocumentFilter(pattern);
				}
				else
				{
					df = new TPDRegexDocumentFilter(Pattern.compile(".{0,16}"));
				}
				document.setDocumentFilter(df);
			}
		}); 
		m_targetHex.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e) 
			{
				DocumentFilter df = null;
				AbstractDocument document = (AbstractDocument)m_targetSecretField.getDocument();
				// Same filter switch as the initiator hex box, applied to the target secret.
				if(m_targetHex.isSelected())
				{
					Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.HEX,0,32);
					df = new TPDRegexDocumentFilter(pattern);
				}
				else
				{
					df = new TPDRegexDocumentFilter(Pattern.compile(".{0,16}"));
				}
				document.setDocumentFilter(df);
			}
		}); 
		// Both groups start disabled. The disable branch does not read the wizard data map, so
		// these calls can run during construction.
		setInitCHAPEnabled(false);
		setTargetCHAPEnabled(false);
		mainPanel.add(topPanel,
				TPDLayoutUtil.createGBC(1,1,1,1,1.0,0.0,
						GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(0,0,0,0),0,0));
		mainPanel.add(panel,
				TPDLayoutUtil.createGBC(1,2,1,1,1.0,0.0,
						GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(0,0,0,0),0,0));
		// The recap properties come from the wizard's shared HCP_RECAP_PROPS.
		setRecapProperties(SmHostConfigWizard.HCP_RECAP_PROPS);
	}
	public void dispose() 
	{
		// The superclass is disposed first; then the pick list is disposed, the row lists are
		// cleared, and every reference is dropped.
		super.dispose();
		m_newiSCSILabel = null;
		m_newiSCSIField = null;
		m_assigniSCSIButton = null; 
		if(m_pickListPanel!=null) m_pickListPanel.dispose();
		m_pickListPanel = null;
		m_initCHAP = null;
		m_initNameLabel = null;
		m_initNameField = null;
		m_initSecretLabel = null;
		m_initSecretField = null;
		m_initHex = null;
		m_targetCHAP = null;
		m_targetNameLabel = null;
		m_targetNameField = null;
		m_targetSecretLabel = null;
		m_targetSecretField = null;
		m_targetHex = null;
		if(m_existingiSCSIs!=null) m_existingiSCSIs.clear();
		m_existingiSCSIs = null;
		if(m_availableiSCSIs!=null) m_availableiSCSIs.clear();
		m_availableiSCSIs = null;
		m_host = null;
		m_system = null;
	}
	private void setInitCHAPEnabled(boolean enabled)
	{
		m_initNameLabel.setEnabled(enabled);
		m_initNameField.setEnabled(enabled);
		m_initSecretLabel.setEnabled(enabled);
		m_initSecretField.setEnabled(enabled);
		m_initHex.setEnabled(enabled);
		// The target CHAP checkbox follows the initiator's enabled state, which is what ties
		// target CHAP to initiator CHAP.
		m_targetCHAP.setEnabled(enabled);
		if(enabled)
		{
			Map map = getWizardDataMap();
			String hostName = (String)map.get("name");
			String text = m_initNameField.getText();
			// Only an empty name gets the default, so a name typed or restored earlier is kept.
			// Selecting the whole default lets the first keystroke replace it.
			if(text.isEmpty())
			{
				m_initNameField.setText(hostName);
				m_initNameField.setSelectionStart(0);
				m_initNameField.setSelectionEnd(hostName.length());
			}
		}
		else 
		{
			// Disabling wipes the name and secret, so no initiator CHAP values stay behind while
			// the box is unticked.
			m_initNameField.setText("");
			m_initSecretField.setText("");
		}
	}
	private void setTargetCHAPEnabled(boolean enabled)
	{
		m_targetNameLabel.setEnabled(enabled);
		m_targetNameField.setEnabled(enabled);
		m_targetSecretLabel.setEnabled(enabled);
		m_targetSecretField.setEnabled(enabled);
		m_targetHex.setEnabled(enabled);
		if(enabled)
		{
			Map map = getWizardDataMap();
			// The default target name is the name of the array stored under "system" in the wizard
			// map.
			TPDBaseObject system = (TPDBaseObject)map.get("system");
			String text = m_targetNameField.getText();
			if(text.isEmpty())
			{
				String systemName = system.getName();
				m_targetNameField.setText(systemName);
				m_targetNameField.setSelectionStart(0);
				m_targetNameField.setSelectionEnd(systemName.length());
			}
		}
		else 
		{
			// Unticking here fires the target checkbox listener, which calls this method again
			// with false; that second call changes nothing further.
			m_targetCHAP.setSelected(false);
			m_targetNameField.setText("");
			m_targetSecretField.setText("");
		}
	}
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource()==m_assigniSCSIButton) 
		{
			String newiSCSI = m_newiSCSIField.getText();
			// An empty field is ignored. A new entry goes to the assigned side with a fixed
			// placeholder in the port column, and then the field is emptied.
			if(newiSCSI.length()>0) 
			{
				m_pickListPanel.addToPickedItems(new Object[] { newiSCSI, TPDI18N.getString("common.data.--")});
				m_newiSCSIField.setText(null);
			}
		}
	}
	protected void renderingPage() 
	{
		super.renderingPage();
		Map map = getWizardDataMap();
		// Names and secrets go in before their boxes are ticked: a ticked box fills an empty name
		// with a default, and ticking initiator CHAP clears the target fields.
		valueTo(map,m_initNameField);
		valueTo(map,m_initSecretField);
		valueTo(map,m_initHex);
		valueTo(map,m_initCHAP);
		valueTo(map,m_targetNameField);
		valueTo(map,m_targetSecretField);
		valueTo(map,m_targetHex);
		valueTo(map,m_targetCHAP);
		// The array's UID selects the limits that apply to that array in the TPDConstant lookups
		// below.
		TPDStorageArray system = (TPDStorageArray)map.get("system");
		String uid = system.getUID();
		// Both CHAP name fields share one NAME pattern, capped at the array's MAX_CHAP_NAME_LEN.
		Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NAME,
				(int)TPDConstant.MAX_CHAP_NAME_LEN.getValue(uid));
		m_initNameField.setPattern(pattern);
		m_targetNameField.setPattern(pattern);
		// iSCSI names use a pattern without underscores, unlike CHAP names, and with ':' as in
		// iqn.2004-01.org.example:client0.
		pattern = TPDRegexDocumentFilter.getPattern("^[\\.A-Za-z0-9][\\.\\-:A-Za-z0-9]",
				(int)TPDConstant.MAX_ISCSI_NAME_LEN.getValue(uid));
		m_newiSCSIField.setPattern(pattern);
		TPDHostManagerIfc hostManager = m_gui.getHostManager();
		List<TPDBaseObject> paths = null;
		// The lists reload only when the array object differs from the last one loaded. Going back
		// to this page with the same array keeps the user's pick-list edits.
		if(m_system != system)
		{
			m_system = system;
			// The assigned list is cleared even when m_host is null, so rows from an earlier array
			// do not remain.
			m_existingiSCSIs.clear();
			// Add the existing iSCSI paths to the list for a host.
			if(m_host != null)
			{
				try
				{
					paths = getISCSIHostPaths(hostManager.getHostPaths(m_host));
				}
				catch (TPDException e) 
				{
					// On failure the handler reports the error, paths stays null, and the assigned
					// list is left empty.
					m_exHandler.handleTPDException(m_logger,e,"smHostConfig.title");
				}
				if(paths != null) for (TPDBaseObject obj : paths) 
				{
					TPDISCSIHostPath path = (TPDISCSIHostPath)obj;
					// A path with no port shows TPDI18N.INVALID in the port column instead of
					// causing an error.
					m_existingiSCSIs.add(new Object[]
					    { 	path.getISCSIName(), 
							path.getPort()==null ? TPDI18N.INVALID : path.getPort().toString()
					});
				}
			}
			m_pickListPanel.setExistingData(m_existingiSCSIs);
			// Add the available iSCSI paths to the list for a particularly array
			// that are not currently assigned to the host.
			m_availableiSCSIs.clear();
			// Resetting paths keeps a failed lookup below from re-adding the host's own paths as
			// available ones.
			paths = null;
			try
			{
				// Available paths come from the array rather than the host, then are cut down to
				// iSCSI paths.
				paths = getISCSIHostPaths(hostManager.getAvailHostPaths(system));
			}
			catch (TPDException e) 
			{
				m_exHandler.handleTPDException(m_logger,e,"smHostConfig.title");
			}
			if(paths != null) for (TPDBaseObject obj : paths) 
			{
				TPDISCSIHostPath path = (TPDISCSIHostPath)obj;
				m_availableiSCSIs.add(new Object[] 
				    { 	path.getISCSIName(),
						path.getPort()==null ? TPDI18N.INVALID : path.getPort().toString()
				});
			}
			m_pickListPanel.setAvailableData(m_availableiSCSIs);
		}
	}
	// Keep only the iSCSI host paths.
	private List<TPDBaseObject> getISCSIHostPaths(List<TPDBaseObject> paths)
	{
		// A null input returns null, which callers treat as nothing to add. Otherwise a copy is
		// filtered, so the caller's list is not changed.
		List<TPDBaseObject> resultPaths = null;
		if(paths!=null)
		{
			resultPaths = new ArrayList<TPDBaseObject>(paths);
			// Walking backwards means a removal never shifts entries still to be checked. For
			// example, with [iSCSI, other, iSCSI], i=2 keeps, i=1 removes, i=0 keeps, leaving two
			// entries.
			for(int i = resultPaths.size()-1; i>=0; i--)
			{
				TPDBaseObject result = resultPaths.get(i);
				if(!(result instanceof TPDISCSIHostPath)) resultPaths.remove(i);
			}
		}
		return resultPaths;
	}
	protected String validateContents(Component component, Object event) 
	{
		// Pick-list changes are written to the map before any check, so they are stored even when
		// validation fails.
		saveCustomData();
		Map map = getWizardDataMap();
		TPDStorageArray system = (TPDStorageArray)map.get("system");
		// With no array chosen, the method returns at once, without the CHAP checks or the
		// navigation-mode choice.
		if(system==null) return "";
		String uid = system.getUID();
		// The secret limits are looked up per array. A plain secret must be within the minimum and
		// maximum inclusive, and a hex secret must be exactly HEX_CHAP_SECRET_LEN long.
		int minSecret = (int)TPDConstant.MIN_CHAP_SECRET_LEN.getValue(uid);
		int maxSecret = (int)TPDConstant.MAX_CHAP_SECRET_LEN.getValue(uid);
		int maxHexSecret = (int)TPDConstant.HEX_CHAP_SECRET_LEN.getValue(uid);
		if(m_initCHAP.isSelected())
		{
			String secretText = m_initSecretField.getText();
			int secretTextLength = secretText.length();
			// Checks run in order: name required, secret required, then length; the first
			// failure's message is returned.
			if(m_initNameField.getText().isEmpty()) 
				return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("host.label.initCHAPName")); 
			if(secretText.isEmpty())
				return TPDI18N.format("common.message.fieldRequired",TPDI18N.getString("host.label.initCHAPSecret"));
			// Example: with a minimum of 12 and a maximum of 16, a 10-character plain secret fails
			// here and a 14-character one passes.
			if(!m_initHex.isSelected() && 
					(secretTextLength<minSecret || secretTextLength>maxSecret))
				return TPDI18N.format("smHostConfig.message.secretLength",
						TPDI18N.getString("host.label.initiatorCHAP"),minSecret,maxSecret);
			// Hex secrets allow no range: any length other than HEX_CHAP_SECRET_LEN fails.
			if(m_initHex.isSelected() && 
					secretTextLength!=maxHexSecret)
				return TPDI18N.format("smHostConfig.message.secretHexLength",
						TPDI18N.getString("host.label.initiatorCHAP"),maxHexSecret);		

		}
		// The target checks mirror the initiator checks, with the target labels in the messages.
		if(m_targetCHAP.isSelected()) 
		{
			String secretText = m_targetSecretField.getText();
			int secretTextLength = secretText.length();				
			if(m_targetNameField.getText().isEmpty())
				return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("host.label.targetCHAPName"));
			if(secretText.isEmpty())
				return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("host.label.targetCHAPSecret"));
			if(!m_targetHex.isSelected() &&
					(secretTextLength<minSecret || secretTextLength>maxSecret))
				return TPDI18N.format("smHostConfig.message.secretLength",
						TPDI18N.getString("host.label.targetCHAP"),minSecret,maxSecret);
			if(m_targetHex.isSelected() && 
					secretTextLength!=maxHexSecret)
				return TPDI18N.format("smHostConfig.message.secretHexLength",
						TPDI18N.getString("host.label.targetCHAP"),maxHexSecret);
		}
		if(m_initCHAP.isSelected() && m_targetCHAP.isSelected()) 
		{                                                               
			// When both CHAP types are on, the two secrets must differ. The check is skipped when
			// the initiator secret equals SmHostConfigWizard.DUMMY_SECRET.
			if((!SmHostConfigWizard.DUMMY_SECRET.equals(m_initSecretField.getText())) &&
					m_initSecretField.getText().equals(m_targetSecretField.getText()))
				return TPDI18N.getString("smHostConfig.message.sameSecret");
		}
		TPDHost host = (TPDHost)map.get("object");
		// An existing host (an "object" entry in the map) that hostModified reports as unchanged
		// gets navigation mode 1. New hosts and changed hosts get mode 3.
		if(null != host && !SmHostConfigWizard.hostModified(map,true))
			setForwardNavigationMode(1);
		else
			setForwardNavigationMode(3);
		// Once all page checks pass, the superclass runs its own validation.
		return super.validateContents(component,event);
	}
	protected void saveCustomData()
	{
		Map map = getWizardDataMap();
		// The three lists are stored under fixed map keys, so other wizard code that reads them
		// depends on these names.
		map.put("addediSCSIs", m_pickListPanel.getAddedItems());
		map.put("removediSCSIs", m_pickListPanel.getRemovedItems());
		map.put("unchangediSCSIs", m_pickListPanel.getUnchangedItems());
	}
	public static String getDescription() 
	{
		// Static, so the wizard can get the page's label without creating the page.
		return TPDI18N.getString("common.label.iSCSI");
	}
	public String getHelpTopic() 
	{
		Map map = getWizardDataMap();
		TPDHost host = (TPDHost)map.get("object");
		// The help topic depends on whether the map holds an "object" host: one topic when it is
		// present, another when it is absent.
		if(host!=null) return "Editing_a_Host_Step3_iSCSI_EditingHost";
		else return "Creating_a_Host_Step3iSCSIHost";
	}
}
