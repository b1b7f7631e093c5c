/*
 * Clears an object's state; called on a record before it is pooled.
 */
package com.galsavik.telco.framework.clearcode;

public interface GenericWorkerThreadInterface {
	public void reset();
}
