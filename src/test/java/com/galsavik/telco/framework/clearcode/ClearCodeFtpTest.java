package com.galsavik.telco.framework.clearcode;

import static com.galsavik.telco.framework.clearcode.ClearCodeTestSupport.ALARMS;
import static com.galsavik.telco.framework.clearcode.ClearCodeTestSupport.files;
import static com.galsavik.telco.framework.clearcode.ClearCodeTestSupport.records;
import static com.galsavik.telco.framework.clearcode.ClearCodeTestSupport.waitFor;
import static com.galsavik.telco.framework.clearcode.ClearCodeTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galsavik.telco.framework.SftpTestServer;
import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Uploads over SFTP to a server on 127.0.0.1:22, the port XdrFtpManager's four-argument constructor fixes. */
class ClearCodeFtpTest {

	static final String USER = SftpTestServer.USER, PASSWORD = SftpTestServer.PASSWORD;

	@TempDir
	static File tmp;
	static SshServer server;
	static File local, primary, secondary;

	@BeforeAll
	static void configure() throws Exception {
		// Also sets user.home to the temp folder and writes the server key there, so the clients'
		// host key check passes.
		server = SftpTestServer.start(22, tmp.toPath());
		local = new File(tmp, "xdr");
		primary = new File(tmp, "primary");
		secondary = new File(tmp, "secondary");
		// A limit of one record per file makes every written record complete a file, which is what
		// starts an upload.
		ResourceBuilder.clearCode().setXdrNodeName("N").setXdrLocalPath(local.getPath()).setXdrRecordLimitPerFile("1")
				.setIsXDRFtpEnabled(true).setXdrAsnCallBackIntf(ClearCodeTestSupport.CALLBACK)
				.setRemoteHostAddress("127.0.0.1,127.0.0.1").setRemoteUsername(USER + "," + USER)
				.setRemotePassword(PASSWORD + "," + PASSWORD).setRemotePath(primary + "," + secondary);
		// The pool has to exist before write borrows a record from it.
		ClearCodeTestSupport.createPool();
		ClearCodeAsnUtility.getASNInstance();
	}

	@AfterAll
	static void stop() throws Exception {
		// The connection is closed before the server goes away.
		ClearCodeAsnUtility.getASNInstance().closeConnection();
		server.stop();
	}

	@BeforeEach
	void clearAlarms() {
		ALARMS.clear();
	}

	/** Points both servers at these settings and reconnects, as setXDRFtpEnabled(TRUE) does while on. */
	private static void reconnect(String hosts, String passwords) {
		ResourceBuilder.clearCode().setRemoteHostAddress(hosts).setRemotePassword(passwords);
		// Turning FTP on while it is already on makes the writer reconnect with the hosts and
		// passwords just set.
		ClearCodeBuilder.setXDRFtpEnabled(Boolean.TRUE);
	}

	private static boolean uploaded(File remote, String correlationId) {
		// Counts only files ending in .asn#, the name an uploaded file carries on the server, and
		// only if their first record holds the id.
		return files(remote).stream().anyMatch(file -> file.getName().endsWith(".asn#") && contains(file, correlationId));
	}

