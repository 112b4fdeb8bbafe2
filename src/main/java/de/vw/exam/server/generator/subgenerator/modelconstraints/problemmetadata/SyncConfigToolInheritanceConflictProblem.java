/*
 * Describes, as an error with ID 113, a synchronization configuration whose synchronization tool
 * differs from its parent's tool.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  Parent-SynchronizationConfiguration has a different SynchronizationTool. 
 *  Tool of {0}: {1}, Tool of parent {2}: {3}.
 */
public class SyncConfigToolInheritanceConflictProblem extends AbstractProblemMetadata {

   private static final String MSG_TEMPLATE =
         "Parent-SynchronizationConfiguration has a different SynchronizationTool. " +
         "Tool of {0}: {1}, Tool of parent {2}: {3}.";

   /**
    * Problem id
    */
   public static final short ID = 113;

   /**
    * Takes only the action metadata. The four template slots are, in order, the configuration, its
    * tool, the parent and the parent's tool, and the 4 passed here matches that count.
    */
   public SyncConfigToolInheritanceConflictProblem(IActionMetadata actionMetadata) {
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
   }
}
