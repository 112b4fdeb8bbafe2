/*
 * Walks a sequence diagram depth-first and hands every visited step to each registered checker.
 * The walk starts at the root step. Each container step is first given to the checkers as an
 * ordinary step, then they are notified of entering it, then its contained steps are visited, and
 * finally they are notified of leaving it. Alt steps add their alternative branches, and try steps
 * add their catch blocks and then the finally block. Commented-out steps are skipped together with
 * everything nested in them.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.data.design.so.sd.SDAltNextSO;
import de.vw.exam.server.data.design.so.sd.SDAltSO;
import de.vw.exam.server.data.design.so.sd.SDCatchSO;
import de.vw.exam.server.data.design.so.sd.SDContainerStepSO;
import de.vw.exam.server.data.design.so.sd.SDSequenceDiagramSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDTrySO;
import de.vw.exam.server.data.design.so.sd.SdCallSO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;

import java.util.Collection;

public class SequenceDiagramWalker {

    /**
     * Checkers are called in the collection's iteration order for every notification.
     */
    private Collection<ISequenceDiagramChecker> checkers;

    public SequenceDiagramWalker(final Collection<ISequenceDiagramChecker> checkers) {
        this.checkers = checkers;
    }

    public void walk(final SDSequenceDiagramSO so) throws AbortActionException {
        this.handleContainerStepSO(so.getRootStep());
    }

    /**
     * The alt container is visited first, then each alternative branch that is not commented out,
     * in list order, each as its own container with its own enter and leave notifications.
     */
    private void handleAltSO(final SDAltSO altSO) throws AbortActionException {
        this.handleContainerStepSO(altSO);
        for (final SDAltNextSO altNextSO : altSO.getAltNext()) {
            if (altNextSO.isCommentedOut()) {
                continue;
            }
            this.handleContainerStepSO(altNextSO);
        }
    }

    /**
     * A null container is ignored without any notification. The step itself is reported before
     * entering it, so checkers see a container before its children.
     */
    private void handleContainerStepSO(final SDContainerStepSO containerStep) throws AbortActionException {
        if (containerStep == null) {
            return;
        }

        this.handleStepSO(containerStep);

        this.stepIntoContainerStep();

        // A commented-out child is skipped entirely, including its subtree. The root step's own
        // flag is not checked.
        for (final SDStepSO stepSO : containerStep.getContainedSteps()) {
            if (stepSO.isCommentedOut()) {
                continue;
            }
            this.handleContainedStepSO(stepSO);
        }

        this.stepOutContainerStep();
    }

    /**
     * Alt and try are tested before the generic container branch; otherwise the generic branch
     * would take them and miss their branches, catch blocks and finally block. A step matching
     * none of the four types is passed to no checker.
     */
    private void handleContainedStepSO(final SDStepSO stepSO) throws AbortActionException {
        if (stepSO instanceof SDAltSO) {
            this.handleAltSO((SDAltSO) stepSO);
        } else if (stepSO instanceof SDTrySO) {
            this.handleTrySO((SDTrySO) stepSO);
        } else if (stepSO instanceof SDContainerStepSO) {
            this.handleContainerStepSO((SDContainerStepSO) stepSO);
        } else if (stepSO instanceof SdCallSO) {
            this.handleStepSO(stepSO);
        }
    }

    /**
     * The try body is visited first, then the catch blocks that are not commented out, then the
     * finally block, but only if it exists and is not commented out.
     */
    private void handleTrySO(final SDTrySO trySO) throws AbortActionException {
        this.handleContainerStepSO(trySO);
        for (final SDCatchSO catchSO : trySO.getCatch()) {
            if (catchSO.isCommentedOut()) {
                continue;
            }
            this.handleContainerStepSO(catchSO);
        }
        if (trySO.getFinally() == null || trySO.getFinally().isCommentedOut()) {
            return;
        }
        this.handleContainerStepSO(trySO.getFinally());
    }

    private void stepIntoContainerStep() {
        for (final ISequenceDiagramChecker checker : this.checkers) {
            checker.stepIntoContainerStep();
        }
    }

    private void stepOutContainerStep() {
        for (final ISequenceDiagramChecker checker : this.checkers) {
            checker.stepOutContainerStep();
        }
    }

    private void handleStepSO(final SDStepSO stepSO) throws AbortActionException {
        for (final ISequenceDiagramChecker checker : this.checkers) {
            checker.actualStep(stepSO);
        }
    }

}
