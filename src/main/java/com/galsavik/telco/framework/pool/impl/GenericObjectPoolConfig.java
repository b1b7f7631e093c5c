package com.galsavik.telco.framework.pool.impl;

/**
 * Pool settings, filled by PoolBuilder.createObjectPool.
 */
public class GenericObjectPoolConfig<T> extends org.apache.commons.pool2.impl.GenericObjectPoolConfig<T> {
}
