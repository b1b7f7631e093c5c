/*
 * Writes one structured log entry at FATAL level, either from the microservice request and
 * response fields or from those fields with an added exception and message. Both overloads test
 * the supplied Logger, have the LogFactory singleton turn the arguments into one string, and send
 * that string to logger.fatal.
 */
package com.galsavik.telco.framework.logger;

import org.apache.logging.log4j.Logger;

public class FatalLog implements Log4j2Interface {

    @Override
    public  void writeLog(Logger logger, String microserviceName, String microserviceHost, String componentId, String msIpAddress, String requestId, String clientId, String ermId, String serviceStatusType, int serviceStatusCode, String serviceStatusDescription, String apiRequestData, String apiRequestMethod, String apiResponseType, int apiResponseCode, String responseDescription, String processId, String classMethodName, String targetMicroservice) {
        // If the logger is null or FATAL is disabled, nothing happens and no message is formatted,
        // so callers may pass a null logger without an exception.
        if(logger!=null && logger.isFatalEnabled()) {
            String logDetails = LogFactory.getInstance().createMSLogMessage(microserviceName, microserviceHost, componentId, msIpAddress, requestId, clientId, ermId , serviceStatusType, serviceStatusCode, serviceStatusDescription, apiRequestData, apiRequestMethod, apiResponseType, apiResponseCode, responseDescription, processId, classMethodName, targetMicroservice);
            logger.fatal(logDetails);
        }
    }

    /**
     * This overload takes classMethodName first and passes the logger and exception through to the
     * factory, which the plain overload does not.
     */
    @Override
    public  void writeLog(String classMethodName, Logger logger, Exception exception, String message, String microserviceName, String microserviceHost, String componentId, String msIpAddress, String requestId, String clientId, String ermId, String serviceStatusType, int serviceStatusCode, String serviceStatusDescription, String apiRequestData, String apiRequestMethod, String apiResponseType, int apiResponseCode, String responseDescription, String processId, String targetMicroservice) {
        if(logger!=null && logger.isFatalEnabled()) {
            String logDetails = LogFactory.getInstance().createExceptionLogWithMsMessage(classMethodName, logger, exception, message, microserviceName, microserviceHost, componentId, msIpAddress, requestId,clientId,ermId,serviceStatusType,serviceStatusCode,serviceStatusDescription,apiRequestData,apiRequestMethod,apiResponseType,apiResponseCode,responseDescription,processId,targetMicroservice);
            logger.fatal(logDetails);
        }
    }
}
