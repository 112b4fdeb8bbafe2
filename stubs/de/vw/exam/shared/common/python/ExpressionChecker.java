// Stand-in of the wider server's Python expression checks, written from its callers in this repository.
package de.vw.exam.shared.common.python;

import de.vw.exam.shared.ws1.basetypes.PythonType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.python.core.PyComplex;
import org.python.core.PyFloat;
import org.python.parser.SimpleNode;
import org.python.parser.ast.Attribute;
import org.python.parser.ast.BinOp;
import org.python.parser.ast.BoolOp;
import org.python.parser.ast.Call;
import org.python.parser.ast.Compare;
import org.python.parser.ast.Dict;
import org.python.parser.ast.Ellipsis;
import org.python.parser.ast.ExtSlice;
import org.python.parser.ast.Index;
import org.python.parser.ast.ListComp;
import org.python.parser.ast.Name;
import org.python.parser.ast.Num;
import org.python.parser.ast.Slice;
import org.python.parser.ast.Str;
import org.python.parser.ast.Subscript;
import org.python.parser.ast.Tuple;
import org.python.parser.ast.UnaryOp;
import org.python.parser.ast.exprType;
import org.python.parser.ast.operatorType;
import org.python.parser.ast.unaryopType;

/**
 * Decides from a parsed expression what a check accepts.
 * <ul>
 * <li>Node kinds: literals (numbers, strings, None/True/False), lists, tuples, dicts, list
 * comprehensions, operators, comparisons and subscripts are always accepted; plain names,
 * attribute access and calls only where the {@link Accept} allows them (the first Accept for the
 * whole expression, the second for every nested node). The parts of a dotted name (the "Class" of
 * Class.attr) and the callee of a call belong to the attribute or call. Any other node kind
 * (lambda, backquotes) is unsupported.</li>
 * <li>Literal type: inferred from numbers, strings, containers, comparisons, boolean operators and
 * arithmetic on them. Names, attributes, calls and subscripts have an unknown type that matches
 * every check, and None matches every typed check.</li>
 * </ul>
 */
public class ExpressionChecker extends VisitorWithStack {
	/** Names that are Python constants, not variables. */
	public static final Set<String> CONST_LITERALS = Collections
			.unmodifiableSet(new HashSet<>(Arrays.asList("None", "True", "False")));

	/** Besides strings (Str and its subclass Unicode). */
	private static final List<Class<?>> ALWAYS_ACCEPTED = Arrays.asList(Num.class, org.python.parser.ast.List.class,
			Tuple.class, Dict.class, ListComp.class, BinOp.class, UnaryOp.class, BoolOp.class, Compare.class,
			Subscript.class, Index.class, Slice.class, ExtSlice.class, Ellipsis.class);

	/** Inferred literal types; UNKNOWN for names, attributes, calls and subscripts. */
	private enum Lit {
		BOOL, INT, FLOAT, COMPLEX, STRING, LIST, TUPLE, DICT, NONE, UNKNOWN
	}

	private final Accept top;
	private final Accept nested;

	ExpressionChecker(Accept top, Accept nested) {
		this.top = top;
		this.nested = nested;
	}

	/** Guards: a comparison, boolean operator, not, number or boolean, or a name, attribute, call or subscript. */
	void checkBoolean(exprType expr) throws UnsupportedNodeException {
		checkNodes(expr);
		boolean isBoolean = expr instanceof Compare || expr instanceof BoolOp || expr instanceof Num
				|| expr instanceof UnaryOp && ((UnaryOp) expr).op == unaryopType.Not
				|| expr instanceof Name && !"None".equals(((Name) expr).id) || expr instanceof Attribute
				|| expr instanceof Call || expr instanceof Subscript;
		if (!isBoolean) {
			throw new UnsupportedNodeException(null, 0);
		}
	}

	/** For-each loops: a list or tuple (or an expression of unknown type); else a null node. */
	void checkSequence(exprType expr) throws UnsupportedNodeException {
		checkNodes(expr);
		Lit lit = infer(expr, 0);
		if (lit != Lit.LIST && lit != Lit.TUPLE && lit != Lit.UNKNOWN) {
			throw new UnsupportedNodeException(null, 0);
		}
	}

	/** For-next loop parts: an int or float (or an expression of unknown type); else the expression. */
	void checkNumber(exprType expr) throws UnsupportedNodeException {
		checkNodes(expr);
		Lit lit = infer(expr, 0);
		if (lit != Lit.INT && lit != Lit.FLOAT && lit != Lit.UNKNOWN) {
			throw new UnsupportedNodeException(expr, 0);
		}
	}

	/** Values of a typed argument or parameter; a mismatch names the expression. ANY checks node kinds only. */
	void checkTyped(exprType expr, PythonType type) throws UnsupportedNodeException {
		checkNodes(expr);
		Lit lit = infer(expr, 0);
		if (type == PythonType.ANY || lit == Lit.UNKNOWN || lit == Lit.NONE) {
			return;
		}
		boolean matches;
		switch (type) {
		case BOOL:
			matches = lit == Lit.BOOL;
			break;
		case INT:
			matches = lit == Lit.INT;
			break;
		case FLOAT:
			matches = lit == Lit.FLOAT || lit == Lit.INT;
			break;
		case STRING:
			matches = lit == Lit.STRING;
			break;
		case TUPLE:
		case RANGE:
			matches = lit == Lit.TUPLE;
			break;
		case MULTI_ENUM:
			matches = lit == Lit.DICT;
			break;
		default: // ENUM: a link to a literal, whose Python form is a string holding its name
			matches = lit == Lit.STRING;
		}
		if (!matches) {
			throw new UnsupportedNodeException(expr, 0);
		}
	}

