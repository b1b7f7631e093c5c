/*
 * Fluent front end for the logging framework. It collects per-record fields on the builder
 * instance and pushes service identity and file settings into the shared `LogFactory` singleton.
 * `initializeLogger` must run once identity values are set: it checks them, loads default log4j2
 * properties, derives file names and starts the log4j2 context. The `update...` methods later
 * rebuild and restart that context from the same shared properties. `writeLog` and
 * `writeExceptionLog` hand the collected fields to the writer chosen by `logType`. The
 * `get...Message` methods only render the text.
 */
package com.galsavik.telco.framework.logger;

import java.io.File;
import java.util.Iterator;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.properties.PropertiesConfigurationBuilder;

public class LoggerBuilder {
	
	/**
	 * Fields here belong to this builder only. The name, host, component, IP, process id, file
	 * size, backup count and path setters write to the `LogFactory` singleton instead, so they
	 * affect every builder.
	 */
	private String systemLogLevel;
	private String logType;
	private String requestId;
	private String clientId;
	private String ermId;
	private String serviceStatusType;
	private int serviceStatusCode;
	private String serviceStatusDescription;
	private String apiRequestData;
	private String apiRequestMethod;
	private String apiResponseType;
	private int apiResponseCode;
	private String responseDescription;
	private String classMethodName;
	private String targetMicroservice;
	private Exception exception;
	private String errorMessage = "";
	/**
	 * Records go under this class's logger unless `setLogger` supplies the caller's own.
	 */
	private Logger logger = LogManager.getLogger(LoggerBuilder.class);

	public LoggerBuilder setException(Exception exception) {
		this.exception = exception;
		return this;
	}

	/**
	 * Appends a spaced unit: 500 becomes `500 KB`. It takes effect only after
	 * `updateLogMaxFileSize`.
	 */
	public LoggerBuilder setMaxFileSize(int maxFileSize) {	
		LogFactory.getInstance().setMaxFileSize(String.valueOf(maxFileSize)+" KB");	
		return this;
	}
	
	public LoggerBuilder setMaxBackupIndex(int maxBackupIndex) {
		LogFactory.getInstance().setMaxBackupIndex(String.valueOf(maxBackupIndex));	
		return this;
	}
	
	public LoggerBuilder setLogFilePath(String logFilePath) {
		LogFactory.getInstance().setLogFilePath(logFilePath);
		return this;
	}
	
