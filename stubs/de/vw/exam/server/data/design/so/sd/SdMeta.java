// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

/** Creates the sequence-diagram structured objects: new, empty, uncontained. */
public final class SdMeta {

	public static final SdMeta FACTORY = new SdMeta();

	private SdMeta() {
	}

	public SDSequenceDiagramSO createSDSequenceDiagramSO() {
		return new SDSequenceDiagramSOImpl();
	}

	public SDContainerStepSO createSDContainerStepSO() {
		return new SDContainerStepSOImpl();
	}

	public SDAltSO createSDAltSO() {
		return new SDAltSOImpl();
	}

	public SDAltNextSO createSDAltNextSO() {
		return new SDAltNextSOImpl();
	}

	public SDWhileSO createSDWhileSO() {
		return new SDWhileSOImpl();
	}

	public SDForSO createSDForSO() {
		return new SDForSOImpl();
	}

	public SDTrySO createSDTrySO() {
		return new SDTrySOImpl();
	}

	public SDCatchSO createSDCatchSO() {
		return new SDCatchSOImpl();
	}

	public SDFinallySO createSDFinallySO() {
		return new SDFinallySOImpl();
	}

	public SDBreakSO createSDBreakSO() {
		return new SDBreakSOImpl();
	}

	public SDReturnSO createSDReturnSO() {
		return new SDReturnSOImpl();
	}

	public SDOperationCallSO createSDOperationCallSO() {
		return new SDOperationCallSOImpl();
	}

	public SDTestFlowRefSO createSDTestFlowRefSO() {
		return new SDTestFlowRefSOImpl();
	}

	public SDLifelineSO createSDLifelineSO() {
		return new SDLifelineSOImpl();
	}

	public SDArgumentValueSO createSDArgumentValueSO() {
		return new SDArgumentValueSOImpl();
	}
}
