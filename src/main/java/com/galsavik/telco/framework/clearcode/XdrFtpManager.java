/*
 * Uploads local files and directory trees to a remote host over SFTP with JSch, keeping one
 * session and one SFTP channel in fields. startSession must run first: it connects with a
 * password, checks the host key against the user's known_hosts file, and leaves the channel inside
 * the dump path, creating it if needed. ftpMdrFile sends flat files there, appends '#' to each
 * uploaded name on the remote side, deletes the local copy on success and hands back the failures.
 * copyDirectory and moveDirectory mirror a local tree, and endSession closes the channel and the
 * session.
 */
package com.galsavik.telco.framework.clearcode;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This class is used to transfer Xdr files to a remote server over SFTP.
 */
public class XdrFtpManager
{

	/**
	 * Both stay null until startSession runs, so any upload called before it fails with a
	 * NullPointerException.
	 */
	private Session session;
	private ChannelSftp channelSftp;

	private String remoteUser;
	private String remoteHost;
	private int remotePort;
	private String password;
	private String dumpPath;

	public XdrFtpManager(String user, String host, int port, String password, String dumpPath)
	{
		this.remoteUser = user;
		this.remoteHost = host;
		this.remotePort = port;
		this.password = password;
		this.dumpPath = dumpPath;
	}

	/**
	 * Same as the other constructor, with the port fixed at 22, the standard SSH port.
	 */
	public XdrFtpManager(String user, String host, String password, String dumpPath)
	{
		this.remoteUser = user;
		this.remoteHost = host;
		this.password = password;
		this.remotePort = 22;
		this.dumpPath = dumpPath;
	}

	/**
	 * The local tree is deleted only if copyDirectory returns without throwing.
	 */
	public void moveDirectory(File sourceFolder, String destinationFolder) throws Exception
	{
		copyDirectory(sourceFolder, destinationFolder);
		deleteDirectoryFromLocal(sourceFolder);
	}

