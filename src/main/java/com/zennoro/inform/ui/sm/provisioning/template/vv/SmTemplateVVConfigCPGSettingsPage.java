/*
 * Wizard page for volume templates that edits copy-space settings: a CPG choice plus allocation
 * warning and limit percentages, each row with an include box and an override box. initDataMap
 * reads the shared all-pages map; it refills the CPG combo whenever the "system" entry changes,
 * and on first entry in modes 1, 2 or 3 it loads the controls from the template's copy properties.
 * The page listens to its own combo and check boxes: picking a CPG auto-selects the warning and
 * limit rows unless the user has cleared them. validateContents checks the entered values before
 * deferring to checkCanGoForward, and dispose detaches the listeners and drops every component
 * reference.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateWizardPage;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.swingx.button.SmParentCheckBox;
import com.zennoro.inform.ui.sm.swingx.list.SmCPGNameListRenderer;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * One actionPerformed serves the combo and four check boxes, telling events apart by comparing the
 * event source against the fields.
 */
public class SmTemplateVVConfigCPGSettingsPage extends SmAbstractTemplateWizardPage
        implements ActionListener {

    private static Logger m_logger = Logger.getLogger( SmTemplateVVConfigCPGSettingsPage.class );

    private JCheckBox m_copyCpgIncludeCheckBox = null;
    private JCheckBox m_copyCpgOverrideCheckBox = null;
    /**
     * Text comes from SmProvisioningUtil.getCPGHint and is refreshed on every combo action event.
     */
    private JLabel m_copyCpgLabelHint = null;
    private JCheckBox m_copyWarningIncludeCheckBox = null;
    private JCheckBox m_copyWarningOverrideCheckBox = null;
    private JCheckBox m_copyWarningEnabledCheckBox = null;
    private JCheckBox m_copyLimitIncludeCheckBox = null;
    private JCheckBox m_copyLimitOverrideCheckBox = null;
    private JCheckBox m_copyLimitEnabledCheckBox = null;
    private JLabel m_copyWarningPercentLabel = null;
    private JLabel m_copyLimitPercentLabel = null;
    /**
     * Holds TPDCpg items, since validateValues casts the selected item to TPDCpg; its contents are
     * rebuilt whenever a different system is seen.
     */
    private TPDComboBox m_copyCpgCombo = null;
    /**
     * Accepts only input allowed by the ANY_NUMBER filter; left blank when the stored value equals
     * the system's disable option.
     */
    private TPDTextField m_copyWarningField = null;
    private TPDTextField m_copyLimitField = null;

    /**
     * Becomes true once the user unchecks the warning include or enabled box after init; from then
     * on CPG changes no longer re-select the warning boxes. Nothing in this class resets it.
     */
    private boolean m_userUpdatedCopyWarning = false;
    private boolean m_userUpdatedCopyLimit = false;
    /**
     * Last system used to fill the combo, compared by reference so the combo is rebuilt only when
     * a different object appears in the map.
     */
    private TPDStorageArray m_system = null;

    /**
     * Static, so the step title can be read without building the page.
     */
    public static String getDescription() {
        return TPDI18N.getString( "smVVConfig.wizardStep.copySpace" );
    }


    /**
     * Components are built eagerly here; data is loaded later through initDataMap.
     */
    public SmTemplateVVConfigCPGSettingsPage() {
        initComponents();
    }


    @Override
    protected void initComponents() {
        this.setLayout( new GridBagLayout() );

        JPanel panel = createCopySettingPanel();
        // The single settings panel sits at grid cell 0,0, anchored top-left, stretched
        // horizontally, with 10-pixel insets on every side.
        this.add( panel, TPDLayoutUtil.createGBC( 0, 0, 1, 1, 0.5, 0.1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 10, 10 ), 0, 0 ) );

    }


    /**
     * Dependent controls (override boxes, combo, text fields) are created first because they are
     * passed as child arrays when the include and enabled boxes are built; creating them later
     * would hand null entries to those constructors.
     */
    protected JPanel createCopySettingPanel() {
        m_copyCpgOverrideCheckBox = new JCheckBox();
        m_copyWarningOverrideCheckBox = new JCheckBox();
        m_copyLimitOverrideCheckBox = new JCheckBox();
        m_copyCpgCombo = new TPDComboBox();
        m_copyCpgCombo.setRenderer( new SmCPGNameListRenderer() );

        m_copyWarningField = new TPDTextField( TPDRegexDocumentFilter.ANY_NUMBER );

        m_copyLimitField = new TPDTextField( TPDRegexDocumentFilter.ANY_NUMBER );

        m_copyCpgLabelHint = new JLabel();
        // CPG include box starts unselected and takes the combo, the override box and the hint
        // label as its dependent components.
        m_copyCpgIncludeCheckBox = SmProvisioningUtil.createCheckBox( TPDI18N.getString( "cpg.label.cpgShort" ),
                false, TPDRegexDocumentFilter.DEFAULT, new JComponent[] { m_copyCpgCombo, m_copyCpgOverrideCheckBox,
                        m_copyCpgLabelHint }, false );
        // The enabled box owns the text field and is itself a dependent of the include box, giving
        // a two-level chain: include, then enabled, then field.
        m_copyWarningEnabledCheckBox = new SmParentCheckBox( TPDI18N.getString( "common.data.enabled" ), false,
                new JComponent[] { m_copyWarningField } );
        m_copyWarningIncludeCheckBox = SmProvisioningUtil
                .createCheckBox( TPDI18N.getString( "common.label.allocationWarning" ), false,
                        TPDRegexDocumentFilter.DEFAULT, new JComponent[] { m_copyWarningEnabledCheckBox,
                                m_copyWarningOverrideCheckBox }, false );

        m_copyLimitEnabledCheckBox = new SmParentCheckBox( TPDI18N.getString( "common.data.enabled" ), false,
                new JComponent[] { m_copyLimitField } );
        m_copyLimitIncludeCheckBox = SmProvisioningUtil.createCheckBox(
                TPDI18N.getString( "vv.label.allocationLimit" ), false, TPDRegexDocumentFilter.DEFAULT, new JComponent[] {
                        m_copyLimitEnabledCheckBox, m_copyLimitOverrideCheckBox }, false );
        // Override boxes get no listener, so toggling them only matters when values are read,
        // never to the auto-select logic.
        m_copyWarningIncludeCheckBox.addActionListener( this );
        m_copyWarningEnabledCheckBox.addActionListener( this );
        m_copyLimitEnabledCheckBox.addActionListener( this );
        m_copyLimitIncludeCheckBox.addActionListener( this );

        m_copyWarningPercentLabel = new JLabel( TPDI18N.getString( "common.label.percent" ) );
        m_copyLimitPercentLabel = new JLabel( TPDI18N.getString( "common.label.percent" ) );

        m_copyCpgCombo.addActionListener( this );
        m_copyCpgIncludeCheckBox.addActionListener( this );

        // Fixed component names, independent of the localized labels.
        m_copyCpgCombo.setName( "CPG" );
        m_copyWarningField.setName( "allocationWarning" );
        m_copyLimitField.setName( "allocationLimit" );
        m_copyCpgIncludeCheckBox.setName( "includeCPG" );
        m_copyCpgOverrideCheckBox.setName( "overrideCPG" );
        m_copyWarningIncludeCheckBox.setName( "includeAllocationWarning" );
        m_copyWarningOverrideCheckBox.setName( "overrideWarning" );
        m_copyWarningEnabledCheckBox.setName( "copyAllocationWarningEnabled" );
        m_copyLimitIncludeCheckBox.setName( "includeAllocationLimit" );
        m_copyLimitOverrideCheckBox.setName( "overrideAllocationLimit" );
        m_copyLimitEnabledCheckBox.setName( "copyAllocationLimitEnabled" );

        JPanel warningPanel = SmProvisioningUtil.createEnablableFieldPanel( m_copyWarningField,
                m_copyWarningPercentLabel, m_copyWarningEnabledCheckBox );
        JPanel limitPanel = SmProvisioningUtil.createEnablableFieldPanel( m_copyLimitField, m_copyLimitPercentLabel,
                m_copyLimitEnabledCheckBox );

        // Five rows of three columns: title, CPG row, hint row with the hint centred between glue,
        // warning row, limit row; each data row holds the include box, the value editor and the
        // wrapped override box.
        final JComponent[][] data = new JComponent[][] { createTitleComponents(),
                { m_copyCpgIncludeCheckBox, m_copyCpgCombo,
                        SmProvisioningUtil.wrapCheckBox( m_copyCpgOverrideCheckBox ) },
                { ( JComponent ) Box.createHorizontalGlue(), m_copyCpgLabelHint,
                        ( JComponent ) Box.createHorizontalGlue() },
                { m_copyWarningIncludeCheckBox, warningPanel,
                        SmProvisioningUtil.wrapCheckBox( m_copyWarningOverrideCheckBox ) },
                { m_copyLimitIncludeCheckBox, limitPanel,
                        SmProvisioningUtil.wrapCheckBox( m_copyLimitOverrideCheckBox ) } };

        // Only the middle column takes spare width.
        final double[] columnWeightx = new double[] { 0d, 1d, 0d };
        JPanel panel = new TPDComponentPanel( data, columnWeightx, true );
        panel.setBorder( TPDBorderUtil.createTitledBorder( "vv.label.copySpace" ) );
        return panel;
    }


    @Override
    public void initDataMap() {
        Map map = getAllPagesDataMap();
        // On the first call m_system is null, so the combo is filled for any non-null system.
        TPDStorageArray system = ( TPDStorageArray ) map.get( "system" );
        if ( system != m_system ) {
            populateCpgCombo( system );
            m_system = system;
        }

        // Settings load only on the first call, so edits made here survive when the user leaves
        // and returns to the page.
        if ( !m_inited ) {

            TPDTemplateVolume vvTemplate = ( TPDTemplateVolume ) map.get( "object" );
            // The map must hold an Integer under "mode"; a missing entry would throw on unboxing.
            int mode = ( ( Integer ) map.get( "mode" ) ).intValue();

            // Initialize fields for the modes that edit an existing template
            if ( vvTemplate != null
                    && ( mode == 1 || mode == 2 || mode == 3 ) ) {
                populateSettings( system, vvTemplate );

            }
        }

        // Set after loading, so any action events fired while populating still see m_inited false
        // and neither auto-select the boxes nor mark them as user-changed.
        m_inited = true;
    }


    protected void populateCpgCombo( TPDStorageArray system ) {
        // Populate a list of available CPG
        SmTemplateUtil.populateCPGComboBox( m_copyCpgCombo, system );
    }


    /**
     * Each of the three sections is independent: a property the template lacks returns null and
     * leaves that row's boxes as they were.
     */
    protected void populateSettings( final TPDStorageArray system, final TPDTemplateVolume volume ) {

        // The 2SD feature state for this system chooses which copy properties the SmTemplateUtil
        // getters read.
        boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled( system.getUID() );

        // ---- populate CPG details ----
        final TPDTemplateValueString cpgProp = SmTemplateUtil.getCopyCpgProperty( volume, is2SDEnabled );
        if ( cpgProp != null ) {
            m_copyCpgIncludeCheckBox.setSelected( true );
            SmTemplateUtil.setCPGComboBox( m_copyCpgCombo, cpgProp.getValue() );
            // Override is checked exactly when the stored property is not read-only.
            m_copyCpgOverrideCheckBox.setSelected( !cpgProp.isReadOnly() );
        }

        // Per-system sentinel value; a stored warning or limit equal to it means the option is
        // disabled.
        long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue( system.getUID() );

        // ---- populate allocation warning ----
        final TPDTemplateValueNumber allocWarnProp = SmTemplateUtil.getCopyAllocationWarningProperty( volume, is2SDEnabled );
        if ( allocWarnProp != null ) {
            m_copyWarningIncludeCheckBox.setSelected( true );
            long allocWarning = allocWarnProp.getValue();
            // If the stored value equals the sentinel, the field is cleared and Enabled unchecked;
            // any other value, say 80, shows as "80" with Enabled checked.
            boolean enable = disabledValue != allocWarning;
            if ( enable ) {
                m_copyWarningField.setText( String.valueOf( allocWarning ) );
            } else {
                m_copyWarningField.setText( "" ); //$NON-NLS-1$
            }
            m_copyWarningEnabledCheckBox.setSelected( enable );
            m_copyWarningOverrideCheckBox.setSelected( !allocWarnProp.isReadOnly() );
        }

        // ---- populate allocation limit ----
        final TPDTemplateValueNumber allocLimitProp = SmTemplateUtil.getCopyAllocationLimitProperty( volume, is2SDEnabled );
        // Same pattern as the warning: sentinel means disabled and a blank field, anything else is
        // shown as the number.
        if ( allocLimitProp != null ) {
            m_copyLimitIncludeCheckBox.setSelected( true );
            long allocLimit = allocLimitProp.getValue();
            boolean enable = disabledValue != allocLimit;
            if ( enable ) {
                m_copyLimitField.setText( String.valueOf( allocLimit ) );
            } else {
                m_copyLimitField.setText( "" ); //$NON-NLS-1$
            }
            m_copyLimitEnabledCheckBox.setSelected( enable );

            m_copyLimitOverrideCheckBox.setSelected( !allocLimitProp.isReadOnly() );
        }

    }


    /*
     * validateContents
     *
     * @see
     * com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateWizardPage#validateContents(java.awt.Component,
     * java.lang.Object)
     */
    @Override
    protected String validateContents( Component component, Object event ) {
        super.validateContents( component, event );
        getAllPagesDataMap();

        // first validate the values
        final String error = validateValues();
        if ( error != null ) {
            return error;
        }
        // validate that we can go to next wizard
        return checkCanGoForward();
    }


    /*
     * just check whether values are valid and return an error message.
     */
    protected String validateValues() {
        // ---- CPG ----
        if ( m_copyCpgIncludeCheckBox.isSelected() ) {
            // if not choosen then dont do the check
            TPDCpg cpg = ( TPDCpg ) m_copyCpgCombo.getSelectedItem();
            // Include checked with nothing selected in the combo fails as a required field.
            if ( cpg == null ) {
                return TPDI18N.format( "common.message.fieldRequired", TPDI18N.getString( "cpg.label.copyCPG" ) ); //$NON-NLS-1$
            }
        }

        // ---- allocation warning ----
        int warning = 0;
        // The field is read only when both include and enabled are checked; otherwise warning
        // stays 0 and the cross-check below is skipped.
        if ( m_copyWarningIncludeCheckBox.isSelected() && m_copyWarningEnabledCheckBox.isSelected() ) {
            try {
                String warningString = m_copyWarningField.getText().trim();
                if ( warningString.isEmpty() ) {
                    return TPDI18N.format( "common.message.fieldRequired", TPDI18N.getString( "vv.label.copyAllocWarning" ) ); //$NON-NLS-1$
                }
                // Text that is not an int, such as "12.5" or a number beyond int range, throws
                // NumberFormatException and yields the invalid-integer message.
                warning = Integer.parseInt( warningString );
                // Zero is rejected with a must-be-greater-than-0 message.
                if ( warning == 0 ) {
                    return TPDI18N.format( "provisioning.message.greatThan", //$NON-NLS-1$
                            TPDI18N.getString( "vv.label.copyAllocWarning" ), 0 ); //$NON-NLS-1$
                }
            } catch ( NumberFormatException e ) {
                return TPDI18N.format( "provisioning.message.invalidInt", TPDI18N.getString( "vv.label.copyAllocWarning" ) ); //$NON-NLS-1$
            }
        }

        // ---- allocation limit ----
        int limit = 0;
        // Mirrors the warning checks; limit stays 0 unless both limit boxes are checked.
        if ( m_copyLimitIncludeCheckBox.isSelected() && m_copyLimitEnabledCheckBox.isSelected() ) {
            try {
                String limitString = m_copyLimitField.getText().trim();
                if ( limitString.isEmpty() ) {
                    return TPDI18N.format( "common.message.fieldRequired", TPDI18N.getString( "vv.label.copyAllocLimit" ) ); //$NON-NLS-1$
                }
                limit = Integer.parseInt( limitString );
                if ( limit == 0 ) {
                    return TPDI18N.format( "provisioning.message.greatThan", //$NON-NLS-1$
                            TPDI18N.getString( "vv.label.copyAllocLimit" ), 0 ); //$NON-NLS-1$
                }
            } catch ( NumberFormatException e ) {
                return TPDI18N.format( "provisioning.message.invalidInt", TPDI18N.getString( "vv.label.copyAllocLimit" ) ); //$NON-NLS-1$
            }
        }

        // ---- alloc warn limit <= alloc limit ----
        if ( warning > 0 && limit > 0 && warning > limit ) {
            return TPDI18N.format( "provisioning.message.lessThan", //$NON-NLS-1$
                    TPDI18N.getString( "vv.label.copyAllocWarning" ), TPDI18N.getString( "vv.label.copyAllocLimit" ) ); //$NON-NLS-1$
        }

        // Null tells validateContents that the values are acceptable.
        return null;
    }


    @Override
    public void actionPerformed( final ActionEvent e ) {
        Object source = e.getSource();
        if ( source == m_copyCpgCombo ) {
            // CPG combo, need to update lab hint
            m_copyCpgLabelHint.setText( SmProvisioningUtil.getCPGHint( m_copyCpgCombo ) );
            updateCopyWarningLimitBoxes();
        } else if ( source == m_copyCpgIncludeCheckBox ) {
            updateCopyWarningLimitBoxes();
        } else if ( m_inited == true ) {

            if ( ( source == m_copyWarningIncludeCheckBox && m_copyWarningIncludeCheckBox.isSelected() == false )
                    || ( source == m_copyWarningEnabledCheckBox && m_copyWarningEnabledCheckBox.isSelected() == false ) ) {
                m_userUpdatedCopyWarning = true;
            } else if ( ( source == m_copyLimitIncludeCheckBox && m_copyLimitIncludeCheckBox.isSelected() == false )
                    || ( source == m_copyLimitEnabledCheckBox && m_copyLimitEnabledCheckBox.isSelected() == false ) ) {
                m_userUpdatedCopyLimit = true;
            }
        }
    }


    /**
     * Only ever selects boxes, never clears them, so it cannot undo values the user entered.
     */
    private void updateCopyWarningLimitBoxes() {
        // Guards against combo events fired while initDataMap fills the combo or loads settings.
        if ( m_inited == false ) {
            // do not update before the page is initialized
            return;
        }

        // A CPG counts as chosen only when the include box is checked and the combo has a
        // selection.
        boolean isCpgSelected = m_copyCpgIncludeCheckBox.isSelected() && m_copyCpgCombo.getSelectedItem() != null;
        // Example: with a CPG chosen and no earlier user action, include and enabled are checked
        // for both warning and limit; if the user had unchecked warning include, only the limit
        // row is touched.
        if ( m_userUpdatedCopyWarning == false && isCpgSelected ) {
            m_copyWarningIncludeCheckBox.setSelected( true );
            m_copyWarningEnabledCheckBox.setSelected( true );
        }
        if ( m_userUpdatedCopyLimit == false && isCpgSelected ) {
            m_copyLimitIncludeCheckBox.setSelected( true );
            m_copyLimitEnabledCheckBox.setSelected( true );
        }
    }


    @Override
    public String getHelpTopic() {
        // m_producer must be a SmTemplateVVWizardResultProducer or this cast throws.
        TPDTpType type = ( ( SmTemplateVVWizardResultProducer ) m_producer ).getTemplateType();
        if ( type == TPDTpType.TPVV ) {
            return "creating_a_tpvv_template_htm"; //$NON-NLS-1$
        }
        // Every template type other than TPVV gets the base-volume copy-space topic.
        return "Creating_a_Base_Volume_Template_Step2CopySpaceSettings_baseVVTemplate"; //$NON-NLS-1$
    }

    // ---- Clean Up Operations -------------------------------------------------

    @Override
    public void dispose() {
        // Parent cleanup runs before this page's own fields are cleared.
        super.dispose();

        // Listeners are removed before each reference is dropped so the page stops receiving
        // events; the null checks let dispose run a second time without failing.
        if ( m_copyCpgIncludeCheckBox != null ) {
            m_copyCpgIncludeCheckBox.removeActionListener( this );
        }
        m_copyCpgIncludeCheckBox = null;
        m_copyCpgOverrideCheckBox = null;
        m_copyCpgLabelHint = null;
        if ( m_copyWarningIncludeCheckBox != null ) {
            m_copyWarningIncludeCheckBox.removeActionListener( this );
        }
        m_copyWarningIncludeCheckBox = null;
        m_copyWarningOverrideCheckBox = null;
        if ( m_copyWarningEnabledCheckBox != null ) {
            m_copyWarningEnabledCheckBox.removeActionListener( this );
        }
        m_copyWarningEnabledCheckBox = null;
        if ( m_copyLimitIncludeCheckBox != null ) {
            m_copyLimitIncludeCheckBox.removeActionListener( this );
        }
        m_copyLimitIncludeCheckBox = null;
        m_copyLimitOverrideCheckBox = null;
        if ( m_copyLimitEnabledCheckBox != null ) {
            m_copyLimitEnabledCheckBox.removeActionListener( this );
        }
        m_copyLimitEnabledCheckBox = null;
        // Components that never had a listener are simply dereferenced.
        m_copyWarningPercentLabel = null;
        m_copyLimitPercentLabel = null;
        if ( m_copyCpgCombo != null ) {
            m_copyCpgCombo.removeActionListener( this );
        }
        m_copyCpgCombo = null;
        m_copyWarningField = null;
        m_copyLimitField = null;
        m_system = null;
    }

}
