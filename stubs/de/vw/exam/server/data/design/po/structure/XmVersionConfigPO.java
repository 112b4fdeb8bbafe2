// Stand-in of the wider server's version configuration entity, written from its callers in this repository.
package de.vw.exam.server.data.design.po.structure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import de.vw.exam.shared.ws1.basetypes.VersionConfigKind;

/** A model configuration (listing its version pickers) or a version picker. */
public class XmVersionConfigPO {

	private Long id;
	private String name;
	private VersionConfigKind kind;
	private final List<Long> pickerIds = new ArrayList<>();
	private EObject so;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public VersionConfigKind getKind() {
		return kind;
	}

	public void setKind(VersionConfigKind kind) {
		this.kind = kind;
	}

	/** The version pickers of a model configuration (modifiable). */
	public List<Long> getPickerIds() {
		return pickerIds;
	}

	/** The configuration properties. */
	public EObject getSO() {
		return so;
	}

	public void setSO(EObject so) {
		this.so = so;
	}
}
