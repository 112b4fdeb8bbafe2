/*
 * Defines the error for a guard condition at a sequence diagram step that links to an attribute
 * preceded by a class link.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 49.<br>
 *<br>
 *
 **********************************************************/
public class ClassNotAllowedForAttributeLinkInGuard extends AbstractProblemMetadata
{
    /**
     * {0} takes the step, {1} the attribute and {2} the sequence diagram.
     */
    private static final String MSG_TEMPLATE =
        "Guard condition of step ''{0}'' contains a link to attribute ''{1}'' which must not be preceded by a link to a class in SequenceDiagram ''{2}''.";

    /**
     * ID 49 follows 48 of the matching argument-value problem.
     */
    public final static short ID = 49;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public ClassNotAllowedForAttributeLinkInGuard(IActionMetadata actionMetadata)
    {
        // The count 3 covers {0} through {2}.
        super(actionMetadata,ClassNotAllowedForAttributeLinkInGuard.ID,Severity.ERROR,MSG_TEMPLATE,3);
    }
}
