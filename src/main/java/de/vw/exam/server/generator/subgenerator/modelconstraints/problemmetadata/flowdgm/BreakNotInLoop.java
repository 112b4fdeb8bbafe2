package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 43.<br>
 *<br>
 *
 **********************************************************/
public class BreakNotInLoop extends AbstractProblemMetadata
{
    /**
     * {0} is the step and {1} the sequence diagram. The message names only sequence diagrams.
     */
    private static final String MSG_TEMPLATE =
        "Break at step ''{0}'' in SequenceDiagram ''{1}'' is not surrounded by a loop, which is not allowed.";

    public final static short ID = 43;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public BreakNotInLoop(IActionMetadata actionMetadata)
    {
        // Severity is fixed at ERROR, and the 2 matches the two placeholders {0} and {1}.
        super(actionMetadata,BreakNotInLoop.ID,Severity.ERROR,MSG_TEMPLATE,2);
    }
}
