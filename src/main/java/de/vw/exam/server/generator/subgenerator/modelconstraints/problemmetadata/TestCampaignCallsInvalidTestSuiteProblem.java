/*
 * Describes, as an error with ID 30, a test campaign that calls a test suite which has no EXECUTE
 * test group.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  TestCampaign {0} calls TestSuite {1}, which has no EXECUTE-TestGroup.
 */
public class TestCampaignCallsInvalidTestSuiteProblem extends AbstractProblemMetadata {

   /**
    * {0} and {1} have no surrounding quotes, so the names appear bare in the message.
    */
   private static final String MSG_TEMPLATE = 
         "TestCampaign {0} calls TestSuite {1}, which has no EXECUTE-TestGroup.";
   
   /** PROB-ID: TestCampaign has invalid TestSuite */
   public static final short ID = 30;

   /**
    * Constructor
    */
   public TestCampaignCallsInvalidTestSuiteProblem(IActionMetadata actionMetadata) {
      // Passes 2 for the two placeholders: {0} the campaign and {1} the called suite.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
   }
}
