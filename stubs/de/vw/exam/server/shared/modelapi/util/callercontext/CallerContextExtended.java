// Stand-in of the wider server's caller context switches, written from its callers in this repository.
package de.vw.exam.server.shared.modelapi.util.callercontext;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import de.vw.exam.server.bo.modelling.modelapi.api.IVersionConfigAPI;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;

/** Switches the model configuration and version pickers of the thread's caller context. */
public final class CallerContextExtended {

	private CallerContextExtended() {
	}

	/**
	 * Makes the model configuration current: its pickers plus the non-versioned picker, whose
	 * elements belong to every model configuration. Null leaves no configuration and no picker.
	 */
	public static void setCurrentModelConfigurationByID(Long modelConfigId, IVersionConfigAPI vcApi, ModelAPILocal modelApi) {
		Set<Long> pickerIds = new LinkedHashSet<>();
		if (modelConfigId != null) {
			pickerIds.addAll(vcApi.findVersionConfig(CallerContext.getSessionIdWithModel(), modelConfigId).getPickerIds());
			pickerIds.add(SpecialElementIdGetter.getNonVersionedPickerId(modelApi));
		}
		CallerContext.setModelConfigurationId(modelConfigId);
		CallerContext.setCurrentPickerIDs(pickerIds);
	}

	/** Makes only the given picker current, without a model configuration. */
	public static void replaceVersionPickersByID(Long versionPickerId, IVersionConfigAPI vcApi) {
		CallerContext.setModelConfigurationId(null);
		CallerContext.setCurrentPickerIDs(Collections.singleton(versionPickerId));
	}
}
