package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 50.<br>
 *<br>
 *
 **********************************************************/
public class ClassNotRightForOperationCall extends AbstractProblemMetadata
{
    /**
     * {0} is the class, {1} the operation, {2} the step or node and {3} the diagram. An operation
     * the class inherits counts as contained.
     */
    private static final String MSG_TEMPLATE =
        "Class ''{0}'' called by operation ''{1}'' at step/node ''{2}'' in SequenceDiagram/ActivityDiagram ''{3}'' does not "
      + "contain or inherit this operation.";

    public final static short ID = 50;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public ClassNotRightForOperationCall(IActionMetadata actionMetadata)
    {
        // The 4 equals the placeholders {0} to {3}.
        super(actionMetadata,ClassNotRightForOperationCall.ID,Severity.ERROR,MSG_TEMPLATE,4);
    }
}
