/*
 * Appends one BER-encoded record to the current local file and rotates files by record count,
 * uploading each full file when FTP is enabled. The file and its stream are static, so every task
 * shares them, and the record count lives in the shared configuration through ClearCodeBuilder.
 * Tasks run on ClearCodeAsnUtility's single-thread executor, which keeps them one at a time. When
 * the count reaches the per-file limit, the file is closed, sent to the primary (then the
 * secondary for any failures), and the count returns to zero.
 */
package com.galsavik.telco.framework.clearcode;

import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class ClearCodeAsnWriterTask implements Runnable{
	private byte[] asnRecord;
	/**
	 * A one-element array, so the current file can be handed straight to ftpMdrFile.
	 */
	private static File[] file = new File[1];
	private static FileOutputStream fileOutputStream;
 
	public static File[] getFile() {
		return file;
	}


	/**
	 * Builds localPath/node_XDR_<yyyy.MM.dd_HH.mm.ss.SSS>.asn; the millisecond stamp keeps file
	 * names apart unless two files are opened in the same millisecond.
	 */
	public static void setFile(int i) {
 		String filePath = ResourceBuilder.clearCode().xdrLocalPath+File.separator+ResourceBuilder.clearCode().xdrNodeName+ "_XDR_" + ClearCodeAsnWriterTask.getNewDate() + ".asn";
 		file[i] = new File(filePath);
	}

 
	public ClearCodeAsnWriterTask(byte[] asnRecord)
	{
		this.asnRecord=asnRecord;
	}
 
	
	public static String getNewDate() {
		return new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss.SSS").format(System.currentTimeMillis());
	}
	

	public static void setFileOutputStream() throws FileNotFoundException {
		fileOutputStream= new FileOutputStream(ClearCodeAsnWriterTask.getFile()[0]);
 	}
 
	public static FileOutputStream getFileOutputStream() {
		return fileOutputStream;
	}
	
	@Override
	public void run() {
		writeASNProcessing();
	}
	
	
	/**
	 * The lock is on this task object, and each record gets a new task, so the one-at-a-time order
	 * comes from the single-thread executor rather than from this modifier.
	 */
	private synchronized void writeASNProcessing() {
		try {
			long counterASNRecords = ClearCodeBuilder.get_xdr_records();
			long asnRecordLimit= Long.valueOf(ResourceBuilder.clearCode().xdrRecordLimitPerFile);
			// A new file opens when the count is zero (first record, after rotation, or after
			// ftpDemo) or already at the limit. With a limit of 3, records 1 to 3 go to one file.
			// After the third, the count reaches 3, the file is closed and uploaded, and the count
			// is reset; record 4 then opens a new file.
			if (counterASNRecords == asnRecordLimit || counterASNRecords == 0) {
 				ClearCodeAsnWriterTask.setFile(0);
 				ClearCodeAsnWriterTask.setFileOutputStream();
			}
			if (fileOutputStream != null) {
				fileOutputStream.write(asnRecord);
				fileOutputStream.flush();
			}
			// The count is incremented even when no stream is open, so it can reach the limit
			// without any bytes being written.
			ClearCodeBuilder.setCntr_xdr_records();
 
			if (ClearCodeBuilder.get_xdr_records() >= asnRecordLimit) {
				if (fileOutputStream != null) {
					fileOutputStream.close();
					if(ResourceBuilder.clearCode().isXDRFtpEnabled)
						ftpMultipleFile(file);
				}
				ClearCodeBuilder.resetCntr_xdr_records();
			}
		} catch (IOException e) {
			// Only I/O errors raise alarm 1; other exceptions thrown in this method are not caught
			// here.
			ClearCodeAsnUtility.getASNInstance().updateAlarm("File write failure", 1);
		}
	}
	
	private synchronized void ftpMultipleFile(File[] file) {
		 File[] unsuccessfulFilesPrimary = ClearCodeAsnUtility.getASNInstance().xdrFtpManagerPrimary.ftpMdrFile(file);
		 
		// With a single host there is no secondary, and the primary's failures stand.
		if(unsuccessfulFilesPrimary[0] != null) {
			 XdrFtpManager xdrFtpManagerSecondary = ClearCodeAsnUtility.getASNInstance().xdrFtpManagerSecondary;
			 File[] unsuccessfulFilesSecondary = xdrFtpManagerSecondary == null ? unsuccessfulFilesPrimary : xdrFtpManagerSecondary.ftpMdrFile(unsuccessfulFilesPrimary);
			if (unsuccessfulFilesSecondary[0] != null){
				ClearCodeAsnUtility.getASNInstance().updateAlarm("ftp failure", 3);
			}
		}
 
	}
	
}
