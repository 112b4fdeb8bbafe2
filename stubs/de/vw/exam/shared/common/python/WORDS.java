// Stand-in of the wider server's Python expression checks, written from its callers in this repository.
package de.vw.exam.shared.common.python;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** The reserved words, builtin functions, types and exceptions of Python 2.2 (Jython 2.2). */
public enum WORDS {
	// keywords (AND .. YIELD, kept together for SET_KEYWORDS)
	AND("and"), ASSERT("assert"), BREAK("break"), CLASS("class"), CONTINUE("continue"), DEF("def"),
	DEL("del"), ELIF("elif"), ELSE("else"), EXCEPT("except"), EXEC("exec"), FINALLY("finally"),
	FOR("for"), FROM("from"), GLOBAL("global"), IF("if"), IMPORT("import"), IN("in"), IS("is"),
	LAMBDA("lambda"), NOT("not"), OR("or"), PASS("pass"), PRINT("print"), RAISE("raise"),
	RETURN("return"), TRY("try"), WHILE("while"), YIELD("yield"),
	// builtin types usable as casts
	INT("int"), LONG("long"), FLOAT("float"), COMPLEX("complex"), STR("str"), UNICODE("unicode"),
	BOOL("bool"), LIST("list"), TUPLE("tuple"), DICT("dict"),
	// other builtins
	IMPORT_("__import__"), ABS("abs"), APPLY("apply"), BUFFER("buffer"), CALLABLE("callable"),
	CHR("chr"), CLASSMETHOD("classmethod"), CMP("cmp"), COERCE("coerce"), COMPILE("compile"),
	DELATTR("delattr"), DIR("dir"), DIVMOD("divmod"), EVAL("eval"), EXECFILE("execfile"),
	FILE("file"), FILTER("filter"), GETATTR("getattr"), GLOBALS("globals"), HASATTR("hasattr"),
	HASH("hash"), HEX("hex"), ID("id"), INPUT("input"), INTERN("intern"),
	ISINSTANCE("isinstance"), ISSUBCLASS("issubclass"), ITER("iter"), LEN("len"),
	LOCALS("locals"), MAP("map"), MAX("max"), MIN("min"), OBJECT("object"), OCT("oct"),
	OPEN("open"), ORD("ord"), POW("pow"), PROPERTY("property"), RANGE("range"),
	RAW_INPUT("raw_input"), REDUCE("reduce"), RELOAD("reload"), REPR("repr"), ROUND("round"),
	SETATTR("setattr"), SLICE("slice"), STATICMETHOD("staticmethod"), SUPER("super"),
	TYPE("type"), UNICHR("unichr"), VARS("vars"), XRANGE("xrange"), ZIP("zip"),
	// builtin exceptions
	EXCEPTION("Exception"), STANDARD_ERROR("StandardError"), ARITHMETIC_ERROR("ArithmeticError"),
	LOOKUP_ERROR("LookupError"), ASSERTION_ERROR("AssertionError"),
	ATTRIBUTE_ERROR("AttributeError"), EOF_ERROR("EOFError"),
	ENVIRONMENT_ERROR("EnvironmentError"), FLOATING_POINT_ERROR("FloatingPointError"),
	IO_ERROR("IOError"), IMPORT_ERROR("ImportError"), INDEX_ERROR("IndexError"),
	KEY_ERROR("KeyError"), KEYBOARD_INTERRUPT("KeyboardInterrupt"), MEMORY_ERROR("MemoryError"),
	NAME_ERROR("NameError"), NOT_IMPLEMENTED_ERROR("NotImplementedError"), OS_ERROR("OSError"),
	OVERFLOW_ERROR("OverflowError"), REFERENCE_ERROR("ReferenceError"),
	RUNTIME_ERROR("RuntimeError"), STOP_ITERATION("StopIteration"), SYNTAX_ERROR("SyntaxError"),
	SYSTEM_ERROR("SystemError"), SYSTEM_EXIT("SystemExit"), TYPE_ERROR("TypeError"),
	UNBOUND_LOCAL_ERROR("UnboundLocalError"), UNICODE_ERROR("UnicodeError"),
	VALUE_ERROR("ValueError"), ZERO_DIVISION_ERROR("ZeroDivisionError");

	/** The type conversions a flow-diagram expression may call besides operation links. */
	public static final Set<WORDS> SET_CASTS = EnumSet.range(INT, DICT);
	static final Set<WORDS> SET_KEYWORDS = EnumSet.range(AND, YIELD);

	private static final Map<String, WORDS> BY_WORD = new HashMap<>();
	static {
		for (WORDS w : values()) {
			BY_WORD.put(w.word, w);
		}
	}

	private final String word;

	WORDS(String word) {
		this.word = word;
	}

	/** The constant spelled exactly so in Python, or null for an unknown word or null. */
	public static WORDS get(String word) {
		return BY_WORD.get(word);
	}
}
