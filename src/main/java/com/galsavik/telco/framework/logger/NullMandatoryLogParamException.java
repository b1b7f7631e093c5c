/*
 * Checked failure raised when mandatory logging identity values are null.
 */
package com.galsavik.telco.framework.logger;

public class NullMandatoryLogParamException extends GenericException{
	
	private static final long serialVersionUID = 1L;
	
	public NullMandatoryLogParamException(String cause) {
		super(cause);
	}
	
}
