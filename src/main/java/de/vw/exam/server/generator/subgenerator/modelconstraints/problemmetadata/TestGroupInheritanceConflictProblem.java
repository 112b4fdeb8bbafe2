package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  TestGroup inheritance conflict in TestSuite {0}. 
 *  TestGroup ''{1}'' is ambiguously inherited from TestSuites {2}.
 */
public class TestGroupInheritanceConflictProblem extends AbstractProblemMetadata {

   /**
    * {0} is the inheriting suite, {1} the ambiguous test group and {2} the suites it could be
    * inherited from.
    */
   private static final String MSG_TEMPLATE = 
      "TestGroup inheritance conflict in TestSuite {0}. " +
      "TestGroup ''{1}'' is ambiguously inherited from TestSuites {2}. ";
   
   /** PROB-ID: TestSuite has TestGroup Inheritance Conflict */
   public static final short ID = 34;

   /**
    * Constructor
    */
   public TestGroupInheritanceConflictProblem(IActionMetadata actionMetadata) {
      // The count 3 matches placeholders {0} to {2} in the template.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
   }
}
