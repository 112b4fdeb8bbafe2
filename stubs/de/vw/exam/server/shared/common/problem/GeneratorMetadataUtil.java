// Stand-in of the wider server's metadata id helper, written from its callers in this repository.
package de.vw.exam.server.shared.common.problem;

public final class GeneratorMetadataUtil {

	private GeneratorMetadataUtil() {
	}

	/**
	 * Id of an action (message id 0) or of one of its problems, e.g. "3.25.0". Pure: it runs while
	 * action enum constants are being built.
	 */
	public static String assembleActionOrProblemMetadataID(int componentId, int actionId, int messageId) {
		return componentId + "." + actionId + "." + messageId;
	}
}