	/** Assignment targets: a variable, attribute, subscript, or a tuple or list of them. */
	static void checkAssignable(exprType expr, int depth) throws UnsupportedNodeException {
		if (expr instanceof Tuple || expr instanceof org.python.parser.ast.List) {
			exprType[] elts = expr instanceof Tuple ? ((Tuple) expr).elts : ((org.python.parser.ast.List) expr).elts;
			for (exprType elt : elts) {
				checkAssignable(elt, depth + 1);
			}
		} else if (!(expr instanceof Name && !CONST_LITERALS.contains(((Name) expr).id) || expr instanceof Attribute
				|| expr instanceof Subscript)) {
			throw new UnsupportedNodeException(expr, depth);
		}
	}

	/** True for a node that is part of a dotted name or the callee of a call. */
	static boolean isQualifierOrCallee(SimpleNode node, SimpleNode parent) {
		return (node instanceof Name || node instanceof Attribute)
				&& (parent instanceof Attribute || parent instanceof Call && ((Call) parent).func == node);
	}

	private void checkNodes(exprType expr) throws UnsupportedNodeException {
		try {
			expr.accept(this);
		} catch (UnsupportedNodeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Called for every node before its children; the stack holds its ancestors. */
	@Override
	protected Object unhandled_node(SimpleNode node) throws Exception {
		Accept accept = stack.isEmpty() ? top : nested;
		boolean accepted;
		if (isQualifierOrCallee(node, getParent())) {
			accepted = true;
		} else if (node instanceof Name) {
			accepted = accept.names || CONST_LITERALS.contains(((Name) node).id);
		} else if (node instanceof Attribute) {
			accepted = accept.attributes;
		} else if (node instanceof Call) {
			accepted = accept.calls;
		} else {
			accepted = ALWAYS_ACCEPTED.contains(node.getClass()) || node instanceof Str;
		}
		if (!accepted) {
			throw new UnsupportedNodeException(node, stack.size());
		}
		return null;
	}

	private static Lit infer(exprType expr, int depth) throws UnsupportedNodeException {
		if (expr instanceof Num) {
			Object n = ((Num) expr).n;
			return n instanceof PyComplex ? Lit.COMPLEX : n instanceof PyFloat ? Lit.FLOAT : Lit.INT;
		} else if (expr instanceof Str) {
			return Lit.STRING;
		} else if (expr instanceof org.python.parser.ast.List || expr instanceof ListComp) {
			return Lit.LIST;
		} else if (expr instanceof Tuple) {
			return Lit.TUPLE;
		} else if (expr instanceof Dict) {
			return Lit.DICT;
		} else if (expr instanceof Compare || expr instanceof BoolOp) {
			return Lit.BOOL;
		} else if (expr instanceof Name) {
			String id = ((Name) expr).id;
			return "None".equals(id) ? Lit.NONE : CONST_LITERALS.contains(id) ? Lit.BOOL : Lit.UNKNOWN;
		} else if (expr instanceof UnaryOp) {
			UnaryOp unary = (UnaryOp) expr;
			if (unary.op == unaryopType.Not) {
				return Lit.BOOL;
			}
			Lit operand = infer(unary.operand, depth + 1);
			if (operand == Lit.UNKNOWN || isNumeric(operand)) {
				return operand == Lit.BOOL ? Lit.INT : operand;
			}
			throw new UnsupportedNodeException(expr, depth);
		} else if (expr instanceof BinOp) {
			return inferBinOp((BinOp) expr, depth);
		}
		return Lit.UNKNOWN;
	}

	private static Lit inferBinOp(BinOp binOp, int depth) throws UnsupportedNodeException {
		Lit left = infer(binOp.left, depth + 1);
		Lit right = infer(binOp.right, depth + 1);
		boolean leftSequence = left == Lit.STRING || left == Lit.LIST || left == Lit.TUPLE;
		boolean rightSequence = right == Lit.STRING || right == Lit.LIST || right == Lit.TUPLE;
		if (left == Lit.UNKNOWN || right == Lit.UNKNOWN) {
			return Lit.UNKNOWN;
		} else if (isNumeric(left) && isNumeric(right)) {
			// the wider of the two: INT < FLOAT < COMPLEX (a bool counts as int)
			return Lit.values()[Math.max(Math.max(left.ordinal(), right.ordinal()), Lit.INT.ordinal())];
		} else if (binOp.op == operatorType.Mod && left == Lit.STRING) {
			return Lit.STRING;
		} else if (binOp.op == operatorType.Add && leftSequence && left == right) {
			return left;
		} else if (binOp.op == operatorType.Mult && leftSequence && right == Lit.INT) {
			return left;
		} else if (binOp.op == operatorType.Mult && rightSequence && left == Lit.INT) {
			return right;
		}
		throw new UnsupportedNodeException(binOp, depth);
	}

	private static boolean isNumeric(Lit lit) {
		return lit == Lit.BOOL || lit == Lit.INT || lit == Lit.FLOAT || lit == Lit.COMPLEX;
	}
}
