// Stand-in of the wider server's inconsistency solver kinds, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes;

/** The tool or editor in which an inconsistency can be fixed. */
public enum InconsistencySolverKind {
	COMPOSER, MODELER, PARAMETER_MANAGER, PARAMETER_SET, PARAMETER_TABLE, SYSTEM_CONFIGURATION
}
