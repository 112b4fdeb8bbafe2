package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**********************************************************
 * This class represents the problem metadata with the ID 37.<br>
 *<br>
 *
 **********************************************************/
public class DefaultLiteralEnumMismatch extends AbstractProblemMetadata
{
    /**
     * Placeholders are {0} the default value, {1} the argument and {2} the enum. The \n splits the
     * message over two lines.
     */
    private static final String MSG_TEMPLATE =
        "Invalid default value ''{0}'' for Argument ''{1}'':\n"
      + "Default Literal must be a Literal of the Enum ''{2}''.";

    public final static short ID = 37;

    /***************************************************
    * Constructor for default severity level.
    *
    * @param actionMetadata reference to action metadata
    ***************************************************/
    public DefaultLiteralEnumMismatch(IActionMetadata actionMetadata)
    {
        // The 3 matches placeholders {0} to {2}, so keep the two in step when the template
        // changes.
        super(actionMetadata,DefaultLiteralEnumMismatch.ID,Severity.ERROR,MSG_TEMPLATE,3);
    }

}
