package com.galsavik.telco.framework.pool.impl;

import com.galsavik.telco.framework.pool.PooledObject;

/**
 * Decides, per pooled object, whether to evict it, given the config and idle count.
 */
public interface EvictionPolicy<T> {
    boolean evict(EvictionConfig config, PooledObject<T> pooledObject, int idleCount);
}
