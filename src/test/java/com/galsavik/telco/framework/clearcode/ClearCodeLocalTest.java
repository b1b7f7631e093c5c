package com.galsavik.telco.framework.clearcode;

import static com.galsavik.telco.framework.clearcode.ClearCodeTestSupport.ALARMS;
import static com.galsavik.telco.framework.clearcode.ClearCodeTestSupport.files;
import static com.galsavik.telco.framework.clearcode.ClearCodeTestSupport.records;
import static com.galsavik.telco.framework.clearcode.ClearCodeTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galsavik.telco.framework.pool.PoolingManager;
import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Records written to local files with FTP off. */
class ClearCodeLocalTest {

	@TempDir
	static File tmp;
	static File local;

	@BeforeAll
	static void configure() {
		local = new File(tmp, "xdr");
		ResourceBuilder.clearCode().setXdrNodeName("N").setXdrLocalPath(local.getPath()).setXdrRecordLimitPerFile("2")
				.setIsXDRFtpEnabled(false).setXdrAsnCallBackIntf(ClearCodeTestSupport.CALLBACK);
		ClearCodeTestSupport.createPool();
		ClearCodeAsnUtility.getASNInstance();
	}

	@BeforeEach
	void emptyFolder() {
		local.mkdir();
		files(local).forEach(File::delete);
		ClearCodeBuilder.resetCntr_xdr_records();
		ALARMS.clear();
	}

	@Test
	void recordsGoToFilesOfAtMostTheLimit() throws Exception {
		write("c1", "404", "500");
		write("c2", "408");
		write("c3", "200");

		List<File> files = files(local);
		assertEquals(2, files.size());
		assertTrue(files.get(0).getName().matches("N_XDR_\\d{4}\\.\\d\\d\\.\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d{3}\\.asn"));
		List<String> first = records(files.get(0));
		assertEquals(2, first.size());
		assertTrue(first.get(0).matches("(?s).*\\x80\\x01N\\x81\\x17\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3}.*"), first.get(0));
		assertTrue(first.get(0).contains("\u0083\u0002c1"));
		assertTrue(first.get(0).contains("N1404") && first.get(0).contains("N1500"));
		assertTrue(first.get(1).contains("c2") && first.get(1).contains("N1408"));
		assertTrue(records(files.get(1)).get(0).contains("N1200"));
		assertTrue(ALARMS.isEmpty());
	}

	@Test
	void recordWithoutClearCodeIsNotWrittenAndPojoGoesBackReset() throws Exception {
		write("none");
		assertTrue(files(local).isEmpty());

		ClearCodeAsnPojo pojo = (ClearCodeAsnPojo) PoolingManager.getPoolingManager().borrowObject(ClearCodeAsnPojo.class);
		try {
			assertEquals(1, PoolingManager.getPoolingManager().getPojoPool(ClearCodeAsnPojo.class).getNumActive());
			assertNull(pojo.getCorrelationId());
			assertNull(pojo.getStartTime());
			assertTrue(pojo.getClearCodes().isEmpty());
		} finally {
			PoolingManager.getPoolingManager().returnObject(pojo);
		}
	}

	@Test
	void failedWriteRaisesAlarmOne() throws Exception {
		local.delete();
		write("lost", "404");
		assertEquals(List.of("1:File write failure"), ALARMS);
	}

	@Test
	void singleRefusingServerRaisesFtpAlarmAndKeepsFiles() throws Exception {
		write("backlog", "404");
		try {
			ResourceBuilder.clearCode().enableFtp("127.0.0.2", "xdr", "secret", local.getPath());
			assertEquals(List.of("5:Connect fail", "3:ftp failure"), ALARMS);
			write("c1", "404");
			write("c2", "500");
			write("c3", "408");
			write("c4", "200");

			assertEquals(List.of("5:Connect fail", "3:ftp failure", "3:ftp failure", "3:ftp failure"), ALARMS);
			List<File> files = files(local);
			assertEquals(3, files.size());
			assertEquals(2, records(files.get(2)).size());
		} finally {
			ClearCodeBuilder.setXDRFtpEnabled(Boolean.FALSE);
		}
	}
}
