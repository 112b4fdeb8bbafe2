// Stand-in of the wider server's version configuration kinds, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes;

import java.util.Collections;
import java.util.Set;

/** A model configuration lists version pickers; each element version lives in one picker. */
public enum VersionConfigKind {
	MODEL_CONFIG, VERSION_PICKER;

	public Set<VersionConfigKind> getSingleton() {
		return Collections.singleton(this);
	}
}
