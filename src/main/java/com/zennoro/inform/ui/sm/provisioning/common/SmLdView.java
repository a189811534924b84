/*
 * Builds and holds the Swing widgets for logical-disk settings: labels for availability, step
 * size, preferred chunklets, CPG and usage, three setting combo boxes, and an optional CPG combo
 * with admin and copy radio buttons. The constructor creates the labels and the three setting
 * combos. The CPG combo and the radio buttons stay null until initCpgSpaceComponents is called.
 * Callers reach the widgets through getters, and can reset or enable the three setting combos as a
 * group.
 */
package com.zennoro.inform.ui.sm.provisioning.common;

import com.zennoro.inform.ui.sm.swingx.list.SmBaseObjectListRenderer;
import com.zennoro.inform.ui.sm.swingx.list.SmLDSettingListRenderer;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public abstract class SmLdView {
	static Logger m_logger = Logger.getLogger(SmLdView.class);
	
	protected JLabel m_availabilityLabel = null;
	protected JLabel m_stepSizeLabel = null;
	protected JLabel m_prefChunckletsLabel = null;
	protected JLabel m_cpgLabel = null;
	protected JLabel m_usageLabel = null;

	protected TPDComboBox m_availabilityCombo = null;	
	protected TPDComboBox m_stepSizeCombo = null;	
	protected TPDComboBox m_prefChunkletsCombo = null;	

	protected TPDComboBox m_cpgCombo = null;	
	protected JRadioButton m_adminButton = null;
	protected JRadioButton m_copyButton = null;

	/**
	 * Only the labels and the three setting combos are built here, so getCpgCombo,
	 * getAdminSpaceRadioButton and getCopySpaceRadioButton return null until
	 * initCpgSpaceComponents has run.
	 */
	public SmLdView() {
		initLabelsComponents();
		initComboBoxComponents();
	}
	
	
	/**
	 * create labels
	 * 
	 */
	public void initLabelsComponents() {
		m_availabilityLabel = new JLabel(TPDI18N.getString("ld.label.availability"));
		m_stepSizeLabel = new JLabel(TPDI18N.getString("ld.label.stepSize"));
		m_prefChunckletsLabel = new JLabel(TPDI18N.getString("ld.label.preferredChunklets"));
		m_cpgLabel = new JLabel(TPDI18N.getString("cpg.label.cpg"));
		m_usageLabel =  new JLabel(TPDI18N.getString("common.label.usage"));
	}

	
	public void initComboBoxComponents() {
		m_availabilityCombo = createComboBox("availability");
		m_stepSizeCombo = createComboBox("stepSize");
		m_prefChunkletsCombo =  createComboBox("prefChunklets");
	}
	
	
	public void initCpgSpaceComponents() {
		m_cpgCombo = createCpgCombo();
		m_adminButton = createRadioButton(TPDI18N.getString("common.label.admin"), "adminSpace");
		// A null name means createRadioButton skips setName, so the copy button keeps its default
		// component name.
		m_copyButton = createRadioButton(TPDI18N.getString("common.label.copy"), null);
	}

	/**
	 * The three setting combos share one renderer, SmLDSettingListRenderer. The CPG combo is made
	 * by createCpgCombo, which uses SmBaseObjectListRenderer instead.
	 */
	public static TPDComboBox createComboBox(String componentName) {
		TPDComboBox combo = new TPDComboBox();
		combo.setRenderer(new SmLDSettingListRenderer());
		combo.setName(componentName);
		return combo;
	}

	
	/**
	 * The field accepts whole numbers only, and setMaxNumber caps entries at Integer.MAX_VALUE so
	 * the typed value fits in an int.
	 */
	public static TPDTextField createRowSizeField() {
		TPDTextField textField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
		textField.setName("rowSize");
		textField.setMaxNumber(Integer.MAX_VALUE);
		return textField;
	}
	
	
	public static TPDComboBox createCpgCombo() {
		TPDComboBox combo = new TPDComboBox();
		combo.setRenderer(new SmBaseObjectListRenderer());
		combo.setName("cpg");
		return combo;
	}
	
	
	public static JRadioButton createRadioButton(String label, String componentName) {
		JRadioButton button = new JRadioButton(label);
		if ( componentName != null  ) {
			button.setName(componentName);
		}
		return button;
	}
		
	
	public JLabel getAvailibilityLabel() {
		return m_availabilityLabel;
	}
	
	public JLabel getStepSizeLabel() {
		return m_stepSizeLabel;
	}

	public JLabel getPrefChunkletsLabel() {
		return m_prefChunckletsLabel;
	}
	
	
	public JLabel getCpgLabel() {
		return m_cpgLabel;
	}
	

	public JLabel getCpgUsageLabel() {
		return m_usageLabel;
	}

	
	public TPDComboBox getAvailibilityCombo() {
		return m_availabilityCombo;
	}
	
	public TPDComboBox getStepSizeCombo() {
		return m_stepSizeCombo;
	}

	public TPDComboBox getPrefChunkletsCombo() {
		return m_prefChunkletsCombo;
	}
	
	
	public TPDComboBox getCpgCombo() {
		return m_cpgCombo;
	}

	
	public JRadioButton getAdminSpaceRadioButton() {
		return m_adminButton;
	}

	
	public JRadioButton getCopySpaceRadioButton() {
		return m_copyButton;
	}

	
	/**
	 * Only the three setting combos return to their default index. The CPG combo and the radio
	 * buttons keep their current state.
	 */
	public void resetToDefaultValue() {
		m_availabilityCombo.setToDefaultIndex();
		m_stepSizeCombo.setToDefaultIndex();
		m_prefChunkletsCombo.setToDefaultIndex();
	}
	

	
	
	/**
	 * Like resetToDefaultValue, this covers only the three setting combos. Their labels and the
	 * CPG widgets are not touched.
	 */
	public void setEnabledAll(boolean enabled) {
		m_availabilityCombo.setEnabled(enabled);
		m_stepSizeCombo.setEnabled(enabled);
		m_prefChunkletsCombo.setEnabled(enabled);
	}

}
