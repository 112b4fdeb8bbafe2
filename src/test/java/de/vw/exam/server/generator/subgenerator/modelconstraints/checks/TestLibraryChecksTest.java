/*
 * Tests seven model constraint checks on library elements: operation arguments, system
 * configuration assignments, attribute links, interface implementation, enum literal values,
 * Python bodies and system configuration inheritance. Before each test two implementation classes,
 * CLASS and OTHER_CLASS, are added so operations, attributes and assignments have owners. Helpers
 * build operation argument lists, assignment pairs, literal values and operation bodies as detail
 * objects and add them through the fixture. Each test runs one check action against one element
 * id, sometimes with a cause that limits the check, and compares ids, arguments and causes of the
 * reported inconsistencies. Tests re-add elements under the same id to change them and rely on the
 * replacement taking effect.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.ARGUMENTS_CORRECT;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.ENUM_LITERALS_VALID;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.INTERFACE_IMPLEMENTED;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.PYTHON_BODY_EMPTY;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.ATTRIBUTE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.ENUM;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.ENUM_LITERAL;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.IMPLEMENTATION_CLASS;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.INTERFACE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.OPERATION_DECLARATION;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.OPERATION_IMPLEMENTATION;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.SYSTEM_CONFIGURATION;
import static de.vw.exam.shared.ws1.basetypes.Mechanism.IN;
import static de.vw.exam.shared.ws1.basetypes.Mechanism.IN_OUT;
import static de.vw.exam.shared.ws1.basetypes.Mechanism.OUT;
import static de.vw.exam.shared.ws1.basetypes.PythonType.FLOAT;
import static de.vw.exam.shared.ws1.basetypes.PythonType.INT;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.IMPLEMENTATION_INHERITANCE;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.INTERFACE_IMPLEMENTATION;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.INTERFACE_INHERITANCE;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.OPERATION_REFERS;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.SYS_CONFIG_INHERITANCE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.testlibrary.XmEnumLiteralPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationDeclarationPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationPO;
import de.vw.exam.server.data.design.po.testlibrary.XmSystemConfigurationPO;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.data.design.so.op.OpMeta;
import de.vw.exam.server.data.design.so.op.OpOperationSO;
import de.vw.exam.server.data.design.so.sc.SCAssignmentSO;
import de.vw.exam.server.data.design.so.sc.SCSystemConfigSO;
import de.vw.exam.server.data.design.so.sc.ScMeta;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;

/**
 * The checks of library classes, operations, enums and system configurations, run as missions
 * through the checker.
 */
class TestLibraryChecksTest extends CheckerFixture {

	/**
	 * Elements stored only under this picker have no version in the fixture's configuration.
	 */
	private static final Long OTHER_PICKER = 102L;
	/**
	 * Ids of the two classes added before each test.
	 */
	private static final long CLASS = 10;
	private static final long OTHER_CLASS = 11;

