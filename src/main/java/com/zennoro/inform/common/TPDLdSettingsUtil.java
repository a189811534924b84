/*
 * Converts template values into setting-backed template values, builds row-size setting values
 * from plain integers, and gives unspecified setting values a default. Both convert overloads and
 * convertRowSize copy the read-only and unspecified flags from the template value; they differ
 * only in how the setting value is obtained. convertRowSize gets its value from the
 * TPDTemplateValueNumber overload of makeRowSize, which narrows the number to int and passes -1 as
 * raid to the three-argument form. The conversion methods return null when either argument is
 * null.
 */
package com.zennoro.inform.common;

import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDSetting;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueXlat;

public abstract class TPDLdSettingsUtil {

  // -- Conversion----------------------------------------------------------
  // --------------------------------------------------------------------------------------
  public static TPDTemplateValueSetting convert(TPDSetting setting,
                                                TPDTemplateValueNumber templValue) {
    if (setting == null) {
      return null;
    }
    else if (templValue == null) {
      return null;
    }

    // Once both arguments are non-null a new holder is always returned, even when no matching
    // setting value exists.
    TPDTemplateValueSetting templSetting = new TPDTemplateValueSetting();
    templSetting.setReadOnly(templValue.isReadOnly());
    templSetting.setUnspecified(templValue.isUnspecified());

    // The setting value is looked up by the template's numeric value through findByActual.
    TPDSettingValue value = setting.findByActual(templValue.getValue());
    // A value is stored only when the lookup matched or the template is unspecified, so an
    // unspecified template ends up with a null value that updateSettingValue can later replace; a
    // specified value with no match leaves the holder's value untouched.
    if (value != null || templValue.isUnspecified()) {
      templSetting.setValue(value);
    }

    return templSetting;
  }

  public static TPDTemplateValueSetting convert(TPDSetting setting,
                                                TPDTemplateValueXlat templValue) {
    if (setting == null) {
      return null;
    }
    else if (templValue == null) {
      return null;
    }

    TPDTemplateValueSetting templSetting = new TPDTemplateValueSetting();
    templSetting.setReadOnly(templValue.isReadOnly());
    templSetting.setUnspecified(templValue.isUnspecified());

    // Looks up by the ID of the translated value, so templValue.getValue() must be non-null here.
    TPDSettingValue value = setting.findByActual(templValue.getValue().getID());
    if (value != null || templValue.isUnspecified()) {
      templSetting.setValue(value);
    }

    return templSetting;
  }

  // -- Row size------------------------------------------------------------
  // --------------------------------------------------------------------------------------
  public static TPDTemplateValueSetting convertRowSize(TPDLdSettings ldSettings,
                                                       TPDTemplateValueNumber templValue) {
    if (ldSettings == null) {
      return null;
    }
    else if (templValue == null) {
      return null;
    }

    TPDTemplateValueSetting rowSizeSettings = null;

    if (templValue != null) {
      // The row size is not looked up in the setting list but built directly from the template
      // number.
      TPDSettingValue rowSizeValue = makeRowSize(ldSettings, templValue);

      rowSizeSettings = new TPDTemplateValueSetting();
      rowSizeSettings.setReadOnly(templValue.isReadOnly());
      rowSizeSettings.setUnspecified(templValue.isUnspecified());
      rowSizeSettings.setValue(rowSizeValue);
    }

    return rowSizeSettings;
  }

  public static TPDSettingValue makeRowSize(TPDLdSettings ldSettings,
                                            TPDTemplateValueNumber rowSize) {
    // The template number is narrowed to int by cast and the raid is fixed at -1.
    return makeRowSize(ldSettings, (int)rowSize.getValue(), -1);
  }

  public static TPDSettingValue makeRowSize(TPDLdSettings ldSettings, int rowSize, int raid) {
    if (ldSettings == null) {
      return null;
    }

    TPDSettingValue rowSizeValue = null;
    // A row size of -1 means none, and null is returned; any other value, including 0, produces a
    // setting value.
    if (rowSize != -1) {
      rowSizeValue = new TPDSettingValue();
      rowSizeValue.setActual(rowSize);
      rowSizeValue.setRaid(raid);
      // The command option comes from the LD settings' row-size setting, so
      // ldSettings.getRowSize() must be non-null; the command text is the decimal row size, e.g. 8
      // gives "8".
      rowSizeValue.setCmdOption(ldSettings.getRowSize().getCmdOption());
      rowSizeValue.setCmd(String.valueOf(rowSize));
    }

    return rowSizeValue;
  }

  // -- Update----------------------------------------------------------
  // --------------------------------------------------------------------------------------
  public static void updateSettingValue(TPDSetting setting, TPDTemplateValueSetting settingValue) {
    if (settingValue == null) {
      return;
    }

    // update unspecified value with default value
    if (settingValue.getValue() == null && settingValue.isUnspecified()) {
      // The default value carries only the setting's command option, so setting must be non-null
      // whenever an unspecified value without a value is passed in.
      TPDSettingValue value = new TPDSettingValue();
      value.setCmdOption(setting.getCmdOption());
      settingValue.setValue(value);
    }
  }

}
