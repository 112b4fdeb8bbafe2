/*
 * Describes, as an error with ID 100, an operation whose implementation is empty. Its message
 * template has one placeholder, which holds the operation name.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * The implementation of Operation ''{0}'' is empty.
 */
public class PythonBodyEmptyProblem extends AbstractProblemMetadata {

   private static final String MSG_TEMPLATE = "The implementation of Operation ''{0}'' is empty.";

   /**
    * PROB-ID: Implementation of Operation is empty.
    */
   public static final short ID = 100;

   /**
    * Constructor
    */
   public PythonBodyEmptyProblem(IActionMetadata actionMetadata) {
      // The final 1 matches the single placeholder {0} in MSG_TEMPLATE.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 1);
   }
}
