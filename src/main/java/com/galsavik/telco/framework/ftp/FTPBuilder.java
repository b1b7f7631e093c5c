/*
 * Collects connection and transfer settings through chained setters, each returning this, and runs
 * one transfer per call. Every transfer method creates a new RTJioSSHManagerImpl from the host,
 * port, user name and password, passes on the fields that operation needs and returns that call's
 * int result unchanged. Fields left unset keep Java defaults: null references, port 0, and false
 * for deleting after upload. The builder can be reused, since each call reads the fields as they
 * stand at that moment.
 */
package com.galsavik.telco.framework.ftp;

import com.rt.jio.manager.ssh.RTJioSSHManagerImpl;

import java.io.InputStream;
import java.util.ArrayList;

public class FTPBuilder {

	private String remoteHostAddress;
	private int remoteHostPort;
	private String remoteUsername;
	private String remotePassword;
	private String remotePath;
	private String remoteDirectoryName;
	private String remoteFileName;
	private ArrayList<String> remoteListFileAndDirectoryName;
	private String localFilePath;
	private String localFileName;
	private boolean deleteLocalFileAfterUpload;
	private byte[] data;
	private InputStream dataInputStream;

	/**
	 * Reads remotePath, remoteDirectoryName and localFilePath.
	 */
	public int downloadDirectoryFromRemoteServer() {

		RTJioSSHManagerImpl rtJioSSHManagerImpl = new RTJioSSHManagerImpl(remoteHostAddress, remoteHostPort, remoteUsername,
				remotePassword);
		return rtJioSSHManagerImpl.downloadDirectoryFromRemoteServer(remotePath, remoteDirectoryName, localFilePath);
	}
	
	/**
	 * Reads remotePath, remoteFileName and localFilePath.
	 */
	public int downloadFileFromRemoteServer() {

		RTJioSSHManagerImpl rtJioSSHManagerImpl = new RTJioSSHManagerImpl(remoteHostAddress, remoteHostPort, remoteUsername,
				remotePassword);
		return rtJioSSHManagerImpl.downloadFileFromRemoteServer(remotePath, remoteFileName, localFilePath);
	}

	/**
	 * Reads remotePath, the name list and localFilePath.
	 */
	public int downloadMultipleDirectoryAndFilesFromRemoteServer() {
		
		RTJioSSHManagerImpl rtJioSSHManagerImpl = new RTJioSSHManagerImpl(remoteHostAddress, remoteHostPort, remoteUsername,
				remotePassword);
		return rtJioSSHManagerImpl.downloadMultipleDirectoryAndFilesFromRemoteServer(remotePath,
				remoteListFileAndDirectoryName, localFilePath);
	}

	/**
	 * Reads remotePath, localFileName, localFilePath and deleteLocalFileAfterUpload, the last
	 * false unless set.
	 */
	public int uploadFileToRemoteServer() {
		RTJioSSHManagerImpl rtJioSSHManagerImpl = new RTJioSSHManagerImpl(remoteHostAddress, remoteHostPort, remoteUsername,
				remotePassword);
		return rtJioSSHManagerImpl.uploadFileToRemoteServer(remotePath, localFileName, localFilePath, deleteLocalFileAfterUpload);
	}

	/**
	 * Reads remotePath, remoteFileName and the byte array from setBytesToUpload.
	 */
	public int uploadBytesToRemoteServer() {
		RTJioSSHManagerImpl rtJioSSHManagerImpl = new RTJioSSHManagerImpl(remoteHostAddress, remoteHostPort, remoteUsername,
				remotePassword);
		return rtJioSSHManagerImpl.uploadBytesDataToRemoteServer(remotePath, remoteFileName, data);
	}

	/**
	 * Reads remotePath, remoteFileName and the stream from setDataInputStreamToUpload.
	 */
	public int uploadInputStreamToRemoteServer() {
		RTJioSSHManagerImpl rtJioSSHManagerImpl = new RTJioSSHManagerImpl(remoteHostAddress, remoteHostPort, remoteUsername,
				remotePassword);
		return rtJioSSHManagerImpl.uploadInputStreamToRemoteServer(remotePath, remoteFileName, dataInputStream);
	}

	public FTPBuilder setRemoteHostAddress(String remoteHostAddress) {
		this.remoteHostAddress = remoteHostAddress;
		return this;
	}

	public FTPBuilder setRemoteHostPort(int remoteHostPort) {
		this.remoteHostPort = remoteHostPort;
		return this;
	}

	public FTPBuilder setRemoteUsername(String remoteUsername) {
		this.remoteUsername = remoteUsername;
		return this;
	}

	public FTPBuilder setRemotePassword(String remotePassword) {
		this.remotePassword = remotePassword;
		return this;
	}

	public FTPBuilder setRemotePath(String remotePath) {
		this.remotePath = remotePath;
		return this;
	}

	public FTPBuilder setRemoteDirectoryName(String remoteDirectoryName) {
		this.remoteDirectoryName = remoteDirectoryName;
		return this;
	}
	
	public FTPBuilder setRemoteFileName(String remoteFileName) {
		this.remoteFileName = remoteFileName;
		return this;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list affect the next download.
	 */
	public FTPBuilder setRemoteListFileAndDirectoryName(ArrayList<String> remoteListFileAndDirectoryName) {
		this.remoteListFileAndDirectoryName = remoteListFileAndDirectoryName;
		return this;
	}

	public FTPBuilder setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
		return this;
	}

	public FTPBuilder setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
		return this;
	}

	public FTPBuilder setDeleteLocalFileAfterUpload(boolean deleteLocalFileAfterUpload) {
		this.deleteLocalFileAfterUpload = deleteLocalFileAfterUpload;
		return this;
	}

	public FTPBuilder setBytesToUpload(byte[] data) {
		this.data = data;
		return this;
	}

	public FTPBuilder setDataInputStreamToUpload(InputStream dataInputStream) {
		this.dataInputStream = dataInputStream;
		return this;
	}
}