	@BeforeEach
	void classes() {
		// Both classes have LIBRARY as parent and domain.
		add(CLASS, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Motor", null);
		add(OTHER_CLASS, IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Brake", null);
	}

	/**
	 * Local id and name are both set to name, so argId(operation, name) gives the id a report uses
	 * for this argument.
	 */
	private static OpArgumentSO arg(String name, Mechanism mechanism, PythonType type, String defaultValue) {
		OpArgumentSO arg = OpMeta.FACTORY.createOpArgumentSO();
		arg.setLocalId(name);
		arg.setName(name);
		arg.setMechanism(mechanism);
		arg.setPyType(type);
		arg.setDefaultValue(defaultValue);
		return arg;
	}

	/**
	 * Generic so the same argument list can go on an operation implementation or a declaration;
	 * arguments keep their order.
	 */
	private static <T extends XmElementDetailPO> T withArgs(T po, OpArgumentSO... args) {
		OpOperationSO so = OpMeta.FACTORY.createOpOperationSO();
		so.getArgs().addAll(List.of(args));
		po.setSO(so);
		return po;
	}

	private void operation(long id, long parent, String name, OpArgumentSO... args) {
		add(id, OPERATION_IMPLEMENTATION, LIBRARY, parent, name, withArgs(new XmOperationPO(), args));
	}

	/**
	 * For example argId(20, "c") is xml(20) followed by "__c__ARGUMENT".
	 */
	private static String argId(long operation, String localId) {
		return xml(operation) + "__" + localId + "__ARGUMENT";
	}

	/**
	 * Keeps report order so a whole report can be compared at once.
	 */
	private static List<List<String>> allArgs(List<ModelInconsistency> problems) {
		List<List<String>> all = new ArrayList<>();
		problems.forEach(p -> all.add(args(p)));
		return all;
	}

	// ---- ARGUMENTS_CORRECT ---------------------------------------------------------------------

	@Test
	void inArgumentAfterDefaultNeedsDefault() throws Exception {
		operation(20, CLASS, "run", arg("a", IN, INT, ""), arg("b", IN, INT, "1"), arg("c", IN, INT, ""));
		List<ModelInconsistency> problems = check(ARGUMENTS_CORRECT, 20);
		// a has no default but comes before any default, so only c, an IN argument after the
		// defaulted b, is reported with id 40 and cause c.
		assertEquals(List.of(40), ids(problems));
		assertEquals(List.of(argId(20, "c")), args(problems.get(0)));
		assertEquals("c", problems.get(0).cause());

		operation(20, CLASS, "run", arg("a", IN, INT, ""), arg("b", IN, INT, "1"), arg("c", IN, INT, "2"));
		assertEquals(List.of(), check(ARGUMENTS_CORRECT, 20));

		// an OUT default on the way does not switch the rule off
		operation(20, CLASS, "brake", arg("force", IN, INT, "10"), arg("reached", OUT, PythonType.BOOL, "False"), arg("delay", IN, INT, ""));
		// Reports follow argument order: 41 for the OUT argument with a default, then 40 for
		// delay.
		assertEquals(List.of(41, 40), ids(check(ARGUMENTS_CORRECT, 20)));
	}

	@Test
	void argumentDefaultsAreChecked() throws Exception {
		add(30, ENUM, LIBRARY, LIBRARY, "Color", null);
		add(31, ENUM_LITERAL, LIBRARY, 30, "Red", null);
		add(32, ENUM, LIBRARY, LIBRARY, "Gear", null);
		add(33, ENUM_LITERAL, LIBRARY, 32, "First", null);
		// A default literal that belongs to the argument's enum; this argument gives no report.
		OpArgumentSO good = arg("g", IN, PythonType.ENUM, "Red");
		good.setEnumType(xml(30));
		good.setDefaultLiteral(xml(31));
		// Its default literal 33 belongs to Gear, not to the declared enum Color, which gives the
		// last problem.
		OpArgumentSO foreign = arg("f", IN, PythonType.ENUM, "");
		foreign.setEnumType(xml(30));
		foreign.setDefaultLiteral(xml(33));
		operation(20, CLASS, "run", arg("p", IN, INT, "1"), arg("q", IN_OUT, INT, ""), arg("r", OUT, INT, "3"),
				arg("s", IN, INT, "1 +"), arg("t", IN, INT, "'x'"), good, foreign);
		List<ModelInconsistency> problems = check(ARGUMENTS_CORRECT, 20);
		// p with its default passes, as does good; q gives 36, r gives 41, s gives 38, t gives 39
		// and f gives 37, in argument order.
		assertEquals(List.of(36, 41, 38, 39, 37), ids(problems));
		assertEquals(List.of(argId(20, "q")), args(problems.get(0)));
		assertEquals(List.of(argId(20, "r")), args(problems.get(1)));
		// Only the first two arguments are compared: the default text and the argument id.
		assertEquals(List.of("1 +", argId(20, "s")), args(problems.get(2)).subList(0, 2));
		assertEquals(List.of("'x'", argId(20, "t")), args(problems.get(3)).subList(0, 2));
		// The foreign literal is reported with its empty default text, the argument id and the
		// declared enum.
		assertEquals(List.of("", argId(20, "f"), xml(30)), args(problems.get(4)));
		assertEquals(List.of("q", "r", "s", "t", "f"), problems.stream().map(ModelInconsistency::cause).toList());
	}

	// ---- SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES -----------------------------------

	/** Assignments as interface, implementation pairs. */
	private void sysConfig(long id, long... assignments) {
		// An odd number of ids fails with an index out of bounds.
		SCSystemConfigSO so = ScMeta.FACTORY.createSCSystemConfigSO();
		for (int i = 0; i < assignments.length; i += 2) {
			SCAssignmentSO assignment = ScMeta.FACTORY.createSCAssignmentSO();
			assignment.setInterface(xml(assignments[i]));
			assignment.setImplementation(xml(assignments[i + 1]));
			so.getAssignments().add(assignment);
		}
		XmSystemConfigurationPO po = new XmSystemConfigurationPO();
		po.setSO(so);
		add(id, SYSTEM_CONFIGURATION, LIBRARY, LIBRARY, "Config" + id, po);
	}

	@Test
	void assignedClassMustImplementInterface() throws Exception {
		add(41, INTERFACE, LIBRARY, LIBRARY, "IMotor", null);
		sysConfig(40, 41, CLASS);
		List<ModelInconsistency> problems = check(SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES, 40);
		// CLASS is assigned to IMotor without implementing it: id 29, with the configuration,
		// class and interface as arguments and the interface as cause.
		assertEquals(List.of(29), ids(problems));
		assertEquals(List.of(xml(40), xml(CLASS), xml(41)), args(problems.get(0)));
		assertEquals(xml(41), problems.get(0).cause());

		// The implementation relation alone clears the problem.
		relate(CLASS, INTERFACE_IMPLEMENTATION, 41);
		assertEquals(List.of(), check(SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES, 40));
	}

	@Test
	void causeLimitsCheckToItsAssignment() throws Exception {
		add(41, INTERFACE, LIBRARY, LIBRARY, "IMotor", null);
		add(42, INTERFACE, LIBRARY, LIBRARY, "IBrake", null);
		sysConfig(40, 41, OTHER_CLASS, 42, CLASS);
		// Passing interface 42 as cause checks only the assignment for that interface.
		assertEquals(List.of(List.of(xml(40), xml(CLASS), xml(42))),
				allArgs(check(SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES, 40, xml(42))));
		// Without a cause both unimplemented assignments are reported.
		assertEquals(2, check(SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES, 40).size());
	}

	// ---- ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION -----------------------------------------------

	@Test
	void operationLinkingAttributeOfOtherClassIsReported() throws Exception {
		add(51, ATTRIBUTE, LIBRARY, OTHER_CLASS, "pressure", null);
		add(52, ATTRIBUTE, LIBRARY, CLASS, "speed", null);
		operation(50, CLASS, "run");
		relate(50, OPERATION_REFERS, 52);
		relate(50, OPERATION_REFERS, 51);
		List<ModelInconsistency> problems = check(ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION, 50);
		// Only 51 is reported, with id 2: it belongs to OTHER_CLASS while 52 belongs to the
		// operation's own class.
		assertEquals(List.of(2), ids(problems));
		assertEquals(List.of(xml(50), xml(51)), args(problems.get(0)));
		assertEquals(xml(51), problems.get(0).cause());

		// Re-adding operation 50 must drop its earlier relations, since only the link to 52 is
		// added again and the check is expected to pass.
		operation(50, CLASS, "run");
		relate(50, OPERATION_REFERS, 52);
		assertEquals(List.of(), check(ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION, 50));
	}

	@Test
	void attributeWithoutVersionIsJudgedByDomain() throws Exception {
		store.addElement(53, ATTRIBUTE, LOGIC, CLASS, "foreign", OTHER_PICKER, null);
		store.addElement(54, ATTRIBUTE, LIBRARY, OTHER_CLASS, "unseen", OTHER_PICKER, null);
		operation(55, OTHER_CLASS, "stop");
		operation(50, CLASS, "run");
		relate(50, OPERATION_REFERS, 53);
		relate(50, OPERATION_REFERS, 54);
		relate(50, OPERATION_REFERS, 55);
		// Neither attribute has a version here: 53 is reported for its LOGIC domain though its
		// parent is CLASS, 54 in LIBRARY is not though it belongs to OTHER_CLASS, and operation 55
		// is not an attribute and is ignored.
		assertEquals(List.of(List.of(xml(50), xml(53))), allArgs(check(ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION, 50)));
	}

	// ---- INTERFACE_IMPLEMENTED -----------------------------------------------------------------

	private void declaration(long id, long parent, String name, OpArgumentSO... args) {
		// Same as operation but adds a declaration.
		add(id, OPERATION_DECLARATION, LIBRARY, parent, name, withArgs(new XmOperationDeclarationPO(), args));
	}

	@Test
	void classMustImplementDeclaredOperations() throws Exception {
		add(61, INTERFACE, LIBRARY, LIBRARY, "IMotor", null);
		declaration(62, 61, "run", arg("x", IN, INT, ""));
		relate(CLASS, INTERFACE_IMPLEMENTATION, 61);
		List<ModelInconsistency> problems = check(INTERFACE_IMPLEMENTED, CLASS);
		// CLASS implements IMotor but has no run: id 11, with the interface as cause.
		assertEquals(List.of(11), ids(problems));
		assertEquals(List.of(xml(CLASS), xml(61), xml(62)), args(problems.get(0)));
		assertEquals(xml(61), problems.get(0).cause());

		operation(63, CLASS, "run", arg("x", IN, FLOAT, ""));
		problems = check(INTERFACE_IMPLEMENTED, CLASS);
		assertEquals(List.of(12), ids(problems));
		// A run with a FLOAT argument gives id 12, with the declaration's signature text and the
		// mismatching operation.
		assertEquals(List.of(xml(CLASS), xml(61), xml(62), "(In x : Int )", xml(63)), args(problems.get(0)));

		operation(63, CLASS, "run", arg("x", IN, INT, ""));
		assertEquals(List.of(), check(INTERFACE_IMPLEMENTED, CLASS));

		// neither argument has a default value
		declaration(62, 61, "run", arg("x", IN, INT, null));
		operation(63, CLASS, "run", arg("x", IN, INT, null));
		assertEquals(List.of(), check(INTERFACE_IMPLEMENTED, CLASS));
	}

	@Test
	void basesCountAndCauseNamesTheInterface() throws Exception {
		// IMotor inherits "stop" from IBase; the class inherits its "stop" from a base class
		add(61, INTERFACE, LIBRARY, LIBRARY, "IMotor", null);
		add(64, INTERFACE, LIBRARY, LIBRARY, "IBase", null);
		add(66, INTERFACE, LIBRARY, LIBRARY, "IHalt", null);
		relate(61, INTERFACE_INHERITANCE, 64);
		declaration(62, 61, "run");
		declaration(65, 64, "stop");
		declaration(67, 66, "halt");
		operation(68, CLASS, "run");
		operation(69, OTHER_CLASS, "stop");
		relate(CLASS, INTERFACE_IMPLEMENTATION, 61);
		relate(CLASS, INTERFACE_IMPLEMENTATION, 66);
		// an inherited declaration is reported against the implemented interface
		assertEquals(Set.of(List.of(xml(CLASS), xml(61), xml(65)), List.of(xml(CLASS), xml(66), xml(67))),
				new HashSet<>(allArgs(check(INTERFACE_IMPLEMENTED, CLASS))));
		// With IMotor as cause, only its missing operations are checked, including stop, which it
		// inherits from IBase.
		assertEquals(List.of(List.of(xml(CLASS), xml(61), xml(65))), allArgs(check(INTERFACE_IMPLEMENTED, CLASS, xml(61))));
		// a cause naming an interface the class does not implement checks nothing
		assertEquals(List.of(), check(INTERFACE_IMPLEMENTED, CLASS, xml(64)));

		// OTHER_CLASS supplies stop through class inheritance, so IMotor is satisfied and only
		// halt from IHalt is still missing.
		relate(CLASS, IMPLEMENTATION_INHERITANCE, OTHER_CLASS);
		assertEquals(List.of(), check(INTERFACE_IMPLEMENTED, CLASS, xml(61)));
		assertEquals(List.of(List.of(xml(CLASS), xml(66), xml(67))), allArgs(check(INTERFACE_IMPLEMENTED, CLASS)));
	}

	// ---- ENUM_LITERALS_VALID -------------------------------------------------------------------

	private void literal(long id, long enumId, String value) {
		XmEnumLiteralPO po = new XmEnumLiteralPO();
		po.setValue(value);
		// The literal's value is set as given, null included.
		add(id, ENUM_LITERAL, LIBRARY, enumId, "L" + id, po);
	}

	@Test
	void enumLiteralDefaultsMustBeCompleteAndUnique() throws Exception {
		add(70, ENUM, LIBRARY, LIBRARY, "Color", null);
		literal(71, 70, "1");
		literal(72, 70, "");
		literal(73, 70, "1");
		literal(74, 70, "1");
		List<ModelInconsistency> problems = check(ENUM_LITERALS_VALID, 70);
		// Literal 72 without a value gives 95, with literal and enum as arguments; the value "1"
		// shared by three literals gives one 96, with enum and value.
		assertEquals(List.of(95, 96), ids(problems));
		assertEquals(List.of(List.of(xml(72), xml(70)), List.of(xml(70), "1")), allArgs(problems));

		literal(72, 70, "2");
		literal(73, 70, "3");
		literal(74, 70, "4");
		assertEquals(List.of(), check(ENUM_LITERALS_VALID, 70));
	}

	@Test
	void enumWithoutAnyDefaultsIsValid() throws Exception {
		add(70, ENUM, LIBRARY, LIBRARY, "Color", null);
		literal(71, 70, null);
		literal(72, 70, "");
		// With no literal holding a value, missing values are not reported.
		assertEquals(List.of(), check(ENUM_LITERALS_VALID, 70));
	}

	// ---- PYTHON_BODY_EMPTY ---------------------------------------------------------------------

	private void body(long id, ElementKind kind, XmImplementedAsKind as, String body) {
		XmOperationPO po = new XmOperationPO();
		po.setImplementedAs(as);
		po.setImplementationSerialized(body);
		add(id, kind, LIBRARY, CLASS, "op" + id, po);
	}

	@Test
	void emptyPythonBodyIsReported() throws Exception {
		// An empty Python body gives id 100, with the operation as its only argument.
		body(80, OPERATION_IMPLEMENTATION, XmImplementedAsKind.PYTHON_BODY, "");
		List<ModelInconsistency> problems = check(PYTHON_BODY_EMPTY, 80);
		assertEquals(List.of(100), ids(problems));
		assertEquals(List.of(xml(80)), args(problems.get(0)));

		body(80, OPERATION_IMPLEMENTATION, XmImplementedAsKind.PYTHON_BODY, "pass");
		assertEquals(List.of(), check(PYTHON_BODY_EMPTY, 80));
		// only Python bodies of implementations count
		body(81, OPERATION_IMPLEMENTATION, XmImplementedAsKind.ACTIVITY_DIAGRAM, null);
		// A declaration with a null body is not reported even when marked as a Python body.
		body(82, OPERATION_DECLARATION, XmImplementedAsKind.PYTHON_BODY, null);
		assertEquals(List.of(), check(PYTHON_BODY_EMPTY, 81));
		assertEquals(List.of(), check(PYTHON_BODY_EMPTY, 82));
	}

	// ---- SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT ---------------------------------------------

	private void sysConfigWithParents(long id, long[] assignments, long... parents) {
		sysConfig(id, assignments);
		for (long parent : parents) {
			relate(id, SYS_CONFIG_INHERITANCE, parent);
		}
	}

	@Test
	void parentsAssigningDifferentClassesConflict() throws Exception {
		add(93, INTERFACE, LIBRARY, LIBRARY, "IMotor", null);
		sysConfig(91, 93, CLASS);
		sysConfig(92, 93, OTHER_CLASS);
		sysConfigWithParents(90, new long[0], 91, 92);
		List<ModelInconsistency> problems = check(SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT, 90);
		// Parents 91 and 92 assign different classes to IMotor and 90 assigns none: id 123.
		assertEquals(List.of(123), ids(problems));
		List<String> args = args(problems.get(0));
		// The first argument is the number of conflicting interfaces and the third lists them; the
		// second joins the parent ids with commas in no fixed order.
		assertEquals(List.of("1", xml(93)), List.of(args.get(0), args.get(2)));
		assertEquals(Set.of(xml(91), xml(92)), Set.of(args.get(1).split(",")));

		// the conflict passes on to a child, unless the child assigns the interface itself
		sysConfigWithParents(94, new long[0], 90);
		assertEquals(List.of(123), ids(check(SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT, 94)));
		// Assigning IMotor in 90 itself removes the conflict for 90 and for its child 94.
		sysConfigWithParents(90, new long[] { 93, CLASS }, 91, 92);
		assertEquals(List.of(), check(SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT, 90));
		assertEquals(List.of(), check(SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT, 94));
	}

	@Test
	void conflictListShowsFiftyInterfacesAndBrokenParentEndsCheck() throws Exception {
		// 51 interface and class pairs, so 102 ids per configuration.
		long[] first = new long[102];
		long[] second = new long[102];
		for (int i = 0; i < 51; i++) {
			add(200 + i, INTERFACE, LIBRARY, LIBRARY, "I" + i, null);
			first[2 * i] = second[2 * i] = 200 + i;
			first[2 * i + 1] = CLASS;
			second[2 * i + 1] = OTHER_CLASS;
		}
		sysConfig(91, first);
		sysConfig(92, second);
		sysConfigWithParents(90, new long[0], 91, 92);
		List<String> args = args(check(SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT, 90).get(0));
		// The count is the full 51, but the listed interfaces stop at 50.
		assertEquals("51", args.get(0));
		assertEquals(50, args.get(2).split(",").length);

		// Config 95 exists only under OTHER_PICKER, so as a parent of 90 it has no version and the
		// check throws.
		store.addElement(95, SYSTEM_CONFIGURATION, LIBRARY, LIBRARY, "Gone", OTHER_PICKER, new XmSystemConfigurationPO());
		sysConfigWithParents(90, new long[0], 91, 95);
		assertThrows(InvalidLinkException.class, () -> check(SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT, 90));
	}
}
