package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * This problem is part of a cyclic dependency. <br/>
 * It indirectly refers itself by a 'X'-Relation.
 */
public class RelationCycleProblem extends AbstractProblemMetadata {

   /**
    * {0} is the element on the cycle. {1} is the relation kind by which that element reaches
    * itself again through other elements.
    */
   private static final String MSG_TEMPLATE = 
         "''{0}'' is part of a cyclic dependency. It indirectly refers itself by a ''{1}''-Relation.";

   /**
    * problem-id
    */
   public static final short ID = 112;

   /**
    * Constructor
    */
   public RelationCycleProblem(IActionMetadata actionMetadata) {
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
   }
}
