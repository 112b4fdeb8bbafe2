/*
 * Defines the error for an argument value that links to an attribute with a class link in front of
 * it. The message gives a sequence diagram step as the location.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 48.<br>
 *<br>
 *
 **********************************************************/
public class ClassNotAllowedForAttributeLinkInArg extends AbstractProblemMetadata
{
    /**
     * The placeholders are {0} argument, {1} attribute, {2} step and {3} sequence diagram, and the
     * line break sets the location apart.
     */
    private static final String MSG_TEMPLATE =
        "Value for argument ''{0}'' contains a link to attribute ''{1}'' which must not be preceded by a link to a class.\n"
      + "Location: Step ''{2}'' in SequenceDiagram ''{3}''.";

    public final static short ID = 48;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public ClassNotAllowedForAttributeLinkInArg(IActionMetadata actionMetadata)
    {
        // Four placeholders, so the count is 4.
        super(actionMetadata,ClassNotAllowedForAttributeLinkInArg.ID,Severity.ERROR,MSG_TEMPLATE,4);
    }
}
