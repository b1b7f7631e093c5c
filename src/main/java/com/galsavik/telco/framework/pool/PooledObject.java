package com.galsavik.telco.framework.pool;

/**
 * The wrapper the pool keeps around each pooled instance. The pooling itself is commons-pool2's.
 */
public interface PooledObject<T> extends org.apache.commons.pool2.PooledObject<T> {
}
