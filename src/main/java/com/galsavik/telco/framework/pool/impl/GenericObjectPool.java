package com.galsavik.telco.framework.pool.impl;

import com.galsavik.telco.framework.pool.PooledObjectFactory;

/**
 * The pool PoolBuilder creates and PoolingManager registers; all behaviour is commons-pool2's.
 */
public class GenericObjectPool<T> extends org.apache.commons.pool2.impl.GenericObjectPool<T> {

	public GenericObjectPool(PooledObjectFactory<T> factory, GenericObjectPoolConfig<T> config,
			AbandonedConfig abandonedConfig) {
		super(factory, config, abandonedConfig);
	}
}
