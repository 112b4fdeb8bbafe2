// Stand-in of the wider server's Python expression checks, written from its callers in this repository.
package de.vw.exam.shared.common.python;

import de.vw.exam.shared.ws1.basetypes.PythonType;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.python.core.PyException;
import org.python.core.PyObject;
import org.python.core.PySystemState;
import org.python.core.PyTuple;
import org.python.core.parser;
import org.python.parser.ast.Expr;
import org.python.parser.ast.Module;
import org.python.parser.ast.Name;
import org.python.parser.ast.exprType;
import org.python.parser.ast.expr_contextType;
import org.python.parser.ast.stmtType;

/**
 * Python checks on texts whose links are already replaced by Python code. Parsing is done by the
 * Jython 2.2 parser; a syntax error becomes a {@link PythonParsingException} with the parser's
 * message, line and column. What each check accepts is decided by {@link ExpressionChecker}.
 */
public final class PythonUtil {
	private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	static {
		// The parser's exceptions are complete only once the Python system state exists; no package cache.
		Properties properties = new Properties();
		properties.setProperty("python.cachedir.skip", "true");
		PySystemState.initialize(System.getProperties(), properties, new String[0]);
	}

	private PythonUtil() {
	}

	/**
	 * The single expression of the code; null for blank or comment-only code. Code holding a
	 * statement other than one expression gives an {@link UnsupportedNodeException} with the first
	 * offending statement.
	 */
	public static exprType getPythonExprType(String code) throws PythonParsingException, UnsupportedNodeException {
		stmtType[] body = parse(code).body;
		if (body.length == 0) {
			return null;
		}
		if (!(body[0] instanceof Expr)) {
			throw new UnsupportedNodeException(body[0], 0);
		}
		if (body.length > 1) {
			throw new UnsupportedNodeException(body[1], 0);
		}
		return ((Expr) body[0]).value;
	}

	/** True for one Python identifier that is not a keyword. */
	public static boolean isPythonConformName(String s) {
		return s != null && IDENTIFIER.matcher(s).matches() && !WORDS.SET_KEYWORDS.contains(WORDS.get(s));
	}

	/**
	 * The variables the code reads, in order of first occurrence: names in load context, except
	 * builtins, names bound in the code itself (list comprehension targets, lambda parameters),
	 * callees and the qualifier of a dotted name ("Class" in Class.attr or Class.op(x)).
	 */
	public static Collection<String> getLocalVariables(String code) throws PythonParsingException {
		Module module = parse(code);
		Set<String> read = new LinkedHashSet<>();
		Set<String> bound = new HashSet<>();
		VisitorWithStack collector = new VisitorWithStack() {
			@Override
			public Object visitName(Name node) throws Exception {
				if (node.ctx != expr_contextType.Load) {
					bound.add(node.id);
				} else if (!ExpressionChecker.isQualifierOrCallee(node, getParent()) && WORDS.get(node.id) == null) {
					read.add(node.id);
				}
				return super.visitName(node);
			}
		};
		try {
			module.traverse(collector);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		read.removeAll(bound);
		return read;
	}

	/** A variable, attribute or subscript, or a tuple or list of them; else the offending node. */
	public static void checkValidPythonAssignable(String code) throws UnsupportedNodeException, PythonParsingException {
		ExpressionChecker.checkAssignable(parseExpression(code), 0);
	}

	/**
	 * A condition. Blank code passes only with allowEmpty; otherwise it, and an expression that
	 * cannot be boolean, give a null node.
	 */
	public static void checkValidBooleanExpression(String code, boolean allowEmpty, Accept top, Accept nested)
			throws UnsupportedNodeException, PythonParsingException {
		exprType expr = getPythonExprType(code);
		if (expr == null) {
			if (allowEmpty) {
				return;
			}
			throw new UnsupportedNodeException(null, 0);
		}
		new ExpressionChecker(top, nested).checkBoolean(expr);
	}

	/** A value of the type; a rejected value always names its node. Blank code is a parsing error. */
	public static void checkPythonTypedExpression(String code, PythonType type, Accept top, Accept nested)
			throws UnsupportedNodeException, PythonParsingException {
		new ExpressionChecker(top, nested).checkTyped(parseExpression(code), type);
	}

	/** A list or tuple expression; otherwise a null node. */
	public static void checkPythonSequenceExpression(String code, Accept top, Accept nested)
			throws PythonParsingException, UnsupportedNodeException {
		new ExpressionChecker(top, nested).checkSequence(parseExpression(code));
	}

	/** A numeric expression; otherwise the offending node. */
	public static void checkPythonNumberExpression(String code, Accept top, Accept nested)
			throws PythonParsingException, UnsupportedNodeException {
		new ExpressionChecker(top, nested).checkNumber(parseExpression(code));
	}

	private static exprType parseExpression(String code) throws PythonParsingException, UnsupportedNodeException {
		exprType expr = getPythonExprType(code);
		if (expr == null) {
			throw new PythonParsingException("empty expression");
		}
		return expr;
	}

	private static Module parse(String code) throws PythonParsingException {
		try {
			return (Module) parser.parse(code, "exec");
		} catch (PyException e) {
			throw parsingException(e);
		}
	}

	/** The value of a syntax error is (message, (file, line, column, text)). */
	private static PythonParsingException parsingException(PyException e) {
		PyObject value = e.value;
		if (!(value instanceof PyTuple) || value.__len__() != 2 || !(value.__getitem__(1) instanceof PyTuple)) {
			return new PythonParsingException(String.valueOf(value), e);
		}
		PyObject location = value.__getitem__(1);
		String text = location.__getitem__(3).toString().trim();
		return new PythonParsingException(value.__getitem__(0) + " (line " + location.__getitem__(1) + ", column "
				+ location.__getitem__(2) + ")" + (text.isEmpty() ? "" : ": " + text), e);
	}
}
