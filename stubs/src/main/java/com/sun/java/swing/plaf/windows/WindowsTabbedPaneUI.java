/*
 * Stand-in for the JDK's Windows tabbed pane UI, which only Windows builds of the JDK contain.
 * It is the basic tabbed pane UI; the program only installs it under the Windows look and feel.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class WindowsTabbedPaneUI extends BasicTabbedPaneUI {
}
