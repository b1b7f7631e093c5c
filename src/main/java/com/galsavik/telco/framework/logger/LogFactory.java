/*
 * Holds the process-wide logging state: one eagerly built instance owns a log4j2 `Properties` map,
 * service identity values and rolling-file settings, all filled in through `LoggerBuilder`.
 * `loadLog4j2Properties` fills the map with defaults from `Log4j2Parameters`. Callers then
 * override single keys and pass the result to log4j2. `getLogLevel` turns a level name into a
 * writer object. The two `create...` methods render a record as a pipe-separated line, optionally
 * followed by an exception block. All callers share the one instance, so a value set by one
 * builder is seen by every other.
 */
package com.galsavik.telco.framework.logger;

import java.util.Properties;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.Logger;

public class LogFactory {
	
/**
 * Built at class load, so `getInstance` needs no locking and always returns this same object.
 */
private static final LogFactory objLogFactory = new LogFactory();
/**
 * Live config map. Callers write single keys into it directly through `getLog4j2Properties`, and
 * those writes stay in place until `loadLog4j2Properties` or `setLog4j2Properties` replaces them.
 */
private Properties log4j2Properties = new Properties();
private String microserviceName;
private String microserviceHost;
private String msIpAddress;
private String componentId;
private String processId;
/**
 * These three defaults are not read by `loadLog4j2Properties`. `maxFileSize` and `maxBackupIndex`
 * reach the config only when `LoggerBuilder.updateLogMaxFileSize` or `updateLogMaxBackupIndex`
 * copies them in. `logFilePath` reaches it only through `setFileNameAndPath`.
 */
private String maxFileSize = "4000KB";
private String maxBackupIndex = "20";
private String logFilePath = "../logs";
/**
 * Shared result slot for `getLogLevel`. Each matching call overwrites it for every caller.
 */
public Log4j2Interface obj;
  
	private LogFactory() { }   
	  
	public static LogFactory getInstance() {  
		return objLogFactory;  
	}
	
	public Properties getLog4j2Properties() {
		return log4j2Properties;
	}

	/**
	 * Returns an empty `Properties` whose defaults are the live map. Lookups fall through to
	 * `log4j2Properties`, so later changes to the live map still show through this object.
	 */
	public Properties getLog4j2PropertiesToInit() {
		return new Properties(log4j2Properties);
	}

	/**
	 * Swaps the whole map. Later key writes from `LoggerBuilder` go into the new map, and the old
	 * one is no longer touched.
	 */
	public void setLog4j2Properties(Properties log4j2Properties) {
		this.log4j2Properties = log4j2Properties;
	}
	
	/**
	 * Overwrites every listed key with its default, including the root level, file names, size
	 * limit and rollover max. Any value set into these keys earlier, for example by
	 * `setSystemLogLevel`, is lost when this runs.
	 */
	public void loadLog4j2Properties() {
		log4j2Properties.setProperty(Log4j2Parameters.ROOTLOGGER_LEVEL,Log4j2Parameters.ROOTLOGGER_LEVEL_VALUE);
	    log4j2Properties.setProperty(Log4j2Parameters.PROPERTY_FILENAME,Log4j2Parameters.PROPERTY_FILENAME_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDERS, Log4j2Parameters.APPENDERS_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_TYPE, Log4j2Parameters.APPENDER_R_TYPE_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_NAME, Log4j2Parameters.APPENDER_R_NAME_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_FILENAME, Log4j2Parameters.APPENDER_R_FILENAME_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_FILEPATTERN, Log4j2Parameters.APPENDER_R_FILEPATTERN_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_LAYOUT_TYPE, Log4j2Parameters.APPENDER_R_LAYOUT_TYPE_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_LAYOUT_PATTERN, Log4j2Parameters.APPENDER_R_LAYOUT_PATTERN_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_POLICIES_TYPE, Log4j2Parameters.APPENDER_R_POLICIES_TYPE_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_POLICIES_SIZE_TYPE, Log4j2Parameters.APPENDER_R_POLICIES_SIZE_TYPE_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_POLICIES_SIZE_SIZE, Log4j2Parameters.APPENDER_R_POLICIES_SIZE_SIZE_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_STRATEGY_TYPE, Log4j2Parameters.APPENDER_R_STRATEGY_TYPE_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.APPENDER_R_STRATEGY_MAX, Log4j2Parameters.APPENDER_R_STRATEGY_MAX_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.ROOTLOGGER_APPENDERREFS, Log4j2Parameters.ROOTLOGGER_APPENDERREFS_VALUE);
		log4j2Properties.setProperty(Log4j2Parameters.ROOTLOGGER_APPENDERREF_R_REF, Log4j2Parameters.ROOTLOGGER_APPENDERREF_R_REF_VALUE);
	}
		
