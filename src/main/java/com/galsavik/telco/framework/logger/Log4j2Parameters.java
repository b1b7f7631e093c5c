/*
 * Holds key and value pairs for a Log4j2 properties-style configuration: each constant names a
 * property key and its _VALUE partner holds the setting. Together they describe a root logger at
 * DEBUG that writes through one rolling file appender.
 */
package com.galsavik.telco.framework.logger;

public interface Log4j2Parameters {

    String ROOTLOGGER_LEVEL="rootLogger.level";
    String ROOTLOGGER_LEVEL_VALUE="DEBUG";

    String PROPERTY_FILENAME="property.filename";
    String PROPERTY_FILENAME_VALUE="../logs/microService.log";

    String APPENDERS="appenders";
    String APPENDERS_VALUE="R";

    String APPENDER_R_TYPE="appender.R.type";
    String APPENDER_R_TYPE_VALUE="RollingFile";

    String APPENDER_R_NAME="appender.R.name";
    String APPENDER_R_NAME_VALUE="File";

    String APPENDER_R_FILENAME="appender.R.fileName";
    String APPENDER_R_FILENAME_VALUE="microService.log";

    String APPENDER_R_FILEPATTERN="appender.R.filePattern";
    /**
     * The doubled $ defers the date lookup until rollover, so archives land in a year-month
     * folder; %d adds the timestamp to the minute and %i a counter.
     */
    String APPENDER_R_FILEPATTERN_VALUE="../logs/$${date:yyyy-MM}/microService-%d{MM-dd-yyyy_HH_mm}-%i.log";

    String APPENDER_R_LAYOUT_TYPE="appender.R.layout.type";
    String APPENDER_R_LAYOUT_TYPE_VALUE="PatternLayout";

    String APPENDER_R_LAYOUT_PATTERN="appender.R.layout.pattern";
    /**
     * %-5p left-justifies the level in five characters, so INFO prints as "INFO " and the columns
     * line up.
     */
    String APPENDER_R_LAYOUT_PATTERN_VALUE="[%d{MMM dd HH:mm:ss}] %-5p (%F:%L) - %m%n";

    String APPENDER_R_POLICIES_TYPE="appender.R.policies.type";
    String APPENDER_R_POLICIES_TYPE_VALUE="Policies";

    String APPENDER_R_POLICIES_SIZE_TYPE="appender.R.policies.size.type";
    String APPENDER_R_POLICIES_SIZE_TYPE_VALUE="SizeBasedTriggeringPolicy";

    String APPENDER_R_POLICIES_SIZE_SIZE="appender.R.policies.size.size";
    String APPENDER_R_POLICIES_SIZE_SIZE_VALUE="4000 KB";

    String APPENDER_R_STRATEGY_TYPE="appender.R.strategy.type";
    String APPENDER_R_STRATEGY_TYPE_VALUE="DefaultRolloverStrategy";

    /**
     * Caps the %i counter of rolled files at 20.
     */
    String APPENDER_R_STRATEGY_MAX="appender.R.strategy.max";
    String APPENDER_R_STRATEGY_MAX_VALUE="20";

    String ROOTLOGGER_APPENDERREFS="rootLogger.appenderRefs";
    String ROOTLOGGER_APPENDERREFS_VALUE="R";

    String ROOTLOGGER_APPENDERREF_R_REF="rootLogger.appenderRef.R.ref";
    /**
     * This must equal the appender's name value, File, not its id R.
     */
    String ROOTLOGGER_APPENDERREF_R_REF_VALUE="File";


}
