// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import de.vw.exam.server.data.design.so.ArgumentValueSO;

/** The value of one argument of an operation call node. */
public interface ADArgumentValueSO extends ArgumentValueSO {
}
