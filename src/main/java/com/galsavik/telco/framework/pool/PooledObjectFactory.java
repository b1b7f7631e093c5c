package com.galsavik.telco.framework.pool;

/**
 * Lifecycle hooks the pool calls for each object. The pool hands back only the wrappers that
 * makeObject created, so the commons-pool2 hooks pass them on to the five below.
 */
@SuppressWarnings("unchecked")
public interface PooledObjectFactory<T> extends org.apache.commons.pool2.PooledObjectFactory<T> {

	PooledObject<T> makeObject() throws Exception;

	void activateObject(PooledObject<T> pooledObject) throws Exception;

	void destroyObject(PooledObject<T> pooledObject) throws Exception;

	void passivateObject(PooledObject<T> pooledObject) throws Exception;

	boolean validateObject(PooledObject<T> pooledObject);

	@Override
	default void activateObject(org.apache.commons.pool2.PooledObject<T> pooledObject) throws Exception {
		activateObject((PooledObject<T>) pooledObject);
	}

	@Override
	default void destroyObject(org.apache.commons.pool2.PooledObject<T> pooledObject) throws Exception {
		destroyObject((PooledObject<T>) pooledObject);
	}

	@Override
	default void passivateObject(org.apache.commons.pool2.PooledObject<T> pooledObject) throws Exception {
		passivateObject((PooledObject<T>) pooledObject);
	}

	@Override
	default boolean validateObject(org.apache.commons.pool2.PooledObject<T> pooledObject) {
		return validateObject((PooledObject<T>) pooledObject);
	}
}
