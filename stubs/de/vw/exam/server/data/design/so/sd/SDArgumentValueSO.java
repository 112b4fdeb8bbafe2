// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

import de.vw.exam.server.data.design.so.ArgumentValueSO;

/** The value of one argument of an operation call step. */
public interface SDArgumentValueSO extends ArgumentValueSO {
}
