// Stand-in of the wider server's problem metadata base class, written from its callers in this repository.
package de.vw.exam.server.shared.common.problem;

import de.vw.exam.shared.ws1.basetypes.Severity;

/**
 * Base of all problem metadata classes. Instances are built while the action enum constant is
 * still under construction, so the constructor only stores its arguments.
 */
public abstract class AbstractProblemMetadata implements IProblemMetadata {

	private final IActionMetadata actionMetadata;
	private final short messageID;
	private final String messageTemplate;

	/**
	 * The severity is not read by any caller. The number of parameters is not checked against the
	 * template.
	 */
	protected AbstractProblemMetadata(IActionMetadata actionMetadata, short messageID, Severity severity,
			String messageTemplate, int numberOfParameters) {
		this.actionMetadata = actionMetadata;
		this.messageID = messageID;
		this.messageTemplate = messageTemplate;
	}

	@Override
	public short getMessageID() {
		return messageID;
	}

	@Override
	public IActionMetadata getActionMetadata() {
		return actionMetadata;
	}

	@Override
	public String getMessageTemplate() {
		return messageTemplate;
	}
}
