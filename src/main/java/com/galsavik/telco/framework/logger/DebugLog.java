/*
 * Writes one structured log entry at DEBUG level, built either from the microservice request and
 * response fields alone or from those fields plus an exception and a message. Both overloads check
 * the caller's Logger first, then pass the remaining arguments in order to the shared LogFactory
 * instance, whose returned string is what gets logged.
 */
package com.galsavik.telco.framework.logger;

import org.apache.logging.log4j.Logger;

public class DebugLog implements Log4j2Interface{

    @Override
    public   void writeLog(Logger logger, String microserviceName, String microserviceHost, String componentId, String msIpAddress, String requestId, String clientId, String ermId, String serviceStatusType, int serviceStatusCode, String serviceStatusDescription, String apiRequestData, String apiRequestMethod, String apiResponseType, int apiResponseCode, String responseDescription, String processId, String classMethodName, String targetMicroservice) {
        // A null logger makes the call a silent no-op, and the level check means the message
        // string is never built when DEBUG output is off.
        if(logger!=null && logger.isDebugEnabled()){
        String logDetails=LogFactory.getInstance().createMSLogMessage(microserviceName,microserviceHost,componentId,msIpAddress,requestId,clientId,ermId,serviceStatusType,serviceStatusCode,serviceStatusDescription,apiRequestData,apiRequestMethod,apiResponseType,apiResponseCode,responseDescription,processId,classMethodName,targetMicroservice);
        logger.debug(logDetails);
        }
    }
    /**
     * Unlike the first overload, this one also hands the logger and exception to the factory, and
     * classMethodName comes first in the parameter list instead of near the end.
     */
    @Override
    public  void writeLog(String classMethodName, Logger logger, Exception exception, String message, String microserviceName, String microserviceHost, String componentId, String msIpAddress, String requestId, String clientId, String ermId, String serviceStatusType, int serviceStatusCode, String serviceStatusDescription, String apiRequestData, String apiRequestMethod, String apiResponseType, int apiResponseCode, String responseDescription, String processId, String targetMicroservice) {
        if(logger!=null && logger.isDebugEnabled()) {
            String logDetails = LogFactory.getInstance().createExceptionLogWithMsMessage(classMethodName, logger, exception, message, microserviceName, microserviceHost, componentId, msIpAddress, requestId,clientId,ermId,serviceStatusType,serviceStatusCode,serviceStatusDescription,apiRequestData,apiRequestMethod,apiResponseType,apiResponseCode,responseDescription,processId,targetMicroservice);
            logger.debug(logDetails);
        }
    }
}
