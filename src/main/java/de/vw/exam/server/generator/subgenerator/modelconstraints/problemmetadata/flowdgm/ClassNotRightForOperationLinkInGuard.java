/*
 * Defines the error for a guard condition that links an operation through a class which neither
 * contains nor inherits it, in a sequence or activity diagram.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 52.<br>
 *<br>
 *
 **********************************************************/
public class ClassNotRightForOperationLinkInGuard extends AbstractProblemMetadata
{
    /**
     * {0} is the step or node, {1} the operation, {2} the class and {3} the diagram. The doubled
     * quote in doesn''t yields one apostrophe.
     */
    private static final String MSG_TEMPLATE =
        "Guard condition of step/node ''{0}'' contains a link to operation ''{1}'', which has a preceding link to class ''{2}'' "
      + "but the class doesn''t contain or inherit the operation in SequenceDiagram/ActivityDiagram ''{3}''.";

    public final static short ID = 52;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public ClassNotRightForOperationLinkInGuard(IActionMetadata actionMetadata)
    {
        // The count 4 matches placeholders {0} to {3}, one fewer than the argument-value variant.
        super(actionMetadata,ClassNotRightForOperationLinkInGuard.ID,Severity.ERROR,MSG_TEMPLATE,4);
    }
}
