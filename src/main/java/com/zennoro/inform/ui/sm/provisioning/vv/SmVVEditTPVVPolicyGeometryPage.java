/*
 * Wizard page for editing a volume's policy flags (stale snapshots, one host, zero fill) and its
 * sector-per-track and head-per-cylinder geometry. The constructor builds two titled panels.
 * renderingPage runs before each display: whenever the wizard's "system" entry changes it reloads
 * the range hints, digit patterns and defaults. On the first render only, it also copies the
 * edited volume's settings into the controls and marks them as initial values in the producer's
 * config state. validateContents checks both geometry fields against the bounds stored by the hint
 * methods, then sets forward navigation from whether the config state is finishable.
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
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Edit the policy and geometry settings for a TPVV.
 */
public class SmVVEditTPVVPolicyGeometryPage extends SmWizardPage
{
	
	/**
	 * The logger instance.
	 */
	static Logger m_logger = Logger.getLogger(SmVVEditTPVVPolicyGeometryPage.class);
	
	// The check box to activate the stale snapshots.
	private JCheckBox m_staleSnapshotsCheckbox = null;
	
	// The check box to activate the one host policy.
	private JCheckBox m_oneHostCheckbox = null;
	
	// The check box to activate the zero fill.
	private JCheckBox m_zeroFillCheckbox = null;
	
	/** The label for Sector per Track field. */
	private JLabel m_sptLabel = null;
	
	/** The hint label for Sector per Track field. */
	private JLabel m_sptHintLabel = null;

	/** The label for Head per Cylinder field. */
	private JLabel m_hpcLabel = null;
	
	/** The hint label for Head per Cylinder field. */
	private JLabel m_hpcHintLabel = null;

	/** The text field of Sector per Track for the VV. */
	private TPDTextField m_sptField = null;
	
	/** The text field of Head per Cylinder for the VV. */
	private TPDTextField m_hpcField = null;
	
	/** The minimal sector per track. */
	private long m_minSpt = 0;
	
	/** The maximum sector per track. */
	private long m_maxSpt = 0;
	
	/** The minimal head per cylinder. */
	private long m_minHpc = 0;
	
	/** The maximum head per cylinder. */
	private long m_maxHpc = 0;
	
	/**
	 * Indicate if the contents have been initiated.
	 */
	private boolean m_inited = false;
	
	/**
	 * The system.
	 */
	private TPDStorageArray m_system = null;
	
	/**
	 * Creates a new instance of <code>SmVVEditTPVVPolicyGeometryPage</code>
	 * 
	 * @param producer The result producer.
	 */
    public SmVVEditTPVVPolicyGeometryPage(SmAbstractWizardResultProducer producer)
	{
		super(producer);
		// Builds every component up front, so renderingPage and validateContents can assume the
		// fields exist until dispose runs.
		initComponents();
	}
	
	/**
	 * Initialize component.
	 */
	private void initComponents()
	{
		setLayout(new GridBagLayout());
		
		getWizardDataMap();
		
		// These initial check states only apply when no volume is found in the data map; otherwise
		// the first render overwrites them.
		m_staleSnapshotsCheckbox = new JCheckBox(TPDI18N.getString("vv.label.stale"), true);
		m_oneHostCheckbox = new JCheckBox(TPDI18N.getString("vv.label.oneHost"), false);
		m_zeroFillCheckbox = new JCheckBox(TPDI18N.getString("vv.label.zeroFill"), true);
		
        m_sptLabel = new JLabel(TPDI18N.getString("vv.label.spt"));
        m_sptHintLabel = new JLabel();
        m_hpcLabel = new JLabel(TPDI18N.getString("vv.label.hpc"));
        m_hpcHintLabel = new JLabel();
        // Both fields start with a generic number filter; the hint methods later swap in a pattern
        // whose digit count comes from the array's maximum.
        m_sptField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
        m_hpcField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
		
		// Component names are set so each control can be identified by name rather than by
		// reference.
		m_staleSnapshotsCheckbox.setName("staleSnapshots");
		m_oneHostCheckbox.setName("oneHost");
		m_zeroFillCheckbox.setName("zeroFill");
		
		m_sptField.setName("sectorPerTrack");
		m_hpcField.setName("headPerCylinder");
		
		// Policies panel
		JComponent[][] components =
		{
			{ m_staleSnapshotsCheckbox, new JLabel() },
			{ m_oneHostCheckbox, new JLabel() },
			{ m_zeroFillCheckbox, new JLabel() },
		};
		// Each row pairs a checkbox with an empty label, giving the policy rows the same
		// two-column shape as the geometry rows.
		JPanel panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.policies"));
		add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		
		
		// Geometry panel
		components = new JComponent[][] {
				{ new TPDMajorAndMinorLinePanel(m_sptLabel, m_sptHintLabel, false, 5), m_sptField },
		        { new TPDMajorAndMinorLinePanel(m_hpcLabel, m_hpcHintLabel, false, 5), m_hpcField } 
		};
		panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.geometry"));
		// The geometry panel is in grid row 1 under the policies and has a vertical weight of 0.5,
		// so it takes extra height while the policies panel (weight 0) does not.
		add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
	}
	
