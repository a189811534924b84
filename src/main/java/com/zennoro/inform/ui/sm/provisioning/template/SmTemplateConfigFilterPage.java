/*
 * Provides the template wizard page where the user builds a disk filter and chooses whether it may
 * be overridden, keeping the result producer in step with the filter panel. renderingPage gives
 * the panel the current system and seeds its filter, either from device type and speed criteria in
 * the wizard data or, on the first render, from the template's disk pattern, and records that seed
 * as the initial filter string. Filter-table events, the override checkbox and saveCustomData copy
 * the filter string and override flag into the producer. Once the filter differs from the initial
 * string, the producer is flagged as selected by filter. validateContents then checks the pattern
 * against the system.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningConfigState;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.cpg.SmTemplateCPGWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.template.vv.SmTemplateVVWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.panel.SmDiskFilterPanel;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmTemplateConfigFilterPage extends SmAbstractTemplateWizardPage implements ItemListener {
    static Logger m_logger = Logger.getLogger( SmTemplateConfigFilterPage.class );

    /**
     * Filter string the panel was seeded with; later filters are compared to it, null-safely, to
     * detect a user change.
     */
    private SmDiskFilterPanel                       m_diskPanel         = null;
    private String                                  m_initFilterString  = null;
    private JCheckBox                               m_allowOverride     = null;

    public SmTemplateConfigFilterPage() {
        super();
        initComponents();
    }

    @Override
    protected void initComponents() {
        setLayout( new BorderLayout() );

        JPanel helpPanel = new JPanel( new BorderLayout() );
        m_allowOverride = new JCheckBox( TPDI18N.getString( "template.label.allowOverride" ) );
        m_allowOverride.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        m_allowOverride.addItemListener( this );
        helpPanel.add( m_allowOverride, BorderLayout.NORTH );
        m_diskPanel = new SmDiskFilterPanel();
        helpPanel.add( m_diskPanel, BorderLayout.CENTER );

        m_allowOverride.setName( "overrideDiskFilter" );

        // Listener events are ignored while m_inited is false, so only filter changes after the
        // first renderingPage finishes reach the producer.
        m_diskPanel.getFilterTable().addTableListener( new TPDTableAdapter() {
            @Override
            public void filterSet() {

                if ( m_inited ) {
                    Map dataMap = getWizardDataMap();
                    String filterString = (String) dataMap.get( "filterString" );
                    // The override option means nothing without a filter, so an empty or null
                    // string clears and disables the checkbox.
                    boolean isFilterActive = (filterString != null) && (filterString.length() > 0);

                    if ( !isFilterActive ) {
                        m_allowOverride.setSelected( false );
                    }
                    m_allowOverride.setEnabled( isFilterActive );

                    validateFilterContents();
                }
            }

            @Override
            public void filterCleared() {

                if ( m_inited ) {
                    m_allowOverride.setSelected( false );
                    m_allowOverride.setEnabled( false );

                    validateFilterContents();

                }
            }

            // Shared by both filter events: pushes the current string into the producer, then
            // shows the validation result as the page problem.
            private void validateFilterContents() {
                SmTemplateWizardResultProducer producer = (SmTemplateWizardResultProducer) getProducer();
                Map dataMap = getWizardDataMap();

                String filterString = (String) dataMap.get( "filterString" );
                producer.setFilterString( filterString );

                // The flag is set once and never cleared here. For example, an initial string of
                // null and a new non-empty filter set it, and later renders then stop reseeding
                // the filter.
                if ( !producer.isSelectedByFilter() && !TPDStringUtil.nullEquals( filterString, m_initFilterString ) ) {
                    producer.setSelectedByFilter( true );
                }

                setProblem(validateContents( null, null ));
            }
        } );

        add( helpPanel, BorderLayout.CENTER );
    }

    @Override
    public void dispose() {
        super.dispose();

        if ( m_diskPanel != null ) {
            m_diskPanel.dispose();
        }
        m_diskPanel = null;
        m_initFilterString = null;

        // The listener is removed before the field is nulled, since the reference is needed to
        // detach this page.
        if ( m_allowOverride != null ) {
            m_allowOverride.removeItemListener( this );
        }

        m_allowOverride = null;
    }

    @Override
    protected void renderingPage() {
        super.renderingPage();

        // Data gathered by all pages, so earlier pages' system and settings drive the panel and
        // producer.
        Map map = getAllPagesDataMap();
        TPDStorageArray system = (TPDStorageArray) map.get( "system" );
        m_diskPanel.setSystem( system );

        SmTemplateWizardResultProducer producer = (SmTemplateWizardResultProducer) getProducer();
        producer.setWizardData( map );

        m_allowOverride.setSelected( producer.allowOverrideFilter() );

        // Until the user has changed the filter, it is rebuilt from the device type and speed
        // criteria on every render, so changes on earlier pages are reflected.
        if ( !producer.isSelectedByFilter() ) {
            List<TPDFilterCriteria> criteria = SmProvisioningUtil.getTemplateDeviceTypeAndSpeedCriteria( map );
            m_diskPanel.setFilter( criteria );

            producer.setSelectedByFilter( false );

            try {
                // Conversion can throw; then the handler reports it and m_initFilterString keeps
                // its previous value.
                m_initFilterString = SmFilterUtil.getCliFilterString( criteria );
                // Criteria that yield no filter text leave nothing to override.
                if ( (m_initFilterString == null) || m_initFilterString.isEmpty() ) {
                    m_allowOverride.setSelected( false );
                    m_allowOverride.setEnabled( false );
                }
            } catch ( TPDException e ) {
                m_exHandler.handleTPDException( m_logger, e, getDescription() );
            }
        } else {
            // The template's stored disk pattern is loaded only on the first render, so returning
            // to the page keeps the user's edits.
            if ( !m_inited ) {
                int mode = ((Integer) map.get( "mode" )).intValue();
                TPDTemplate template = (TPDTemplate) map.get( "object" );
                if ( template != null ) {
                    if ( (mode == 2) || (mode == 1) || (mode == 3) ) {
                        TPDTemplateValueString diskPattern = template.getDiskPatternProp();
                        if ( diskPattern != null ) {

                            m_initFilterString = diskPattern.getValue();

                            List<TPDFilterCriteria> list = SmFilterUtil.getFilterCriteriaList( diskPattern.getValue() );
                            m_diskPanel.setFilter( list );

                            if ( (mode == 2) || (mode == 1) || (mode == 3) ) {
                                SmAbstractProvisioningConfigState state = producer.getConfigState();
                                state.setInitFileterString();
                            }
                        }
                    }
                }
            }
        }

        // Set last so that events fired while the page is being seeded are ignored by the listener
        // and itemStateChanged.
        m_inited = true;
    }

    @Override
    protected String validateContents( Component component, Object data ) {

        // Without a producer, only checkCanGoForward decides.
        if ( m_producer != null ) {
            Map map = getAllPagesDataMap();
            // Refreshes the producer before reading its filter string, which the listener or
            // saveCustomData stored.
            m_producer.setWizardData( map );

            String filterString = ((SmTemplateWizardResultProducer) m_producer).getFilterString();

            if ( (filterString != null) && !filterString.isEmpty() ) {
                ((SmTemplateWizardResultProducer) m_producer).updateRecapProperties();

                TPDStorageArray system = (TPDStorageArray) map.get( "system" );
                // A pattern that doesn't fit the selected system yields a localized invalid-field
                // message naming the disk pattern.
                boolean valid = SmProvisioningUtil.isValidDiskPattern( system, filterString );
                if ( !valid ) {
                    return TPDI18N.format( "common.message.fieldInvalid", TPDI18N.getString( "diskFilter.label.pattern" ) );
                }
            } else {
                // An empty filter drops the disk-pattern entry from the recap instead of updating
                // it.
                m_producer.removeRecapProperty( ((SmTemplateWizardResultProducer) m_producer).getRecapPropertyMap().get( "includeDiskPattern" ) );
            }
        }
        return checkCanGoForward();
    }

    public static String getDescription() {
        return TPDI18N.getString( "common.label.diskFilter" );
    }

    @Override
    protected void saveCustomData() {
        // Copies the same values the listener pushes, so they are saved even when no filter event
        // occurred.
        Map dataMap = getWizardDataMap();

        String filterString = (String) dataMap.get( "filterString" );
        if ( m_logger.isDebugEnabled() ) {
            m_logger.debug( "filterString = " + filterString );
        }

        SmTemplateWizardResultProducer producer = (SmTemplateWizardResultProducer) getProducer();

        producer.setOverrideFilter( m_allowOverride.isSelected() );
        producer.setFilterString( filterString );

        if ( !producer.isSelectedByFilter() && !TPDStringUtil.nullEquals( filterString, m_initFilterString ) ) {
            producer.setSelectedByFilter( true );
        }
    }

    @Override
    public void itemStateChanged( ItemEvent ie ) {

        // Checkbox changes made while the page is being seeded are not forwarded.
        if ( m_inited ) {
            SmTemplateWizardResultProducer producer = (SmTemplateWizardResultProducer) getProducer();
            producer.setOverrideFilter( m_allowOverride.isSelected() );
            validateContents( null, null );
        }
    }

    @Override
    public String getHelpTopic() {
        // The help topic is chosen by the producer's concrete type, with a general topic as the
        // fallback.
        if ( m_producer instanceof SmTemplateVVWizardResultProducer ) {
            return "Creating_a_Base_Volume_Template_Step4DiskFilter_baseVVTemplate";
        } else if ( m_producer instanceof SmTemplateCPGWizardResultProducer ) {
            return "Creating_CPG_Templates_Step3DiskFilter_CPGTemplate";
        } else {
            return "welcome_htm";
        }
    }
}
