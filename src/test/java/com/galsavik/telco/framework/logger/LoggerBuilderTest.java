/*
 * Checks LoggerBuilder, which formats a pipe-separated line of request fields and writes it
 * through a Log4j rolling file appender whose path, level, size and backup count can be changed at
 * run time. Each test first calls initializeLogger on its own temp directory and then reads back
 * orders_10.0.0.5.log, a name built from the microservice name and IP address. The Log4j
 * configuration lives in the shared context, so it carries over between tests. Only the
 * re-initialization in each test points it at that test's directory.
 */
package com.galsavik.telco.framework.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.CompositeTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerBuilderTest {

	/**
	 * JUnit creates a fresh directory for each test method, so line counts in the log file start
	 * from zero.
	 */
	@TempDir
	Path dir;

	private LoggerBuilder initialized(Path folder) {
		LoggerBuilder builder = ResourceBuilder.logger().setMicroserviceName("orders").setMicroserviceHost("node1")
				.setMsIpAddress("10.0.0.5").setComponentId("c1").setProcessId("p1").setLogFilePath(folder.toString());
		builder.initializeLogger();
		return builder;
	}

	private static List<String> lines(Path file) throws Exception {
		// A file that was never created counts as empty, so a test can assert zero lines without
		// failing on a missing file.
		return Files.exists(file) ? Files.readAllLines(file) : List.of();
	}

	@Test
	void writesFieldLineAtEachLevelIntoTheConfiguredFile() throws Exception {
		LoggerBuilder builder = initialized(dir).setRequestId("r1").setClientId("cl").setServiceStatusCode(200)
				.setApiRequestMethod("GET").setClassMethodName("Orders.get");
		// "debug" is lowercase yet still produces a line, so level names are matched without
		// regard to case; six writes give five lines because TRACE is below DEBUG.
		for (String level : new String[] {"INFO", "debug", "WARN", "ERROR", "FATAL", "TRACE"})
			builder.setLogType(level).writeLog();

		List<String> lines = lines(dir.resolve("orders_10.0.0.5.log"));
		String message = builder.getLogMessage();
		// Fields appear in a fixed order; text fields that were never set print as NA and the
		// unset API response code prints as 0.
		assertEquals("SERVICE STATUS DESCRIPTION:NA|REQUEST/FLOW ID:r1|MICROSERVICE NAME:orders|MICROSERVICE HOST:node1"
				+ "|COMPONENT ID:c1|MICROSERVICE IP ADDRESS:10.0.0.5|CLIENT ID:cl|ERM ID:NA|SERVICE STATUS TYPE:NA"
				+ "|SERVICE STATUS CODE:200|API REQUEST DATA:NA|API REQUEST METHOD:GET|API RESPONSE TYPE:NA"
				+ "|API RESPONSE CODE:0|RESPONSE DESCRIPTION:NA|PROCESS ID:p1|CLASS METHOD NAME:Orders.get"
				+ "|TARGET MICROSERVICE:NA", message);
		// The root level is DEBUG after initializeLogger, so TRACE is filtered out.
		assertEquals(5, lines.size());
		// Each line is a bracketed prefix, the level padded to five characters, a parenthesised
		// part, " - " and the message; \Q and \E quote the message so its pipes and slashes are
		// not read as regex syntax.
		assertTrue(lines.get(0).matches("\\[.+\\] INFO  \\(.+\\) - \\Q" + message + "\\E"), lines.get(0));
		assertTrue(lines.get(4).contains("FATAL"));
	}

	@Test
	void emptyFieldsAreWrittenAsNA() {
		// No initializeLogger call is needed here, because getLogMessage only formats the fields;
		// empty strings are turned into NA just like unset fields.
		LoggerBuilder builder = ResourceBuilder.logger().setMicroserviceHost("").setRequestId("");
		assertTrue(builder.getLogMessage().contains("|REQUEST/FLOW ID:NA|"));
		assertTrue(builder.getLogMessage().contains("|MICROSERVICE HOST:NA|"));
	}

	@Test
	void missingIdentityValueAppliesNoConfiguration() throws Exception {
		// With processId null, the second initializeLogger keeps the earlier configuration. The
		// line therefore goes to the first file and the "other" directory is never created.
		LoggerBuilder builder = initialized(dir).setProcessId(null).setLogFilePath(dir.resolve("other").toString());
		builder.initializeLogger();

		builder.setLogType("INFO").writeLog();
		assertEquals(1, lines(dir.resolve("orders_10.0.0.5.log")).size());
		assertFalse(Files.exists(dir.resolve("other")));
	}

	@Test
	void exceptionLogCarriesMessageAndStackTrace() throws Exception {
		LoggerBuilder builder = initialized(dir).setLogType("ERROR").setClassMethodName("Orders.save")
				.setException(new IllegalStateException("disk 'full'")).setErrorMessage("save failed");
		builder.writeExceptionLog();

		String log = Files.readString(dir.resolve("orders_10.0.0.5.log"));
		String message = builder.getExceptionLogMessage();
		assertTrue(log.contains(message));
		assertTrue(message.contains("EXCEPTION"));
		// The single quotes in the exception text are missing from the output: "disk 'full'" comes
		// out as "disk full". The method name gets "()", the error message is put in brackets, and
		// two tabs come before the exception's toString.
		assertTrue(message.contains("Exception Occured in Orders.save() [ save failed ] \t\tjava.lang.IllegalStateException: disk full"));
		assertTrue(message.contains("Exception Stack Trace ::\tjava.lang.IllegalStateException: disk full\n\tat "));
		// With an empty error message the bracketed part is left out and the two tabs follow the
		// method name directly.
		assertTrue(builder.setErrorMessage("").getExceptionLogMessage().contains("Exception Occured in Orders.save() \t\t"));
	}

	@Test
	void levelChangesAtRunTime() throws Exception {
		LoggerBuilder builder = initialized(dir);
		// Lowercase "warn" is accepted. After updateLoggers the INFO line is dropped and the WARN
		// line is kept, and raising the level to TRACE lets the later TRACE line through, giving
		// two lines.
		builder.setSystemLogLevel("warn").updateLoggers();
		builder.setLogType("INFO").writeLog();
		builder.setLogType("WARN").writeLog();
		builder.setSystemLogLevel("TRACE").updateLoggers();
		builder.setLogType("TRACE").writeLog();

		List<String> lines = lines(dir.resolve("orders_10.0.0.5.log"));
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).contains("] WARN "));
		assertTrue(lines.get(1).contains("] TRACE "));
		// The lambda wraps both the setter and updateLoggers, so the test does not fix which of
		// the two rejects the unknown name.
		assertThrows(WrongLogLevelNameException.class, () -> builder.setSystemLogLevel("VERBOSE").updateLoggers());
	}

	@Test
	void filePathSizeAndBackupsChangeAtRunTime() throws Exception {
		LoggerBuilder builder = initialized(dir).setLogType("INFO");
		// After updateLogFilePath the next line lands in the moved directory, and the first file
		// stays empty.
		builder.setLogFilePath(dir.resolve("moved").toString()).updateLogFilePath();
		builder.writeLog();
		assertEquals(1, lines(dir.resolve("moved/orders_10.0.0.5.log")).size());
		assertEquals(0, lines(dir.resolve("orders_10.0.0.5.log")).size());

		// The size is given in kilobytes: 512 becomes a 512 * 1024 byte limit on the size policy.
		builder.setMaxFileSize(512).updateLogMaxFileSize();
		builder.setMaxBackupIndex(5).updateLogMaxBackupIndex();
		// Reads the appender named "File" from the shared Log4j context and takes the size policy
		// as the first policy of the composite trigger.
		RollingFileAppender appender = ((LoggerContext) LogManager.getContext(false)).getConfiguration().getAppender("File");
		SizeBasedTriggeringPolicy size = (SizeBasedTriggeringPolicy) ((CompositeTriggeringPolicy) appender.getTriggeringPolicy())
				.getTriggeringPolicies()[0];
		assertEquals(512 * 1024, size.getMaxFileSize());
		assertEquals(5, ((DefaultRolloverStrategy) appender.getManager().getRolloverStrategy()).getMaxIndex());
		assertTrue(appender.getFileName().endsWith("moved/orders_10.0.0.5.log"));
	}

	@Test
	void concurrentCallersGetTheHandlerForTheirOwnLevel() throws Exception {
		// Four threads ask the LogFactory singleton for a handler at the same time. Even indexes
		// ask for ERROR and odd ones for INFO, and each checks up to 200000 times that an ErrorLog
		// comes back for ERROR only. A thread stops at its first mismatch.
		Thread[] threads = new Thread[4];
		boolean[] wrong = new boolean[threads.length];
		for (int t = 0; t < threads.length; t++) {
			int index = t;
			String level = index % 2 == 0 ? "ERROR" : "INFO";
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 200000 && !wrong[index]; i++)
					wrong[index] = LogFactory.getInstance().getLogLevel(level) instanceof ErrorLog != (index % 2 == 0);
			});
			threads[t].start();
		}
		// join makes each thread's write to wrong visible to the main thread before the final
		// check.
		for (Thread thread : threads)
			thread.join();
		assertFalse(wrong[0] || wrong[1] || wrong[2] || wrong[3]);
	}
}