	public LoggerBuilder setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}
	
	public LoggerBuilder setLogger(Logger logger) {
		this.logger = logger;
		return this;
	}
	
	public LoggerBuilder setLogType(String logType) {
		this.logType = logType;
		return this;
	}	
	
	public LoggerBuilder setMicroserviceName(String microserviceName) {
		LogFactory.getInstance().setMicroserviceName(microserviceName);
		return this;
	}

	public LoggerBuilder setMicroserviceHost(String microserviceHost) {
		LogFactory.getInstance().setMicroserviceHost(microserviceHost);
		return this;
	}
		
	public LoggerBuilder setComponentId(String componentId) {
		LogFactory.getInstance().setComponentId(componentId);
		return this;
	}

	public LoggerBuilder setMsIpAddress(String msIpAddress) {
		LogFactory.getInstance().setMsIpAddress(msIpAddress);
		return this;
	}

	public LoggerBuilder setRequestId(String requestId) {
		this.requestId = requestId;
		return this;
	}

	public LoggerBuilder setClientId(String clientId) {
		this.clientId = clientId;
		return this;
	}

	public LoggerBuilder setErmId(String ermId) {
		this.ermId = ermId;
		return this;
	}

	public LoggerBuilder setServiceStatusType(String serviceStatusType) {
		this.serviceStatusType = serviceStatusType;
		return this;
	}

	public LoggerBuilder setServiceStatusCode(int serviceStatusCode) {
		this.serviceStatusCode = serviceStatusCode;
		return this;
	}

	public LoggerBuilder setServiceStatusDescription(String serviceStatusDescription) {
		this.serviceStatusDescription = serviceStatusDescription;
		return this;
	}

	public LoggerBuilder setApiRequestData(String apiRequestData) {
		this.apiRequestData = apiRequestData;
		return this;
	}

	public LoggerBuilder setApiRequestMethod(String apiRequestMethod) {
		this.apiRequestMethod = apiRequestMethod;
		return this;
	}

	public LoggerBuilder setApiResponseType(String apiResponseType) {
		this.apiResponseType = apiResponseType;
		return this;
	}

	public LoggerBuilder setApiResponseCode(int apiResponseCode) {
		this.apiResponseCode = apiResponseCode;
		return this;
	}

	public LoggerBuilder setResponseDescription(String responseDescription) {
		this.responseDescription = responseDescription;
		return this;
	}

	public LoggerBuilder setProcessId(String processId) {
		LogFactory.getInstance().setProcessId(processId);
		return this;
	}

	public LoggerBuilder setClassMethodName(String classMethodName) {
		this.classMethodName = classMethodName;
		return this;
	}

	public LoggerBuilder setTargetMicroservice(String targetMicroservice) {
		this.targetMicroservice = targetMicroservice;
		return this;
	}
	
	/**
	 * Writes the root level key immediately. However, `initializeLogger` reloads defaults over it,
	 * so if called before initialisation, the level reaches running loggers only through
	 * `updateLoggers`.
	 */
	public LoggerBuilder setSystemLogLevel(String systemLogLevel) {
		this.systemLogLevel = systemLogLevel;
		LogFactory.getInstance().getLog4j2Properties().setProperty(Log4j2Parameters.ROOTLOGGER_LEVEL,systemLogLevel);
		return this;
	}
	
	/**
	 * Never throws. Any failure, including missing identity values, is printed to stderr, and
	 * `doTaskAfterInit` still runs.
	 */
	public void initializeLogger() {
		try {
			// Only null is rejected. Empty strings pass this check.
			if(LogFactory.getInstance().getMicroserviceName()==null||LogFactory.getInstance().getMicroserviceHost()==null
					||LogFactory.getInstance().getMsIpAddress()==null||LogFactory.getInstance().getComponentId()==null
						||LogFactory.getInstance().getProcessId()==null) {
				throw new NullMandatoryLogParamException("Some Mandatory Log Paramerer are NULL :: Microservice Name :"+LogFactory.getInstance().getMicroserviceName()
						+"|Microservice Host:"+LogFactory.getInstance().getMicroserviceHost()+"|Ip Address:"+LogFactory.getInstance().getMsIpAddress()
						+"|Component Id:"+LogFactory.getInstance().getComponentId()+"|Process Id:"+LogFactory.getInstance().getProcessId());
			}
			// Order matters: defaults first, then `setFileNameAndPath` overrides the file keys,
			// then the context starts from a view backed by the live map.
			LogFactory.getInstance().loadLog4j2Properties();
			setFileNameAndPath();
			LoggerContext.getContext(false).start(
					new PropertiesConfigurationBuilder()
			        .setRootProperties(LogFactory.getInstance().getLog4j2PropertiesToInit()).build());
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			doTaskAfterInit();
		}		
	}
	
	/**
	 * With path `../logs`, name `orders` and IP `h1`, the file is `../logs/orders_h1.log`. The
	 * same value is written to both file-name keys.
	 */
	public void setFileNameAndPath() {
		StringBuilder stringBuilderFileNameNPath = new StringBuilder();
		stringBuilderFileNameNPath.append(LogFactory.getInstance().getLogFilePath()).append("/").append(LogFactory.getInstance().getMicroserviceName())
			.append("_").append(LogFactory.getInstance().getMsIpAddress()).append(".log");		
		LogFactory.getInstance().getLog4j2Properties().setProperty(Log4j2Parameters.PROPERTY_FILENAME,stringBuilderFileNameNPath.toString());
		LogFactory.getInstance().getLog4j2Properties().setProperty(Log4j2Parameters.APPENDER_R_FILENAME,stringBuilderFileNameNPath.toString());
		StringBuilder stringBuilderFilePattern = new StringBuilder();
		// The doubled `$` keeps log4j2 from resolving the date lookup at config time, so the month
		// folder is taken when rolling. The example above gives
		// `../logs/$${date:yyyy-MM}/orders_h1-%d{MM-dd-yyyy_HH_mm}-%i.log`.
		stringBuilderFilePattern.append(LogFactory.getInstance().getLogFilePath()).append("/$${date:yyyy-MM}/").append(LogFactory.getInstance().getMicroserviceName())
			.append("_").append(LogFactory.getInstance().getMsIpAddress()).append("-%d{MM-dd-yyyy_HH_mm}-%i.log");		
		LogFactory.getInstance().getLog4j2Properties().setProperty(Log4j2Parameters.APPENDER_R_FILEPATTERN,stringBuilderFilePattern.toString());
	}
	
	public void doTaskAfterInit() {
		try {			
			// Removes `msLog.log` from the configured log folder if present. Errors are printed,
			// not thrown.
			File file = new File(LogFactory.getInstance().getLogFilePath()+"/msLog.log");
			if(file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * `systemLogLevel` must have been set first, or the first `equalsIgnoreCase` throws
	 * `NullPointerException`. Names other than `ALL` and the six level constants are rejected.
	 */
	public void updateLoggers() throws Exception {
		if(!(systemLogLevel.equalsIgnoreCase("ALL") || systemLogLevel.equalsIgnoreCase(Constants.LOG_LEVEL_INFO)  || systemLogLevel.equalsIgnoreCase(Constants.LOG_LEVEL_DEBUG) || 
				systemLogLevel.equalsIgnoreCase(Constants.LOG_LEVEL_ERROR)  || systemLogLevel.equalsIgnoreCase(Constants.LOG_LEVEL_FATAL) || systemLogLevel.equalsIgnoreCase(Constants.LOG_LEVEL_WARN) || systemLogLevel.equalsIgnoreCase(Constants.LOG_LEVEL_TRACE) )) {
		    throw new WrongLogLevelNameException("Invalid Log level name.");
		}
		// The cast needs log4j-core as the active log4j2 implementation.
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Configuration config = ctx.getConfiguration();
		Iterator<LoggerConfig> itrLoggerConfig = config.getLoggers().values().
				iterator();
		while(itrLoggerConfig.hasNext()) {
			LoggerConfig loggerConfig = itrLoggerConfig.next();
			// Sets every configured logger to the same level. For example, `warn` becomes
			// `Level.WARN`.
			loggerConfig.setLevel(Level.toLevel(systemLogLevel.toUpperCase()));
		}
		// Pushes the changed configs to loggers already handed out. Without this, existing loggers
		// keep their old level.
		ctx.updateLoggers();
	}
	
	/**
	 * Errors, including an unmatched `logType` before any writer exists, are printed to stderr and
	 * not thrown.
	 */
	public void writeLog() {
		try {
			LogFactory.getInstance().getLogLevel(logType).writeLog(logger, LogFactory.getInstance().getMicroserviceName(), LogFactory.getInstance().getMicroserviceHost(),
					LogFactory.getInstance().getComponentId(), LogFactory.getInstance().getMsIpAddress(), 
					 requestId, clientId, ermId, serviceStatusType, serviceStatusCode,
					serviceStatusDescription, apiRequestData, apiRequestMethod, apiResponseType, apiResponseCode,responseDescription, LogFactory.getInstance().getProcessId(),
					 classMethodName, targetMicroservice);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void writeExceptionLog() {
		// Unlike `writeLog`, nothing is caught here, so writer or lookup failures reach the
		// caller.
		LogFactory.getInstance().getLogLevel(logType).writeLog(classMethodName, logger,exception, errorMessage, LogFactory.getInstance().getMicroserviceName(), LogFactory.getInstance().getMicroserviceHost(),
				LogFactory.getInstance().getComponentId(), LogFactory.getInstance().getMsIpAddress(), 
				 requestId, clientId, ermId, serviceStatusType, serviceStatusCode,
				serviceStatusDescription, apiRequestData, apiRequestMethod, apiResponseType, apiResponseCode,responseDescription, LogFactory.getInstance().getProcessId(),
				 targetMicroservice);
	}
	
	public String getLogMessage() {
		return LogFactory.getInstance().createMSLogMessage(LogFactory.getInstance().getMicroserviceName(), LogFactory.getInstance().getMicroserviceHost(),
				LogFactory.getInstance().getComponentId(), LogFactory.getInstance().getMsIpAddress(), 
				 requestId, clientId, ermId, serviceStatusType, serviceStatusCode,
				serviceStatusDescription, apiRequestData, apiRequestMethod, apiResponseType, apiResponseCode,responseDescription, LogFactory.getInstance().getProcessId(),
				 classMethodName, targetMicroservice);
	}
	
	/**
	 * Requires `setException` first. With the default empty `errorMessage`, the bracketed message
	 * part is left out.
	 */
	public String getExceptionLogMessage() {
		return LogFactory.getInstance().createExceptionLogWithMsMessage(classMethodName, logger, exception, errorMessage, LogFactory.getInstance().getMicroserviceName(), 
				LogFactory.getInstance().getMicroserviceHost(),
				LogFactory.getInstance().getComponentId(), LogFactory.getInstance().getMsIpAddress(), 
				 requestId, clientId, ermId, serviceStatusType, serviceStatusCode,
				serviceStatusDescription, apiRequestData, apiRequestMethod, apiResponseType, apiResponseCode,responseDescription, LogFactory.getInstance().getProcessId(),
				 targetMicroservice);
	}
	
	/**
	 * Each of these three methods rebuilds the full configuration from the shared map. Changes
	 * written by earlier updates are kept, because they live in that map.
	 */
	public void updateLogFilePath() {
		setFileNameAndPath();
		LoggerContext.getContext(false).start(
				new PropertiesConfigurationBuilder()
		        .setRootProperties(LogFactory.getInstance().getLog4j2PropertiesToInit()).build());
	}
	
	public void updateLogMaxFileSize() {
		// Copies the stored size into the policy key before restarting. `setMaxFileSize` alone
		// only changes the stored value.
		LogFactory.getInstance().getLog4j2Properties().setProperty(Log4j2Parameters.APPENDER_R_POLICIES_SIZE_SIZE,LogFactory.getInstance().getMaxFileSize());
		LoggerContext.getContext(false).start(
				new PropertiesConfigurationBuilder()
		        .setRootProperties(LogFactory.getInstance().getLog4j2PropertiesToInit()).build());
	}
	
	public void updateLogMaxBackupIndex() {
		LogFactory.getInstance().getLog4j2Properties().setProperty(Log4j2Parameters.APPENDER_R_STRATEGY_MAX,LogFactory.getInstance().getMaxBackupIndex());
		LoggerContext.getContext(false).start(
				new PropertiesConfigurationBuilder()
		        .setRootProperties(LogFactory.getInstance().getLog4j2PropertiesToInit()).build());
	}

}
