package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 53.<br>
 *<br>
 *
 **********************************************************/
public class EventDataOutInvalid extends AbstractProblemMetadata
{
    /**
     * {0} is the InterruptibleAction node, {1} the activity diagram and {2} the rejected
     * expression on a new line.
     */
    private static final String MSG_TEMPLATE =
        "EventData-parameter (OUT) of InterruptibleAction node ''{0}'' must be a valid variable name or "
      + "assignable expression in ActivityDiagram ''{1}'':\n''{2}''";

    public final static short ID = 53;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public EventDataOutInvalid(IActionMetadata actionMetadata)
    {
        // The 3 matches placeholders {0} to {2}.
        super(actionMetadata,EventDataOutInvalid.ID,Severity.ERROR,MSG_TEMPLATE,3);
    }
}
