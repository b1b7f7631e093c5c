/*
 * Collects pool settings through chained setters and turns them into a pool in createObjectPool.
 * Each setter stores one field and returns this. createObjectPool copies every setting into a new
 * GenericObjectPoolConfig, builds a GenericObjectPool from the factory, that config and the
 * abandoned-object config, and registers it in the PoolingManager singleton under the pooled
 * class's canonical name. Settings must be made before createObjectPool is called. A builder can
 * be reused, and each call creates and registers a new pool.
 */
package com.galsavik.telco.framework.pool;

import com.galsavik.telco.framework.pool.impl.AbandonedConfig;
import com.galsavik.telco.framework.pool.impl.GenericObjectPool;
import com.galsavik.telco.framework.pool.impl.GenericObjectPoolConfig;

import org.apache.logging.log4j.Logger;

public class PoolBuilder {

	private int maxTotal = -1,maxIdle = 200,minIdle=0,numTestsPerEviction=-1;
	private boolean testOnBorrow,testOnReturn,testWhileIdle,whenExhaustAction;
	/**
	 * Defaults: 300000 ms is five minutes between evictor runs, and 60000 ms is one minute of idle
	 * time before an object may be evicted.
	 */
	private long timeBetweenEvictionRunsMillis = 300000,minEvictableIdleTimeMillis = 60000,maxWait = -1;
	/**
	 * The default policy is PoolEvictionStrategy, whose evict returns false for every object.
	 */
	private String evictionPolicyClassName = PoolEvictionStrategy.class.getName();
	private AbandonedConfig abConfig = new AbandonedConfig();
	private Logger logger;
	
	/**
	 * Named for max active, but it sets maxTotal, which reaches config.setMaxTotal.
	 */
	public PoolBuilder setMaxActive(int maxActive) {
		this.maxTotal = maxActive;
		return this;
	}
	
	
	public PoolBuilder setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
		return this;
	}
	
	public PoolBuilder setMaxWait(long maxWait) {
		this.maxWait = maxWait;
		return this;
	}
	
	public PoolBuilder setLogger(Logger logger) {
		this.logger = logger;
		return this;
	}
	
	public PoolBuilder setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
		this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
		return this;
	}

	public PoolBuilder setMinIdle(int minIdle) {
		this.minIdle = minIdle;
		return this;
	}

	public PoolBuilder setNumTestsPerEviction(int numTestsPerEviction) {
		this.numTestsPerEviction = numTestsPerEviction;
		return this;
	}

	public PoolBuilder setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
		return this;
	}

	public PoolBuilder setTestOnReturn(boolean testOnReturn) {
		this.testOnReturn = testOnReturn;
		return this;
	}

	public PoolBuilder setTestWhileIdle(boolean testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
		return this;
	}

	public PoolBuilder setTimeBetweenEvictionRunsMillis(long timeBetweenEvictionRunsMillis) {
		this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
		return this;
	}

	public PoolBuilder setWhenExhaustAction(boolean whenExhaustAction) {
		this.whenExhaustAction = whenExhaustAction;
		return this;
	}

	public PoolBuilder setEvictionPolicyClassName(String evictionPolicyClassName) {
		this.evictionPolicyClassName = evictionPolicyClassName;
		return this;
	}
	
	public PoolBuilder setAbConfig(AbandonedConfig abConfig) {
		this.abConfig = abConfig;
		return this;
	}

	@SuppressWarnings("rawtypes")
	public void createObjectPool(PooledObjectFactory factory,Class<?> pooledObject){
		GenericObjectPoolConfig config = new GenericObjectPoolConfig();
		config.setMaxTotal(this.maxTotal);
		config.setMinIdle(this.minIdle);
		config.setMaxIdle(this.maxIdle);
		// whenExhaustAction defaults to false, so unless it is set the pool is configured not to
		// block when exhausted.
		config.setBlockWhenExhausted(whenExhaustAction);
		config.setTestOnBorrow(this.testOnBorrow);
		config.setTestOnReturn(this.testOnReturn);
		config.setTestWhileIdle(this.testWhileIdle);
		config.setTimeBetweenEvictionRunsMillis(this.timeBetweenEvictionRunsMillis);
		config.setMinEvictableIdleTimeMillis(this.minEvictableIdleTimeMillis);
		config.setNumTestsPerEvictionRun(this.numTestsPerEviction);
		config.setMaxWaitMillis(this.maxWait);
		config.setEvictionPolicyClassName(this.evictionPolicyClassName);
		// HashMap.put replaces any pool already stored under this name.
		PoolingManager.getPoolingManager().getObjectPoolNameMap().put(pooledObject.getCanonicalName(), new GenericObjectPool<>(factory, config,abConfig));
	}
}
