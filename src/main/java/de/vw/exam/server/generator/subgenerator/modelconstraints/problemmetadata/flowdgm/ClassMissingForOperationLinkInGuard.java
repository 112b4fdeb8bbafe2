/*
 * Defines the error for a guard condition whose operation link is not preceded by a class link and
 * '.', at a step or node of a sequence or activity diagram.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 47.<br>
 *<br>
 *
 **********************************************************/
public class ClassMissingForOperationLinkInGuard extends AbstractProblemMetadata
{
    /**
     * {0} names the step or node, {1} the operation and {2} the diagram, while ''.'' prints as a
     * dot in quotes.
     */
    private static final String MSG_TEMPLATE =
        "Guard condition of step/node ''{0}'' contains a link to operation ''{1}'' which must be preceded by a link to a class and a ''.'' as separator in SequenceDiagram/ActivityDiagram ''{2}''.";

    public final static short ID = 47;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public ClassMissingForOperationLinkInGuard(IActionMetadata actionMetadata)
    {
        // The count 3 matches placeholders {0} to {2}, one fewer than the argument-value variant,
        // which also names the argument.
        super(actionMetadata,ClassMissingForOperationLinkInGuard.ID,Severity.ERROR,MSG_TEMPLATE,3);
    }
}
