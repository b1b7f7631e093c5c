package com.galsavik.telco.framework.pool.impl;

import com.galsavik.telco.framework.pool.PooledObject;

/**
 * Decides, per pooled object, whether to evict it, given the config and idle count.
 */
public interface EvictionPolicy<T> extends org.apache.commons.pool2.impl.EvictionPolicy<T> {
    boolean evict(EvictionConfig config, PooledObject<T> pooledObject, int idleCount);

    /**
     * The pool's evictor calls this one; it hands the call on to the policy above.
     */
    @Override
    @SuppressWarnings("unchecked")
    default boolean evict(org.apache.commons.pool2.impl.EvictionConfig config,
            org.apache.commons.pool2.PooledObject<T> pooledObject, int idleCount) {
        return evict(new EvictionConfig(config.getIdleEvictDuration(), config.getIdleSoftEvictDuration(),
                config.getMinIdle()), (PooledObject<T>) pooledObject, idleCount);
    }
}
