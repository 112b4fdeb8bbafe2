// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

/** Creates the activity-diagram structured objects: new, empty, uncontained. */
public final class AdMeta {

	public static final AdMeta FACTORY = new AdMeta();

	private AdMeta() {
	}

	public ADActivityDiagramSO createADActivityDiagramSO() {
		return new ADActivityDiagramSOImpl();
	}

	public ADSubActivityRegionSO createADSubActivityRegionSO() {
		return new ADSubActivityRegionSOImpl();
	}

	public ADSynchronizedRegionSO createADSynchronizedRegionSO() {
		return new ADSynchronizedRegionSOImpl();
	}

	/** The region comes with its multi-start node. */
	public ADJoinForkRegionSO createADJoinForkRegionSO() {
		ADJoinForkRegionSOImpl region = new ADJoinForkRegionSOImpl();
		region.setStartNode(createADMultiStartNodeSO());
		return region;
	}

	public ADStartNodeSO createADStartNodeSO() {
		return new ADStartNodeSOImpl();
	}

	public ADMultiStartNodeSO createADMultiStartNodeSO() {
		return new ADMultiStartNodeSOImpl();
	}

	public ADEndNodeSO createADEndNodeSO() {
		return new ADEndNodeSOImpl();
	}

	public ADDecisionNodeSO createADDecisionNodeSO() {
		return new ADDecisionNodeSOImpl();
	}

	public ADMergeNodeSO createADMergeNodeSO() {
		return new ADMergeNodeSOImpl();
	}

	public ADCommentNodeSO createADCommentNodeSO() {
		return new ADCommentNodeSOImpl();
	}

	public ADTestFlowNodeSO createADTestFlowNodeSO() {
		return new ADTestFlowNodeSOImpl();
	}

	public ADActionNodeSO createADActionNodeSO() {
		return new ADActionNodeSOImpl();
	}

	public ADOperationCallNodeSO createADOperationCallNodeSO() {
		return new ADOperationCallNodeSOImpl();
	}

	public ADInterruptibleActionNodeSO createADInterruptibleActionNodeSO() {
		return new ADInterruptibleActionNodeSOImpl();
	}

	public ADEdgeSO createADEdgeSO() {
		return new ADEdgeSOImpl();
	}

	public ADArgumentValueSO createADArgumentValueSO() {
		return new ADArgumentValueSOImpl();
	}
}
