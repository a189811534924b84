/*
 * Declares a single yes-or-no check, canExit, that implementers answer.
 */
package com.zennoro.inform.ui.sm;

public interface SmExitListener {

	boolean canExit();
}
