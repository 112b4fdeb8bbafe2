package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 42.<br>
 *<br>
 *
 **********************************************************/
public class ArgumentTypeMismatch extends AbstractProblemMetadata
{
    /**
     * Placeholders are {0} the expected type, {1} the value, {2} the operation, {3} the step, {4}
     * the diagram and {5} the reason on a new line. The > and < marks show where the value starts
     * and ends.
     */
    private static final String MSG_TEMPLATE =
        "Expected type ''{0}'' does not match value >''{1}''< handed over to operation ''{2}'' at step ''{3}'' in SequenceDiagram/ActivityDiagram ''{4}''. Reason:\n''{5}''";

    public final static short ID = 42;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public ArgumentTypeMismatch(IActionMetadata actionMetadata)
    {
        // The 6 equals the number of placeholders, {0} to {5}.
        super(actionMetadata,ArgumentTypeMismatch.ID,Severity.ERROR,MSG_TEMPLATE,6);
    }
}
