// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

/** A catch block of a try; the guard is "ExceptionType [as] var", empty catches everything. */
public interface SDCatchSO extends SDContainerStepSO, SDGuardStepSO {
}
