// Stand-in of the wider server's typed-detail interface, written from its callers in this repository.
package de.vw.exam.server.data.design.po.types;

import de.vw.exam.shared.ws1.basetypes.PythonType;

/** A detail that declares a Python type (parameters, attributes, variables). */
public interface IWithPyType {

	PythonType getPyType();
}
