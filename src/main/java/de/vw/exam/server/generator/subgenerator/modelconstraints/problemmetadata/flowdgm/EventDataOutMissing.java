package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 54.<br>
 *<br>
 *
 **********************************************************/
public class EventDataOutMissing extends AbstractProblemMetadata
{
    /**
     * This is raised when the OUT eventData parameter is absent, while IDs 53 and 55 cover a value
     * that is present. {0} is the node and {1} the activity diagram.
     */
    private static final String MSG_TEMPLATE =
        "InterruptibleAction node ''{0}'' requires its eventData-parameter (OUT) to be specified in ActivityDiagram ''{1}''.";

    public final static short ID = 54;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public EventDataOutMissing(IActionMetadata actionMetadata)
    {
        // The 2 matches placeholders {0} and {1}.
        super(actionMetadata,EventDataOutMissing.ID,Severity.ERROR,MSG_TEMPLATE,2);
    }
}
