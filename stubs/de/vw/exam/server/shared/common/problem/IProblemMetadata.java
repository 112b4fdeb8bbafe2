// Stand-in of the wider server's problem metadata contract, written from its callers in this repository.
package de.vw.exam.server.shared.common.problem;

/**
 * One kind of problem an action reports: message id and message template.
 */
public interface IProblemMetadata {

	/** Unique within the action. */
	short getMessageID();

	IActionMetadata getActionMetadata();

	/** A {@link java.text.MessageFormat} pattern with {n} placeholders. */
	String getMessageTemplate();
}
