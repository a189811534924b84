/*
 * Builds the summary rows of the CPG template wizard from the wizard map filled by the general
 * page. For each of four CPG settings it reads the include and override flags. In mode 2 with a
 * template present, it also computes an edit state against the template's stored property. A row
 * is added when the setting is included or that state is nonzero. RAID and set size rows from the
 * base class are appended last, and the collected rows are returned as a two-dimensional array.
 */
package com.zennoro.inform.ui.sm.provisioning.template.cpg;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateConfigSummaryPage;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigState;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Summary page of the CPG template wizard.
 *
 */
public class SmTemplateCPGConfigSummaryPage extends SmAbstractTemplateConfigSummaryPage
{
    private static Logger m_logger = Logger.getLogger(SmTemplateCPGConfigSummaryPage.class);
   
    /**
     * Label fields for the four setting rows, created once and released in dispose.
     */
    private TPDLabelField m_percentWarning = new TPDLabelField();
    
    private TPDLabelField m_growthIncrement = new TPDLabelField();
    private TPDLabelField m_growthWarning = new TPDLabelField();
    private TPDLabelField m_growthLimit = new TPDLabelField();
    
    public static String getDescription()
    {
       return TPDI18N.getString("common.label.summary");
    }
    
    @Override
    protected JComponent[][] getGeneralComponents(Map map, SmTemplateConfigState configState, TPDTemplate template)
    {
       TPDTemplateCPG cpgTemplate = (TPDTemplateCPG)template;
       // The config state receives the map before any of the set calls below read from it.
       configState.setWizardData(map);
       List<JComponent[]> growthCopmList = new ArrayList<JComponent[]>();
       Boolean included         = (Boolean)map.get("includePercentWarning");
       // The override flag is unboxed to boolean, and included is unboxed in the test below, so a
       // missing key in the map throws NullPointerException.
       boolean allowOverride    = (Boolean)map.get("overridePercentWarning");
       // State stays 0 unless mode is 2 and a template exists. A nonzero state from getEditState
       // keeps the row even when the setting is not included.
       int state                = 0;
       if(m_mode == 2 && cpgTemplate != null)
       {
          state = getEditState(cpgTemplate.getWarnAlertProp(), included, allowOverride);
       }
       if(included || state != 0)
       {
          // Warning percent is formatted with the DISABLED filter, while growth increment below
          // uses DEFAULT.
          configState.setWarningPercent(m_percentWarning, TPDRegexDocumentFilter.DISABLED);
          addComponent(m_percentWarning, "common.label.allocationWarning", allowOverride, growthCopmList, map, state);
       }
       
       included                = (Boolean)map.get("includeGrowthIncrement");
       allowOverride           = (Boolean)map.get("overrideGrowthIncrement");
       state                   = 0;
       if(m_mode == 2 && cpgTemplate != null)
       {
          state = getEditState(cpgTemplate.getGrowthIncrProp(), included, allowOverride);
       }
       if(included || state != 0)
       {
          configState.setGrowthIncrementField(m_growthIncrement, TPDRegexDocumentFilter.DEFAULT);
          addComponent(m_growthIncrement, "cpg.label.growIncrement", allowOverride, growthCopmList, map, state);
       }
       
       // The disabled value is taken for the producer's current system and passed twice to each
       // setCapacityField call.
       TPDStorageArray array     = m_producer.getSystem();
       long disabledValue        = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
       
       state                = 0;
       included             = (Boolean)map.get("includeGrowthWarning");
       allowOverride        = (Boolean)map.get("overrideGrowthWarning");
       // Outside edit mode the property stays null, so setCapacityField receives null for a new
       // template.
       TPDTemplateValueNumber growthWarnProp = null;
       if(m_mode == 2 && cpgTemplate != null)
       {
          growthWarnProp = cpgTemplate.getGrowthWarnProp();
          state = getEditState(growthWarnProp, included, allowOverride);
       }
       if(included || state != 0)
       {
          // The key strings are the component names set on the general page and must match them.
          configState.setCapacityField(growthWarnProp, m_growthWarning, "includeGrowthWarning", "growthWarningEnabled", 
            "growthWarning", "growthWarningUnit", TPDRegexDocumentFilter.DISABLED, disabledValue, disabledValue);
          addComponent(m_growthWarning, "cpg.label.growthWarning", allowOverride, growthCopmList, map, state);
       }
       
       state                = 0;
       included             = (Boolean)map.get("includeGrowthLimit");
       allowOverride        = (Boolean)map.get("overrideGrowthLimit");
       TPDTemplateValueNumber growthLimitProp = null;
       if(m_mode == 2 && cpgTemplate != null)
       {
          growthLimitProp = cpgTemplate.getGrowthLimitProp();
          state = getEditState(growthLimitProp, included, allowOverride);
       }
       if(included || state != 0)
       {
          configState.setCapacityField(growthLimitProp, m_growthLimit, "includeGrowthLimit", "growthLimitEnabled", 
            "growthLimit", "growthLimitUnit", TPDRegexDocumentFilter.DISABLED, disabledValue, disabledValue);
          addComponent(m_growthLimit, "cpg.label.growthLimit", allowOverride, growthCopmList, map, state);
       }
       
       // RAID and set size rows come after the four CPG rows, in that order.
       addRaidProperty(map, configState, template, growthCopmList);       
       addSetSizeProperty(map, configState, template, growthCopmList);

       // Each collected row becomes one entry of the returned array, preserving the order in which
       // rows were added.
       return growthCopmList.toArray(new JComponent[0][]);

    }

    @Override
    public String getHelpTopic()
    {
        return "Creating_CPG_Templates_Step4Summary_CPGTemplate";
    }
    

    @Override
    public void dispose()
    {
       // The parent's dispose runs first, then the four labels are dropped.
       super.dispose();
       m_percentWarning = null;
       m_growthIncrement = null;
       m_growthWarning = null;
       m_growthLimit = null;
    }
}
