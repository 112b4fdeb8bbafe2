/*
 * Flags every sequence-diagram step that follows, in the same block, a break or return whose guard
 * is always true. One flag holds the state of the current block, and a stack saves the flag of
 * each enclosing block. For this reason stepIntoContainerStep and stepOutContainerStep must be
 * called in matching pairs: an unmatched leave pops an empty Stack and throws EmptyStackException.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.sd.SDBreakSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDReturnSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.UnreachableStep;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class UnreachableCodeChecker extends AbstractFlowDiagramChecker
        implements ISequenceDiagramChecker {

    /**
     * Saved flags of the enclosing blocks, with the innermost block on top.
     */
    private Stack<Boolean> unreachableCodeInParentBlock = new Stack<Boolean>();

    /**
     * True once the current block has passed a break or return with an always-true guard.
     */
    private boolean unreachableCodeInCurrentBlock = false;

    public UnreachableCodeChecker(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
            XmElementDetailPO flowPO, InconsistencyCreator inCreator) {
        super(modelAPI, versionConfigAPI, flowPO, ElementKind.SEQUENCE_DIAGRAM, inCreator);
    }

    public void stepIntoContainerStep() {
        unreachableCodeInParentBlock.push(unreachableCodeInCurrentBlock);
        // A nested block starts as reachable, whatever the parent's flag is, and the parent's flag
        // is restored on leaving.
        unreachableCodeInCurrentBlock = false;
    }

    public void stepOutContainerStep() {
        unreachableCodeInCurrentBlock = unreachableCodeInParentBlock.pop().booleanValue();
    }

    public void actualStep(SDStepSO stepSO) {
        // This check runs before the flag update, so the break or return that sets the flag is not
        // itself reported; only the steps after it are.
        if (unreachableCodeInCurrentBlock) {
            List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepSO
                    .getLocalId()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
            createModelInconsistency(UnreachableStep.ID, stepSO.getLocalId(), msgArgs);
        }
        if (stepSO instanceof SDBreakSO || stepSO instanceof SDReturnSO) {
            // Once set, the flag stays set: a later break or return whose guard is not always
            // true does not make the steps after it reachable again.
            unreachableCodeInCurrentBlock |= isBooleanExpressionTrue(((SDGuardStepSO) stepSO)
                    .getGuardCondition());
        }
    }
}
