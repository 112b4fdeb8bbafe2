package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 *  This class represents the problem metadata with the ID 88.
**********************************************************/
public class EmptyWhileLoop extends AbstractProblemMetadata
{
    /**
     * {0} is the while step and {1} the sequence diagram.
     */
    private static final String MSG_TEMPLATE =
        "While-Step ''{0}'' in SequenceDiagram ''{1}'' does not contain steps.";

    public final static short ID = 88;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public EmptyWhileLoop(IActionMetadata actionMetadata)
    {
        // This check is reported as a WARNING, unlike the ERROR checks beside it. The 2 matches
        // placeholders {0} and {1}.
        super(actionMetadata,EmptyWhileLoop.ID,Severity.WARNING,MSG_TEMPLATE,2);
    }
}
