/*
 * Runs FTPBuilder's upload and download methods against the SFTP test server on a free port and
 * checks the SUCCESS or FAILURE status each one returns. ftp() builds a fresh builder with working
 * settings on every call, and each test changes only what it needs. The remote and local folders
 * are shared by all tests, so each test uses its own file names.
 */
package com.galsavik.telco.framework.ftp;

import static com.rt.jio.manager.ssh.RTJioSSHManagerImpl.FAILURE;
import static com.rt.jio.manager.ssh.RTJioSSHManagerImpl.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galsavik.telco.framework.SftpTestServer;
import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FTPBuilderTest {

	@TempDir
	static Path tmp;
	static SshServer server;
	static Path remote;
	static Path local;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 makes the server pick a free port. ftp() reads it back through getPort.
		server = SftpTestServer.start(0, tmp);
		remote = Files.createDirectories(tmp.resolve("remote"));
		local = Files.createDirectories(tmp.resolve("local"));
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.stop();
	}

	private static FTPBuilder ftp() {
		// A new builder per call keeps one test's file names and flags from carrying over into
		// another.
		return ResourceBuilder.ftp().setRemoteHostAddress("127.0.0.1").setRemoteHostPort(server.getPort())
				.setRemoteUsername(SftpTestServer.USER).setRemotePassword(SftpTestServer.PASSWORD)
				.setRemotePath(remote.toString()).setLocalFilePath(local.toString());
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	void uploadFileKeepsOrDeletesTheLocalFile() throws Exception {
		Files.write(local.resolve("kept.txt"), bytes("kept"));
		Files.write(local.resolve("gone.txt"), bytes("gone"));

		assertEquals(SUCCESS, ftp().setLocalFileName("kept.txt").uploadFileToRemoteServer());
		// The delete flag is set only for gone.txt, so kept.txt must remain locally.
		assertEquals(SUCCESS, ftp().setLocalFileName("gone.txt").setDeleteLocalFileAfterUpload(true).uploadFileToRemoteServer());

		assertArrayEquals(bytes("kept"), Files.readAllBytes(remote.resolve("kept.txt")));
		assertArrayEquals(bytes("gone"), Files.readAllBytes(remote.resolve("gone.txt")));
		assertTrue(Files.exists(local.resolve("kept.txt")));
		assertFalse(Files.exists(local.resolve("gone.txt")));
	}

	@Test
	void uploadBytesAndInputStream() throws Exception {
		assertEquals(SUCCESS, ftp().setRemoteFileName("bytes.bin").setBytesToUpload(new byte[] {1, 2, 3}).uploadBytesToRemoteServer());
		// The stream is read up to its end and stored under the given remote name.
		assertEquals(SUCCESS, ftp().setRemoteFileName("stream.txt")
				.setDataInputStreamToUpload(new ByteArrayInputStream(bytes("streamed"))).uploadInputStreamToRemoteServer());

		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(remote.resolve("bytes.bin")));
		assertArrayEquals(bytes("streamed"), Files.readAllBytes(remote.resolve("stream.txt")));
	}

	@Test
	void downloadFile() throws Exception {
		Files.write(remote.resolve("report.csv"), bytes("a,b"));

		// The download is saved in the local folder under the same file name.
		assertEquals(SUCCESS, ftp().setRemoteFileName("report.csv").downloadFileFromRemoteServer());

		assertArrayEquals(bytes("a,b"), Files.readAllBytes(local.resolve("report.csv")));
	}

	@Test
	void downloadDirectoryWithItsTree() throws Exception {
		Files.createDirectories(remote.resolve("tree/sub"));
		Files.write(remote.resolve("tree/top.txt"), bytes("top"));
		Files.write(remote.resolve("tree/sub/deep.txt"), bytes("deep"));

		// Downloading a directory recreates its whole tree, subfolders included, under the local
		// folder.
		assertEquals(SUCCESS, ftp().setRemoteDirectoryName("tree").downloadDirectoryFromRemoteServer());

		assertArrayEquals(bytes("top"), Files.readAllBytes(local.resolve("tree/top.txt")));
		assertArrayEquals(bytes("deep"), Files.readAllBytes(local.resolve("tree/sub/deep.txt")));
	}

	@Test
	void downloadListOfFilesAndDirectories() throws Exception {
		Files.createDirectories(remote.resolve("many/inner"));
		Files.write(remote.resolve("many/inner/x.txt"), bytes("x"));
		Files.write(remote.resolve("single.txt"), bytes("single"));

		// A single list can mix directory names and file names, and each keeps its relative path
		// locally.
		assertEquals(SUCCESS, ftp().setRemoteListFileAndDirectoryName(new ArrayList<>(Arrays.asList("many", "single.txt")))
				.downloadMultipleDirectoryAndFilesFromRemoteServer());

		assertArrayEquals(bytes("x"), Files.readAllBytes(local.resolve("many/inner/x.txt")));
		assertArrayEquals(bytes("single"), Files.readAllBytes(local.resolve("single.txt")));
	}

	@Test
	void failuresReturnTheFailureStatus() throws Exception {
		// A wrong password fails the login, so no remote file is created.
		assertEquals(FAILURE, ftp().setRemotePassword("wrong").setRemoteFileName("w.bin").setBytesToUpload(new byte[1])
				.uploadBytesToRemoteServer());
		assertFalse(Files.exists(remote.resolve("w.bin")));
		assertEquals(FAILURE, ftp().setRemoteHostAddress("127.0.0.2").setRemoteFileName("x.bin").setBytesToUpload(new byte[1])
				.uploadBytesToRemoteServer());
		assertEquals(FAILURE, ftp().setRemoteFileName("missing.txt").downloadFileFromRemoteServer());
		// A failed download leaves no local file behind.
		assertFalse(Files.exists(local.resolve("missing.txt")));
	}
}
