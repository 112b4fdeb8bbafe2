/*
 * Defines the error for a syntax error in the expression given to the OUT eventData parameter of
 * an InterruptibleAction node in an activity diagram.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 55.<br>
 *<br>
 *
 **********************************************************/
public class EventDataOutParseError extends AbstractProblemMetadata
{
    /**
     * {0} is the expression, shown between > and <, {1} the node and {2} the activity diagram.
     */
    private static final String MSG_TEMPLATE =
        "Syntax error in expression >''{0}''< handed over to EventData-parameter (OUT) of "
      + "InterruptibleAction node ''{1}'' in ActivityDiagram ''{2}''. Variable identifier or assignable expression expected.";

    /**
     * ID 55 follows 53 and 54 for the other eventData OUT problems.
     */
    public final static short ID = 55;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public EventDataOutParseError(IActionMetadata actionMetadata)
    {
        // The count 3 matches placeholders {0} to {2}, and severity is fixed at ERROR.
        super(actionMetadata,EventDataOutParseError.ID,Severity.ERROR,MSG_TEMPLATE,3);
    }
}
