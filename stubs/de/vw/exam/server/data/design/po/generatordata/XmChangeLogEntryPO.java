// Stand-in of the wider server's change-log entity, written from its callers in this repository.
package de.vw.exam.server.data.design.po.generatordata;

import org.eclipse.emf.ecore.EObject;

import de.vw.exam.server.data.design.po.types.XmChangeKind;

/** One recorded model change of an element version. */
public class XmChangeLogEntryPO {

	private long elementId;
	private int branch;
	private int version;
	private XmChangeKind changeKind;
	private EObject so;

	public long getElementId() {
		return elementId;
	}

	public void setElementId(long elementId) {
		this.elementId = elementId;
	}

	public int getBranch() {
		return branch;
	}

	public void setBranch(int branch) {
		this.branch = branch;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public XmChangeKind getChangeKind() {
		return changeKind;
	}

	public void setChangeKind(XmChangeKind changeKind) {
		this.changeKind = changeKind;
	}

	/** The change details (kind, picker, old parent and name, relations, changed features). */
	public EObject getSO() {
		return so;
	}

	public void setSO(EObject so) {
		this.so = so;
	}
}
