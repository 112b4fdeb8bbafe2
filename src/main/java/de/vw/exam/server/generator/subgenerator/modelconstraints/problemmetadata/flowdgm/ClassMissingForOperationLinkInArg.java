/*
 * Defines the error for an argument value whose link to an operation lacks a preceding class link
 * and '.' separator, at a step or node of a sequence or activity diagram. The base class receives
 * the ID, ERROR severity, the template and four placeholders.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 46.<br>
 *<br>
 *
 **********************************************************/
public class ClassMissingForOperationLinkInArg extends AbstractProblemMetadata
{
    /**
     * Placeholders are {0} argument, {1} operation, {2} step or node and {3} diagram, and the \n
     * puts the location on its own line.
     */
    private static final String MSG_TEMPLATE =
        "Value for argument ''{0}'' contains a link to operation ''{1}'' which must be preceded by a link to a class and a ''.'' as separator.\n"
      + "Location: step/node ''{2}'' in SequenceDiagram/ActivityDiagram ''{3}''.";

    public final static short ID = 46;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public ClassMissingForOperationLinkInArg(IActionMetadata actionMetadata)
    {
        // The count 4 covers {0} through {3}.
        super(actionMetadata,ClassMissingForOperationLinkInArg.ID,Severity.ERROR,MSG_TEMPLATE,4);
    }
}
