/*
 * Checks the try steps of a sequence diagram, one step at a time through actualStep, and records
 * two kinds of model inconsistency: a catch block placed after an unguarded catch, and a try with
 * no active catch or finally. Commented-out catch and finally blocks are ignored by both checks.
 * The enter and leave callbacks for container steps keep no state, because each try is judged only
 * from its own catch list and finally block.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.sd.SDCatchSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDTrySO;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.TryWithoutCatchOrFinallyBlock;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.UnreachableCatchBlock;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;

public class TryCatchFinallyChecker extends AbstractFlowDiagramChecker implements
        ISequenceDiagramChecker {

    public TryCatchFinallyChecker(ModelAPILocal modelAPI,
            VersionConfigAPILocal versionConfigAPI, XmElementDetailPO flowPO,
            InconsistencyCreator inCreator) {
        super(modelAPI, versionConfigAPI, flowPO, ElementKind.SEQUENCE_DIAGRAM,
                inCreator);
    }

    public void stepIntoContainerStep() { /* not used */
    }

    public void stepOutContainerStep() { /* not used */
    }

    /**
     * Steps other than SDTrySO are ignored. For a try, the catches are scanned in order while two
     * flags track whether an unguarded catch has been seen and whether any active handler exists.
     */
    public void actualStep(SDStepSO stepSO) {
        if (stepSO instanceof SDTrySO) {
            SDTrySO trySO = (SDTrySO) stepSO;
            boolean tryHasCatchAll = false;
            boolean tryHasCatchOrFinally = false;
            for (SDCatchSO catchSO : trySO.getCatch()) {
                // A commented-out catch neither counts as a handler nor can be reported as
                // unreachable.
                if (catchSO.isCommentedOut()) {
                    continue;
                }
                tryHasCatchOrFinally = true;
                // Once an unguarded catch has been seen, this flag cannot be reset, because the
                // else branch is skipped from then on. With guards "a", empty and "b", the third
                // catch is reported, and so would be any later active catch.
                if (tryHasCatchAll) {
                    List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                    msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(
                            ownerXmlPoId, catchSO.getLocalId()));
                    msgArgs.add(MessageArgumentUtil
                            .createArgReferenceSO(ownerXmlPoId));
                    createModelInconsistency(UnreachableCatchBlock.ID,
                            catchSO.getLocalId(), msgArgs);
                } else {
                    // A catch whose guard condition is empty catches everything, which makes each
                    // later active catch unreachable.
                    tryHasCatchAll = isEmpty(catchSO.getGuardCondition());
                }
            }
            // A finally block counts only when it exists and is not commented out.
            if (!(trySO.getFinally() == null || trySO.getFinally()
                    .isCommentedOut())) {
                tryHasCatchOrFinally = true;
            }
            // The report uses the try step's local id. A try whose catches are all commented out
            // and which has no active finally is flagged as well.
            if (!tryHasCatchOrFinally) {
                List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(
                        ownerXmlPoId, stepSO.getLocalId()));
                msgArgs.add(MessageArgumentUtil
                        .createArgReferenceSO(ownerXmlPoId));
                createModelInconsistency(TryWithoutCatchOrFinallyBlock.ID,
                        stepSO.getLocalId(), msgArgs);
            }
        }
    }
}
