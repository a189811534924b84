/*
 * Provides the template wizard page for LD settings, with one row each for availability, step size
 * and preferred chunklets. Each row has an include checkbox, a combo box and an override checkbox.
 * initDataMap reads the system and raid type from the wizard data and repopulates the combos
 * whenever either differs from the cached pair in m_system and m_raid. On its first successful
 * call with a template in modes 1, 2 or 3, it also preselects each row from the template's
 * properties and marks the producer's config state as initialised. Without a raid type setting, it
 * does nothing and leaves the page uninitialised, so the next call retries the first-time work.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueXlat;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningConfigState;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.cpg.SmTemplateCPGWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.template.vv.SmTemplateVVWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.list.SmLDSettingListRenderer;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SmTemplateConfigSettingsPage extends SmAbstractTemplateWizardPage {

    protected TPDComboBox   m_availabilityCombo     = null;
    private JCheckBox       m_availabilityIncludeCheckBox = null;
    private JCheckBox       m_availabilityOverrideCheckBox = null;
    protected TPDComboBox   m_stepSizeCombo         = null;
    private JCheckBox       m_stepSizeIncludeCheckBox = null;
    private JCheckBox       m_stepSizeOverrideCheckBox = null;
    protected TPDComboBox   m_prefChunkletsCombo;
    private JCheckBox       m_prefChunkletsIncludeCheckBox = null;
    private JCheckBox       m_prefChunkletsOverrideCheckBox = null;

    /**
     * Together with a null m_system, the value -1 makes the first udpateComboBoxes call always
     * populate the combos.
     */
    private int             m_raid              = -1;
    private TPDStorageArray m_system            = null;

    public SmTemplateConfigSettingsPage() {
        super();
        initComponents();
    }

    @Override
    protected void initComponents() {
        setLayout( new GridBagLayout() );

        // One weight per column: the include checkbox column takes no extra width, and the combo
        // and override columns share the rest 9 to 1.
        double[] weights = { 0.0, .9, .1 };

        JComponent[][] wrap = getSettingsComponent();

        JPanel settingsPanel = new TPDComponentPanel( wrap, weights, true );
        settingsPanel.setBorder( TPDBorderUtil.createTitledBorder( "common.label.settings" ) );

        add( settingsPanel, TPDLayoutUtil.createGBC( 0, 0, 1, 1, .5, .1, 18, 2, new Insets( 10, 10, 10, 10 ), 0, 0 ) );
    }

    protected JComponent[][] getSettingsComponent() {

        m_availabilityCombo = new TPDComboBox();
        m_availabilityCombo.setRenderer( new SmLDSettingListRenderer() );
        m_availabilityOverrideCheckBox = new JCheckBox();
        // The include checkbox is given the combo and override box of its row, so the three are
        // built as a linked group.
        m_availabilityIncludeCheckBox = SmProvisioningUtil.createCheckBox( TPDI18N.getString( "ld.label.availability" ), false, null, new JComponent[] { m_availabilityCombo, m_availabilityOverrideCheckBox } );

        m_stepSizeCombo = new TPDComboBox();
        m_stepSizeCombo.setRenderer( new SmLDSettingListRenderer() );
        m_stepSizeOverrideCheckBox = new JCheckBox();
        m_stepSizeIncludeCheckBox = SmProvisioningUtil.createCheckBox( TPDI18N.getString( "ld.label.stepSize" ), false, null, new JComponent[] { m_stepSizeCombo, m_stepSizeOverrideCheckBox } );

        m_prefChunkletsCombo = new TPDComboBox();
        m_prefChunkletsCombo.setRenderer( new SmLDSettingListRenderer() );
        m_prefChunkletsOverrideCheckBox = new JCheckBox();
        m_prefChunkletsIncludeCheckBox = SmProvisioningUtil.createCheckBox( TPDI18N.getString( "ld.label.preferredChunklets" ), false, null, new JComponent[] { m_prefChunkletsCombo, m_prefChunkletsOverrideCheckBox } );

        m_availabilityCombo.setName( "availability" );
        m_stepSizeCombo.setName( "stepSize" );
        m_prefChunkletsCombo.setName( "prefChunklets" );
        m_availabilityIncludeCheckBox.setName( "includeAvailability" );
        m_availabilityOverrideCheckBox.setName( "overrideAvailability" );
        m_stepSizeIncludeCheckBox.setName( "includeStepsize" );
        m_stepSizeOverrideCheckBox.setName( "overrideStepsize" );
        m_prefChunkletsIncludeCheckBox.setName( "includePrefChunklets" );
        m_prefChunkletsOverrideCheckBox.setName( "overridePrefChunklets" );

        // The title row comes first, and every settings row supplies three components to match the
        // three weights.
        return new JComponent[][] { createTitleComponents(), new JComponent[] { m_availabilityIncludeCheckBox, m_availabilityCombo, SmProvisioningUtil.wrapCheckBox( m_availabilityOverrideCheckBox ) },
                new JComponent[] { m_stepSizeIncludeCheckBox, m_stepSizeCombo, SmProvisioningUtil.wrapCheckBox( m_stepSizeOverrideCheckBox ) },
                new JComponent[] { m_prefChunkletsIncludeCheckBox, m_prefChunkletsCombo, SmProvisioningUtil.wrapCheckBox( m_prefChunkletsOverrideCheckBox ) } };
    }

    @Override
    public void initDataMap() {

        Map dataMap = getAllPagesDataMap();

        SmTemplateWizardResultProducer producer = (SmTemplateWizardResultProducer) getProducer();

        TPDStorageArray system = (TPDStorageArray) dataMap.get( "system" );

        TPDSettingValue raidTypeSetting = (TPDSettingValue) dataMap.get( "raidType" );
        // Returning here leaves m_inited false, so a later call with a raid type still runs the
        // first-time setup.
        if ( raidTypeSetting == null ) {
            return;
        }

        int rt = raidTypeSetting.getActual();

        if ( !m_inited ) {
            TPDTemplate template = (TPDTemplate) dataMap.get( "object" );
            int mode = ((Integer) dataMap.get( "mode" )).intValue();

            if ( template != null ) {
                if ( (mode == 2) || (mode == 3) || (mode == 1) ) {
                    // The combos are populated before any selection, since setLDSettingComboBox
                    // can only pick an item that is already present.
                    udpateComboBoxes( system, rt );

                    TPDTemplateValueXlat availability = template.getAvailabilityProp();
                    if ( (availability != null) && (!availability.isUnspecified()) ) {
                        m_availabilityIncludeCheckBox.setSelected( true );
                        // The override checkbox is selected when the template value is not
                        // read-only.
                        m_availabilityOverrideCheckBox.setSelected( !availability.isReadOnly() );
                        SmProvisioningUtil.setLDSettingComboBox( m_availabilityCombo, availability.getValue().getID() );
                    } else {
                        // An absent or unspecified value leaves the include checkbox as it is and
                        // resets the combo to its default entry.
                        m_availabilityCombo.setToDefaultIndex();
                    }

                    TPDTemplateValueNumber stepSize = template.getStepSizeProp();
                    if ( (stepSize != null) && (!stepSize.isUnspecified()) ) {
                        m_stepSizeIncludeCheckBox.setSelected( true );
                        m_stepSizeOverrideCheckBox.setSelected( !stepSize.isReadOnly() );
                        SmProvisioningUtil.setLDSettingComboBox( m_stepSizeCombo, stepSize.getValue() );
                    } else {
                        m_stepSizeCombo.setToDefaultIndex();
                    }

                    TPDTemplateValueXlat prefChunklets = template.getPrefChunkletsProp();
                    if ( (prefChunklets != null) && (!prefChunklets.isUnspecified()) ) {
                        m_prefChunkletsIncludeCheckBox.setSelected( true );
                        m_prefChunkletsOverrideCheckBox.setSelected( !prefChunklets.isReadOnly() );
                        SmProvisioningUtil.setLDSettingComboBox( m_prefChunkletsCombo, prefChunklets.getValue().getID() );
                    } else {
                        m_prefChunkletsCombo.setToDefaultIndex();
                    }

                    if ( (mode == 2) || (mode == 3) || (mode == 1) ) {

                        dataMap = getAllPagesDataMap();
                        // The producer gets the refreshed data before the config state is marked,
                        // so later state checks compare against the values loaded here.
                        producer.setWizardData( dataMap );

                        producer.setIsLDSettingInited( true );

                        // Marks the initial state of all six settings, including raid type, set
                        // size and row size, which this page does not display.
                        SmAbstractProvisioningConfigState state = producer.getConfigState();
                        state.setInitRaidType();
                        state.setInitAvailability();
                        state.setInitSetSize();
                        state.setInitStepSize();
                        state.setInitRowSize();
                        state.setInitPrefChunklets();
                    }
                } else {
                    udpateComboBoxes( system, rt );
                }
            } else {
                udpateComboBoxes( system, rt );
            }

            m_inited = true;
        } else {

            // After the first call, the combos are rebuilt only when the system object is a
            // different instance or the raid type changed; the check uses reference comparison,
            // not equals.
            if ( ((system != m_system) || (m_raid != rt)) ) {
                udpateComboBoxes( system, rt );
            }
        }
    }

    private void udpateComboBoxes( TPDStorageArray system, int raid ) {

        getAllPagesDataMap();
        // The check is repeated here, so the first-time branches also skip repopulation when the
        // cached pair already matches.
        if ( (system != m_system) || (m_raid != raid) ) {
            SmProvisioningUtil.populateLDSettingComboBox( system, raid, m_availabilityCombo, 2, true );
            SmProvisioningUtil.populateLDSettingComboBox( system, raid, m_stepSizeCombo, 3, true );
            SmProvisioningUtil.populateLDSettingComboBox( system, raid, m_prefChunkletsCombo, 4, true );

            // Only the availability row is adjusted for an empty list: with no choices, the whole
            // row is deselected and disabled.
            if ( m_availabilityCombo.getItemCount() <= 0 ) {
                m_availabilityIncludeCheckBox.setSelected( false );
                m_availabilityIncludeCheckBox.setEnabled( false );
                m_availabilityOverrideCheckBox.setEnabled( false );
                m_availabilityCombo.setEnabled( false );
            } else {
                m_availabilityIncludeCheckBox.setEnabled( true );
                // With choices, the combo and override box follow the include checkbox, so an
                // unchecked row stays inert.
                boolean isSelected = m_availabilityIncludeCheckBox.isSelected();
                m_availabilityOverrideCheckBox.setEnabled( isSelected );
                m_availabilityCombo.setEnabled( isSelected );
            }
            // The cache is updated only after populating, so a repeated call with the same system
            // and raid type does nothing.
            m_system = system;
            m_raid = raid;
        }
    }

    @Override
    protected String validateContents( Component component, Object event ) {
        // The superclass check runs first, but the page reports only the result of
        // checkCanGoForward.
        super.validateContents( component, event );
        
        return checkCanGoForward();
    }

    public static String getDescription() {
        return TPDI18N.getString( "common.label.ldSettings" );
    }

    @Override
    public String getHelpTopic() {
        // The help topic is chosen by the producer's concrete type, with a general topic as the
        // fallback.
        if ( m_producer instanceof SmTemplateVVWizardResultProducer ) {
            return "Creating_a_Base_Volume_Template_Step3AllocationSettings_baseVVTemplate";
        } else if ( m_producer instanceof SmTemplateCPGWizardResultProducer ) {
            return "Creating_CPG_Templates_Step2AllocationSettings_CPGTemplate";
        } else {
            return "welcome_htm";
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        m_availabilityCombo = null;
        m_availabilityIncludeCheckBox = null;
        m_availabilityOverrideCheckBox = null;
        m_stepSizeCombo = null;
        m_stepSizeIncludeCheckBox = null;
        m_stepSizeOverrideCheckBox = null;
        m_prefChunkletsCombo = null;
        m_prefChunkletsIncludeCheckBox = null;
        m_prefChunkletsOverrideCheckBox = null;
        // m_raid is left as is, but with m_system nulled, any later update with a real system
        // repopulates the combos.
        m_system = null;
    }
}
