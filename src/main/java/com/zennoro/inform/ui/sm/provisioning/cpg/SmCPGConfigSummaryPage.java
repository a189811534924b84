/*
 * Read-only last wizard page that shows the CPG settings gathered by the earlier pages as
 * label/value rows in two expandable panels. initDataMap pushes all pages' data into the producer
 * and takes its SmCPGConfigState, which fills each value field and colours it when edited. It then
 * hides rows by mode: basic mode shows device type and speed and hides the LD panel, advanced mode
 * does the reverse, and per-array rules from TPDSetCpgDef can hide more rows. After initDataMap
 * has run, validateContents repeats the data push and blocks Finish with a no-change message when
 * the state reports nothing to apply.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.definition.operation.provisioning.TPDSetCpgDef;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDExpandablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class SmCPGConfigSummaryPage extends SmWizardPage {
	private static Logger m_logger = Logger.getLogger(SmCPGConfigSummaryPage.class);
	
	/**
	 * Value fields; their text and colour are set only by the config state in initDataMap.
	 */
	private TPDLabelField m_system = new TPDLabelField();
	private TPDLabelField m_name = new TPDLabelField();
	private TPDLabelField m_domain = new TPDLabelField();
	private TPDLabelField m_template = new TPDLabelField();
	private TPDLabelField m_warningPercentField = new TPDLabelField();
	private TPDLabelField m_growthIncrement = new TPDLabelField();
	private TPDLabelField m_growthWarning = new TPDLabelField();
	private TPDLabelField m_growthLimit = new TPDLabelField();
	private TPDLabelField m_deviceType = new TPDLabelField();
	private TPDLabelField m_deviceSpeed = new TPDLabelField();
	private TPDLabelField m_pattern = new TPDLabelField();
	private TPDLabelField m_raidType = new TPDLabelField();
	private TPDLabelField m_availability = new TPDLabelField();
	private TPDLabelField m_setSize = new TPDLabelField();
	private TPDLabelField m_stepSize = new TPDLabelField();
	private TPDLabelField m_rowSize = new TPDLabelField();
	private TPDLabelField m_preferredChunklets = new TPDLabelField();
	
	/**
	 * Labels are built from message keys, one per value field.
	 */
	private TPDLabel m_systemLabel = new TPDLabel("common.label.system");
	private TPDLabel m_nameLabel = new TPDLabel("common.label.name");
	private TPDLabel m_domainLabel = new TPDLabel("common.label.domain");
	private TPDLabel m_templateLabel = new TPDLabel("common.data.template");
	private TPDLabel m_warningPercentFieldLabel = new TPDLabel("common.label.allocationWarning");
	private TPDLabel m_growthIncrementLabel = new TPDLabel("cpg.label.growIncrement");
	private TPDLabel m_growthWarningLabel = new TPDLabel("cpg.label.growthWarning");
	private TPDLabel m_growthLimitLabel = new TPDLabel("cpg.label.growthLimit");
	private TPDLabel m_deviceTypeLabel = new TPDLabel("common.label.deviceType");
	private TPDLabel m_deviceSpeedLabel = new TPDLabel("common.label.deviceSpeed");
	private TPDLabel m_patternLabel = new TPDLabel("diskFilter.label.pattern");
	private TPDLabel m_raidTypeLabel = new TPDLabel("common.label.raidType");
	private TPDLabel m_availabilityLabel = new TPDLabel("ld.label.availability");
	private TPDLabel m_setSizeLabel = new TPDLabel("ld.label.setSize");
	private TPDLabel m_stepSizeLabel = new TPDLabel("ld.label.stepSize");
	private TPDLabel m_preferredChunkletsLabel = new TPDLabel("ld.label.preferredChunklets");

	/** LD setting panel */
	private JPanel ldSettingPanel = null;

	/**
	 * Set only at the end of initDataMap; until then validateContents skips the no-change check.
	 */
	public boolean m_inited = false;
	
	public SmCPGConfigSummaryPage() {
		super();
		initComponents();
	}
	
	
	/**
	 * Initialize the GUI. 
	 */
	private void initComponents(){
		// The page holds a single scroll pane cell that contains both panels.
		setLayout(new GridBagLayout());		
		JPanel panel = null;
		
		JPanel topPanel = new JPanel(new GridBagLayout());
		
		//general info
		panel = new TPDExpandablePanel(
				"common.label.general",
				new JComponent[][]{
						{m_systemLabel, m_system},
						{m_nameLabel, m_name},
						{m_domainLabel, m_domain},
						{m_templateLabel, m_template},
						{m_warningPercentFieldLabel, m_warningPercentField},
						{m_growthIncrementLabel, m_growthIncrement},
						{m_growthWarningLabel, m_growthWarning},
						{m_growthLimitLabel, m_growthLimit},
						{m_deviceTypeLabel, m_deviceType},
						{m_deviceSpeedLabel, m_deviceSpeed},
						{m_raidTypeLabel, m_raidType},
						{m_setSizeLabel, m_setSize},
						
				});
		// The general panel sits in row 0 and takes all the extra horizontal width.
		topPanel.add(panel, TPDLayoutUtil.createGBC(
				1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));
		
		//ld setting panel
		ldSettingPanel = new TPDExpandablePanel(
				"common.label.ldSettings",
				new JComponent[][]{
						{m_patternLabel, m_pattern},
						{m_availabilityLabel, m_availability},
						{m_stepSizeLabel, m_stepSize},
						{m_preferredChunkletsLabel, m_preferredChunklets},
						
				});
		// The LD panel sits in row 1 with no weight and 10 pixels of space above it.
		topPanel.add(ldSettingPanel, TPDLayoutUtil.createGBC(
				1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		
		JPanel allpanel = new JPanel(new BorderLayout());	
		// Placing the panels at NORTH keeps them at the top instead of stretching when the scroll
		// pane is taller than its content.
		allpanel.add(topPanel,BorderLayout.NORTH);
	    allpanel.setBorder(new EmptyBorder(5, 0, 5, 0));
		// The scroll pane fills the page, with margins of 10 at the top and 20 on the other sides.
		add(new TPDScrollPane(allpanel), 
				TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 0.75, 
						GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(10, 20, 20, 20), 0, 0));
	}
	
	/**
	 * Device type and speed rows are shown only in basic mode.
	 */
	private void setDeviceVisible(boolean visibled){
		m_deviceTypeLabel.setVisible(visibled);
		m_deviceSpeedLabel.setVisible(visibled);
		m_deviceType.setVisible(visibled);
		m_deviceSpeed.setVisible(visibled);
	}

	@Override
	public void initDataMap() {
		// Data from every wizard page is merged so this page sees all entered values.
		Map map = getAllPagesDataMap();
        SmCpgConfigWizardResultProducer producer = 
            (SmCpgConfigWizardResultProducer) getProducer();
        // Must come before the state is used, so every field below reads the current wizard data.
        producer.setWizardData(map);
        SmCPGConfigState configState = 
            (SmCPGConfigState) producer.getConfigState();
        configState.setSystem(m_system);
        configState.setDomain(m_domain);
        configState.setTemplate(m_template);
        
        configState.setName(m_name);
        // A non-numeric percent is shown as the invalid marker.
        configState.setWarningPercent(m_warningPercentField, TPDI18N.INVALID);
		// The growth increment has no checkbox; the warning and limit show the disabled marker
		// when their boxes are unticked.
		configState.setGrowthIncrSize(m_growthIncrement, "size", "sizeUnit", TPDRegexDocumentFilter.DEFAULT);
		configState.setSize(m_growthWarning, "growthWarning", "growthWarningUnit", TPDRegexDocumentFilter.DISABLED, "growthWarningCheckBox");
		configState.setSize(m_growthLimit, "growthLimit", "growthLimitUnit", TPDRegexDocumentFilter.DISABLED, "growthLimitCheckBox");
        
		configState.setFilterString(m_pattern);
        
        configState.setRaid(m_raidType);
        configState.setSetSize(m_setSize);
       
        // edit mode has no template
        if (producer.getMode() == 2){
        	m_templateLabel.setVisible(false);
        	m_template.setVisible(false);
        }
		Boolean advance = (Boolean)map.get("advanceSetting");
		// Advanced mode hides the device rows and shows the LD panel with availability, step size
		// and preferred chunklets.
		if(advance !=null && advance==Boolean.TRUE){
        	setDeviceVisible(false);
        	
        	TPDSettingValue availabilitySetting = (TPDSettingValue) map.get("availability");
        	// The availability row is shown only when the map holds a value for it, though the
        	// rule pass below may hide it again.
        	if (availabilitySetting == null){
        		m_availabilityLabel.setVisible(false);
        		m_availability.setVisible(false);
        	}else{
				m_availabilityLabel.setVisible(true);
				m_availability.setVisible(true);
				configState.setAvailablity(m_availability);
        	}
			
			configState.setStepSize(m_stepSize);
			
			configState.setPrefChunklets(m_preferredChunklets);
			
			ldSettingPanel.setVisible(true);
			
        }else{
        	setDeviceVisible(true);
			configState.setDeviceType(m_deviceType);
			configState.setDeviceSpeed(m_deviceSpeed);
        	ldSettingPanel.setVisible(false);
        }
		
		// Runs last so array rules override the visibility set above; for example, the growth
		// increment row is shown only in advanced mode.
		setVisibleBaseOnRules(producer.getSystem().getUID(), Boolean.TRUE.equals(advance));
		
		// From here on, validateContents performs the no-change check.
		m_inited = true;
	}

	@Override
	protected String validateContents(Component component, Object event) {
		
        if (m_inited){
            // Pushes the latest page data first, so isFinishable judges current values and not
            // those from when the page was built.
            Map map = getAllPagesDataMap();
            SmAbstractProvisioningWizardResultProducer producer = 
                (SmAbstractProvisioningWizardResultProducer) getProducer();
            producer.setWizardData(map);            
            
            if (!producer.getConfigState().isFinishable()){
            	// A non-null message stops forward navigation and is shown to the user.
            	return TPDI18N.getString("common.message.noChange");
            }
        }
        // Reached only when no message is returned.
        setForwardNavigationMode(2);
		return null;
	}
	
	/** 
	 * Return the page's title string. 
	 */
	public static String getDescription() {
		return TPDI18N.getString("common.label.summary");
	}
	
	@Override
	public boolean isSummaryPage() {
		return true;
	}
	
	/** 
	 * Set visibility base on rules. 
	 */
	private void setVisibleBaseOnRules(String arrayUID, boolean advSetting){
		// Each setting's label and value are shown or hidden together, according to whether the
		// array reports that setting as enabled.
		boolean aFlag = TPDSetCpgDef.WARNING_ALERT.isEnabled(arrayUID);
		m_warningPercentField.setVisible(aFlag);
		m_warningPercentFieldLabel.setVisible(aFlag); 
		
		aFlag = TPDSetCpgDef.GROWTH_INCREMENT.isEnabled(arrayUID);
		// The growth increment also requires advanced mode, unlike the other rows.
		m_growthIncrementLabel.setVisible(aFlag && advSetting);
		m_growthIncrement.setVisible(aFlag && advSetting);
		
		aFlag = TPDSetCpgDef.GROWTH_WARNING.isEnabled(arrayUID);
		m_growthWarningLabel.setVisible(aFlag);
		m_growthWarning.setVisible(aFlag);
		
		aFlag = TPDSetCpgDef.GROWTH_LIMIT.isEnabled(arrayUID);
		m_growthLimitLabel.setVisible(aFlag);
		m_growthLimit.setVisible(aFlag);
		
        aFlag = TPDSetCpgDef.DISK_PATTERN.isEnabled(arrayUID);
		m_patternLabel.setVisible(aFlag);
		m_pattern.setVisible(aFlag);
		
		aFlag = TPDSetCpgDef.RAID.isEnabled(arrayUID);
		m_raidTypeLabel.setVisible(aFlag);
		m_raidType.setVisible(aFlag);
		
		aFlag = TPDSetCpgDef.AVAILABILITY.isEnabled(arrayUID);
		// This overrides the availability visibility chosen in initDataMap.
		m_availabilityLabel.setVisible(aFlag); 
		m_availability.setVisible(aFlag); 
		
		aFlag = TPDSetCpgDef.SET_SIZE.isEnabled(arrayUID);
		m_setSizeLabel.setVisible(aFlag);
		m_setSize.setVisible(aFlag);
		
		aFlag = TPDSetCpgDef.STEP_SIZE.isEnabled(arrayUID);
		m_stepSizeLabel.setVisible(aFlag);
		m_stepSize.setVisible(aFlag); 
		
		aFlag = TPDSetCpgDef.PREFERRED_CH.isEnabled(arrayUID);
		m_preferredChunkletsLabel.setVisible(aFlag); 
		m_preferredChunklets.setVisible(aFlag); 
		
	}
	
	@Override
	public String getHelpTopic() {
		Map map = getAllPagesDataMap();
		Boolean advance = (Boolean)map.get("advanceSetting");
		// Picks one of four help topics from the mode and the advanced flag.
		boolean isAdvanced = (advance != null) && (advance==Boolean.TRUE);
        if (m_producer.getMode() == 2) {
			return isAdvanced? 
					"Editing_an_Advanced_CPG_Step4Summary_Editing_AdvCPG" 				
					:"Editing_a_CPG_Step2Summary_Editing_CPG";
		}else{
			return isAdvanced? 
					"Creating_an_Advanced_CPG_Step4Summary_AdvancedCPG"
					:"Creating_a_Basic_CPG_Step2Summary_BasicCPG";
		}
	}

	@Override
	public void dispose() {
		// The parent is disposed first, then the references to fields, labels and the LD panel are
		// dropped.
		super.dispose();

		m_system = null;
		m_name = null;
		m_domain = null;
		m_warningPercentField= null;
		m_growthIncrement= null;
		m_growthWarning= null;
		m_growthLimit= null;
		m_deviceType= null;
		m_deviceSpeed= null;
		m_pattern= null;
		m_raidType= null;
		m_availability= null;
		m_setSize= null;
		m_stepSize= null;
		m_rowSize= null;
		m_preferredChunklets= null;	
		m_systemLabel= null;
		m_nameLabel= null;
		m_domainLabel= null;
		m_warningPercentFieldLabel= null;
		m_growthIncrementLabel= null;
		m_growthWarningLabel= null;
		m_growthLimitLabel= null;
		m_deviceTypeLabel= null;
		m_deviceSpeedLabel= null;
		m_patternLabel= null;
		m_raidTypeLabel= null;
		m_availabilityLabel= null;
		m_setSizeLabel= null;
		m_stepSizeLabel= null;
		m_preferredChunkletsLabel= null;
		ldSettingPanel = null;
	}
	
}
