// Stand-in of the wider server's argument passing mechanisms, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes;

/** How an operation argument is passed: IN and IN_OUT positionally, OUT and IN_OUT need an assignable value. */
public enum Mechanism {
	IN, IN_OUT, OUT;

	/** Display text for messages: "In", "InOut", "Out". */
	public String getName() {
		return ElementKind.camelCase(name());
	}
}
