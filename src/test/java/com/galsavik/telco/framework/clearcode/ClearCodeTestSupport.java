/*
 * Helpers shared by the clear-code tests. They set up a pool of ClearCodeAsnPojo objects and a
 * callback that collects alarms. write records one entry and waits until it is handled. files and
 * records read the results back.
 */
package com.galsavik.telco.framework.clearcode;

import com.galsavik.telco.framework.pool.PooledObject;
import com.galsavik.telco.framework.pool.PooledObjectFactory;
import com.galsavik.telco.framework.pool.PoolingManager;
import com.galsavik.telco.framework.pool.impl.DefaultPooledObject;
import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * What a user of the clear-code records does: a ClearCodeAsnPojo pool with its own factory, a
 * callback that keeps the alarms, and records written through ClearCodeAsnUtility.
 */
final class ClearCodeTestSupport {

	/** Alarms as "code:description", code 1 write, 2 no space, 3 FTP, 4 auth, 5 connect. */
	static final List<String> ALARMS = new CopyOnWriteArrayList<>();

	/**
	 * Each alarm kind gets its own numeric prefix, so tests can check the kind and the order in a
	 * single list comparison.
	 */
	static final XdrAsnCallBackIntf CALLBACK = new XdrAsnCallBackIntf() {
		public void writeFailForXDR(String desc) { ALARMS.add("1:" + desc); }
		public void noSpaceForXDR(String desc) { ALARMS.add("2:" + desc); }
		public void ftpFailForXDR(String desc) { ALARMS.add("3:" + desc); }
		public void authFailForXDR(String desc) { ALARMS.add("4:" + desc); }
		public void connectFailForXDR(String desc) { ALARMS.add("5:" + desc); }
	};

	/**
	 * Creates a fresh ClearCodeAsnPojo each time. Validation always passes, so no pooled object is
	 * ever discarded as invalid.
	 */
	static class PojoFactory implements PooledObjectFactory<ClearCodeAsnPojo> {
		public PooledObject<ClearCodeAsnPojo> makeObject() { return new DefaultPooledObject<>(new ClearCodeAsnPojo()); }
		public void activateObject(PooledObject<ClearCodeAsnPojo> pooledObject) { }
		public void destroyObject(PooledObject<ClearCodeAsnPojo> pooledObject) { }
		public void passivateObject(PooledObject<ClearCodeAsnPojo> pooledObject) { }
		public boolean validateObject(PooledObject<ClearCodeAsnPojo> pooledObject) { return true; }
	}

	/**
	 * Uses the default pool settings from ResourceBuilder.objectPool().
	 */
	static void createPool() {
		ResourceBuilder.objectPool().createObjectPool(new PojoFactory(), ClearCodeAsnPojo.class);
	}

	/** Writes one record with these clear codes and waits until the writer has handled it. */
	static void write(String correlationId, String... clearCodes) throws Exception {
		ClearCodeAsnPojo pojo = (ClearCodeAsnPojo) PoolingManager.getPoolingManager().borrowObject(ClearCodeAsnPojo.class);
		pojo.setStartTime();
		for (String clearCode : clearCodes)
			pojo.addClearCode(clearCode, ClearCodeLevel.PROTOCOL);
		pojo.setCorrelationId(correlationId);
		ClearCodeAsnUtility.getASNInstance().writeASNForClearCode(pojo);
		// Waits for an empty task on the same executor. When that executor runs one task at a
		// time, this returns only after the record's own task has finished.
		ClearCodeAsnUtility.getASNInstance().getExService().submit(() -> { }).get();
		// File names carry the time to the millisecond, so the pause keeps the next file from
		// getting the same name.
		Thread.sleep(2);
	}

	static List<File> files(File dir) {
		File[] files = dir.listFiles(File::isFile);
		// listFiles returns null for a missing folder, which becomes an empty list.
		List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
		// Sorting by path puts the timestamped names in the order they were written.
		list.sort(null);
		return list;
	}

	/** The top-level BER records of one file, each as Latin-1 text, checked to be SEQUENCEs. */
	static List<String> records(File file) throws Exception {
		byte[] data = Files.readAllBytes(file.toPath());
		List<String> records = new ArrayList<>();
		for (int at = 0; at < data.length;) {
			// Each top-level record has to start with the SEQUENCE tag 0x30.
			if (data[at] != 0x30)
				throw new AssertionError("not a SEQUENCE at " + at);
			int length = data[at + 1] & 0xff, header = 2;
			// In long form the low seven bits give the number of length octets. For example, 0x30
			// 0x81 0xC8 gives one octet, a length of 200 and a 3-byte header.
			if (length > 0x80) {
				int octets = length & 0x7f;
				length = 0;
				for (int i = 0; i < octets; i++)
					length = (length << 8) | (data[at + 2 + i] & 0xff);
				header += octets;
			}
			// Latin-1 maps each byte to exactly one char, so binary fields survive for contains
			// and regex checks.
			records.add(new String(data, at, header + length, StandardCharsets.ISO_8859_1));
			at += header + length;
		}
		return records;
	}

	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Tries up to 100 times at 100 ms intervals, roughly 10 seconds, then checks once more for
		// the result.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		return condition.getAsBoolean();
	}
}
