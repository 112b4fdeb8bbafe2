// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

/** Creates the general structured objects: inconsistency properties, message arguments, missions and change-log entries. */
public final class GenMeta {

	public static final GenMeta FACTORY = new GenMeta();

	private GenMeta() {
	}

	public MessageArgumentTextSO createMessageArgumentTextSO() {
		return new MessageArgumentTextSOImpl();
	}

	public MessageArgumentReferencesSO createMessageArgumentReferencesSO() {
		return new MessageArgumentReferencesSOImpl();
	}

	public ReferenceSO createReferenceSO() {
		return new ReferenceSOImpl();
	}

	public ModelInconsistencySO createModelInconsistencySO() {
		return new ModelInconsistencySOImpl();
	}

	public MissionSO createMissionSO() {
		return new MissionSOImpl();
	}

	public RelationSO createRelationSO() {
		return new RelationSOImpl();
	}

	public ChangeLogEntrySO createChangeLogEntrySO() {
		return new ChangeLogEntrySOImpl();
	}

	public DetailContentsSO createDetailContentsSO() {
		return new DetailContentsSOImpl();
	}
}
