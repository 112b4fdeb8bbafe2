// Stand-in of the wider server's Python value types, written from its callers in this repository.
package de.vw.exam.shared.ws1.basetypes;

/**
 * Value type of parameters, attributes and operation arguments. ANY accepts every value; ENUM and
 * MULTI_ENUM take literals of a linked enum; RANGE is a range text. The plain types are the literal
 * types a Python value check can infer.
 */
public enum PythonType {
	ANY("Any", "any"), BOOL("Bool", "bool"), INT("Int", "int"), FLOAT("Float", "float"), STRING("String", "str"),
	LIST("List", "list"), TUPLE("Tuple", "tuple"), DICT("Dict", "dict"), ENUM("Enum", "enum"),
	MULTI_ENUM("MultiEnum", "multi_enum"), RANGE("Range", "range");

	private final String name;
	private final String literal;

	PythonType(String name, String literal) {
		this.name = name;
		this.literal = literal;
	}

	/** Display text for messages. */
	public String getName() {
		return name;
	}

	/** Unique machine literal, used as the type signature of class members. */
	public String getLiteral() {
		return literal;
	}
}
