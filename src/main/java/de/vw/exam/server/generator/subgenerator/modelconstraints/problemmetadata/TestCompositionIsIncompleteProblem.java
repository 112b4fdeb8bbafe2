/*
 * Describes, as an error with ID 32, a composition that is incomplete or corrupt. It names that
 * composition through the single placeholder {0}.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  Composition {0} is incomplete or corrupt.
 */
public class TestCompositionIsIncompleteProblem extends AbstractProblemMetadata {

   private static final String MSG_TEMPLATE = "Composition {0} is incomplete or corrupt.";
   
   /** PROB-ID: TestComposition is incomplete */
   public static final short ID = 32;

   /**
    * Constructor
    */
   public TestCompositionIsIncompleteProblem(IActionMetadata actionMetadata) {
      // The 1 passed here matches that one placeholder, and every instance carries error severity.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 1);
   }
}