	private static boolean contains(File file, String text) {
		try {
			// A read or parse error counts as not found, so waitFor keeps polling while a file is
			// still half uploaded.
			return records(file).get(0).contains(text);
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	void fullFileGoesToPrimaryRenamedAndLeavesLocalFolder() throws Exception {
		reconnect("127.0.0.1,127.0.0.1", PASSWORD + "," + PASSWORD);
		write("up1", "404");

		// Polls because the upload happens after write returns. On failure the message lists what
		// primary holds.
		assertTrue(waitFor(() -> uploaded(primary, "up1")), () -> files(primary).toString());
		assertTrue(files(local).isEmpty());
		assertTrue(ALARMS.isEmpty(), ALARMS::toString);
	}

	@Test
	void fileRefusedByPrimaryGoesToSecondary() throws Exception {
		// Only the primary password is wrong, so the reconnect raises a single auth alarm straight
		// away.
		reconnect("127.0.0.1,127.0.0.1", "wrong," + PASSWORD);
		assertEquals(List.of("4:Auth fail"), ALARMS);
		write("up2", "500");

		assertTrue(waitFor(() -> uploaded(secondary, "up2")), () -> files(secondary).toString());
		// The file went to secondary only.
		assertFalse(uploaded(primary, "up2"));
		assertTrue(files(local).isEmpty());
	}

	@Test
	void bothServersFailing() throws Exception {
		reconnect("127.0.0.2,127.0.0.2", PASSWORD + "," + PASSWORD);
		assertEquals(List.of("5:Connect fail", "5:Connect fail", "3:ftp failure"), ALARMS);
		write("kept", "408");

		// Each further full file adds another FTP failure and stays in the local folder.
		assertEquals(List.of("5:Connect fail", "5:Connect fail", "3:ftp failure", "3:ftp failure"), ALARMS);
		assertEquals(1, files(local).size());
		// Deleted so that later tests start with an empty local folder.
		assertTrue(files(local).get(0).delete());
	}

	@Test
	void switchingFtpOnUploadsBacklogAndLaterRecordsStartNewFile() throws Exception {
		// With five records allowed per file, the backlog record leaves its file open and
		// unfilled.
		ResourceBuilder.clearCode().setXdrRecordLimitPerFile("5");
		try {
			ClearCodeBuilder.setXDRFtpEnabled(Boolean.FALSE);
			write("backlog", "404");
			assertEquals(1, files(local).size());

			ResourceBuilder.clearCode().enableFtp("127.0.0.1,127.0.0.1", USER + "," + USER, PASSWORD + "," + PASSWORD,
					primary + "," + secondary);
			// enableFtp uploads the existing local file before it returns.
			assertTrue(files(local).isEmpty());
			assertTrue(waitFor(() -> uploaded(primary, "backlog")));

			write("after", "200");
			assertTrue(ALARMS.isEmpty(), ALARMS::toString);
			// The record after the upload starts a new file rather than joining the uploaded one.
			assertEquals(1, files(local).size());
			assertTrue(records(files(local).get(0)).get(0).contains("after"));
		} finally {
			// Restored in finally because the other tests depend on one record per file.
			ResourceBuilder.clearCode().setXdrRecordLimitPerFile("1");
			files(local).forEach(File::delete);
		}
	}

	@Test
	void directoriesAreCopiedMovedAndDeleted() throws Exception {
		File tree = new File(tmp, "tree");
		new File(tree, "sub").mkdirs();
		Files.writeString(new File(tree, "a.txt").toPath(), "a");
		Files.writeString(new File(tree, "sub/b.txt").toPath(), "b");
		File target = new File(tmp, "target");
		// This constructor fixes port 22, matching the test server.
		XdrFtpManager manager = new XdrFtpManager(USER, "127.0.0.1", PASSWORD, target.getPath());
		manager.startSession();
		// The target subfolders are made up front so the copy and move go into existing
		// directories.
		new File(target, "copy").mkdir();
		new File(target, "move").mkdir();
		try {
			manager.copyDirectory(tree, new File(target, "copy").getPath());
			assertTrue(new File(tree, "a.txt").exists());
			manager.moveDirectory(tree, new File(target, "move").getPath());
			assertFalse(tree.exists());
		} finally {
			manager.endSession();
		}
		for (String copy : new String[] {"copy", "move"}) {
			assertEquals("a", Files.readString(new File(target, copy + "/tree/a.txt").toPath()));
			assertEquals("b", Files.readString(new File(target, copy + "/tree/sub/b.txt").toPath()));
		}
		// The tree was already moved away, so deleting it reports false.
		assertFalse(XdrFtpManager.deleteDirectoryFromLocal(tree));
	}
}
