package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  TestCaseId ''{0}'' is not unique in Model. Used by: {1}
 */
public class TestCaseIdIsNotUniqueProblem extends AbstractProblemMetadata {

   /**
    * {0} is the duplicated TestCaseId and {1} lists every element that uses it.
    */
   private static final String MSG_TEMPLATE = "TestCaseId ''{0}'' is not unique in Model. Used by: {1}";
   
   /** PROB-ID: TestCaseId in Model is not unique */
   public static final short ID = 31;

   /**
    * Constructor
    */
   public TestCaseIdIsNotUniqueProblem(IActionMetadata actionMetadata) {
      // The count 2 matches placeholders {0} and {1} in the template.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
   }
}
