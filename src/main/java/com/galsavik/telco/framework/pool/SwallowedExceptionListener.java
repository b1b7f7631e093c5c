/*
 * Callback interface that receives an Exception through onSwallowException; implementations decide
 * how to handle it.
 */
package com.galsavik.telco.framework.pool;

public interface SwallowedExceptionListener {
	void onSwallowException(Exception e);
}
