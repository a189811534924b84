/*
 * Declares matching setter and getter pairs for the layout settings of a template operation: raid,
 * avail, set size, step size, prefCh and row size are each a TPDTemplateValueSetting, while the
 * disk pattern is a TPDTemplateValueString. Implementations hold each value separately, and a
 * getter returns what the matching setter stored.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;

/**
 * Layout settings of a template operation, each held as a template value.
 */
public interface TPDLdSettingsTemplateIfc {

    void setRaid(TPDTemplateValueSetting raid);

    void setAvail(TPDTemplateValueSetting avail);

    void setSetSize(TPDTemplateValueSetting setSize);

    void setStepSize(TPDTemplateValueSetting stepSize);

    void setPrefCh(TPDTemplateValueSetting prefCh);

    void setRowSize(TPDTemplateValueSetting rowSize);

    /**
     * The disk pattern is the one setting held as a string value rather than as a setting value.
     */
    void setDiskPattern(TPDTemplateValueString diskPattern);

    TPDTemplateValueSetting getRaid();

    TPDTemplateValueSetting getAvail();

    TPDTemplateValueSetting getSetSize();

    TPDTemplateValueSetting getStepSize();

    TPDTemplateValueSetting getPrefCh();

    TPDTemplateValueSetting getRowSize();

    TPDTemplateValueString getDiskPattern();
}
