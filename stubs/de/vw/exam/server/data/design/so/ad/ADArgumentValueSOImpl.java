// Stand-in of the wider server's activity-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad;

import de.vw.exam.server.data.design.so.ArgumentValueSOImpl;

class ADArgumentValueSOImpl extends ArgumentValueSOImpl implements ADArgumentValueSO {
}
