/*
 * Stand-in for the JDK's Windows combo box UI, which only Windows builds of the JDK contain.
 * It is the basic combo box UI; the program only installs it under the Windows look and feel.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {
}
