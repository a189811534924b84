/*
 * Provides a wizard page for editing a volume's copy space: the CPG used for copy space and two
 * optional values, an allocation warning and an allocation limit, each switched on by its own
 * checkbox. renderingPage refills the CPG combo whenever a different system or domain object
 * appears in the shared all-pages map. On the first render it also loads the volume's current copy
 * settings and records them as initial values in the config state; m_inited keeps validation and
 * auto-checking off until then. actionPerformed handles combo and checkbox changes: choosing the
 * CPG with ID -1 empties both values, and a user unchecking a box stops
 * updateCopyWarningLimitBoxes from re-selecting it. validateContents checks the entries and allows
 * finishing only when the producer's config state reports it is finishable.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.list.SmCPGNameListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Acts as the ActionListener for its own combo and both checkboxes; the listeners are registered
 * in initComponents and removed in dispose.
 */
public class SmVVEditCPVVCPGSettingsPage extends SmWizardPage
	implements ActionListener {

	private static Logger m_logger = Logger.getLogger(SmVVEditCPVVCPGSettingsPage.class);

	private JLabel m_copyCPGLabel = null;
	private JLabel m_copyCPGLabelHint = null;
	private JLabel m_copyWarningLabel = null;
	private JLabel m_copyLimitLabel = null;
	private TPDComboBox m_copyCPGCombo = null;
	private TPDTextField m_copyWarningField = null;
	private TPDTextField m_copyLimitField = null;
	private JCheckBox m_copyWarningCheckBox = null;
	private JCheckBox m_copyLimitCheckBox = null;
	private JLabel m_copyWarningPercentLabel = null;
	private JLabel m_copyLimitPercentLabel = null;

	/**
	 * Stays false until the first renderingPage has loaded the volume. While false,
	 * validateContents offers continue only and updateCopyWarningLimitBoxes does nothing.
	 */
	private boolean m_inited = false;

	/**
	 * The system and domain last used to fill the combo. renderingPage compares them by reference,
	 * so the combo is refilled only when a different object arrives.
	 */
	private TPDStorageArray m_system = null;
	private TPDDomain m_domain = null;
	/**
	 * Set when the user unchecks a box after init and never cleared afterwards, so auto-selection
	 * of that box stays off for the life of the page.
	 */
	private boolean m_userUpdatedWarning = false;
	private boolean m_userUpdatedLimit = false;
	/**
	 * True while actionPerformed resets both values for the CPG with ID -1, so checkbox actions
	 * handled during that reset are not recorded as user changes.
	 */
	private boolean m_updatingNoneCpg = false;
	/**
	 * Taken from the producer. A value of 0 selects a different combo population in renderingPage,
	 * and the value is also passed to isCopyCPGChangeable.
	 */
	private int m_type = -1;

	public SmVVEditCPVVCPGSettingsPage(SmAbstractWizardResultProducer producer){
		super(producer);
		// The constructor requires a SmVVConfigWizardResultProducer; any other producer type fails
		// this cast with a ClassCastException.
		m_type= ((SmVVConfigWizardResultProducer) producer).getType();
		initComponents();
	}

	private void initComponents() {
		setLayout(new GridBagLayout());

		getWizardDataMap();
		JComponent components[][] = null;
		JPanel panel = null;
		SmVVConfigWizardResultProducer producer= (SmVVConfigWizardResultProducer) m_producer;

		m_copyCPGLabel = new JLabel(TPDI18N.getString("cpg.label.cpgShort"));
		m_copyCPGLabelHint = new JLabel();

        m_copyWarningLabel = new JLabel(TPDI18N.getString("common.label.allocationWarning"));
        m_copyWarningPercentLabel = new JLabel(TPDI18N.getString("common.label.percent"));
		m_copyLimitLabel = new JLabel(TPDI18N.getString("vv.label.allocationLimit"));
		m_copyLimitPercentLabel = new JLabel(TPDI18N.getString("common.label.percent"));

		m_copyCPGCombo = new TPDComboBox();
		m_copyCPGCombo.setRenderer(new SmCPGNameListRenderer());

		m_copyWarningField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
		m_copyWarningField.setMaxNumber(9.223372036854776E18);
		m_copyLimitField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
		m_copyLimitField.setMaxNumber(9.223372036854776E18);

		// Each checkbox is built with the value field and percent label it belongs to as its
		// related components.
		m_copyWarningCheckBox = SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.data.enabled"), true, "", new JComponent[]{m_copyWarningField, m_copyWarningPercentLabel}, false);
		m_copyLimitCheckBox = SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.data.enabled"), true, "", new JComponent[]{m_copyLimitField, m_copyLimitPercentLabel}, false);

		m_copyCPGCombo.addActionListener(this);
		m_copyWarningCheckBox.addActionListener(this);
		m_copyLimitCheckBox.addActionListener(this);

		// These names are the same keys the producer is asked about, e.g.
		// isEnabled("copyAllocationWarning") in updateCopyWarningLimitBoxes.
		m_copyCPGCombo.setName("copyCPG");
		m_copyWarningField.setName("copyAllocationWarning");
		m_copyWarningCheckBox.setName("copyAllocationWarningEnabled");
		m_copyLimitField.setName("copyAllocationLimit");
		m_copyLimitCheckBox.setName("copyAllocationLimitEnabled");

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(new TPDMajorAndMinorLinePanel(m_copyWarningField, m_copyWarningPercentLabel), BorderLayout.CENTER);
		m_copyWarningCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		panel1.add(m_copyWarningCheckBox, BorderLayout.EAST);

		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(new TPDMajorAndMinorLinePanel(m_copyLimitField, m_copyLimitPercentLabel), BorderLayout.CENTER);
		m_copyLimitCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		panel2.add(m_copyLimitCheckBox, BorderLayout.EAST);

		// Each row pairs a label with a control; the blank label in the second row places the CPG
		// hint under the combo.
		components = new JComponent[][]{
				{m_copyCPGLabel,m_copyCPGCombo},
				{new JLabel(),m_copyCPGLabelHint},
				{m_copyWarningLabel, panel1},
				{m_copyLimitLabel, panel2}
		};

		panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("vv.label.copySpace"));
		add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.9, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 10, 10), 0, 0));
	}

	/*
	 * (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#renderingPage()
	 */
	@Override
	protected void renderingPage() {
		super.renderingPage();
		Map<String, Object> map = getAllPagesDataMap();
		SmVVConfigWizardResultProducer producer= (SmVVConfigWizardResultProducer) m_producer;

		m_producer.setWizardData(map);

		TPDStorageArray system = (TPDStorageArray) map.get("system");
		TPDVolume vv =(TPDVolume)map.get("object");
		TPDDomain domain=(TPDDomain)map.get("domain");

		// On the first render both caches are null, so a non-null system or domain triggers the
		// initial fill.
		if(system!=m_system || domain!=m_domain){
			//populate copy cpg combo box
			if(m_type==0){
				SmProvisioningUtil.populateCPGComboBox(m_copyCPGCombo, system, domain, true, -1, vv.getCpgID(), true);
			}else{
				SmProvisioningUtil.populateCPGComboBox(m_copyCPGCombo, system, domain, SmProvisioningUtil.isCopyNoneShown(m_type),
					SmProvisioningUtil.getRaidFromCpg(vv, false), vv.getCpgID(), false);
			}
			m_system = system;
			m_domain = domain;
		}

		if(!m_inited){
			if(vv!=null){
				SmProvisioningUtil.setCPGComboBox(m_copyCPGCombo, vv.getCpgID());
				m_copyCPGCombo.setEnabled(SmProvisioningUtil.isCopyCPGChangeable(vv, m_type));

				// Only values above 0 count as set. For example, a warning of 80 fills the field
				// with 80 and checks the box, while 0 empties the field and unchecks it.
				if(vv.getCopyAllocWarning()>0){
					m_copyWarningField.setFormattedValue(vv.getCopyAllocWarning());
					m_copyWarningCheckBox.setSelected(true);
				}else{
					m_copyWarningField.clear();
					m_copyWarningCheckBox.setSelected(false);
				}

				if(vv.getCopyAllocLimit()>0){
					m_copyLimitField.setFormattedValue(vv.getCopyAllocLimit());
					m_copyLimitCheckBox.setSelected(true);
				}else{
					m_copyLimitField.clear();
					m_copyLimitCheckBox.setSelected(false);
				}
			}

			SmVVConfigState configState = (SmVVConfigState)producer.getConfigState();

			// The map is re-read after the controls are filled, so the producer holds the loaded
			// values before the initial copy settings are recorded.
			map = getAllPagesDataMap();
			producer.setWizardData(map);

			configState.setInitCopyCPG();
			configState.setInitCopyWarning();
			configState.setInitCopyLimit();

			m_inited = true;
		}
	}
	
	@Override
	protected String validateContents(Component component, Object event) {
		super.validateContents(component, event);
		Map<String,Object> map=getAllPagesDataMap();

		if(!m_inited){
			// navigation mode 1: continue only
			setForwardNavigationMode(1);
			return null;
		}

		// Checks run in a fixed order: CPG, warning, limit, the None CPG rule, then warning
		// against limit. The first failure returns its message; a null return means the page is
		// valid.
		TPDCpg cpg = (TPDCpg)m_copyCPGCombo.getSelectedItem();
		if(cpg==null){
			return TPDI18N.getString("smVVConfig.message.select");
		}

		// Stays 0 when the box is unchecked, so the later checks ignore an unchecked warning.
		long warning = 0;
		if(m_copyWarningCheckBox.isSelected()){
			try {
				// For a checked box, an empty field gives the required message, "0" gives the
				// greater-than message, and text that getLongValue cannot parse is caught below as
				// an invalid integer.
				if(m_copyWarningField.isEmpty()){
					return TPDI18N.format("common.message.fieldRequired",  TPDI18N.getString("vv.label.copyAllocWarning"));
				}

				warning = m_copyWarningField.getLongValue();
				if(warning == 0){
					return TPDI18N.format("provisioning.message.greatThan",  TPDI18N.getString("vv.label.copyAllocWarning"), 0);
				}
			} catch(NumberFormatException e) {
				return TPDI18N.format("provisioning.message.invalidInt",  TPDI18N.getString("vv.label.copyAllocWarning"));
			}
		}

		long limit = 0;
		if(m_copyLimitCheckBox.isSelected()){
			try {
				if(m_copyLimitField.isEmpty()){
					return TPDI18N.format("common.message.fieldRequired",  TPDI18N.getString("vv.label.copyAllocLimit"));
				}

				limit = m_copyLimitField.getLongValue();
				if(limit == 0){
					return TPDI18N.format("provisioning.message.greatThan",  TPDI18N.getString("vv.label.copyAllocLimit"), 0);
				}
			} catch(NumberFormatException e) {
				return TPDI18N.format("provisioning.message.invalidInt",  TPDI18N.getString("vv.label.copyAllocLimit"));
			}
		}

		// an ID of -1 means no CPG ("None") is selected
		if(cpg.getID()==-1){
			// If the None CPG is chosen with both values set, only the warning message is
			// returned, because it is checked first.
			if(warning>0){
				return TPDI18N.getString("vv.message.copyWarningNeedCPG");
			}else if(limit>0){
				return TPDI18N.getString("vv.message.copyLimitNeedCPG");
			}
		}

		// Applies only when both values are active. For example, warning 90 with limit 80 fails,
		// while warning 90 with the limit unchecked passes.
		if(warning >0 && limit >0 && warning > limit){
			return TPDI18N.format("provisioning.message.lessThan",  TPDI18N.getString("vv.label.copyAllocWarning"), TPDI18N.getString("vv.label.copyAllocLimit"));
		}

		if(m_inited){
			//if all the data are valid, check the state to see if all the validations are performed
			m_producer.setWizardData(map);
			SmVVConfigWizardResultProducer producer= (SmVVConfigWizardResultProducer)m_producer;
			if(producer.getConfigState().isFinishable()){
				// navigation mode 3: continue or finish
				setForwardNavigationMode(3);
				return null;
			}
		}

		setForwardNavigationMode(1);
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source=e.getSource();
		// A combo change updates the hint and applies the None reset if needed. It then lets
		// updateCopyWarningLimitBoxes auto-check the boxes for a real CPG.
		if(source==m_copyCPGCombo){
			m_copyCPGLabelHint.setText(SmProvisioningUtil.getCPGHintText(m_copyCPGCombo));
			//if "None" is selected, set the warning/limit field to be empty
			TPDCpg cpg=(TPDCpg)m_copyCPGCombo.getSelectedItem();
			if(cpg!=null && cpg.getID()==-1){
				m_updatingNoneCpg=true;
				m_copyWarningField.clear();
				m_copyWarningCheckBox.setSelected(false);

				m_copyLimitField.clear();
				m_copyLimitCheckBox.setSelected(false);
				m_copyLimitCheckBox.setSelected(false);
				m_updatingNoneCpg=false;
			}

			updateCopyWarningLimitBoxes(true, true);
		}else if(!m_updatingNoneCpg && source==m_copyWarningCheckBox){
			// Only an uncheck after init sets the flag; checking the box again does not clear it.
			if(m_inited && !m_copyWarningCheckBox.isSelected()){
				m_userUpdatedWarning=true;
			}
		}else if(!m_updatingNoneCpg && source==m_copyLimitCheckBox){
			if(m_inited && !m_copyLimitCheckBox.isSelected()){
				m_userUpdatedLimit=true;
			}
		}
	}

	/**
	 * A static method, so the step text can be read without a page instance.
	 */
	public static String getDescription() {
		return TPDI18N.getString("smVVConfig.wizardStep.copySpace");
	}

	@Override
	public void dispose() {
		// Listeners are removed before the references are nulled. m_inited is not reset, so the
		// page is not meant to render again after this.
		super.dispose();
		m_copyCPGLabel = null;
		m_copyCPGLabelHint = null;
		m_copyWarningLabel = null;
		m_copyLimitLabel = null;

		if(m_copyCPGCombo!=null){
			m_copyCPGCombo.removeActionListener(this);
		}
		m_copyCPGCombo = null;
		m_copyWarningField = null;
		m_copyLimitField = null;

		if(m_copyWarningCheckBox!=null){
			m_copyWarningCheckBox.removeActionListener(this);
		}
		m_copyWarningCheckBox = null;
		if(m_copyLimitCheckBox!=null){
			m_copyLimitCheckBox.removeActionListener(this);
		}
		m_copyLimitCheckBox = null;
		m_copyWarningPercentLabel = null;
		m_copyLimitPercentLabel = null;

		m_system=null;
		m_domain=null;
	}

	/**
	 * A box is only ever selected here, never cleared. This happens when its update flag is on,
	 * the user has not unchecked it, a CPG other than None is chosen, and the producer reports the
	 * matching field key as enabled.
	 */
	protected void updateCopyWarningLimitBoxes(boolean udateWarning, boolean updateLimit) {
		if(!m_inited){
			return;
		}

		boolean isCpgSelected= m_copyCPGCombo.getSelectedItem()!=null && !SmProvisioningUtil.isNoneCPG((TPDCpg)m_copyCPGCombo.getSelectedItem());

		if(!(udateWarning && !m_userUpdatedWarning && isCpgSelected && ((SmVVConfigWizardResultProducer)m_producer).isEnabled("copyAllocationWarning"))){
		}else{
			m_copyWarningCheckBox.setSelected(true);
		}

		if(!(updateLimit && !m_userUpdatedLimit && isCpgSelected && ((SmVVConfigWizardResultProducer)m_producer).isEnabled("copyAllocationLimit"))){
		}else{
			m_copyLimitCheckBox.setSelected(true);
		}
	}

	@Override
	public String getHelpTopic(){
		// The help topic depends on whether the producer is in advanced mode.
		return ((SmVVConfigWizardResultProducer)m_producer).isAdvanced() ? "Editing_an_Advanced_Base_Volume_Step2CopySpace_Editing_BV" : "Editing_a_Base_Volume_Step2CopySpace_Editing_BV";
	}
}
