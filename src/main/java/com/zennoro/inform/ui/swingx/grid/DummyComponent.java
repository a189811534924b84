/*
 * Empty concrete JComponent subclass, and Grid keeps one static instance.
 */
package com.zennoro.inform.ui.swingx.grid;

import javax.swing.JComponent;

public class DummyComponent extends JComponent {
}
