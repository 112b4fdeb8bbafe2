/*
 * Defines the error for an operation at a step or node of a sequence or activity diagram that
 * refers to an argument which does not exist.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 *  Class represents the problem metadata with ID 124.
 **********************************************************/
public class DeadArgument extends AbstractProblemMetadata
{
    /**
     * {0} is the operation, {1} the step or node and {2} the diagram, and two line breaks set off
     * the hint about a deleted argument or the ModelConfiguration.
     */
    private static final String MSG_TEMPLATE =
        "Operation ''{0}'' at step/node ''{1}'' in SequenceDiagram/ActivityDiagram ''{2}'' refers a non existing argument.\n\n"
      + "Maybe the argument has been deleted or there is something wrong with your ModelConfiguration.";

    /**
     * ID 124 lies outside the 46 to 52 range used by the neighbouring link problems.
     */
    public final static short ID = 124;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public DeadArgument(IActionMetadata actionMetadata)
    {
        // The count 3 matches placeholders {0} to {2}.
        super(actionMetadata,DeadArgument.ID,Severity.ERROR,MSG_TEMPLATE,3);
    }
}
