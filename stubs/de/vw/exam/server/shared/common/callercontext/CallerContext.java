// Stand-in of the wider server's caller context, written from its callers in this repository.
package de.vw.exam.server.shared.common.callercontext;

import java.util.Collection;
import java.util.Collections;

/**
 * The caller context of the current thread: session id, current model configuration and the
 * version pickers that decide which element versions the model API lookups see.
 */
public class CallerContext {

	private static final ThreadLocal<String> SESSION_ID = new ThreadLocal<>();
	private static final ThreadLocal<Long> MODEL_CONFIGURATION_ID = new ThreadLocal<>();
	private static final ThreadLocal<Collection<Long>> PICKER_IDS = ThreadLocal.withInitial(Collections::emptySet);

	public static String getCurrentSessionIdWithModel() {
		return SESSION_ID.get();
	}

	public static String getSessionIdWithModel() {
		return SESSION_ID.get();
	}

	public static void setSessionId(String sessionId) {
		SESSION_ID.set(sessionId);
	}

	public static Long getModelConfigurationId() {
		return MODEL_CONFIGURATION_ID.get();
	}

	public static Long getCurrentModelConfigurationId() {
		return MODEL_CONFIGURATION_ID.get();
	}

	public static void setModelConfigurationId(Long modelConfigurationId) {
		MODEL_CONFIGURATION_ID.set(modelConfigurationId);
	}

	/** The version pickers whose element versions are visible; empty when none is set. */
	public static Collection<Long> getCurrentPickerIDs() {
		return PICKER_IDS.get();
	}

	public static void setCurrentPickerIDs(Collection<Long> pickerIds) {
		PICKER_IDS.set(pickerIds);
	}
}
