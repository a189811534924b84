/*
 * Provides an advanced wizard page for a volume's policy flags (stale snapshots, one host, zero
 * fill) and its geometry numbers (sectors per track, heads per cylinder). initDataMap loads the
 * producer's SmVolumeObject into the controls. When the object's array differs from the last one
 * seen, it first reloads that array's minimum, maximum and default limits and the range hints.
 * validateContents checks the two numbers against the loaded minimums, then hands all page data to
 * the producer and sets forward navigation from its config state. saveCustomData writes the
 * choices back to the volume object, and dispose drops every control reference.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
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

public class SmVVConfigBasePolicyGeometryPage extends SmWizardPage {
	static Logger m_logger = Logger.getLogger(SmVVConfigBasePolicyGeometryPage.class);
	private JCheckBox m_staleSnapshotsCheckbox = null;
	private JCheckBox m_oneHostCheckbox = null;
	private JCheckBox m_zeroFillCheckbox = null;
	private JLabel m_sptLabel = null;
	private JLabel m_sptHintLabel = null;
	private JLabel m_hpcLabel = null;
	private JLabel m_hpcHintLabel = null;
	private TPDTextField m_sptField = null;
	private TPDTextField m_hpcField = null;
	/**
	 * The minimums stay 0 until getSPTHint or getHPCHint runs with a non-null array, so until then
	 * validateContents compares entries against 0.
	 */
	private long m_minSpt = 0;
	private long m_maxSpt = 0;
	private long m_minHpc = 0;
	private long m_maxHpc = 0;
	/**
	 * Holds the array whose limits are loaded; initDataMap compares it by reference to decide
	 * whether limits and hints must be reloaded.
	 */
	private TPDStorageArray m_system = null;

	public SmVVConfigBasePolicyGeometryPage( SmAbstractWizardResultProducer producer ) {
		super(producer);
		m_isAdvanced = true;
		initComponents();
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		// These initial selections only last until initDataMap, which overwrites stale and
		// one-host from the volume object, and zero fill only while it is visible.
		m_staleSnapshotsCheckbox = new JCheckBox(TPDI18N.getString("vv.label.stale"),true);
		m_oneHostCheckbox = new JCheckBox(TPDI18N.getString("vv.label.oneHost"),false);
		m_zeroFillCheckbox = new JCheckBox(TPDI18N.getString("vv.label.zeroFill"),true);
		m_sptLabel = new JLabel(TPDI18N.getString("vv.label.spt"));
		m_sptHintLabel = new JLabel();
		m_hpcLabel = new JLabel(TPDI18N.getString("vv.label.hpc"));
		m_hpcHintLabel = new JLabel();

		m_sptField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
		m_hpcField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);

		// These names are the same strings later passed to isEnabled and getNumber, so a rename
		// must be made in both places.
		m_staleSnapshotsCheckbox.setName("staleSnapshots");
		m_oneHostCheckbox.setName("oneHost");
		m_zeroFillCheckbox.setName("zeroFill");
		m_sptField.setName("sectorPerTrack");
		m_hpcField.setName("headPerCylinder");

		// Each policy row is a checkbox plus an empty label, giving it the same two-column shape
		// as the geometry rows below.
		JComponent[][] components = new JComponent[][] { { m_staleSnapshotsCheckbox, new JLabel() }, { m_oneHostCheckbox, new JLabel() },
		        { m_zeroFillCheckbox, new JLabel() } };
		JPanel panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.policies"));
		add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20, 30, 30, 30), 0, 0));

		components = new JComponent[][] { { new TPDMajorAndMinorLinePanel(m_sptLabel, m_sptHintLabel, false, 5), m_sptField },
		        { new TPDMajorAndMinorLinePanel(m_hpcLabel, m_hpcHintLabel, false, 5), m_hpcField } };
		panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.geometry"));
		// Only this geometry panel at grid row 1 has a vertical weight (0.5); the policies panel
		// above keeps weighty 0 and does not stretch.
		add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 30), 0, 0));
	}

	/**
	 * Reads the array's sector-per-track limits by UID, caps the field at the maximum and prefills
	 * it with the array default before returning the formatted range. Because it overwrites the
	 * field, initDataMap must call it before applying the object's own value. With no array it
	 * logs, returns an empty hint and leaves the limits unchanged.
	 */
	private String getSPTHint() {
		if (m_system == null) {
			m_logger.error("Array is null");
			return "";
		}
		m_minSpt = TPDConstant.MIN_SECTOR_PER_TRACK.getValue(m_system.getUID());
		m_maxSpt = TPDConstant.MAX_SECTOR_PER_TRACK.getValue(m_system.getUID());
		m_sptField.setMaxNumber(m_maxSpt);
		m_sptField.setFormattedValue(TPDConstant.DEFAULT_SECTOR_PER_TRACK.getValue(m_system.getUID()));
		return TPDI18N.format("formatter.range", Long.toString(m_minSpt), Long.toString(m_maxSpt));
	}

	/**
	 * Works like getSPTHint for heads per cylinder: loads min and max by array UID, caps and
	 * prefills the field, and returns the range text.
	 */
	private String getHPCHint() {
		if (m_system == null) {
			m_logger.error("Array is null");
			return "";
		}
		m_minHpc = TPDConstant.MIN_HEAD_PER_CYLINDER.getValue(m_system.getUID());
		m_maxHpc = TPDConstant.MAX_HEAD_PER_CYLINDER.getValue(m_system.getUID());
		m_hpcField.setMaxNumber(m_maxHpc);
		m_hpcField.setFormattedValue(TPDConstant.DEFAULT_HEAD_PER_CYLINDER.getValue(m_system.getUID()));
		return TPDI18N.format("formatter.range", Long.toString(m_minHpc), Long.toString(m_maxHpc));
	}

	@Override
	public void initDataMap() {
		// Zero-fill visibility is set first because the later isVisible check decides whether the
		// object's zero-fill value is loaded at all.
		SmVVConfigWizardResultProducer wizardResultProducer = (SmVVConfigWizardResultProducer) m_producer;
		TPDStorageArray system;
		m_zeroFillCheckbox.setVisible( wizardResultProducer.isTPVV());
		SmVolumeObject object = (SmVolumeObject) wizardResultProducer.getNewObject();
		system = object.getArray();
		// Limits are reloaded only on a new array, so returning to this page with the same array
		// keeps the loaded minimums and hints.
		if (system != m_system) {
			m_system = system;
			m_sptHintLabel.setText(getSPTHint());
			m_hpcHintLabel.setText(getHPCHint());
		}
		m_staleSnapshotsCheckbox.setSelected(object.isStaleSnapshot());
		m_oneHostCheckbox.setSelected(object.isOneHost());
		
		// A stored -1 means no value was chosen and leaves the field empty; any other number, such
		// as 16, overrides the default that the hint method placed there.
		if (object.getSPT() == -1) {
			m_sptField.clear();
		} else {
			m_sptField.setFormattedValue(object.getSPT());
		}
		
		if (object.getHPC() == -1) {
			m_hpcField.clear();
		} else {
			m_hpcField.setFormattedValue(object.getHPC());
		}
		
		if( m_zeroFillCheckbox.isVisible()){
			m_zeroFillCheckbox.setSelected(object.isZeroFill());
			m_zeroFillCheckbox.setEnabled(wizardResultProducer.isEnabled("zeroFill"));
		}
		// Each control's enabled state is queried from the producer with the control's own name as
		// the key.
		m_staleSnapshotsCheckbox.setEnabled(wizardResultProducer.isEnabled("staleSnapshots"));
		m_oneHostCheckbox.setEnabled(wizardResultProducer.isEnabled("oneHost"));
		m_sptField.setEnabled(wizardResultProducer.isEnabled("sectorPerTrack"));
		m_hpcField.setEnabled(wizardResultProducer.isEnabled("headPerCylinder"));
	}

	@Override
	protected String validateContents( Component component, Object event ) {
		super.validateContents(component, event);
		Map dataMap = getAllPagesDataMap();

		// Validate good number
		if (!m_sptField.isEmpty()) {
			try {
				long number = m_sptField.getLongValue();
				if (number < m_minSpt) {
					return TPDI18N.format("provisioning.message.atLeast", TPDI18N.getString("vv.label.spt"), Long.toString(m_minSpt));
				}
			} catch (NumberFormatException e) {
				return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("vv.label.spt"));
			}
		}
		if (!m_hpcField.isEmpty()) {
			try {
				long number = m_hpcField.getLongValue();
				if (number < m_minHpc) {
					return TPDI18N.format("provisioning.message.atLeast", TPDI18N.getString("vv.label.hpc"), Long.toString(m_minHpc));
				}
			} catch (NumberFormatException e) {
				return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("vv.label.hpc"));
			}
		}

		// This is reached only when both fields passed. The data gathered from all pages is pushed
		// to the producer before its config state is read, so the state reflects the values just
		// entered.
		SmVVConfigWizardResultProducer baseVVConfigWizardResultProducer = (SmVVConfigWizardResultProducer) m_producer;
		baseVVConfigWizardResultProducer.setWizardData(dataMap);

		int configMode = baseVVConfigWizardResultProducer.getConfigState().isFinishable() ? 3 : 1;
		setForwardNavigationMode(configMode);
		return null;
	}
	
    @Override
    protected void saveCustomData() {
        // The geometry numbers come from the producer's number lookup by name, not straight from
        // the fields, and are narrowed to int. Zero fill is written only while visible, so for
        // other volume types the object keeps its previous zero-fill value.
        SmVVConfigWizardResultProducer baseVVConfigWizardResultProducer = (SmVVConfigWizardResultProducer) m_producer;
        SmVolumeObject volumeObject = (SmVolumeObject) baseVVConfigWizardResultProducer.getNewObject();
        volumeObject.setStaleSnapshot(m_staleSnapshotsCheckbox.isSelected());
        volumeObject.setOneHost(m_oneHostCheckbox.isSelected());
        volumeObject.setSPT((int) baseVVConfigWizardResultProducer.getNumber("sectorPerTrack"));
        volumeObject.setHPC((int) baseVVConfigWizardResultProducer.getNumber("headPerCylinder"));
        if( m_zeroFillCheckbox.isVisible()){
        	volumeObject.setZeroFill(m_zeroFillCheckbox.isSelected());
        }
    }
	
	public static String getDescription() {
		return TPDI18N.getString("smVVConfig.wizardStep.policyGeometry");
	}

    @Override
    public String getHelpTopic() {
        // The order of checks matters: base or CPVV wins first, then TPVV, then provisioning type
        // 1 or 2, and anything else falls back to the general topic.
        SmVVConfigWizardResultProducer wizardProducer = (SmVVConfigWizardResultProducer) m_producer;
        int provisioningType = wizardProducer.getType();
        
        if(wizardProducer.isBase() || wizardProducer.isCPVV()){
            return "Creating_an_Advanced_Base_Volume_Direct_from_PDs_Step5PolandGeom_Adv_BV_from_PDs";
        }else if(wizardProducer.isTPVV()){ 
            return "Creating_an_Advanced_TPVV_Step2_Policies_Geometry_Advanced_TPVV";
        }else if( provisioningType == 1 || provisioningType == 2 ){
            return "Creating_an_Advanced_Base_Volume_Fully_Provisioned_from_CPG_Step3PolandGeom_Adv_BV_FP";
        } 
        
        return "welcome_htm";
    }

    @Override
    public void dispose() {
        super.dispose();
        m_staleSnapshotsCheckbox = null;
        m_oneHostCheckbox = null;
        m_zeroFillCheckbox = null;
        m_sptLabel = null;
        m_sptHintLabel = null;
        m_hpcLabel = null;
        m_hpcHintLabel = null;
        m_sptField = null;
        m_hpcField = null;
        m_system = null;
    }	

}
