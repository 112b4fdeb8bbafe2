package de.vw.exam.server.generator.subgenerator.modelconstraints.changeprocessing;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.generator.subgenerator.api.util.AbstractChangeLogEntryProcessor;

/**
 * Simple factory for creating {@link AbstractChangeLogEntryProcessor} instances.
 */
public final class ChangeLogProcessorFactory {

	/**
	 * Not instantiable; the factory is used only through its static method.
	 */
	private ChangeLogProcessorFactory() {
	}

	/**
	 * Returns suitable instance of {@link AbstractChangeLogEntryProcessor} for a given {@link XmChangeLogEntryPO}.
	 * Parameters will be passed.
	 * 
	 * @param modelAPI Model API for retrieving model data from the data store
	 * @param versionAPI version configuration API for accessing version data from the data store
	 * @param sessionId ID of the user session
	 * @param changeLogEntry change log entry to be processed
	 * @param missionCollector the {@link IMissionCollector} that is passed to the constructor
	 * 
	 * @return processor for the change kind of the entry, or {@code null} if the change kind is not supported
	 */
	public static AbstractChangeLogEntryProcessor getChangeProcessor(ModelAPILocal modelAPI,
			VersionConfigAPILocal versionAPI, String sessionId, XmChangeLogEntryPO changeLogEntry,
			IMissionCollector missionCollector) {
		// Creates a new processor on every call, selected only by change kind. Any other kind
		// yields null, so callers must check the result. A null change kind makes this switch
		// throw a NullPointerException.
		switch (changeLogEntry.getChangeKind()) {
		case CREATE:
			return new ChangeLogCreateProcessor(modelAPI, versionAPI, sessionId, changeLogEntry, missionCollector);
		case DELETE:
			return new ChangeLogDeleteProcessor(modelAPI, versionAPI, sessionId, changeLogEntry, missionCollector);
		case MODIFY:
			return new ChangeLogModifyProcessor(modelAPI, versionAPI, sessionId, changeLogEntry, missionCollector);
		default:
			return null;
		}
	}

}
