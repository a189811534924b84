/*
 * Marks a failure after part of a multi-step operation already took effect.
 */
package com.zennoro.inform.data.exception;

/**
 * Thrown when an operation made of several steps failed after some steps were already applied.
 */
public class TPDPartialException extends TPDException {

	public TPDPartialException(String message) {
		// Only the message is kept.
		super(message) ;
	}
}
