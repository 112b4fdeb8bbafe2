// Stand-in of the wider server's test case detail, written from its callers in this repository.
package de.vw.exam.server.data.design.po.testdesign;

/** Detail of a TEST_CASE or LEGACY_TEST_CASE: a test flow with a user-visible test case id. */
public class XmAbstractTestCasePO extends XmAbstractFlowPO {

	private String testCaseId;

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}
}