	/**
	 * Compares the name case-insensitively against six level constants and stores a fresh writer
	 * in `obj`. `synchronized` keeps the store and the returned value together when builders call
	 * this from several threads.
	 */
	public synchronized Log4j2Interface getLogLevel(String logLevel) {
		if(Constants.LOG_LEVEL_ERROR.equalsIgnoreCase(logLevel)) {
			obj = new ErrorLog();
		}else if(Constants.LOG_LEVEL_INFO.equalsIgnoreCase(logLevel)) {
			obj = new InfoLog();
		}else if(Constants.LOG_LEVEL_WARN.equalsIgnoreCase(logLevel)) {
			obj = new WarnLog();
		}else if(Constants.LOG_LEVEL_FATAL.equalsIgnoreCase(logLevel)) {
			obj = new FatalLog();
		}else if(Constants.LOG_LEVEL_DEBUG.equalsIgnoreCase(logLevel)) {
			obj = new DebugLog();
		}else if(Constants.LOG_LEVEL_TRACE.equalsIgnoreCase(logLevel)) {
			obj = new TraceLog();
		}
		// If no constant matches, including a null name, `obj` keeps whatever the previous call
		// stored. It is null if no call has matched yet.
		return obj;
	}
	
	/**
	 * Builds the service line through `createMSLogMessage`, then appends an exception block with
	 * the exception's `toString` and full stack trace. `exception` must not be null, since
	 * `toString` is called on it directly.
	 */
	public String createExceptionLogWithMsMessage(String classMethodName,Logger logger,Exception exception, String message,String microserviceName,
			String microserviceHost,String componentId,String msIpAddress,String requestId,String clientId,String ermId,String serviceStatusType ,int serviceStatusCode,
			String serviceStatusDescription,String apiRequestData,String apiRequestMethod,String apiResponseType,int apiResponseCode,String responseDescription,String processId,
			String targetMicroservice) 
	{

    	StringBuilder logDetails = new StringBuilder();
    	String msMsg = createMSLogMessage(microserviceName,microserviceHost,componentId,msIpAddress,requestId,clientId,ermId,serviceStatusType,serviceStatusCode
    			,serviceStatusDescription,apiRequestData,apiRequestMethod,apiResponseType,apiResponseCode,responseDescription,processId,classMethodName,targetMicroservice);
    	logDetails.append(msMsg);
    	String errorPrintStackTrace = ExceptionUtils.getFullStackTrace(exception);	
		// A non-null, non-empty message is shown in brackets after the method name. Otherwise the
		// header is printed without it and uses a shorter banner.
		if(message!= null && !message.equals("")) 
		{
			// Single quotes are removed from the exception text and stack trace. For example,
			// `can't parse 'x'` becomes `cant parse x`.
			logDetails.append("\n********************** EXCEPTION ***********************************\n"
					+"Exception Occured in "+classMethodName+"() [ "+ message +" ] "+"\t\t"+exception.toString().replace("'", "")+
					"\n"+"Exception Stack Trace ::\t"+errorPrintStackTrace.replace("'", "")+"************************************************************");
		}
		else 
		{
			logDetails.append("\n********************** EXCEPTION **************************\n"
					+"Exception Occured in "+classMethodName+"() "+"\t\t"+exception.toString().replace("'", "")+
					"\n"+"Exception Stack Trace ::\t"+errorPrintStackTrace.replace("'", "")+"************************************************************");
		}
	
		return logDetails.toString();
	}
	
