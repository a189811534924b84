/*
 * Stand-in for the JDK's Windows look and feel, which only Windows builds of the JDK contain.
 * The program only tests whether this look and feel is active; on other systems it never is.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Inherits Metal's name, ID and support check, unlike the JDK class, which reports Windows and is
 * supported only on Windows.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {
}
