/*
 * Holds the clear-code settings (remote host lists, credentials, remote path, node name, local
 * directory, per-file record limit, FTP flag, alarm callback) and the record count for the current
 * file. The fluent setters change the instance they are called on. The static methods and
 * enableFtp change the instance returned by ResourceBuilder.clearCode(), which is the one
 * ClearCodeAsnUtility and ClearCodeAsnWriterTask read.
 */
package com.galsavik.telco.framework.clearcode;

import com.galsavik.telco.framework.resource.ResourceBuilder;

public class ClearCodeBuilder {

	/**
	 * The four remote settings are comma-separated lists; entry i of each list together describes
	 * host i.
	 */
	protected String remoteHostAddress = "";
	protected String remoteUsername = "";
	protected String remotePasswrd = "";
	protected String remotePath = "";
	protected String xdrNodeName;
	protected String xdrLocalPath;
	/**
	 * Kept as text and parsed with Long.valueOf on every record write.
	 */
	protected String xdrRecordLimitPerFile;
	protected boolean isXDRFtpEnabled;
	/**
	 * Number of records in the file currently open; the writer resets it at each rotation.
	 */
	protected long xdr_records=0;
	protected XdrAsnCallBackIntf xdrAsnCallBackIntf;

	
	/**
	 * Going from off to on, or on to on, reconnects and uploads whatever is in the local
	 * directory. Going from on to off closes the sessions. Going from off to off does nothing.
	 */
	public static void setXDRFtpEnabled(Boolean XDRFtpEnabled) {
		if (ResourceBuilder.clearCode().isXDRFtpEnabled == false && XDRFtpEnabled == Boolean.TRUE) {
			ClearCodeAsnUtility.getASNInstance().createConnection();
			ClearCodeAsnUtility.getASNInstance().ftpDemo();
		}
		else if (ResourceBuilder.clearCode().isXDRFtpEnabled == true && XDRFtpEnabled == Boolean.FALSE) {
			ClearCodeAsnUtility.getASNInstance().closeConnection(); 
		}
		else if (ResourceBuilder.clearCode().isXDRFtpEnabled == true && XDRFtpEnabled == Boolean.TRUE) {
			ClearCodeAsnUtility.getASNInstance().createConnection();
			ClearCodeAsnUtility.getASNInstance().ftpDemo();
		}
		// Stored after the reconnect, so it replaces any false that createNewConnection set when
		// both hosts failed.
		ResourceBuilder.clearCode().isXDRFtpEnabled =XDRFtpEnabled;
	}
	
	
	
	/**
	 * Writes the remote settings into the shared configuration rather than into this object, then
	 * reconnects and uploads pending local files.
	 */
	public void enableFtp(String remoteHostAddress, String remoteUsername, String remotePassword, String remotePath) {
		ResourceBuilder.clearCode().isXDRFtpEnabled =true;
		ResourceBuilder.clearCode().remoteHostAddress=remoteHostAddress;
		ResourceBuilder.clearCode().remoteUsername=remoteUsername;
		ResourceBuilder.clearCode().remotePasswrd=remotePassword;
		ResourceBuilder.clearCode().remotePath=remotePath;
		ClearCodeAsnUtility.getASNInstance().createConnection();
		ClearCodeAsnUtility.getASNInstance().ftpDemo();
 	}

	/**
	 * Called once after each record write to increase the shared record count by one.
	 */
	public static void setCntr_xdr_records() {
		ResourceBuilder.clearCode().xdr_records = ResourceBuilder.clearCode().xdr_records + 1;
	}

	public static long get_xdr_records() {
		return ResourceBuilder.clearCode().xdr_records;
	}

	public static void resetCntr_xdr_records() {
		ResourceBuilder.clearCode().xdr_records = 0;
	}
	
	/**
	 * The fluent setters below change only this instance and take no effect on any open
	 * connection.
	 */
	public ClearCodeBuilder setRemoteHostAddress(String address) {
 		this.remoteHostAddress=address;
		return this;
	}

	public ClearCodeBuilder setRemoteUsername(String username) {
 		this.remoteUsername=username;
		return this;
	}

	public ClearCodeBuilder setRemotePassword(String remotePass) {
 		this.remotePasswrd=remotePass;
		return this;
	}

	public ClearCodeBuilder setRemotePath(String rPath) {
 		this.remotePath=rPath;
		return this;
	}
 
	public String getXdrRecordLimitPerFile() {
		return xdrRecordLimitPerFile;
	}

	
	public ClearCodeBuilder setXdrRecordLimitPerFile(String limit) {
 		this.xdrRecordLimitPerFile=limit;
		return this;
	}

	public ClearCodeBuilder setXdrNodeName(String nodeName) {
 		this.xdrNodeName=nodeName;
		return this;
	}
	
	public ClearCodeBuilder setXdrLocalPath(String localPath) {
 		this.xdrLocalPath=localPath;
		return this;
	}
	
	public ClearCodeBuilder setIsXDRFtpEnabled(Boolean ftpEnabled) {
 		this.isXDRFtpEnabled=ftpEnabled;
		return this;
	}
	
	public ClearCodeBuilder setXdrAsnCallBackIntf(XdrAsnCallBackIntf asnCallBackIntf) {
 		this.xdrAsnCallBackIntf=asnCallBackIntf;
		return this;
	}
}
