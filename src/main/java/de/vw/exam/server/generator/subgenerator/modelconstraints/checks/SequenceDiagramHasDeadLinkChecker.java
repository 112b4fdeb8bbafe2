/*
 * Walks every step of a sequence diagram in tree order and checks each element id or expression
 * that a step refers to with the inherited check, passing the step's local id along. Test-flow
 * references, operation calls, for-loops and guard steps are inspected. Any other step kind
 * contributes nothing. The walk ends as soon as one step reports a dead link.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.model.DeadLinkData;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.so.sd.SDArgumentValueSO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDSequenceDiagramSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDTestFlowRefSO;
import de.vw.exam.server.data.design.so.sd.devel.SDStepSOTreeIterator;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Map;
import java.util.Set;

public class SequenceDiagramHasDeadLinkChecker extends FlowDiagramHasDeadLinkChecker<SDSequenceDiagramSO> {

    public SequenceDiagramHasDeadLinkChecker(String ownerXmlId,
                                      IElementVersionPO owner,
                                      InconsistencyCreator inconsistencyCreator,
                                      Map<Long, DeadLinkData> invalidRelations,
                                      Set<RelationKind> createProblemForRelationKind) {
        super(ownerXmlId, owner, inconsistencyCreator, invalidRelations, createProblemForRelationKind);
    }

    @Override
    public void check(SDSequenceDiagramSO sequenceDiagramSO) {
        // The iterator starts at the root step and also yields the nested steps beneath it.
        SDStepSOTreeIterator it = new SDStepSOTreeIterator(sequenceDiagramSO.getRootStep());
        while(it.hasNext()) {
            // After the first step with a dead link, later steps are not examined.
            if (checkStepSO(it.next())) return;
        }

    }

    /**
     * Prüft das übergebene {@link SDStepSO} und ob Deadlinks gefunden wurden.
     *
     * @param stepSO
     * @return {@code true} wenn Deadlinks gefunden wurden
     */
    private boolean checkStepSO(SDStepSO stepSO) {
        if (stepSO instanceof SDTestFlowRefSO) {
            SDTestFlowRefSO testFlowRefSO = (SDTestFlowRefSO) stepSO;
            Long testFlowId = IdUtil.asPO(testFlowRefSO.getTestFlow());
            // The local id lets the inherited check tie any finding to this step.
            return check(testFlowId, stepSO.getLocalId());

        } else if (stepSO instanceof SDOperationCallSO) {
            SDOperationCallSO opCallSO = (SDOperationCallSO) stepSO;
            Long opId = IdUtil.asPO(opCallSO.getOperation());
            // An operation call has three reference sources, checked in this order: the operation,
            // the target lifeline's class, then each argument value. The first hit ends the check
            // of this step.
            if (check(opId, stepSO.getLocalId())) return true;

            Long clazzId = IdUtil.asPO(opCallSO.getTargetLifeline().getClazz());
            if (check(clazzId, stepSO.getLocalId())) return true;

            for (SDArgumentValueSO argValueSO : opCallSO.getArgumentValues()) {
                // Argument values are passed as they are, while the operation and class references
                // are first converted with IdUtil.asPO.
                if (check(argValueSO.getValue(), stepSO.getLocalId())) return true;
            }
        } else if (stepSO instanceof SDForSO) {
            SDForSO forSO = (SDForSO) stepSO;
            return check(forSO.getListExpression(), stepSO.getLocalId());

        } else if (stepSO instanceof SDGuardStepSO) {
            SDGuardStepSO guardStepSO = (SDGuardStepSO) stepSO;
            return check(guardStepSO.getGuardCondition(), stepSO.getLocalId());
        }
        // Other step kinds, and an operation call with no hit, give false, so the walk continues.
        return false;
    }
}
