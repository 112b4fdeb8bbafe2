// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

class SDBreakSOImpl extends SDGuardCallSOImpl implements SDBreakSO {
}
