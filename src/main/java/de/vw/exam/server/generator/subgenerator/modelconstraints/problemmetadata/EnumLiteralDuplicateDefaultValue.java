/*
 * Error-severity problem metadata with ID 96, for a default value that is used twice in one enum.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class EnumLiteralDuplicateDefaultValue extends AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private static final String MSG_TEMPLATE = "Duplicate default value ''{1}'' in Enum ''{0}''.";
	public static final short ID = 96;

	// CHECKSTYLE:ON

	public EnumLiteralDuplicateDefaultValue(IActionMetadata actionMetadata) {
		// The arguments are ordered with the enum first as {0} and the value second as {1}, even
		// though the text names the value first.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
