package de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 *  System configuration ''{0}'' associates class ''{1}'' as implementation for interface ''{2}'',
 *  but the class isn't an implementation of the interface.
 */
public class SystemConfigurationCorrectProblem extends AbstractProblemMetadata {

   /**
    * {0} is the system configuration, {1} the class and {2} the interface. The apostrophe in
    * isn''t is doubled because in this placeholder syntax a lone quote opens a quoted section.
    */
   private static final String MSG_TEMPLATE =
         "System configuration ''{0}'' associates class ''{1}'' as implementation for interface ''{2}'', " + 
         "but the class isn''t an implementation of the interface.";
   
   /** PROB-ID: SystemConfiguration is wrong */
   public static final short ID = 29;

   /**
    * Constructor
    */
   public SystemConfigurationCorrectProblem(IActionMetadata actionMetadata) {
      // The count 3 matches placeholders {0} to {2} in the template.
      super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
   }
}