	/**
	 * Emits 18 `KEY:value` fields in a fixed order that differs from the parameter order: service
	 * status description comes first and target microservice last. Fields are joined by `|`.
	 */
	public String createMSLogMessage(String microserviceName, String microserviceHost, String componentId, String msIpAddress, 
			String requestId, String clientId, String ermId, String serviceStatusType, int serviceStatusCode,
			String serviceStatusDescription, String apiRequestData,String apiRequestMethod, String apiResponseType, int apiResponseCode,String responseDescription, String processId,
			 String classMethodName, String targetMicroservice)	
	{
		StringBuilder logDetails = new StringBuilder();
		// Every string field follows this rule: null or empty becomes `NA`. With only `requestId`
		// set to `r1`, the line starts `SERVICE STATUS DESCRIPTION:NA|REQUEST/FLOW
		// ID:r1|MICROSERVICE NAME:NA|...`.
		if(serviceStatusDescription != null && !serviceStatusDescription.isEmpty()) {
			logDetails.append("SERVICE STATUS DESCRIPTION:").append(serviceStatusDescription);
		}
		else {
			logDetails.append("SERVICE STATUS DESCRIPTION:").append("NA");
		}
		logDetails.append("|");
		if(requestId != null && !requestId.isEmpty()) {
			logDetails.append("REQUEST/FLOW ID:").append(requestId);
		}
		else {
			logDetails.append("REQUEST/FLOW ID:").append("NA");
		}
		logDetails.append("|");
		if(microserviceName != null && !microserviceName.isEmpty()) {
			logDetails.append("MICROSERVICE NAME:").append(microserviceName);
		}
		else {
			logDetails.append("MICROSERVICE NAME:").append("NA");
		}
		logDetails.append("|");
		if(microserviceHost != null && !microserviceHost.isEmpty()) {
			logDetails.append("MICROSERVICE HOST:").append(microserviceHost);
		}
		else {
			logDetails.append("MICROSERVICE HOST:").append("NA");
		}
		logDetails.append("|");
		if(componentId != null && !componentId.isEmpty()) {
			logDetails.append("COMPONENT ID:").append(componentId);
		}
		else {
			logDetails.append("COMPONENT ID:").append("NA");
		}
		logDetails.append("|");
		if(msIpAddress != null && !msIpAddress.isEmpty()) {
			logDetails.append("MICROSERVICE IP ADDRESS:").append(msIpAddress);
		}
		else {
			logDetails.append("MICROSERVICE IP ADDRESS:").append("NA");
		}
		logDetails.append("|");
		if(clientId != null && !clientId.isEmpty()) {
			logDetails.append("CLIENT ID:").append(clientId);
		}
		else {
			logDetails.append("CLIENT ID:").append("NA");
		}
		logDetails.append("|");
		if(ermId != null && !ermId.isEmpty()) {
			logDetails.append("ERM ID:").append(ermId);
		}
		else {
			logDetails.append("ERM ID:").append("NA");
		}
		logDetails.append("|");
		if(serviceStatusType != null && !serviceStatusType.isEmpty()) {
			logDetails.append("SERVICE STATUS TYPE:").append(serviceStatusType);
		}
		else {
			logDetails.append("SERVICE STATUS TYPE:").append("NA");
		}
		logDetails.append("|");
		// The int codes have no `NA` case. An unset builder field prints as `0`.
		logDetails.append("SERVICE STATUS CODE:").append(serviceStatusCode);
		logDetails.append("|");
		if(apiRequestData != null && !apiRequestData.isEmpty()) {
			logDetails.append("API REQUEST DATA:").append(apiRequestData);
		}
		else {
			logDetails.append("API REQUEST DATA:").append("NA");
		}
		logDetails.append("|");
		if(apiRequestMethod != null && !apiRequestMethod.isEmpty()) {
			logDetails.append("API REQUEST METHOD:").append(apiRequestMethod);
		}
		else {
			logDetails.append("API REQUEST METHOD:").append("NA");
		}
		logDetails.append("|");
		if(apiResponseType != null && !apiResponseType.isEmpty()) {
			logDetails.append("API RESPONSE TYPE:").append(apiResponseType);
		}
		else {
			logDetails.append("API RESPONSE TYPE:").append("NA");
		}
		logDetails.append("|");
		logDetails.append("API RESPONSE CODE:").append(apiResponseCode);
		logDetails.append("|");
		if(responseDescription != null && !responseDescription.isEmpty()) {
			logDetails.append("RESPONSE DESCRIPTION:").append(responseDescription);
		}
		else {
			logDetails.append("RESPONSE DESCRIPTION:").append("NA");
		}
		logDetails.append("|");
		if(processId != null && !processId.isEmpty()) {
			logDetails.append("PROCESS ID:").append(processId);
		}
		else {
			logDetails.append("PROCESS ID:").append("NA");
		}
		logDetails.append("|");
		if(classMethodName != null && !classMethodName.isEmpty()) {
			logDetails.append("CLASS METHOD NAME:").append(classMethodName);
		}
		else {
			logDetails.append("CLASS METHOD NAME:").append("NA");
		}
		logDetails.append("|");
		// The last field has no trailing `|`, so the line ends right after the target value.
		if(targetMicroservice != null && !targetMicroservice.isEmpty()) {
			logDetails.append("TARGET MICROSERVICE:").append(targetMicroservice);
		}
		else {
			logDetails.append("TARGET MICROSERVICE:").append("NA");
		}

		return logDetails.toString();
		
	}
	

	public String getMicroserviceName() {
		return microserviceName;
	}

	public void setMicroserviceName(String microserviceName) {
		this.microserviceName = microserviceName;
	}

	public String getMicroserviceHost() {
		return microserviceHost;
	}

	public void setMicroserviceHost(String microserviceHost) {
		this.microserviceHost = microserviceHost;
	}

	public String getMsIpAddress() {
		return msIpAddress;
	}

	public void setMsIpAddress(String msIpAddress) {
		this.msIpAddress = msIpAddress;
	}

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}


	/**
	 * Stored as text in whatever unit form the caller gives. The default is `4000KB`, while
	 * `LoggerBuilder.setMaxFileSize(500)` stores `500 KB`.
	 */
	public String getMaxFileSize() {
		return maxFileSize;
	}


	public void setMaxFileSize(String maxFileSize) {
		this.maxFileSize = maxFileSize;
	}


	public String getMaxBackupIndex() {
		return maxBackupIndex;
	}


	public void setMaxBackupIndex(String maxBackupIndex) {
		this.maxBackupIndex = maxBackupIndex;
	}


	public String getLogFilePath() {
		return logFilePath;
	}


	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}
	
}
