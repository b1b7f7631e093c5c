package com.galsavik.telco.framework.logger;

import org.apache.logging.log4j.Logger;

/**
 * One handler per log level, picked by LogFactory.getLogLevel. Each writes the microservice field
 * line, or the same line with an exception block, at its own level.
 */
public interface Log4j2Interface {

	void writeLog(Logger logger, String microserviceName, String microserviceHost, String componentId, String msIpAddress,
			String requestId, String clientId, String ermId, String serviceStatusType, int serviceStatusCode,
			String serviceStatusDescription, String apiRequestData, String apiRequestMethod, String apiResponseType,
			int apiResponseCode, String responseDescription, String processId, String classMethodName,
			String targetMicroservice);

	void writeLog(String classMethodName, Logger logger, Exception exception, String message, String microserviceName,
			String microserviceHost, String componentId, String msIpAddress, String requestId, String clientId,
			String ermId, String serviceStatusType, int serviceStatusCode, String serviceStatusDescription,
			String apiRequestData, String apiRequestMethod, String apiResponseType, int apiResponseCode,
			String responseDescription, String processId, String targetMicroservice);
}
