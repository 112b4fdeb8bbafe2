package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 38.<br>
 *<br>
 *
 **********************************************************/
public class DefaultValueParseError extends AbstractProblemMetadata
{
    /**
     * {0} is the default value, {1} the argument and {2} the syntax error text, which goes on its
     * own line.
     */
    private static final String MSG_TEMPLATE =
        "Syntax error in default value ''{0}'' of Argument ''{1}'':\n''{2}''";

    public final static short ID = 38;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public DefaultValueParseError(IActionMetadata actionMetadata)
    {
        // Severity is fixed at ERROR, and the 3 equals the placeholder count, {0} to {2}.
        super(actionMetadata,DefaultValueParseError.ID,Severity.ERROR,MSG_TEMPLATE,3);
    }

}
