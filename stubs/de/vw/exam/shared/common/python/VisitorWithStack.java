// Stand-in of the wider server's Python expression checks, written from its callers in this repository.
package de.vw.exam.shared.common.python;

import java.util.ArrayDeque;
import java.util.Deque;

import org.python.parser.SimpleNode;
import org.python.parser.Visitor;

/**
 * A visitor that descends into every child and keeps the stack of the nodes being traversed. While
 * a visitX(node) method runs, before it calls super, the top of the stack is the node's parent.
 */
public class VisitorWithStack extends Visitor {
	protected final Deque<SimpleNode> stack = new ArrayDeque<>();

	@Override
	public void traverse(SimpleNode node) throws Exception {
		stack.push(node);
		try {
			super.traverse(node);
		} finally {
			stack.pop();
		}
	}

	/** The parent of the node being visited, null for the root. */
	protected SimpleNode getParent() {
		return stack.peek();
	}
}
