package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 39.<br>
 *<br>
 *
 **********************************************************/
public class DefaultValueTypeMismatch extends AbstractProblemMetadata
{
    /**
     * This has the same shape as the parse-error message: {0} the default value, {1} the argument,
     * and {2} the mismatch detail on a new line.
     */
    private static final String MSG_TEMPLATE =
        "Improper data type in default value ''{0}'' of Argument ''{1}'':\n''{2}''";

    public final static short ID = 39;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public DefaultValueTypeMismatch(IActionMetadata actionMetadata)
    {
        // The 3 must stay equal to the number of placeholders in the template.
        super(actionMetadata,DefaultValueTypeMismatch.ID,Severity.ERROR,MSG_TEMPLATE,3);
    }

}
