/*
 * Modal dialog that edits a battery's serial number and expiration date. The base constructor has
 * already built the fields through createDialogComponent, because this constructor configures them
 * right after super returns. The constructor applies the per-array limits on serial pattern and
 * length, and on the selectable date range, then attaches listeners that call updateOKButton on
 * every edit. validateContents returns the first error message, or null when the edit is valid.
 * applyNewState sends the change to the array manager only when the serial text or the date
 * differs from the original.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.toedter.calendar.IDateEditor;
import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JTextFieldDateEditor;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.system.SmEditBaseDialog;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class SmBatteryEditDialog extends SmEditBaseDialog
{
    /**
     * Passed to the exception handler when the battery update fails.
     */
    private static Logger m_logger = Logger.getLogger(SmBatteryEditDialog.class);

    /**
     * Width of the serial number field, in columns.
     */
    private static final int COLUMN_LENGTH = 22;

    /**
     * Used to read per-array constants and to name the array in the status message.
     */
    private String m_arrayUid;
    private TPDBattery m_battery = null;
    private TPDTextField m_serialField;
    private JLabel m_serialLabel;

    private JDateChooser m_expirationDatechooser;
    private JLabel m_expirationLabel;
    /**
     * Expiration date the battery had when the dialog opened; null when it had none. It is the
     * baseline for isDateChanged and for the required-date check.
     */
    private Calendar m_expDate;

    /**
     * Creates a battery edit dialog that allows to change the serial number and expiration date.
     * 
     * @param gui
     *            The GUI.
     * @param title
     *            The title of the dialog.
     * @param arrayUid
     *            The UID of the array that contains the battery. Needed to look up the Constants for the system.
     * @param battery
     *            The battery to edit.
     * @param dateFormat
     *            Date format string.
     */
    public SmBatteryEditDialog(SmGUI gui, String title, String arrayUid, TPDBattery battery, String dateFormat)
    {
        // The date format goes in as the dialog's user object; createDialogComponent reads it back
        // with m_userObject.toString().
        super(gui, title, true, dateFormat);

        createErrorPanel();
        m_battery = battery;
        m_arrayUid = arrayUid;
        // With a null battery none of the field setup below runs; only the final updateOKButton
        // call does.
        if (m_battery != null)
        {
            // serial field
            Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.SERIAL_NUMBER,
                    (int) TPDConstant.MAX_BAT_SN_LEN.getValue(m_arrayUid));
            m_serialField.setPattern(pattern);
            // The original text is the baseline that isTextChanged compares against.
            m_serialField.setOriginalText(m_battery.getSerialNumber());
            m_serialField.getDocument().addDocumentListener(this);

            // expiration date
            m_expDate = m_battery.getExpDate();
            Calendar cal = null;
            if (m_expDate != null)
            {
                m_expirationDatechooser.setCalendar(m_expDate);
                // A new calendar set to now, in the stored date's time zone, used as a scratch
                // value for both limits.
                cal = Calendar.getInstance(m_expDate.getTimeZone());
            }
            else
            {
                cal = Calendar.getInstance();
            }

            // minimum range must be one day longer than constant
            cal.add(Calendar.DATE, (int) TPDConstant.MIN_BAT_EXP_RANGE_SECS.getValue(m_arrayUid) / 60 / 60 / 24 + 1);
            m_expirationDatechooser.setMinSelectableDate(cal.getTime());
            // maximum date from the system constant (seconds)
            cal.setTimeInMillis(TPDConstant.MAX_DATE_SECS.getValue(m_arrayUid) * 1000L);
            m_expirationDatechooser.setMaxSelectableDate(cal.getTime());
            // Picking a date fires the "date" property, and the OK button is re-evaluated each
            // time.
            m_expirationDatechooser.addPropertyChangeListener(new PropertyChangeListener()
            {

                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if (evt.getPropertyName().equals("date"))
                    {
                        updateOKButton();
                    }
                }
            });

            IDateEditor dateEditor = m_expirationDatechooser.getDateEditor();
            // With a text field editor, typed input is also re-checked on every key release.
            if (dateEditor != null && (Object) dateEditor instanceof JTextFieldDateEditor)
            {
                ((JTextFieldDateEditor) (Object) dateEditor).addKeyListener(new KeyListener()
                {
                    @Override
                    public void keyPressed(KeyEvent e)
                    {
                    }

                    @Override
                    public void keyReleased(KeyEvent e)
                    {
                        updateOKButton();
                    }

                    @Override
                    public void keyTyped(KeyEvent e)
                    {
                    }
                });
            }

        }
        // Sets the initial OK state. An untouched dialog gets the no-change message from
        // validateContents.
        updateOKButton();
    }

    @Override
    protected JPanel createDialogComponent()
    {
        // serial number
        String serialRange = TPDI18N.format("formatter.SN.range", 0, 9, "A", "F");
        String serialString = TPDI18N.getString("common.label.serialNumber") + "<br>" + serialRange;
        m_serialLabel = new JLabel(TPDI18N.format("formatter.html", serialString), SwingConstants.LEADING);
        m_serialField = new TPDTextField(null, null, COLUMN_LENGTH);

        // expiration date
        m_expirationLabel = new JLabel(TPDI18N.format("formatter.html", TPDI18N.getString("batteries.label.expiration")),
                SwingConstants.LEADING);

        // Expiration date dialog. The JDateChooser will be updated with the calendar set with the date format.
        String dateFormat = m_userObject.toString();
        // Only the short date pattern is given to the chooser, with '_' as the mask placeholder;
        // any other format gets a default chooser.
        if (dateFormat.equals(TPDI18N.getString(TPDI18N.DATE_SHORT)))
        {
            m_expirationDatechooser = new JDateChooser(dateFormat, null, '_');
        }
        else
        {
            m_expirationDatechooser = new JDateChooser();
        }

        JComponent[][] components = new JComponent[][] { { m_serialLabel, m_serialField },
                { m_expirationLabel, m_expirationDatechooser } };

        JPanel panel = new TPDComponentPanel(components);
        return panel;
    }

    @Override
    public void applyNewState()
    {
        try
        {
            TPDArrayManagerIfc m_arrayManager = ((SmGUI) m_parent).getArrayManager();
            String newSN = m_serialField.getText();
            Calendar newCal = m_expirationDatechooser.getCalendar();
            // Computed once, and used both to decide whether to update and to decide whether to
            // send a date.
            boolean isDateChanged = isDateChanged();
            if (m_serialField.isTextChanged() || isDateChanged)
            {
                // The serial text is always passed; the calendar is passed only when the date
                // changed, and null otherwise.
                m_arrayManager.setBattery(m_battery, newSN, isDateChanged ? newCal : null);
                ((SmGUI) m_parent)
                        .setStatusText(TPDI18N.format("common.message.edited",
                                TPDI18N.format("powerSupplies.label.batteryMessage", m_battery.getPrimaryNodeID(),
                                        m_battery.getPowerSupplyID(), m_battery.getPosition(), m_api.getArrayName(m_arrayUid))));
            }
        }
        catch (TPDException e)
        {
            // Errors are reported under the dialog title, and no status message is set.
            SmExceptionHandler.getInstance().handleTPDException(m_logger, e, getTitle());
        }
    }

    /**
     * Checks run in order, and the first failing one returns its message: serial required, date
     * invalid or required, then nothing changed. Null means valid.
     */
    @Override
    protected String validateContents()
    {
        // serial number
        String sn = m_serialField.getText();
        // An empty serial is rejected only when the battery already had one, so a battery without
        // a serial may stay blank.
        if (m_battery.getSerialNumber() != null && (sn == null || sn.isEmpty()))
        {
            return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.serialNumber"));
        }

        // expiration date
        Calendar newCalendar = m_expirationDatechooser.getCalendar();
        IDateEditor dateEditor = m_expirationDatechooser.getDateEditor();
        if (dateEditor != null && (Object) dateEditor instanceof JTextFieldDateEditor)
        {
            // No parsed calendar with non-empty text means the text could not be parsed. Empty
            // text is an error only if the battery had a date before.
            if (newCalendar == null)
            {
                String text = ((JTextFieldDateEditor) (Object) dateEditor).getText();
                if (text != null && !text.isEmpty())
                {
                    // invalid date
                    return TPDI18N.format("common.message.fieldInvalid",
                            TPDI18N.getString("batteries.label.expiration"));
                }
                else if (m_expDate != null)
                {
                    // missing date
                    return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("batteries.label.expiration"));
                }
            } else if (((JTextFieldDateEditor) (Object) dateEditor).getForeground().equals(Color.red) && isDateChanged())
            {
                // invalid date
                return TPDI18N.format("common.message.fieldInvalid", TPDI18N.getString("batteries.label.expiration"));
            }
        }

        // A dialog with no edits is not valid, so OK stays off until something changes.
        if (!(m_serialField.isTextChanged() || isDateChanged()))
        {
            return TPDI18N.getString("common.message.noChange");
        }
        return null;
    }

    /**
     * Checks if the expiration date has changed.
     * 
     * @return true if it is changed.
     */
    private boolean isDateChanged()
    {
        Calendar calendar = m_expirationDatechooser.getCalendar();
        // Changed if exactly one of the two dates is null, or if both exist and differ in year or
        // day of year. The same day at a different time is not a change, while a different day in
        // the same year is.
        return (m_expDate == null) != (calendar == null)
                || (m_expDate != null && calendar != null && (calendar.get(Calendar.YEAR) != m_expDate.get(Calendar.YEAR)
                        || calendar.get(Calendar.DAY_OF_YEAR) != m_expDate.get(Calendar.DAY_OF_YEAR)));
    }

    @Override
    public String getHelpTopic()
    {
        // Help page opened for this dialog.
        return "editing_a_battery_htm";
    }
}
