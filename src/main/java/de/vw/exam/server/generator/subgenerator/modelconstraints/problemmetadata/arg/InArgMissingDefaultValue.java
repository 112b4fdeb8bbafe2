/*
 * Defines the error-severity problem raised when an IN argument lacks a default value although an
 * earlier IN argument in the same argument list has one.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class InArgMissingDefaultValue
extends
    AbstractProblemMetadata
{
    /**
     * The two literals are joined into one template, and {0} takes the argument name.
     */
    private static final String MSG_TEMPLATE =
        "IN-Argument following an IN-Argument with default value in an operation''s argument list"
      + " must also have default values. At Argument ''{0}''.";

    public final static short ID = 40;

    /**
     * Constructor for default severity level.
     *
     * @param actionMetadata 
     *            reference to action metadata
     */
    public InArgMissingDefaultValue(final IActionMetadata actionMetadata)
    {
        // The placeholder count 1 corresponds to {0}, the only placeholder in MSG_TEMPLATE.
        super(actionMetadata, InArgMissingDefaultValue.ID,
            Severity.ERROR, MSG_TEMPLATE, 1);
    }
}
