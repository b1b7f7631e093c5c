package com.galsavik.telco.framework.logger;

/**
 * Checked base of the logger's own exceptions; carries only a message.
 */
public class GenericException extends Exception {

	private static final long serialVersionUID = 1L;

	public GenericException(String cause) {
		super(cause);
	}

}
