/*
 * Gives each constant a log code string made of a shared prefix and a four-digit number, assigned
 * in declaration order while the constants are built. A constant with a number starts a block, and
 * each later constant without one continues that block, counting up from the block's start by
 * ordinal distance.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.log;

import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintChecker;
import de.vw.exam.server.shared.common.log.ILogCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Log codes of the model constraints subgenerator.
 */
public enum LogCode implements ILogCode {

	DBG(0), BASE_CHANGE_PROCESSING(100), ERR_CHANGE_PROCESSING_INTERNAL, BASE_MISSION_PROCESSING(
			200), WARN_DEAD_LINK, ERR_MISSION_PROCESSING_INTERNAL, BASE_REBUILDALL(
			300), WARN_REBUILD_ALL_ERROR_AT_ELEMENT;

	public static final String PREFIX = Helper.PREFIX;

	/**
	 * Enum constructors cannot read the enum's own non-constant statics, so this nested holder,
	 * initialised on first use, keeps the list and the prefix.
	 */
	private static interface Helper {
		List<LogCode> VALUES = new ArrayList<LogCode>(3);
		String PREFIX = "SG" + ModelConstraintChecker.SUBGEN_ID;
	}

	private final String code;

	private final int startValue;
	private final int baseOrdinal;

	private LogCode() {
		// The first constant must take a number, since at ordinal 0 this lookup would ask for
		// index -1.
		LogCode predecssor = Helper.VALUES.get(this.ordinal() - 1);

		this.startValue = predecssor.startValue;
		this.baseOrdinal = predecssor.baseOrdinal;

		// For WARN_DEAD_LINK: ordinal 4 minus base ordinal 3 plus 200 gives 201, so the code ends
		// in 0201.
		int value = this.ordinal() - this.baseOrdinal + this.startValue;
		this.code = calculateInitialCode(value);
	}

	private LogCode(int startValue) {
		this.startValue = startValue;
		this.baseOrdinal = this.ordinal();

		this.code = calculateInitialCode(startValue);

	}

	private String calculateInitialCode(int value) {
		Helper.VALUES.add(this.ordinal(), this);

		return Helper.PREFIX + String.format("%04d", value);

	}

	@Override
	public String code() {
		return this.code;
	}

}
