// Stand-in of the wider server's logger facade, written from its callers in this repository.
package de.vw.exam.server.shared.common.log;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs through java.util.logging. Messages are built with String.format only when the level is
 * enabled; a format that does not fit its arguments is logged as the format plus the arguments.
 */
public class ExamLogger {

	private final Logger logger;

	private ExamLogger(Logger logger) {
		this.logger = logger;
	}

	public static ExamLogger getLogger(Class<?> clazz) {
		return new ExamLogger(Logger.getLogger(clazz.getName()));
	}

	public void debug(ILogCode code, String format, Object... args) {
		log(Level.FINE, code, null, format, args);
	}

	public void warn(ILogCode code, String format, Object... args) {
		log(Level.WARNING, code, null, format, args);
	}

	public void warn(ILogCode code, Throwable t, String format, Object... args) {
		log(Level.WARNING, code, t, format, args);
	}

	private void log(Level level, ILogCode code, Throwable t, String format, Object[] args) {
		if (!logger.isLoggable(level)) {
			return;
		}
		String message;
		try {
			message = String.format(format, args);
		} catch (IllegalFormatException e) {
			message = format + " " + Arrays.toString(args);
		}
		logger.log(level, "[" + code.code() + "] " + message, t);
	}
}
