package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Invalid target element kind -- Part of a problem with target converting.
 *
 */
public class RelationInvalidTargetProblem extends AbstractProblemMetadata {
   
   /** The message template */
   private static final String MSG_TEMPLATE = 
         "{0} {1} refers {2} {3}. This ElementKind is not allowed for RelationKind ''{4}''.\n\n" + 
         "It seems like the target element has been converted.";

   /**
    * Problem id
    */
   public static final short ID = 111;

   /**
    * Creates a problem instance
    * @param actionMetadata the action of the problem
    */
   public RelationInvalidTargetProblem(IActionMetadata actionMetadata) {
      // Five arguments match placeholders {0} to {4}. {0} and {1} describe the referring element,
      // {2} and {3} the target element, and {4} the relation kind.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 5);
   }
}
