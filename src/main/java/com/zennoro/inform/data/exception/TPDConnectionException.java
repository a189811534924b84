/*
 * Checked TPDException subtype whose default message is "Connection failed"; the other
 * constructors pass the message and error ID through unchanged.
 */
package com.zennoro.inform.data.exception;

public class TPDConnectionException extends TPDException {

	public TPDConnectionException() {
		super("Connection failed") ;
	}

	public TPDConnectionException(String message) {
		super(message) ;
	}
	
	public TPDConnectionException(String message,int errorID) {
		super(message,errorID) ;
	}
}
