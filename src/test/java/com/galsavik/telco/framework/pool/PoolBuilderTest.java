/*
 * Drives PoolingManager, a singleton that keeps one GenericObjectPool per pooled class. The pools
 * are built from ResourceBuilder.objectPool() settings and a PooledObjectFactory through
 * createObjectPool. Tests borrow and return by class through the manager, then check the pool
 * counts, the order of factory hooks, the statistics text and the evictor's effect. Because the
 * manager's pools are shared by all tests, each test pools its own class so that counts do not
 * mix.
 */
package com.galsavik.telco.framework.pool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galsavik.resttalk.service.impl.RestTalkBuilder;
import com.galsavik.telco.framework.dmf.pool.DMFRestTalkBuilderFactory;
import com.galsavik.telco.framework.pool.impl.DefaultPooledObject;
import com.galsavik.telco.framework.pool.impl.EvictionConfig;
import com.galsavik.telco.framework.pool.impl.GenericObjectPool;
import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class PoolBuilderTest {

	/**
	 * Empty classes that serve only as keys of separate pools; each needs the no-argument
	 * constructor that RecordingFactory calls by reflection.
	 */
	static class Session {
	}

	static class Exhausted {
	}

	static class Evicted {
	}

	/** The default policy, counting the evictor's calls. */
	public static class CountingStrategy extends PoolEvictionStrategy {
		/**
		 * Static, because the pool builds the strategy itself from its class name, so the test has
		 * no instance to ask for a count.
		 */
		static final AtomicInteger CALLS = new AtomicInteger();

		@Override
		public boolean evict(EvictionConfig config, PooledObject underTest, int idleCount) {
			CALLS.incrementAndGet();
			// Delegates to the default policy so that eviction decisions are unchanged and only
			// counted.
			return super.evict(config, underTest, idleCount);
		}
	}

	/** Records the hooks the pool calls. */
	static class RecordingFactory<T> implements PooledObjectFactory<T> {
		final List<String> calls = new ArrayList<>();
		final Class<T> type;

		RecordingFactory(Class<T> type) {
			this.type = type;
		}

		@Override
		public PooledObject<T> makeObject() throws Exception {
			calls.add("make");
			// Creates a new instance through the no-argument constructor, so each pooled call to
			// makeObject yields a distinct object.
			return new DefaultPooledObject<>(type.getDeclaredConstructor().newInstance());
		}

		@Override
		public void activateObject(PooledObject<T> pooledObject) {
			calls.add("activate");
		}

		@Override
		public void destroyObject(PooledObject<T> pooledObject) {
			calls.add("destroy");
		}

		@Override
		public void passivateObject(PooledObject<T> pooledObject) {
			calls.add("passivate");
		}

		@Override
		public boolean validateObject(PooledObject<T> pooledObject) {
			calls.add("validate");
			// Always valid, so testOnBorrow and testOnReturn never reject or destroy an object
			// here.
			return true;
		}
	}

	@Test
	void createBorrowReturnAndReport() throws Exception {
		RecordingFactory<Session> factory = new RecordingFactory<>(Session.class);
		// maxActive 3 shows up as the pool's maxTotal, and the 1234 ms idle time shows up later in
		// the statistics text.
		ResourceBuilder.objectPool().setMaxActive(3).setMaxIdle(2).setMinIdle(0).setMaxWait(100)
				.setTestOnBorrow(true).setTestOnReturn(true).setMinEvictableIdleTimeMillis(1234)
				.createObjectPool(factory, Session.class);
		PoolingManager manager = PoolingManager.getPoolingManager();
		GenericObjectPool pool = manager.getPojoPool(Session.class);
		assertEquals(3, pool.getMaxTotal());
		assertInstanceOf(PoolEvictionStrategy.class, pool.getEvictionPolicy());

		Object session = manager.borrowObject(Session.class);
		assertInstanceOf(Session.class, session);
		// Borrowing from an empty pool makes an object, activates it, then validates it because
		// testOnBorrow is set.
		assertEquals(List.of("make", "activate", "validate"), factory.calls);
		assertEquals(1, pool.getNumActive());

		manager.returnObject(session);
		// A return validates the object, as testOnReturn is set, then passivates it; with maxIdle
		// 2 it stays idle and is not destroyed.
		assertEquals(List.of("make", "activate", "validate", "validate", "passivate"), factory.calls);
		assertEquals(1, pool.getNumIdle());
		// The idle instance is handed out again and no second "make" happens.
		assertSame(session, manager.borrowObject(Session.class));
		manager.returnObject(session);

		String statistics = manager.getPoolStatistics();
		// Statistics start with the canonical class name followed by dashes, then one padded label
		// per line ending in "= value".
		assertTrue(statistics.contains(Session.class.getCanonicalName() + "---------"));
		assertTrue(statistics.contains("at a given time                  = 3\n"));
		assertTrue(statistics.contains("eligible for eviction = 1234\n"));
		assertTrue(statistics.contains("currently idle in this pool                                              = 1\n"));
	}

	@Test
	void poolsRestTalkBuildersThroughTheProjectFactory() throws Exception {
		// Uses default pool settings with the project's builder factory.
		ResourceBuilder.objectPool().createObjectPool(new DMFRestTalkBuilderFactory(), RestTalkBuilder.class);
		PoolingManager manager = PoolingManager.getPoolingManager();

		Object builder = manager.borrowObject(RestTalkBuilder.class);
		assertInstanceOf(RestTalkBuilder.class, builder);
		manager.returnObject(builder);
		assertEquals(1, manager.getPojoPool(RestTalkBuilder.class).getNumIdle());
	}

	@Test
	void missingPoolIsReported() {
		PoolingManager manager = PoolingManager.getPoolingManager();
		// For a class that has no pool, getPojoPool returns null and borrowObject throws a
		// RuntimeException naming the class; returning such an object also throws.
		assertNull(manager.getPojoPool(StringBuilder.class));
		RuntimeException borrow = assertThrows(RuntimeException.class, () -> manager.borrowObject(StringBuilder.class));
		assertEquals("Pool with name 'java.lang.StringBuilder' not created", borrow.getMessage());
		assertThrows(RuntimeException.class, () -> manager.returnObject(new StringBuilder()));
	}

	@Test
	void exhaustedPoolFailsAtOnceWithoutBlocking() throws Exception {
		// With maxActive 1 and no blocking on exhaustion, a second borrow throws
		// NoSuchElementException at once. The first object is deliberately never returned.
		ResourceBuilder.objectPool().setMaxActive(1).setWhenExhaustAction(false)
				.createObjectPool(new RecordingFactory<>(Exhausted.class), Exhausted.class);
		PoolingManager.getPoolingManager().borrowObject(Exhausted.class);

		assertThrows(NoSuchElementException.class, () -> PoolingManager.getPoolingManager().borrowObject(Exhausted.class));
	}

	@Test
	void evictionRunsKeepIdleObjects() throws Exception {
		RecordingFactory<Evicted> factory = new RecordingFactory<>(Evicted.class);
		// The evictor runs every 20 ms and objects become evictable after 1 ms idle. Borrowing two
		// before returning either forces two distinct objects to be made.
		ResourceBuilder.objectPool().setTimeBetweenEvictionRunsMillis(20).setMinEvictableIdleTimeMillis(1)
				.setEvictionPolicyClassName(CountingStrategy.class.getName())
				.createObjectPool(factory, Evicted.class);
		PoolingManager manager = PoolingManager.getPoolingManager();
		Object first = manager.borrowObject(Evicted.class);
		Object second = manager.borrowObject(Evicted.class);
		manager.returnObject(first);
		manager.returnObject(second);

		// 300 ms covers about 15 evictor periods of 20 ms.
		Thread.sleep(300);

		GenericObjectPool pool = manager.getPojoPool(Evicted.class);
		// Under these settings the default policy evicts neither idle object, while CALLS > 0
		// proves the evictor did examine them.
		assertEquals(2, pool.getNumIdle());
		assertEquals(0, pool.getDestroyedByEvictorCount());
		assertFalse(factory.calls.contains("destroy"));
		assertTrue(CountingStrategy.CALLS.get() > 0);
	}
}
