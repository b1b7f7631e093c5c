package com.galsavik.telco.framework.logger;

/**
 * Upper-case level names, matching the names of the standard Log4j 2 levels.
 */
public interface Constants {

    /**
     * Level error constant
     */
    String LOG_LEVEL_ERROR = "ERROR";

    /**
     * Level debug constant
     */
    String LOG_LEVEL_DEBUG = "DEBUG";

    /**
     * Level info constant
     */
    String LOG_LEVEL_INFO = "INFO";

    /**
     * Level warn constant
     */
    String LOG_LEVEL_WARN = "WARN";

    /**
     * Level trace constant
     */
    String LOG_LEVEL_TRACE = "TRACE";

    /**
     * Level fatal constant
     */
    String LOG_LEVEL_FATAL = "FATAL";
}
