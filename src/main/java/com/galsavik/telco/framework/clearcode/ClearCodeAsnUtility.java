/*
 * Encodes clear-code records to BER and passes the bytes to a single-thread executor, where
 * ClearCodeAsnWriterTask appends them to local files strictly in submission order. The singleton
 * also manages JSch sessions to a primary remote host and an optional secondary, both read from
 * comma-separated settings in ResourceBuilder.clearCode(). Connection problems become alarm codes
 * that updateAlarm routes to the configured XdrAsnCallBackIntf. The instance is built when the
 * class loads, so configuration must be in place before first use. createConnection rebuilds the
 * sessions; ftpDemo closes the current file and uploads the local directory.
 */
package com.galsavik.telco.framework.clearcode;

import com.jcraft.jsch.JSchException;
import com.galsavik.telco.framework.pool.PoolingManager;
import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bn.CoderFactory;
import org.bn.IEncoder;
import org.bn.coders.IASN1PreparedElement;

public class ClearCodeAsnUtility {

	/**
	 * Created eagerly at class initialisation, and the constructor reads the shared configuration,
	 * so that configuration has to be set before anything touches this class.
	 */
	private static ClearCodeAsnUtility asnInstance = new ClearCodeAsnUtility();
	/**
	 * One worker thread, so record writes and file rotation in ClearCodeAsnWriterTask never run at
	 * the same time and keep submission order.
	 */
	private ExecutorService exService = Executors.newSingleThreadExecutor();
	/**
	 * Read once at construction, so a callback configured later is not seen; a null callback turns
	 * every alarm into a no-op.
	 */
	private XdrAsnCallBackIntf asnCallBackIntfImpl = ResourceBuilder.clearCode().xdrAsnCallBackIntf ;
	public XdrFtpManager xdrFtpManagerPrimary;
	public XdrFtpManager xdrFtpManagerSecondary;
	/**
	 * Tells createConnection and closeConnection whether the primary session needs to be ended.
	 */
	public boolean isPrimaryFTPStarted;

	/**
	 * With FTP off, only the local directory is made; mkdir creates just the last path element, so
	 * its parent must already exist.
	 */
	private ClearCodeAsnUtility() {
		if(ResourceBuilder.clearCode().isXDRFtpEnabled){ 
			createNewConnection();
		}else {
			File file = new File(ResourceBuilder.clearCode().xdrLocalPath); 
			if (!file.exists()) 
				file.mkdir();
		}
	}

	public static ClearCodeAsnUtility getASNInstance() {
		return asnInstance;
	}

