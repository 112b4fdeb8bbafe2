/*
 * Error-severity problem metadata with ID 95, for an enum literal missing a default value where
 * either all literals or none must have one.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class EnumLiteralMissingDefaultValue extends AbstractProblemMetadata {

	// CHECKSTYLE:OFF

	private static final String MSG_TEMPLATE = "Default Value of EnumLiteral ''{0}'' is missing in Enum ''{1}''. Either all EnumLiterals must have a default value or none.";
	public static final short ID = 95;

	// CHECKSTYLE:ON

	public EnumLiteralMissingDefaultValue(IActionMetadata actionMetadata) {
		// {0} is the literal and {1} the enum, the reverse of the order in the duplicate-value
		// problem.
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

}
