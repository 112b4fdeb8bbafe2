/*
 * Describes, as an error with ID 33, a test group that calls an element of a kind test groups may
 * not call. The three placeholders hold the group, the callee's kind and the callee.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  TestGroup {0} calls {1} {2}, which is not an allowed call target for TestGroups.
 */
public class TestGroupCallsInvalidElementKindProblem extends AbstractProblemMetadata {

   /**
    * The five allowed kinds come from ElementKind getName() when the class initializes, so the
    * listed kinds follow whatever those names return. Because of these method calls, the string is
    * not a compile-time constant.
    */
   private static final String MSG_TEMPLATE = "TestGroup {0} calls {1} {2}. Only " +
         ElementKind.TEST_GROUP.getName() + "-, " + 
         ElementKind.TEST_CASE.getName() + "-, " + 
         ElementKind.ADMIN_CASE.getName() + "-, " + 
         ElementKind.LEGACY_TEST_CASE.getName() + "- and " +
         ElementKind.LEGACY_ADMIN_CASE.getName() + "-Calls are allowed for TestGroups. " +
         "Execute-TestGroups may only call other TestGroups.";
   
   /** PROB-ID: TestGroup has invalid Call */
   public static final short ID = 33;

   /**
    * Constructor
    */
   public TestGroupCallsInvalidElementKindProblem(IActionMetadata actionMetadata) {
      // Passes 3 for placeholders {0} to {2}.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
   }
}
