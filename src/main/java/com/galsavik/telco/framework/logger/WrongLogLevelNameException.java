/*
 * Exception that passes its message string up to GenericException and adds no state of its own.
 */
package com.galsavik.telco.framework.logger;

public class WrongLogLevelNameException extends GenericException {

	private static final long serialVersionUID = 1L;

	public WrongLogLevelNameException(String cause) {
		super(cause);
	}

}
