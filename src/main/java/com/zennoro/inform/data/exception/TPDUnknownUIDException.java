/*
 * Checked TPDException subtype whose default message is "Unknown UID"; the other constructors pass
 * the message and error ID through unchanged.
 */
package com.zennoro.inform.data.exception;

public class TPDUnknownUIDException extends TPDException {

	public TPDUnknownUIDException() {
		super("Unknown UID") ;
	}

	public TPDUnknownUIDException(String message) {
		super(message) ;
	}
	
	public TPDUnknownUIDException(String message,int errorID) {
		super(message,errorID) ;
	}
}
