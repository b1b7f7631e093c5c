/*
 * Writes structured microservice log lines at WARN level through a Log4j2 Logger that the caller
 * passes in. Each of the two writeLog overloads checks the logger, asks the LogFactory singleton
 * to format the fields into one string, and then passes that string to warn(). One overload
 * formats plain request and response fields. The other also takes a method name, an exception and
 * a free-text message. A null logger, or WARN being disabled, makes either call do nothing.
 */
package com.galsavik.telco.framework.logger;

import org.apache.logging.log4j.Logger;

public class WarnLog implements Log4j2Interface{

	@Override
	public void writeLog(Logger classLogger, String microserviceName, String microserviceHost, String componentId, String msIpAddress,
			String requestId, String clientId, String ermId, String serviceStatusType, int serviceStatusCode,
			String serviceStatusDescription, String apiRequestData, String apiRequestMethod, String apiResponseType,
			int apiResponseCode, String responseDescription, String processId, String classMethodName,
			String targetMicroservice) {
		
		// The null test comes first so isWarnEnabled is never called on a null logger. The message
		// string is built only when it will actually be written.
		if(classLogger != null && classLogger.isWarnEnabled()){
			String strMSLogMessage = LogFactory.getInstance()
					.createMSLogMessage(microserviceName, microserviceHost, componentId, msIpAddress, requestId,
							clientId, ermId, serviceStatusType, serviceStatusCode, serviceStatusDescription,
							apiRequestData, apiRequestMethod, apiResponseType, apiResponseCode, responseDescription,
							processId, classMethodName, targetMicroservice);
			classLogger.warn(strMSLogMessage);
		}
	}

	@Override
	public void writeLog(String classMethodName, Logger classLogger, Exception e, String strMessage, String microserviceName, String microserviceHost,
			String componentId, String msIpAddress, String requestId, String clientId, String ermId,
			String serviceStatusType, int serviceStatusCode, String serviceStatusDescription, String apiRequestData,
			String apiRequestMethod, String apiResponseType, int apiResponseCode, String responseDescription,
			String processId, String targetMicroservice) {

		
		// The output always goes to warn(). classMethodName names the method in the exception
		// block, and the guard skips building when WARN is off.
		if(classLogger != null && classLogger.isWarnEnabled()){
			String strMSLogMessage = LogFactory.getInstance()
					.createExceptionLogWithMsMessage(classMethodName, classLogger, e, strMessage, microserviceName,
							microserviceHost, componentId, msIpAddress, requestId, clientId, ermId, serviceStatusType,
							serviceStatusCode, serviceStatusDescription, apiRequestData, apiRequestMethod,
							apiResponseType, apiResponseCode, responseDescription, processId, targetMicroservice);
			classLogger.warn(strMSLogMessage);
		}
	}
}
