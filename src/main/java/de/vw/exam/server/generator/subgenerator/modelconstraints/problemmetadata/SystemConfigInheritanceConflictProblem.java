/*
 * Describes, as an error with ID 123, implementation assignments that conflict through inherited
 * system configurations. The three placeholders hold the conflict count, the configurations and
 * the interfaces.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  SystemConfigInheritanceConflict
 */
public class SystemConfigInheritanceConflictProblem extends AbstractProblemMetadata {

   /** numbers of maximum elements shown in the error message */
   public static final int MAX_ELEMENTS_SHOWN = 50;
   
   /** The error message */
   private static final String MSG_TEMPLATE =
       "There are {0} conflicting Implementation Assignments " + 
       "caused by inheriting from the SystemConfigurations ''{1}''. The first " + 
       + MAX_ELEMENTS_SHOWN + " Interfaces: \n''{2}''";

   /**
    * Problem id
    */
   public static final short ID = 123;
   
   /**
    * Public Constructor
    */
   public SystemConfigInheritanceConflictProblem(IActionMetadata actionMetadata) {
      // The template folds in MAX_ELEMENTS_SHOWN, so with 50 it reads "The first 50 Interfaces".
      // Changing that constant changes the message, and the 3 matches placeholders {0} to {2}.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
   }
}
