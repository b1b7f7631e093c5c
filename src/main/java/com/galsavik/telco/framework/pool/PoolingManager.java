/*
 * Holds one process-wide registry of object pools, keyed by the canonical class name of the pooled
 * type. PoolBuilder fills the map through the package-private accessor. Callers then borrow and
 * return objects by class, and getPoolStatistics renders each pool's settings and counts as text.
 * Borrow and return look the pool up on every call and throw RuntimeException when no pool is
 * registered under that name.
 */
package com.galsavik.telco.framework.pool;

import com.galsavik.telco.framework.pool.impl.GenericObjectPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PoolingManager {

	/**
	 * The key is Class.getCanonicalName(). A later registration under the same name replaces the
	 * earlier pool.
	 */
	private HashMap<String, GenericObjectPool> objectPoolNameMap = new HashMap<>();
	/**
	 * Created eagerly; together with the private constructor, this is the only instance.
	 */
	private static final PoolingManager POOLING_MANAGER = new PoolingManager();
	
	private PoolingManager() {
	}
	
	/**
	 * Returns null, not an exception, when no pool exists for the class.
	 */
	public GenericObjectPool getPojoPool(Class<?> clazz){
		return objectPoolNameMap.get(clazz.getCanonicalName());
	}

	public Object borrowObject(Class<?> clazz) throws Exception{

		GenericObjectPool pool = objectPoolNameMap.get(clazz.getCanonicalName());
		if(pool==null)
			throw new RuntimeException("Pool with name '"+clazz.getCanonicalName()+"' not created");

		return pool.borrowObject();
	}

	public void returnObject(Object object) throws Exception{
		// The lookup uses the object's runtime class, so an instance of a subclass resolves to the
		// subclass's name, not the name the pool was created under.
		GenericObjectPool pool = objectPoolNameMap.get(object.getClass().getCanonicalName());
		if(pool==null)
			throw new RuntimeException("Pool with name '"+object.getClass().getCanonicalName()+"' not created");

		pool.returnObject(object);
	}
	
	/**
	 * Package-private so that only classes in this package, such as PoolBuilder, can add pools.
	 */
	Map<String, GenericObjectPool> getObjectPoolNameMap() {
		return this.objectPoolNameMap;
	}
	/**
	 * getPoolStatistics is to return the data of pool stats 
	 */
	public String getPoolStatistics() {
		// Each map entry produces one block: a blank line, the key, a rule line, then one labelled
		// line per pool getter. An empty map produces an empty string.
		Iterator<Map.Entry<String,GenericObjectPool>> objectPoolMapIterator=objectPoolNameMap.entrySet().iterator();
		StringBuilder sBuffer = new StringBuilder("");
		while(objectPoolMapIterator.hasNext()){
			sBuffer.append("\n");
			Map.Entry<String,GenericObjectPool> entry = objectPoolMapIterator.next();
			sBuffer.append(entry.getKey()+"---------\n");
			sBuffer.append("__________________________________________________________\n");
			sBuffer.append("Maximum number of objects that can be allocated by the pool at a given time                  = "+entry.getValue().getMaxTotal()+"\n");
			sBuffer.append("Maximum number of \"idle\" instances in the pool                                               = "+entry.getValue().getMaxIdle()+"\n");
			sBuffer.append("Minimum amount of time an object may sit idle in the pool before it is eligible for eviction = "+entry.getValue().getMinEvictableIdleTimeMillis()+"\n");
			sBuffer.append("Minimum number of objects allowed in the pool before the evictor thread spawns new objects   = "+entry.getValue().getMinIdle()+"\n");
			sBuffer.append("Number of instances currently borrowed from this pool                                        = "+entry.getValue().getNumActive()+"\n");
			sBuffer.append("Number of instances currently idle in this pool                                              = "+entry.getValue().getNumIdle()+"\n");
			sBuffer.append("Max number of objects to examine during each run of the idle object evictor thread           = "+entry.getValue().getNumTestsPerEvictionRun()+"\n");
			sBuffer.append("Minimum amount of time an object may sit idle in the pool before it is eligible for eviction = "+entry.getValue().getSoftMinEvictableIdleTimeMillis()+"\n");
			sBuffer.append("Number of milliseconds to sleep between evictor runs                                         = "+entry.getValue().getTimeBetweenEvictionRunsMillis()+"\n");
		}
		return sBuffer.toString();
	}

	/**
	 * getPoolingManager returns the single shared instance
	 */
	public static PoolingManager getPoolingManager() {
		return POOLING_MANAGER;
	}
}
