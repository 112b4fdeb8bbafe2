// Stand-in of the wider server's test campaign detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testexecution;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;

/** Detail of a TEST_CAMPAIGN; its SO holds the called suites. */
public class XmTestCampaignPO extends XmElementDetailPO {
}
