/*
 * Describes, as an error with ID 101, a stereotype whose tag definitions repeat. The two
 * placeholders name the stereotype and the repeated tag definitions.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  TagDefinitions of Stereotype''{0}'' are not unique. TagDefinitions: ''{1}''.
 */
public class StereotypeHasDuplicateTagDefinitionsProblem extends AbstractProblemMetadata {

   private static final String MSG_TEMPLATE = 
         "TagDefinitions of Stereotype''{0}'' are not unique. TagDefinitions: ''{1}''.";
   
   /** PROB-ID: Stereotype has duplicate TagDefinitions */
   public static final short ID = 101;

   /**
    * Constructor
    */
   public StereotypeHasDuplicateTagDefinitionsProblem(IActionMetadata actionMetadata) {
      // Passes 2 because MSG_TEMPLATE has exactly two placeholders: {0} for the stereotype and {1}
      // for the tag definitions.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
   }
}
