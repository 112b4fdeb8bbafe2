package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;

/**
 * Interface for the Sequence Diagram checkers.<br/>
 * This interface implements the GoF Visitor Pattern for each step within a
 * sequence diagram.
 * 
 */
public interface ISequenceDiagramChecker {

	/**
	 * Will be called, when the parser steps in a container step
	 * 
	 */
	void stepIntoContainerStep();

	/**
	 * Will be called when the parse steps out of a container step
	 * 
	 */
	void stepOutContainerStep();

	/**
	 * Will be called on every visited step
	 * 
	 * @param stepSO the visited step
	 */
	void actualStep(SDStepSO stepSO) throws AbortActionException;

}
