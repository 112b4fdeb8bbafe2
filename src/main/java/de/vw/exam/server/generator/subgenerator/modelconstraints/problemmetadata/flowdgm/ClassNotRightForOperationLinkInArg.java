/*
 * Defines the error for an argument value whose operation link is preceded by a class link, where
 * that class neither contains nor inherits the operation.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 51.<br>
 *<br>
 *
 **********************************************************/
public class ClassNotRightForOperationLinkInArg extends AbstractProblemMetadata
{
    /**
     * Three literals are joined here. {0} is the argument, {1} the operation, {2} the class, {3}
     * the step or node and {4} the diagram, and doesn''t prints as doesn't.
     */
    private static final String MSG_TEMPLATE =
        "Value for argument ''{0}'' contains a link to operation ''{1}'' with preceding link to class ''{2}'' "
      + "but the class doesn''t contain or inherit the operation.\n"
      + "Location: step/node ''{3}'' in SequenceDiagram/ActivityDiagram ''{4}''.";

    public final static short ID = 51;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public ClassNotRightForOperationLinkInArg(IActionMetadata actionMetadata)
    {
        // The count 5 matches placeholders {0} to {4}, the most among these link problems.
        super(actionMetadata,ClassNotRightForOperationLinkInArg.ID,Severity.ERROR,MSG_TEMPLATE,5);
    }
}
