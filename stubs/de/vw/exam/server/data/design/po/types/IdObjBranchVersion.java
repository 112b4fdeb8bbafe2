// Stand-in of the wider server's element version id, written from its callers in this repository.
package de.vw.exam.server.data.design.po.types;

/** Identifies one element version: element id (VAL form), branch and version number. */
public final class IdObjBranchVersion {

	private final long elementId;
	private final int branch;
	private final int version;

	public IdObjBranchVersion(long elementId, int branch, int version) {
		this.elementId = elementId;
		this.branch = branch;
		this.version = version;
	}

	public long getElementId() {
		return elementId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IdObjBranchVersion)) {
			return false;
		}
		IdObjBranchVersion other = (IdObjBranchVersion) o;
		return elementId == other.elementId && branch == other.branch && version == other.version;
	}

	@Override
	public int hashCode() {
		return (Long.hashCode(elementId) * 31 + branch) * 31 + version;
	}

	@Override
	public String toString() {
		return elementId + "/" + branch + "/" + version;
	}
}