	/**
	 * Splits four comma-separated settings and uses index 0 of each for the primary and index 1
	 * for the secondary. For example, hosts "hA,hB" with users "u1,u2" pair u1 with hA and u2 with
	 * hB. Each list needs at least as many entries as the host list.
	 */
	public void createNewConnection() {

		File file = new File(ResourceBuilder.clearCode().xdrLocalPath); 
		if (!file.exists()) 
			file.mkdir();

		String[] xdrFtpServerUserNames = ResourceBuilder.clearCode().remoteUsername
				.split(",");
		String[] xdrFtpServerRemoteHosts = ResourceBuilder.clearCode().remoteHostAddress
				.split(",");
		String[] xdrFtpServerPassWords = ResourceBuilder.clearCode().remotePasswrd
				.split(",");
		String[] xdrFtpServerDumpPaths = ResourceBuilder.clearCode().remotePath
				.split(",");
		xdrFtpManagerPrimary = new XdrFtpManager(xdrFtpServerUserNames[0], xdrFtpServerRemoteHosts[0],
				xdrFtpServerPassWords[0], xdrFtpServerDumpPaths[0]);
 
		// Cleared before the attempt, so a failed primary leaves it false for the secondary check
		// and the close logic.
		isPrimaryFTPStarted = false;
		try {
			xdrFtpManagerPrimary.startSession();
			isPrimaryFTPStarted = true;
		} catch (JSchException e) {
			// JSch failures are told apart by message text: text naming ConnectException raises
			// alarm 5, text containing "Auth fail" raises alarm 4, and any other message raises
			// nothing.
			if(e.getLocalizedMessage().contains(ConnectException.class.getName())){
				updateAlarm("Connect fail", 5);
			}
			else if(e.getLocalizedMessage().contains("Auth fail")){
					updateAlarm("Auth fail", 4);
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
		// A secondary is attempted only when more than one host is configured.
		if(xdrFtpServerRemoteHosts.length > 1)
			try {
				xdrFtpManagerSecondary = new XdrFtpManager(xdrFtpServerUserNames[1], xdrFtpServerRemoteHosts[1],
						xdrFtpServerPassWords[1], xdrFtpServerDumpPaths[1]);
				xdrFtpManagerSecondary.startSession();
			} catch (JSchException e) {
				if(e.getLocalizedMessage().contains(ConnectException.class.getName())){
					updateAlarm("Connect fail", 5);
				}
				else if(e.getLocalizedMessage().contains("Auth fail")){
						updateAlarm("Auth fail", 4);
				}
				// FTP is switched off globally, with alarm 3, only when the secondary fails as
				// well; with a single host, a primary failure does not reach this branch.
				if(!isPrimaryFTPStarted) {
					ResourceBuilder.clearCode().isXDRFtpEnabled =false;
					updateAlarm("ftp failure", 3); 
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
 
	
	}

	/**
	 * Ends any existing sessions and then builds new ones. An error while ending a session is
	 * printed and does not stop the reconnect.
	 */
	public void createConnection() {
		try {
			try {
				if(isPrimaryFTPStarted)
					xdrFtpManagerPrimary.endSession();
				if(xdrFtpManagerSecondary != null)
					xdrFtpManagerSecondary.endSession();
			} catch (Exception e) {

				e.printStackTrace();
			}
 
			createNewConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ends the sessions but keeps the manager references and isPrimaryFTPStarted unchanged;
	 * createConnection later tries to end them again.
	 */
	public void closeConnection() { 
		try {
			try {
				if(isPrimaryFTPStarted)
					xdrFtpManagerPrimary.endSession();
				if(xdrFtpManagerSecondary != null)
					xdrFtpManagerSecondary.endSession();
			} catch (Exception e) {

				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  
	/**
	 * Sets the end time, replaces the category with the node name, encodes in BER and queues the
	 * bytes for the writer thread. The finally block always resets the record and returns it to
	 * the pool, so the caller must not use it after this call.
	 */
	public void writeASNForClearCode(ClearCodeAsnPojo clearCodePojo) {
		try {
			if (clearCodePojo != null) 
			{
				IEncoder<IASN1PreparedElement> encoder = CoderFactory.getInstance().newEncoder("BER");
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");
				clearCodePojo.setEndTime(sdf.format(date));
				
				clearCodePojo.setCategory(ResourceBuilder.clearCode().xdrNodeName);
				encoder.encode(clearCodePojo, outputStream);
				// A record with no clear codes is still encoded, but its bytes are dropped and
				// nothing is written.
				if (clearCodePojo.getClearCodes().size() > 0)
					this.exService.submit(new ClearCodeAsnWriterTask(outputStream.toByteArray()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				// Reset before pooling, so the next borrower does not get this record's fields.
				clearCodePojo.reset();
				PoolingManager.getPoolingManager().returnObject(clearCodePojo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public ExecutorService getExService() {
		return this.exService;
	}
	
	
	
	/**
	 * Maps alarm numbers to callbacks: 1 write failure, 2 no space, 3 FTP failure, 4 auth failure,
	 * 5 connect failure. Any other number does nothing.
	 */
	public void updateAlarm(String desc,int num) {
		if (this.asnCallBackIntfImpl != null) {
			switch (num) {
			case 3:
				this.asnCallBackIntfImpl.ftpFailForXDR(desc);
			break;
			case 1:
				this.asnCallBackIntfImpl.writeFailForXDR(desc);
			break;
			case 2:
				this.asnCallBackIntfImpl.noSpaceForXDR(desc);
			break;
			case 5:
				this.asnCallBackIntfImpl.connectFailForXDR(desc);
			break;
			case 4:
				this.asnCallBackIntfImpl.authFailForXDR(desc);
			break;
			}
		}
	}
	
	/**
	 * Closes the current record file, then uploads every regular file in the local directory to
	 * the primary. A non-null first entry in the result counts as failures; those go to the
	 * secondary, and alarm 3 is raised if the secondary also fails or no secondary is configured.
	 */
	public void ftpDemo() {
		try {
			if (ClearCodeAsnWriterTask.getFileOutputStream() != null)
				ClearCodeAsnWriterTask.getFileOutputStream().close();
			// The next record opens a new file instead of writing into the closed one.
			ClearCodeBuilder.resetCntr_xdr_records();
			int i = 0, j = 0;
			File folderForAsn = new File(ResourceBuilder.clearCode().xdrLocalPath);		  
			// The entry count comes from the first listing; i then walks the same positions and
			// keeps only entries that are not directories.
			j = folderForAsn.listFiles().length;
			if (j != 0) {
				ArrayList<File> filesforAsn = new ArrayList<File>();
				while (j > 0) {
					if (!folderForAsn.listFiles()[i].isDirectory())
						filesforAsn.add(folderForAsn.listFiles()[i]);
					j--;
					i++;
				}
				if (filesforAsn.size() == 0) {
				} else {
					// Copied into an array because ftpMdrFile takes a File array.
					File[] files = new File[filesforAsn.size()];
					try {
						for (i = 0; i < filesforAsn.size(); i++) { 
							files[i] = filesforAsn.get(i); 
						}
					} catch (Exception e) { 
						e.printStackTrace();
					}
					try {
						File[] unsuccessfulFilesPrimary = getASNInstance().xdrFtpManagerPrimary.ftpMdrFile(files);
						if (unsuccessfulFilesPrimary[0] != null) {
							File[] unsuccessfulFilesSecondary = getASNInstance().xdrFtpManagerSecondary == null ? unsuccessfulFilesPrimary
									: getASNInstance().xdrFtpManagerSecondary.ftpMdrFile(unsuccessfulFilesPrimary);
							if (unsuccessfulFilesSecondary[0] != null){
								getASNInstance().updateAlarm("ftp failure", 3); 
							}
						}
					} catch (Exception e) { 
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
}
