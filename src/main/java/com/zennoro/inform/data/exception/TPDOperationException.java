/*
 * Checked TPDException subtype whose default message is "Operation failed"; the other constructors
 * pass the message and error ID through unchanged.
 */
package com.zennoro.inform.data.exception;

public class TPDOperationException extends TPDException {

	public TPDOperationException() {
		super("Operation failed") ;
	}

	public TPDOperationException(String message) {
		super(message) ;
	}
	
	public TPDOperationException(String message,int errorID) {
		super(message,errorID) ;
	}
}
