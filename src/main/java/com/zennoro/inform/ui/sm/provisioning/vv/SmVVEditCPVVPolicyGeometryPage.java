/*
 * Provides the wizard page that edits a volume's policy flags (stale snapshots, one host) and its
 * geometry (sectors per track, heads per cylinder). Whenever a different system object appears in
 * the shared all-pages map, the page reads per-array minimum, maximum and default geometry values.
 * It caches the bounds, writes the defaults into the fields and shows each range as hint text. On
 * the first render the volume's own values then replace those defaults, and the initial values are
 * recorded in the producer's config state. validateContents checks each non-empty geometry field
 * against the cached bounds and allows finishing when the config state is finishable.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmVVEditCPVVPolicyGeometryPage extends SmWizardPage {

	static Logger m_logger = Logger.getLogger(SmVVEditCPVVPolicyGeometryPage.class);

	private JCheckBox m_staleSnapshotsCheckbox = null;
	private JCheckBox m_oneHostCheckbox = null;
	private JLabel m_sptLabel = null;
	private JLabel m_sptHintLabel = null;
	private JLabel m_hpcLabel = null;
	private JLabel m_hpcHintLabel = null;
	private TPDTextField m_sptField = null;
	private TPDTextField m_hpcField = null;

	/**
	 * Bounds filled by getSPTHint and getHPCHint; they stay 0 until a system has been seen.
	 */
	private long m_minSpt = 0;
	private long m_maxSpt = 0;
	private long m_minHpc = 0;
	private long m_maxHpc = 0;

	private boolean m_inited = false;

	/**
	 * The last system used for the hints, compared by reference in renderingPage.
	 */
	private TPDStorageArray m_system = null;

	public SmVVEditCPVVPolicyGeometryPage(SmAbstractWizardResultProducer producer){
		super(producer);
		initComponents();
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		getWizardDataMap();
		m_staleSnapshotsCheckbox = new JCheckBox(TPDI18N.getString("vv.label.stale"), true);
		m_oneHostCheckbox = new JCheckBox(TPDI18N.getString("vv.label.oneHost"),false);
		m_sptLabel = new JLabel(TPDI18N.getString("vv.label.spt"));
		m_sptHintLabel = new JLabel();
		m_hpcLabel = new JLabel(TPDI18N.getString("vv.label.hpc"));
		m_hpcHintLabel = new JLabel();
		m_sptField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
		m_hpcField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);

		m_staleSnapshotsCheckbox.setName("staleSnapshots");
		m_oneHostCheckbox.setName("oneHost");
		m_sptField.setName("sectorPerTrack");
		m_hpcField.setName("headPerCylinder");

		// The blank labels fill the second column so each checkbox takes a row of its own.
		JComponent components[][] = {
			{m_staleSnapshotsCheckbox, new JLabel()},
			{m_oneHostCheckbox, new JLabel()}
		};
		JPanel panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.policies"));
		add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));

		// Each geometry label is stacked with its range hint in one cell beside its field.
		components = new JComponent[][]{
			{new TPDMajorAndMinorLinePanel(m_sptLabel, m_sptHintLabel, false,5),m_sptField},
			{new TPDMajorAndMinorLinePanel(m_hpcLabel, m_hpcHintLabel, false,5),m_hpcField},
		};
		panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.geometry"));
		add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 10), 0, 0));

	}
	
	/**
	 * Besides returning the hint, this caches the SPT bounds, caps the field at the maximum and
	 * overwrites the field with the array's default. With no system it logs, returns an empty hint
	 * and leaves the bounds and field as they were. For example, a minimum of 4 and a maximum of
	 * 255 are formatted as the range hint from "4" and "255".
	 */
	private String getSPTHint(){
		if(m_system==null){
			m_logger.error("Array is null");
			return "";
		}
		
		m_minSpt=TPDConstant.MIN_SECTOR_PER_TRACK.getValue(m_system.getUID());
		m_maxSpt=TPDConstant.MAX_SECTOR_PER_TRACK.getValue(m_system.getUID());
		
		m_sptField.setMaxNumber(m_maxSpt);
		m_sptField.setFormattedValue(TPDConstant.DEFAULT_SECTOR_PER_TRACK.getValue(m_system.getUID()));
		
		return  TPDI18N.format("formatter.range",  Long.toString(m_minSpt), Long.toString(m_maxSpt));
	}
	
	/**
	 * Works like getSPTHint for heads per cylinder: it caches the bounds, sets the maximum and the
	 * default value, and returns the range text.
	 */
	private String getHPCHint(){
		if(m_system==null){
			m_logger.error("Array is null");
			return "";
		}
		
		m_minHpc=TPDConstant.MIN_HEAD_PER_CYLINDER.getValue(m_system.getUID());
		m_maxHpc=TPDConstant.MAX_HEAD_PER_CYLINDER.getValue(m_system.getUID());
		
		m_hpcField.setMaxNumber(m_maxHpc);
		m_hpcField.setFormattedValue(TPDConstant.DEFAULT_HEAD_PER_CYLINDER.getValue(m_system.getUID()));
		
		return  TPDI18N.format("formatter.range",  Long.toString(m_minHpc), Long.toString(m_maxHpc));
	}

	/*
	 * (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#renderingPage()
	 */
	@Override
	protected void renderingPage(){
		super.renderingPage();
		Map<String, Object> map = getAllPagesDataMap();
		TPDStorageArray system = (TPDStorageArray) map.get("system");
		
		// This block runs before the first-render block, so on the first render the volume's
		// values replace the array defaults just written. A later change of system resets both
		// fields to the new array's defaults.
		if(system!=m_system){
			m_system=system;
			m_sptHintLabel.setText(getSPTHint());
			m_hpcHintLabel.setText(getHPCHint());
		}
		
		if(!m_inited){
			SmVVConfigWizardResultProducer producer= (SmVVConfigWizardResultProducer) m_producer;
			producer.setWizardData(map);
			TPDVolume vv =(TPDVolume)map.get("object");
			int mode=(Integer)map.get("mode"); 

			if(vv!=null){
				m_staleSnapshotsCheckbox.setSelected(vv.isPolStaleSnapshot());
				m_oneHostCheckbox.setSelected(vv.isPolOneHost());
				// The fields receive the raw numbers as text rather than formatted values.
				m_sptField.setText(String.valueOf(vv.getSectorsPerTrack()));
				m_hpcField.setText(String.valueOf(vv.getHeadsPerCylinder()));
				
				// This page's own data map, now holding the volume's values, is given to the
				// producer before the initial settings are recorded. Zero fill is recorded only
				// for a TPVV.
				map = getWizardDataMap();
				producer.setWizardData(map);
				SmVVConfigState configState=(SmVVConfigState)producer.getConfigState();
				
				configState.setInitVirtualCopy();
				configState.setInitOneHost();
				if(producer.isTPVV()){
					configState.setInitZeroFill();
				}
				configState.setInitSPT();
				configState.setInitHPC();
			}

			// Set even when no volume is present; in that case no initial values are recorded.
			m_inited=true;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#validateContents(java.awt.Component, java.lang.Object)
	 */
	@Override
	protected String validateContents(Component component, Object event) {
		super.validateContents(component, event);
		Map<String,Object> map=getAllPagesDataMap();

		if(!m_inited){
			// navigation mode 1: continue only
			setForwardNavigationMode(1);
			return null;
		}
		
		String spt=m_sptField.getText();
		String hpc=m_hpcField.getText();
		
		// An empty field passes, and the bounds are inclusive. For example, with a range of 4 to
		// 255, "3" gives the at-least message, "256" gives the less-than message, "255" passes,
		// and text Long.parseLong cannot parse gives the invalid message.
		if(!spt.isEmpty()){
			try{
				long value=Long.parseLong(spt);
				if(value<m_minSpt){
					return TPDI18N.format("provisioning.message.atLeast", TPDI18N.getString("vv.label.spt"), Long.toString(m_minSpt));
				}
				
				if(value>m_maxSpt){
					return TPDI18N.format("provisioning.message.lessThan", TPDI18N.getString("vv.label.spt"), Long.toString(m_maxSpt));
				}
			}catch(NumberFormatException e){
				return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("vv.label.spt"));
			}
		}
		
		if(!hpc.isEmpty()){
			try{
				long value=Long.parseLong(hpc);
				if(value<m_minHpc){
					return TPDI18N.format("provisioning.message.atLeast", TPDI18N.getString("vv.label.hpc"), Long.toString(m_minHpc));
				}
				
				if(value>m_maxHpc){
					return TPDI18N.format("provisioning.message.lessThan", TPDI18N.getString("vv.label.hpc"), Long.toString(m_maxHpc));
				}
			}catch(NumberFormatException e){
				return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("vv.label.hpc"));
			}
		}

		if(m_inited){
			//if all the data are valid, check the state to see if all the validations are performed
			SmAbstractProvisioningWizardResultProducer producer=(SmAbstractProvisioningWizardResultProducer)getProducer();
			producer.setWizardData(map);

			if(producer.getConfigState().isFinishable()){
				// navigation mode 3: continue or finish
				setForwardNavigationMode(3);
				return null;
			}
		}

		setForwardNavigationMode(1);
		return null;
	}

	public static String getDescription() {
		return TPDI18N.getString("smVVConfig.wizardStep.policyGeometry");
	}

	@Override
	public void dispose() {
		super.dispose();
		m_staleSnapshotsCheckbox = null;
		m_oneHostCheckbox = null;
		m_sptLabel = null;
		m_sptHintLabel = null;
		m_hpcLabel = null;
		m_hpcHintLabel = null;
		m_sptField = null;
		m_hpcField = null;
		m_system=null;
	}

	@Override
	public String getHelpTopic(){
		// The same help topic is returned whatever mode the producer is in.
		return "Editing_an_Advanced_Base_Volume_Step3PolandGeom_Editing_BV";
	}

}
