package com.galsavik.telco.framework.pool.impl;

import com.galsavik.telco.framework.pool.PooledObject;

/**
 * Wraps one pooled instance; state and timings are kept by commons-pool2's DefaultPooledObject.
 */
public class DefaultPooledObject<T> extends org.apache.commons.pool2.impl.DefaultPooledObject<T>
		implements PooledObject<T> {

	public DefaultPooledObject(T object) {
		super(object);
	}
}
