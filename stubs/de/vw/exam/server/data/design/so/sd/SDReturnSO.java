// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

/** Returns when its guard holds; an empty guard always does. */
public interface SDReturnSO extends SdCallSO, SDGuardStepSO {
}
