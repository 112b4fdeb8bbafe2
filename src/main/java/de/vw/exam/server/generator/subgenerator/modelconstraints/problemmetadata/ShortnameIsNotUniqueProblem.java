package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  Shortname ''{0}'' is not unique in Model. Used by: {1}
 */
public class ShortnameIsNotUniqueProblem extends AbstractProblemMetadata {

   /**
    * {0} is the duplicated shortname and {1} lists the elements that use it. The list is not
    * quoted, so it prints as given.
    */
   private static final String MSG_TEMPLATE = "Shortname ''{0}'' is not unique in Model. Used by: {1}";
   
   /** PROB-ID: Shortname in Model is not unique */
   public static final short ID = 28;

   /**
    * Constructor
    */
   public ShortnameIsNotUniqueProblem(IActionMetadata actionMetadata) {
      // The count 2 matches placeholders {0} and {1} in the template.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
   }
}
