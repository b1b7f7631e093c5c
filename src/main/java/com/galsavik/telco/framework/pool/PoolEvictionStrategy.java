/*
 * Eviction policy whose evict always returns false, so evictor runs using it remove no idle
 * objects.
 */
package com.galsavik.telco.framework.pool;

import com.galsavik.telco.framework.pool.impl.EvictionConfig;
import com.galsavik.telco.framework.pool.impl.EvictionPolicy;

public class PoolEvictionStrategy implements EvictionPolicy {

	@Override
	public boolean evict(EvictionConfig config, PooledObject underTest, int idleCount) {
		return false;
	}
}
