/*
 * Checked TPDException subtype whose default message is "User not authorized"; the other
 * constructors pass the message and error ID through unchanged to the base class.
 */
package com.zennoro.inform.data.exception;

public class TPDUserNotAuthorizedException extends TPDException {

	public TPDUserNotAuthorizedException() {
		super("User not authorized") ;
	}

	public TPDUserNotAuthorizedException(String message) {
		super(message) ;
	}
	
	public TPDUserNotAuthorizedException(String message,int errorID) {
		super(message,errorID) ;
	}
}
