// Stand-in of the wider server's Python expression checks, written from its callers in this repository.
package de.vw.exam.shared.common.python;

/**
 * Says which node kinds whose type cannot be known statically an expression check tolerates:
 * plain names (variables), attribute access (e.g. Class.attr, Enum.LITERAL) and calls. The checks
 * take two of them: one for the whole expression, one for its nested sub-expressions.
 */
public final class Accept {
	final boolean names;
	final boolean attributes;
	final boolean calls;

	public Accept(boolean names, boolean attributes, boolean calls) {
		this.names = names;
		this.attributes = attributes;
		this.calls = calls;
	}
}
