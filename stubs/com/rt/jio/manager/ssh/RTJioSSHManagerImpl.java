package com.rt.jio.manager.ssh;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Stand-in for the SSH manager of an outside library that no package registry serves, written for
 * FTPBuilder. It does the transfers for real over SFTP with JSch, one session per call. Every
 * method returns SUCCESS (0) when the whole transfer completed and FAILURE (1) otherwise: a
 * refused connection, a failed login, a missing file or any other error, which is printed and not
 * thrown. As in XdrFtpManager, the server's host key must already be in
 * user.home/.ssh/known_hosts.
 */
public class RTJioSSHManagerImpl {

	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;

	private String host;
	private int port;
	private String user;
	private String password;

	public RTJioSSHManagerImpl(String host, int port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * localFilePath/localFileName is put into remotePath under the same name.
	 */
	public int uploadFileToRemoteServer(String remotePath, String localFileName, String localFilePath,
			boolean deleteLocalFileAfterUpload) {
		return transfer(sftp -> {
			File localFile = new File(localFilePath, localFileName);
			sftp.put(localFile.getPath(), remotePath + "/" + localFileName);
			if (deleteLocalFileAfterUpload)
				localFile.delete();
		});
	}

	public int uploadBytesDataToRemoteServer(String remotePath, String remoteFileName, byte[] data) {
		return transfer(sftp -> sftp.put(new ByteArrayInputStream(data), remotePath + "/" + remoteFileName));
	}

	public int uploadInputStreamToRemoteServer(String remotePath, String remoteFileName, InputStream dataInputStream) {
		return transfer(sftp -> sftp.put(dataInputStream, remotePath + "/" + remoteFileName));
	}

	public int downloadFileFromRemoteServer(String remotePath, String remoteFileName, String localFilePath) {
		return transfer(sftp -> sftp.get(remotePath + "/" + remoteFileName, new File(localFilePath, remoteFileName).getPath()));
	}

	/**
	 * remotePath/remoteDirectoryName arrives, with its whole tree, as localFilePath/remoteDirectoryName.
	 */
	public int downloadDirectoryFromRemoteServer(String remotePath, String remoteDirectoryName, String localFilePath) {
		return transfer(sftp -> downloadTree(sftp, remotePath + "/" + remoteDirectoryName,
				new File(localFilePath, remoteDirectoryName)));
	}

	/**
	 * Each name, file or directory, under remotePath arrives under the same name in localFilePath.
	 */
	public int downloadMultipleDirectoryAndFilesFromRemoteServer(String remotePath,
			ArrayList<String> remoteListFileAndDirectoryName, String localFilePath) {
		return transfer(sftp -> {
			for (String name : remoteListFileAndDirectoryName)
				downloadTree(sftp, remotePath + "/" + name, new File(localFilePath, name));
		});
	}

	private static void downloadTree(ChannelSftp sftp, String remote, File local) throws Exception {
		if (!sftp.stat(remote).isDir()) {
			sftp.get(remote, local.getPath());
			return;
		}
		local.mkdirs();
		for (ChannelSftp.LsEntry entry : sftp.ls(remote)) {
			if (!entry.getFilename().equals(".") && !entry.getFilename().equals(".."))
				downloadTree(sftp, remote + "/" + entry.getFilename(), new File(local, entry.getFilename()));
		}
	}

	private interface SftpWork {
		void run(ChannelSftp sftp) throws Exception;
	}

	private int transfer(SftpWork work) {
		Session session = null;
		try {
			JSch jsch = new JSch();
			jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
			session = jsch.getSession(user, host, port);
			session.setPassword(password);
			session.setConfig("StrictHostKeyChecking", "yes");
			session.connect();
			ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
			sftp.connect();
			work.run(sftp);
			return SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			return FAILURE;
		} finally {
			if (session != null)
				session.disconnect();
		}
	}
}
