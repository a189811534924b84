/*
 * Groups several TPDException instances into one checked exception; it extends Exception directly,
 * so a catch of TPDException does not catch it.
 */
package com.zennoro.inform.data.exception;

import java.util.List;

public class TPDMultipleException extends Exception {

	/**
	 * Null when built with the no-argument constructor; otherwise it holds the list reference
	 * passed in.
	 */
	private List<TPDException> m_exceptions = null ;
	
	public TPDMultipleException() {
		super("Generic multiple exception") ;
	}
	
	public TPDMultipleException(List<TPDException> exceptions) {
		this() ;
		
		this.m_exceptions	= exceptions ;
	}
	
	public List<TPDException> getExceptions()
	{
		return m_exceptions ;
	}
}
