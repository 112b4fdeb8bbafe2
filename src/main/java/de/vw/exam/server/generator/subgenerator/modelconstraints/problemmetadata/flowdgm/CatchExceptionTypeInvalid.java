package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 44.<br>
 *<br>
 *
 **********************************************************/
public class CatchExceptionTypeInvalid extends AbstractProblemMetadata
{
    /**
     * {0} is the text read as the exception identifier, {1} the guard condition, {2} the step and
     * {3} the sequence diagram.
     */
    private static final String MSG_TEMPLATE =
        "Syntax error: >''{0}''<. Valid identifier expected as exception identifier of guard condition ''{1}'' at step ''{2}'' in SequenceDiagram ''{3}''.";

    public final static short ID = 44;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public CatchExceptionTypeInvalid(IActionMetadata actionMetadata)
    {
        // The 4 matches placeholders {0} to {3}.
        super(actionMetadata,CatchExceptionTypeInvalid.ID,Severity.ERROR,MSG_TEMPLATE,4);
    }
}
