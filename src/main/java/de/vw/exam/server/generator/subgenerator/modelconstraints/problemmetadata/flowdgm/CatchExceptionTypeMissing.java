package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 45.<br>
 *<br>
 *
 **********************************************************/
public class CatchExceptionTypeMissing extends AbstractProblemMetadata
{
    /**
     * {0} is the exception variable, {1} the whole guard condition between the > and < marks, {2}
     * the step and {3} the sequence diagram.
     */
    private static final String MSG_TEMPLATE =
        "Exception type is missing for exception variable ''{0}'' in guard condition >''{1}''< of catch block at step ''{2}'' in SequenceDiagram ''{3}''.";

    public final static short ID = 45;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public CatchExceptionTypeMissing(IActionMetadata actionMetadata)
    {
        // Severity is fixed at ERROR, and the 4 equals the placeholder count.
        super(actionMetadata,CatchExceptionTypeMissing.ID,Severity.ERROR,MSG_TEMPLATE,4);
    }
}
