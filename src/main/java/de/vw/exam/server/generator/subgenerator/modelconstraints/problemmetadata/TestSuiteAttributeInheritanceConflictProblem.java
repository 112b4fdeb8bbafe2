/*
 * Describes, as an error with ID 35, a test suite that inherits the same attribute from two
 * suites. The four placeholders hold the suite, the attribute and both parent suites.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  Attribute inheritance conflict in TestSuite ''{0}''. 
 *  Attribute ''{1}'' ambiguously inherited from TestSuites ''{2}'' and ''{3}''.
 */
public class TestSuiteAttributeInheritanceConflictProblem extends AbstractProblemMetadata {

   private static final String MSG_TEMPLATE = 
      "Attribute inheritance conflict in TestSuite ''{0}''. " +
      " Attribute ''{1}'' ambiguously inherited from TestSuites ''{2}'' and ''{3}''.";
   
   /** PROB-ID: TestSuite has Attribute Inheritance Conflict */
   public static final short ID = 35;

   /**
    * Constructor
    */
   public TestSuiteAttributeInheritanceConflictProblem(IActionMetadata actionMetadata) {
      // The 4 matches placeholders {0} through {3}, and the last two are the two parent suites the
      // attribute comes from.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 4);
   }
}
