// Stand-in of the wider server's Python expression checks, written from its callers in this repository.
package de.vw.exam.shared.common.python;

import org.python.parser.SimpleNode;

/**
 * The Python is valid, but a node is not accepted where it stands. The node's toString() is the
 * reason shown to users; a null node means the expression as a whole is not accepted.
 */
public class UnsupportedNodeException extends Exception {
	private static final long serialVersionUID = 1L;
	private final transient SimpleNode node;

	/** @param depth nesting depth of the node in the checked expression, 0 = the whole expression */
	public UnsupportedNodeException(SimpleNode node, int depth) {
		super(node == null ? "unsupported expression" : node + " (depth " + depth + ")");
		this.node = node;
	}

	public SimpleNode getNode() {
		return node;
	}
}
