// Stand-in of the wider server's action metadata contract, written from its callers in this repository.
package de.vw.exam.server.shared.common.problem;

/**
 * One action of a sub-generator: a check run on one owner element at a time.
 */
public interface IActionMetadata {

	int getActionId();

	String getHeading();

	/**
	 * @throws IllegalArgumentException
	 *             for a message id the action does not know
	 */
	IProblemMetadata getProblemMetadata(int messageID);
}
