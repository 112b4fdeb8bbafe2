// Stand-in of the wider server's Python value types, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes;

/**
 * Value type of parameters, attributes and operation arguments. ANY accepts every value; ENUM and
 * MULTI_ENUM take literals of a linked enum; RANGE is a range text. The plain types are the literal
 * types a Python value check can infer.
 */
public enum PythonType {
	ANY("any"), BOOL("bool"), INT("int"), FLOAT("float"), STRING("str"), TUPLE("tuple"), ENUM("enum"),
	MULTI_ENUM("multi_enum"), RANGE("range");

	private final String literal;

	PythonType(String literal) {
		this.literal = literal;
	}

	/** Display text for messages, e.g. "MultiEnum". */
	public String getName() {
		return ElementKind.camelCase(name());
	}

	/** Unique machine literal, used as the type signature of class members. */
	public String getLiteral() {
		return literal;
	}
}