	/**
	 * Get the formatted hint of Sector per Track.
	 * 
	 * @return The formatted hint.
	 */
	private String getSPTHint()
	{
		// With no array selected there are no per-array bounds, so the hint is empty and m_minSpt
		// and m_maxSpt keep their previous values.
		if (m_system == null)
		{
			m_logger.error("Array is null");
			return "";
		}
		
		// Bounds are looked up per array UID and cached in fields because validateContents
		// compares against them later.
		m_minSpt = TPDConstant.MIN_SECTOR_PER_TRACK.getValue(m_system.getUID());
		m_maxSpt = TPDConstant.MAX_SECTOR_PER_TRACK.getValue(m_system.getUID());
		// The digit count of the maximum limits what can be typed; for example, if the maximum
		// were 255, len would be 3 and at most three digits would be accepted.
		int len = Long.toString(m_maxSpt).length();
		Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NUMBER, len);
		m_sptField.setPattern(pattern);
		// Writes the array's default value into the field; on the first render of an existing
		// volume, renderingPage replaces it with the volume's own value right after.
		m_sptField.setText(Long.toString(TPDConstant.DEFAULT_SECTOR_PER_TRACK.getValue(m_system.getUID())));
		
		// Returns the min–max range text that renderingPage puts in the hint label under the field
		// label.
		return TPDI18N.format("formatter.range", Long.toString(m_minSpt), Long.toString(m_maxSpt));
	}
	
	/**
	 * Get the formatted hint of Head per Cylinder.
	 * 
	 * @return The formatted hint.
	 */
	private String getHPCHint()
	{
		// Same steps as getSPTHint, but for head per cylinder: without an array, the bounds stay
		// unchanged and the hint is empty.
		if (m_system == null)
		{
			m_logger.error("Array is null");
			return "";
		}
		
		m_minHpc = TPDConstant.MIN_HEAD_PER_CYLINDER.getValue(m_system.getUID());
		m_maxHpc = TPDConstant.MAX_HEAD_PER_CYLINDER.getValue(m_system.getUID());
		int len = Long.toString(m_maxHpc).length();
		Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NUMBER, len);
		m_hpcField.setPattern(pattern);
		m_hpcField.setText(Long.toString(TPDConstant.DEFAULT_HEAD_PER_CYLINDER.getValue(m_system.getUID())));
		
		return TPDI18N.format("formatter.range", Long.toString(m_minHpc), Long.toString(m_maxHpc));
	}
	
	/**
	 * The method is executed each time before the page is rendered.
	 */
	@Override
	protected void renderingPage ()
	{
		super.renderingPage();
		
		Map<String, Object> dataMap = getAllPagesDataMap();
		
		TPDStorageArray system = (TPDStorageArray) dataMap.get("system");
		// Compared by reference, so hints, patterns and default values are reloaded only when a
		// different array object is in the map. This block runs before the m_inited block, so on
		// the first render the defaults it writes are then overwritten by the volume's values.
		if (system != m_system)
		{
		    m_system = system;
		    
		    m_sptHintLabel.setText(getSPTHint());
		    m_hpcHintLabel.setText(getHPCHint());
		}
		
		// Loading the volume runs once per page instance, so later renders keep whatever the user
		// has typed.
		if (!m_inited)
		{
		    SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		    
		    // The producer gets the shared data map before the volume is read, so the config state
		    // it holds reflects the other pages too.
		    producer.setWizardData(dataMap);
		    
		    TPDVolume vv = (TPDVolume)dataMap.get("object");
            int mode = (Integer)dataMap.get("mode");
            // Without an "object" entry, the controls keep their constructor and default values
            // and no initial values are marked.
            if (vv != null)
            {
                m_staleSnapshotsCheckbox.setSelected(vv.isPolStaleSnapshot());
                m_oneHostCheckbox.setSelected(vv.isPolOneHost());
                m_zeroFillCheckbox.setSelected(vv.isPolTPBZero());
                m_sptField.setText(String.valueOf(vv.getSectorsPerTrack()));
                m_hpcField.setText(String.valueOf(vv.getHeadsPerCylinder()));
                
                // The page's map is fetched again only after the controls hold the volume's
                // values, and is passed to the producer before the config state is marked.
                dataMap = getWizardDataMap();
                producer.setWizardData(dataMap);
                
                // Marks the current values as the baseline for the values this page edits,
                // presumably so later changes can be compared against them.
                SmVVConfigState configState = (SmVVConfigState) producer.getConfigState();
                
                // Set the initialized value for all values under edit
                configState.setInitVirtualCopy();
                configState.setInitOneHost();
                // Zero fill is only marked as initialized when the producer is editing a TPVV.
                if (producer.isTPVV())
                    configState.setInitZeroFill();
                configState.setInitSPT();
                configState.setInitHPC();
            }
            
		    // Set even when no volume was found, so the volume load is never retried.
		    m_inited = true;
		}
	}
	
	/**
     * 
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#validateContents(java.awt.Component, java.lang.Object)
     */
    @Override
    protected String validateContents(Component component, Object event)
    {
        // The superclass result is not used; only this page's own checks decide the returned
        // message.
        super.validateContents(component, event);
        
        Map<String, Object> dataMap = getAllPagesDataMap();

        // Before the first render, no check is done and forward navigation stays at mode 1.
        if (m_inited)
        {
            // Get Sector per Track
            String sptStr = m_sptField.getText();
            // Get Head per Cylinder
            String hpcStr = m_hpcField.getText();
            
            try
            {
                // An empty field is skipped, so a blank sector-per-track value passes validation.
                if (!sptStr.isEmpty())
                {
                    long spt = Long.parseLong(sptStr);
                    // Bounds are inclusive: with a minimum of 4 and a maximum of 255, values 4 and
                    // 255 pass, 3 returns the "at least" message, and 256 returns the "less than"
                    // message.
                    if (spt < m_minSpt)
                        return TPDI18N.format("provisioning.message.atLeast", TPDI18N.getString("vv.label.spt"), Long.toString(m_minSpt));
                    else if (spt > m_maxSpt)
                        return TPDI18N.format("provisioning.message.lessThan", TPDI18N.getString("vv.label.spt"), Long.toString(m_maxSpt));
                }
            }
            catch (NumberFormatException nfe)
            {
                // Text that cannot be parsed as a long, such as a value too large for a long,
                // returns the invalid-value message for sector per track.
                return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("vv.label.spt"));
            }
            
            try
            {
                // Head per cylinder follows the same rules: an empty field passes, the bounds are
                // inclusive, and a parse failure returns its own message.
                if (!hpcStr.isEmpty())
                {
                    long hpc = Long.parseLong(hpcStr);
                    if (hpc < m_minHpc)
                        return TPDI18N.format("provisioning.message.atLeast", TPDI18N.getString("vv.label.hpc"), Long.toString(m_minHpc));
                    else if (hpc > m_maxHpc)
                        return TPDI18N.format("provisioning.message.lessThan", TPDI18N.getString("vv.label.hpc"), Long.toString(m_maxHpc));
                }
            }
            catch (NumberFormatException nfe)
            {
                return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("vv.label.hpc"));
            }
           
            // Validation only reaches this point when both fields pass; the shared map is given to
            // the producer before finishability is checked.
            SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
            producer.setWizardData(dataMap);
            
            // A finishable config state selects forward navigation mode 3, otherwise mode 1.
            if (producer.getConfigState().isFinishable())
                setForwardNavigationMode(3);
            else
                setForwardNavigationMode(1);
        }
        else
            setForwardNavigationMode(1);

        // Returning null signals that no validation message is shown.
        return null;
    }
	
	/**
	 * Get the label string.
	 * 
	 * @return The label string.
	 */
	public static String getDescription()
	{
		// Static so the wizard can label this step without creating the page.
		return TPDI18N.getString("smVVConfig.wizardStep.policyGeometry");
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		
		// After dispose, every component field is null, so the page must not be rendered or
		// validated again.
		m_staleSnapshotsCheckbox = null;
		m_oneHostCheckbox = null;
		m_zeroFillCheckbox = null;
		m_sptLabel = null;
		m_sptHintLabel = null;
		m_hpcLabel = null;
		m_hpcHintLabel = null;
		m_sptField = null;
		m_hpcField = null;
		
		// Clearing m_system means that if the page were rendered again, any non-null array would
		// count as changed.
		m_system = null;
	}
	
    /**
     * Get the help key.
     * 
     * @return The help key.
     */
    @Override
    public String getHelpTopic()
    {
        // Key of the help topic for this wizard step.
        return "Editing_an_Advanced_TPVV_Step2PolandGeom_Editing_TPVV";
    }
}
