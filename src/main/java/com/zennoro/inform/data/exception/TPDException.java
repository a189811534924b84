/*
 * Base checked exception that carries an optional numeric error ID alongside its message.
 */
package com.zennoro.inform.data.exception;

public class TPDException extends Exception {

	/**
	 * Stays -1 unless the two-argument constructor supplies an ID.
	 */
	private int m_errorID	= -1 ;
	
	public TPDException() {
		super("Generic exception") ;
	}

	public TPDException(String message) {
		super(message) ;
	}
	
	public TPDException(String message,int errorID) {
		super(message) ;
		
		this.m_errorID	= errorID ;
	}
	
	public int getErrorID()
	{
		return m_errorID ;
	}
}
