// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

/** A following branch of an alt; contained in its SDAltSO. An empty guard on the last one is the else branch. */
public interface SDAltNextSO extends SDContainerStepSO, SDGuardStepSO {
}
