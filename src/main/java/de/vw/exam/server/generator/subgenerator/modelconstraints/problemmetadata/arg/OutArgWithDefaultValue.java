/*
 * Defines the error-severity problem reported for an OUT argument that carries a default value.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class OutArgWithDefaultValue
extends
    AbstractProblemMetadata
{
    /**
     * {0} is filled with the argument's name, which ''{0}'' renders wrapped in single quotes.
     */
    private static final String MSG_TEMPLATE =
        "OUT-Arguments must not have default value: At Argument ''{0}''.";

    /**
     * ID 41 differs from the IDs of the other argument problems in this package.
     */
    public final static short ID = 41;

    /**
     * Constructor for default severity level.
     *
     * @param actionMetadata 
     *            reference to action metadata
     */
    public OutArgWithDefaultValue(final IActionMetadata actionMetadata)
    {
        // The count 1 matches the one placeholder.
        super(actionMetadata, OutArgWithDefaultValue.ID,
            Severity.ERROR, MSG_TEMPLATE, 1);
    }
}
