/*
 * Defines the error-severity problem for an IN_OUT argument placed after IN arguments that have
 * default values, handing its ID, message template and placeholder count to the base class.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

public class ArgOrderIncorrect extends AbstractProblemMetadata
{
    /**
     * {0} receives the offending argument's name, and each doubled single quote prints as one
     * quote in MessageFormat pattern syntax, so ''{0}'' renders as the name in quotes.
     */
    private static final String MSG_TEMPLATE =
        "IN_OUT-Arguments not followed after IN-Arguments with default values in an operation''s argument list. At Argument ''{0}''.";

    public final static short ID = 36;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public ArgOrderIncorrect(IActionMetadata actionMetadata)
    {
        // The final 1 matches the single placeholder {0} in MSG_TEMPLATE.
        super(actionMetadata,ArgOrderIncorrect.ID,Severity.ERROR,MSG_TEMPLATE,1);
    }
}
