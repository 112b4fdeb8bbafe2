// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.op;

import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import org.eclipse.emf.ecore.EObject;

/** One argument definition of an operation. */
public interface OpArgumentSO extends EObject {
	/** The Python name. */
	String getName();
	void setName(String value);

	Mechanism getMechanism();
	void setMechanism(Mechanism value);

	PythonType getPyType();
	void setPyType(PythonType value);

	/** XML id of the enum of an ENUM argument; "" when none. */
	String getEnumType();
	void setEnumType(String value);

	/** XML id of the default enum literal; "" when none. */
	String getDefaultLiteral();
	void setDefaultLiteral(String value);

	/** Default value text; "" when none. */
	String getDefaultValue();
	void setDefaultValue(String value);

	/** The id that argument values refer to. */
	String getLocalId();
	void setLocalId(String value);
}
