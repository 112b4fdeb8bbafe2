package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.sd.SDBreakSO;
import de.vw.exam.server.data.design.so.sd.SDCatchSO;
import de.vw.exam.server.data.design.so.sd.SDContainerStepSO;
import de.vw.exam.server.data.design.so.sd.SDFinallySO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDTrySO;
import de.vw.exam.server.data.design.so.sd.SDWhileSO;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.BreakNotInLoop;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Checks if a break step was used where it is not allowed. A break is only
 * allowed inside a {@link SDForSO} or {@link SDWhileSO}; outside of a loop the
 * blocks of any other container step, e.g. an alt or the following, do not allow it
 * <ul>
 * <li>{@link SDTrySO}
 * <li>{@link SDCatchSO}
 * <li>{@link SDFinallySO}
 * </ul>
 * 
 * 
 */
public class BreakValidChecker extends AbstractFlowDiagramChecker implements ISequenceDiagramChecker {

	/**
	 * Saves for every opened container if a break is allowed. Once a loop
	 * container allows a break, all containers nested in it allow it too.
	 */
	private Stack<Boolean> breakAllowedInCurrentBlock = new Stack<Boolean>();
	/** determines if the next opening container would allow a break */
	private boolean breakAllowedInContainedBlock = false;

	public BreakValidChecker(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI, XmElementDetailPO flowPO,
			InconsistencyCreator inCreator) {
		super(modelAPI, versionConfigAPI, flowPO, ElementKind.SEQUENCE_DIAGRAM, inCreator);
	}

	@Override
	public void stepIntoContainerStep() {
		// The == compare works because every pushed value is Boolean.TRUE or Boolean.FALSE, since
		// autoboxing uses Boolean.valueOf. Once a level allows a break, every level nested in it
		// does too. Example: while, then try, then break is allowed. A try outside any loop, then
		// break, is reported.
		if (breakAllowedInCurrentBlock.empty() || breakAllowedInCurrentBlock.peek() == Boolean.FALSE) {
			// The pushed value is whatever the container step just visited left in the flag. The
			// container step must therefore be visited before stepping into it.
			breakAllowedInCurrentBlock.push(breakAllowedInContainedBlock);
		} else { // true
			breakAllowedInCurrentBlock.push(Boolean.TRUE);
		}
	}

	@Override
	public void stepOutContainerStep() {
		// Each exit must match an earlier enter; an extra exit empties the stack and throws
		// EmptyStackException.
		breakAllowedInCurrentBlock.pop();
	}

	@Override
	public void actualStep(SDStepSO stepSO) {
		if (stepSO instanceof SDForSO || stepSO instanceof SDWhileSO) {
			// The loop step itself is no break; it only decides whether the block it opens allows
			// one.
			breakAllowedInContainedBlock = true;
			return;
		}
		if (stepSO instanceof SDContainerStepSO) {
			breakAllowedInContainedBlock = false;
			return;
		}
		if (stepSO instanceof SDBreakSO) {
			// A break is judged only by the innermost open block.
			if (!breakAllowedInCurrentBlock.peek()) {
				List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
				msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepSO.getLocalId()));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
				createModelInconsistency(BreakNotInLoop.ID, stepSO.getLocalId(), msgArgs);
			}
			return;
		}
	}
}
