package com.galsavik.telco.framework.logger;

import org.apache.logging.log4j.Logger;

/**
 * Writes the structured microservice log line at TRACE level. Nothing is written when the logger
 * is null or TRACE is disabled.
 */
public class TraceLog implements Log4j2Interface {

	@Override
	public void writeLog(Logger classLogger, String microserviceName, String microserviceHost, String componentId, String msIpAddress,
			String correlationId, String clientId, String ermId, String serviceStatusType, int serviceStatusCode,
			String serviceStatusDescription, String apiRequestData, String apiRequestMethod, String apiResponseType,
			int apiResponseCode, String responseDescription, String microServiceId, String sourceClass,
			String destClass) {

		// The level check runs before the message is built, so formatting costs nothing while
		// TRACE is off. A null logger is silently ignored.
		if (classLogger != null && classLogger.isTraceEnabled()) {
			String strMSLogMessage = LogFactory.getInstance().createMSLogMessage(microserviceName, microserviceHost,
					componentId, msIpAddress, correlationId, clientId, ermId, serviceStatusType, serviceStatusCode,
					serviceStatusDescription, apiRequestData, apiRequestMethod, apiResponseType, apiResponseCode,
					responseDescription, microServiceId, sourceClass, destClass);
			classLogger.trace(strMSLogMessage);
		}
	}

	@Override
	public void writeLog(String logLevel, Logger classLogger, Exception e, String strMessage, String microserviceName, String microserviceHost,
			String componentId, String msIpAddress, String correlationId, String clientId, String ermId,
			String serviceStatusType, int serviceStatusCode, String serviceStatusDescription, String apiRequestData,
			String apiRequestMethod, String apiResponseType, int apiResponseCode, String responseDescription,
			String microServiceId, String destClass) {

		// The output always goes to trace(), whatever logLevel says. logLevel is only handed to
		// the message builder, and the guard skips building when TRACE is off.
		if (classLogger != null && classLogger.isTraceEnabled()) {
			String strMSLogMessage = LogFactory.getInstance().createExceptionLogWithMsMessage(logLevel, classLogger, e,
					strMessage, microserviceName, microserviceHost, componentId, msIpAddress, correlationId, clientId,
					ermId, serviceStatusType, serviceStatusCode, serviceStatusDescription, apiRequestData,
					apiRequestMethod, apiResponseType, apiResponseCode, responseDescription, microServiceId,
					destClass);
			classLogger.trace(strMSLogMessage);
		}
	}
}