	/**
	 * Deletes depth first, files and then subfolders; child results are ignored, so the returned
	 * value is only that of deleting path itself, false if it did not exist or a leftover child
	 * kept it non-empty.
	 */
	public static boolean deleteDirectoryFromLocal(File path)
	{
		if (path.exists())
		{
			File[] files = path.listFiles();
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					if (files[i].isDirectory())
					{
						deleteDirectoryFromLocal(files[i]);
					}
					else
					{
						files[i].delete();
					}
				}
			}
		}
		return (path.delete());
	}

	/**
	 * A directory becomes a remote folder of the same name whose entries are copied recursively; a
	 * plain file is put under its own name into the channel's current directory. Example: local
	 * a/x.txt copied into /dump ends up as /dump/a/x.txt.
	 */
	public void copyDirectory(File sourceFolder, String destinationFolder) throws Exception
	{

		if (sourceFolder.isDirectory())
		{
			String folderName = sourceFolder.getName();
			String remotePath = null;
			
			// The remote folder may already exist, so a failing mkdir is ignored
			try
			{
				channelSftp.cd(destinationFolder);
				channelSftp.mkdir(folderName);
			}
			catch (Exception e)
			{
			}
			finally
			{
				try
				{
					channelSftp.cd(folderName);
				}
				catch (Exception e)
				{
				}
				finally
				{
					// Children are copied relative to pwd, which is restored before each child so
					// that a file does not land in the folder copied just before it. If the cd into
					// folderName failed, they land in whatever directory the channel is in.
					remotePath = channelSftp.pwd();
					String files[] = sourceFolder.list();
					for (int i = 0; i < files.length; i++)
					{
						channelSftp.cd(remotePath);
						File srcFile = new File(sourceFolder, files[i]);
						copyDirectory(srcFile, remotePath);
					}
				}
				
			}
			
		}
		else
		{
			// The stream is closed even when put throws, and the exception reaches the caller.
			try (FileInputStream fis = new FileInputStream(sourceFolder))
			{
				channelSftp.put(fis, sourceFolder.getName());
			}
		}

	}

	public void startSession() throws JSchException
	{

		JSch jsch = new JSch();
		jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
		session = jsch.getSession(remoteUser, remoteHost, remotePort);
		session.setPassword(password);

		Properties config = new Properties();
		// The host key must already be listed in known_hosts, or session.connect throws
		// JSchException.
		config.put("StrictHostKeyChecking", "yes");
		session.setConfig(config);
		session.connect();
		Channel channel = session.openChannel("sftp");

		channel.connect();
		channelSftp = (ChannelSftp) channel;

		try
		{
			// ftpMdrFile puts files by bare name, so they land in whatever directory this leaves
			// the channel in.
			channelSftp.cd(dumpPath);
		}
		catch (Exception e)
		{
			try
			{
				// SFTP mkdir creates only the last path element, so the parent of dumpPath must
				// already exist. Otherwise the session is closed and the start fails.
				channelSftp.mkdir(dumpPath);
				channelSftp.cd(dumpPath);
			}
			catch (SftpException e1)
			{
				e1.printStackTrace();
				session.disconnect();
				throw new JSchException("Cannot use dump path " + dumpPath, e1);
			}
		}

	}

	public void endSession() throws InvalidSessionStateException
	{

		// Both fields must have been set by startSession, otherwise the call throws.
		if (channelSftp != null && session != null)
		{
			channelSftp.disconnect();
			session.disconnect();
		}
		else
		{
			throw new InvalidSessionStateException("Session is already closed or not yet established.");
		}
	}

	public File[] ftpMdrFile(File[] files)
	{

		File[] filesNotTransferedSuccessfully = new File[files.length];
		int index = 0;

		for (File file : files)
		{

			// Stops at the first null entry, so entries after it are neither sent nor returned.
			if (file == null)
				break;

			FileInputStream fileInputStream = null;
			boolean isItTransferedSuccessfully = false;

			try
			{
				fileInputStream = new FileInputStream(file);
				channelSftp.put(fileInputStream, file.getName());

				fileInputStream.close();
				// Set before the rename, so a rename that fails still counts as a success and the
				// local file is deleted.
				isItTransferedSuccessfully = true;
				renameFileAtRemoteServer(file.getName());

			}
			catch (Exception e)
			{
				// Failed files are returned to the caller
			}
			finally
			{
				try
				{
					if (fileInputStream != null)
					{
						fileInputStream.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (isItTransferedSuccessfully)
					{
						if (file.exists())
							file.delete();
					}
					else
					{
						// Failures are packed at the front and the remaining slots stay null.
						// Example: [a, b, c] with b failing returns [b, null, null].
						filesNotTransferedSuccessfully[index] = file;
						index++;
					}
				}

			}
		}

		return filesNotTransferedSuccessfully;

	}

	// Appends '#' to the uploaded file's name on the remote server after a short delay
	private void renameFileAtRemoteServer(String name)
	{

		ChannelExec channel = null;
		try
		{
			channel = (ChannelExec) session.openChannel("exec");
			
			// Built from dumpPath, not from the channel's current directory.
			String fullyQualifiedFileNamePath = dumpPath + File.separator + name;
			
			// Runs as a shell command on the remote host; its exit status is not read, and JSch
			// errors are only printed, so ftpMdrFile never sees them.
			String command = "sleep 3; mv " + quoteForShell(fullyQualifiedFileNamePath) + " "
					+ quoteForShell(fullyQualifiedFileNamePath + "#");
			channel.setCommand(command);

			channel.connect();

		}
		catch (JSchException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (channel != null)
			{
				channel.disconnect();
			}
		}

	}

	private static String quoteForShell(String value)
	{
		// Wraps in single quotes and turns each embedded quote into '\'' so the shell reads the
		// value literally. Example: a'b becomes 'a'\''b'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	private class InvalidSessionStateException extends Exception
	{

		private static final long serialVersionUID = 1L;

		public InvalidSessionStateException(String message)
		{

			super(message);

		}

	}

}
