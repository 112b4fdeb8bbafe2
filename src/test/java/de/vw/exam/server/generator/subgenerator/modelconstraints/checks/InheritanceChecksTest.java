/*
 * Tests the checks that find inheritance conflicts by building small class hierarchies in the
 * fixture's store, running one action on one class and comparing the reported problem ids, message
 * arguments and causes. The helpers cls, member, operation and arg create classes and members
 * whose details carry a Python type or an operation signature. Calling a helper again with an id
 * that is already used puts a new element in place of the old one, and the tests rely on this to
 * mend a model and check it again. Every element and relation must be added before check runs,
 * since each check reads the store as it stands at that moment.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.vw.exam.server.bo.modelling.modelapi.InMemoryModelStore.StoredModelInconsistency;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmTypedMemberPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationDeclarationPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationPO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.data.design.so.op.OpMeta;
import de.vw.exam.server.data.design.so.op.OpOperationSO;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

/** The five actions of ClassMemberInheritanceConflict, driven as the host drives them. */
class InheritanceChecksTest extends CheckerFixture {

	private void cls(long id, ElementKind kind) {
		// LIBRARY is passed as both domain and owner, and the detail is null. A class therefore
		// carries only its kind and the name "C" plus its id, for example C10.
		add(id, kind, LIBRARY, LIBRARY, "C" + id, null);
	}

	/** A typed member, or for an operation kind an operation with one IN argument "a" of the type. */
	private void member(long id, ElementKind kind, long owner, String name, PythonType type) {
		// Operation kinds have no typed detail, so their type is carried by a single IN argument
		// named "a". The signature check then shows it as "(In a : Int )" instead of "int".
		if (kind == ElementKind.OPERATION_DECLARATION || kind == ElementKind.OPERATION_IMPLEMENTATION) {
			operation(id, kind, owner, name, arg(Mechanism.IN, "a", type, ""));
			return;
		}
		XmElementDetailPO detail;
		// Parameters need an XmParameterPO and all other typed kinds an XmTypedMemberPO. Both hold
		// the Python type that the checks compare.
		if (kind == ElementKind.PARAMETER) {
			XmParameterPO parameter = new XmParameterPO();
			parameter.setPyType(type);
			detail = parameter;
		} else {
			XmTypedMemberPO typed = new XmTypedMemberPO();
			typed.setPyType(type);
			detail = typed;
		}
		add(id, kind, LIBRARY, owner, name, detail);
	}

	private void operation(long id, ElementKind kind, long owner, String name, OpArgumentSO... args) {
		// Every kind except OPERATION_DECLARATION gets an XmOperationPO.
		XmElementDetailPO detail = kind == ElementKind.OPERATION_DECLARATION ? new XmOperationDeclarationPO() : new XmOperationPO();
		OpOperationSO so = OpMeta.FACTORY.createOpOperationSO();
		// The arguments keep the order given here, and the signature lists them in that order, as
		// the two-argument case in operationSignatures shows.
		so.getArgs().addAll(List.of(args));
		detail.setSO(so);
		add(id, kind, LIBRARY, owner, name, detail);
	}

	/** An argument; its default goes to the literal for ENUM, to the value otherwise. */
	private static OpArgumentSO arg(Mechanism mechanism, String name, PythonType type, String dflt) {
		OpArgumentSO arg = OpMeta.FACTORY.createOpArgumentSO();
		arg.setMechanism(mechanism);
		arg.setName(name);
		arg.setPyType(type);
		// For ENUM only the default literal counts toward the signature's "<df>" marker.
		// operationSignatures sets a default value on an ENUM argument whose literal is empty and
		// expects no marker.
		if (type == PythonType.ENUM) {
			arg.setDefaultLiteral(dflt);
		} else {
			arg.setDefaultValue(dflt);
		}
		return arg;
	}

	/**
	 * Class 10 inherits from 11 and 12. It overrides 11's "x" with another type (signature problem)
	 * and inherits "y" from both, declared in each (ambiguity). Overriding both with the parents'
	 * types mends it.
	 */
	private void assertSignatureAndAmbiguityConflicts(ModelConstraintsActionMetadata action, ElementKind classKind, ElementKind memberKind,
			RelationKind inherits, int ambiguous, int signature, String childSig, String parentSig) throws Exception {
		// The three classes are created first so that relations and members have owners to point
		// at.
		cls(10, classKind);
		cls(11, classKind);
		cls(12, classKind);
		relate(10, inherits, 11);
		relate(10, inherits, 12);
		member(21, memberKind, 11, "x", PythonType.INT);
		member(22, memberKind, 11, "y", PythonType.INT);
		member(23, memberKind, 12, "y", PythonType.INT);
		member(20, memberKind, 10, "x", PythonType.STRING);
		// Only class 10 is checked, so the parents' own members are never reported.
		List<ModelInconsistency> problems = check(action, 10);
		// The signature problem comes before the ambiguity problem in the returned list.
		assertEquals(List.of(signature, ambiguous), ids(problems));
		// The signature problem's arguments are the child class, the member name, the child
		// signature, the name again, the parent signature and the parent that declares it.
		assertEquals(List.of(xml(10), "x", childSig, "x", parentSig, xml(11)), args(problems.get(0)));
		// The ambiguity problem names the class, the member, and then the two declaring parents,
		// with 12 before 11.
		assertEquals(List.of(xml(10), "y", xml(12), xml(11)), args(problems.get(1)));

		// Re-adding 20 with INT matches 21. Adding a y in class 10 overrides both inherited y
		// declarations, so neither problem remains.
		member(20, memberKind, 10, "x", PythonType.INT);
		member(24, memberKind, 10, "y", PythonType.INT);
		assertEquals(List.of(), check(action, 10));
	}

	@Test
	void parameterInheritanceConflict() throws Exception {
		assertSignatureAndAmbiguityConflicts(PARAMETER_INHERITANCE_CONFLICT, ElementKind.PARAMETER_CLASS, ElementKind.PARAMETER,
				RelationKind.PARAMETER_CLASS_INHERITANCE, 17, 18, "str", "int");
	}

	@Test
	void attributeInheritanceConflict() throws Exception {
		assertSignatureAndAmbiguityConflicts(ATTRIBUTE_INHERITANCE_CONFLICT, ElementKind.IMPLEMENTATION_CLASS, ElementKind.ATTRIBUTE,
				RelationKind.IMPLEMENTATION_INHERITANCE, 0, 1, "str", "int");
	}

	@Test
	void libClassOperationInheritanceConflict() throws Exception {
		// For operations the signatures are whole argument lists, such as "(In a : String )",
		// where the other kinds show bare type names.
		assertSignatureAndAmbiguityConflicts(LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, ElementKind.IMPLEMENTATION_CLASS, ElementKind.OPERATION_IMPLEMENTATION,
				RelationKind.IMPLEMENTATION_INHERITANCE, 13, 14, "(In a : String )", "(In a : Int )");
	}

	@Test
	void mappingVariableInheritanceConflict() throws Exception {
		assertSignatureAndAmbiguityConflicts(MAPPING_VARIABLE_INHERITANCE_CONFLICT, ElementKind.MAPPING_CLASS, ElementKind.MAPPING_VARIABLE,
				RelationKind.MAPPING_CLASS_INHERITANCE, 15, 16, "str", "int");
	}

	@Test
	void eventStatusVariableInheritanceConflict() throws Exception {
		assertSignatureAndAmbiguityConflicts(EVENT_STATUS_VARIABLE_INHERITANCE_CONFLICT, ElementKind.EVENT, ElementKind.EVENT_STATUS_VARIABLE,
				RelationKind.EVENT_INHERITANCE, 9, 10, "str", "int");
	}

	/**
	 * Inheritance conflicts from two parents: one declaration reached through both parents is no
	 * conflict; two declarations of one name are, one problem per name; an override ends it.
	 */
	@Test
	void inheritanceConflictsFromTwoParents() throws Exception {
		// Four classes are created first so that the diamond relations below have ends to link.
		for (long id = 10; id <= 13; id++) {
			cls(id, ElementKind.IMPLEMENTATION_CLASS);
		}
		// The hierarchy is a diamond: 10 inherits from 11 and 12, and both of those inherit from
		// 13.
		relate(10, RelationKind.IMPLEMENTATION_INHERITANCE, 11);
		relate(10, RelationKind.IMPLEMENTATION_INHERITANCE, 12);
		relate(11, RelationKind.IMPLEMENTATION_INHERITANCE, 13);
		relate(12, RelationKind.IMPLEMENTATION_INHERITANCE, 13);
		member(30, ElementKind.ATTRIBUTE, 13, "m", PythonType.INT);
		// The single declaration 30 is reached through both parents, yet it is still one
		// declaration, so there is no conflict.
		assertEquals(List.of(), check(ATTRIBUTE_INHERITANCE_CONFLICT, 10));

		// the same type declared again in the second parent is still a second declaration
		member(31, ElementKind.ATTRIBUTE, 12, "m", PythonType.INT);
		// n is declared in both parents with different types, which makes a second conflicting
		// name.
		member(32, ElementKind.ATTRIBUTE, 11, "n", PythonType.INT);
		member(33, ElementKind.ATTRIBUTE, 12, "n", PythonType.STRING);
		List<ModelInconsistency> problems = check(ATTRIBUTE_INHERITANCE_CONFLICT, 10);
		// There is one problem per name, in the order m then n, and the cause holds the member
		// name.
		assertEquals(List.of(0, 0), ids(problems));
		assertEquals(List.of("m", "n"), List.of(problems.get(0).cause(), problems.get(1).cause()));
		// For m the two declaring classes are 12 and 13, because 31 lives in 12 and 30 in 13.
		assertEquals(List.of(xml(10), "m", xml(12), xml(13)), args(problems.get(0)));
		assertEquals(List.of(xml(10), "n", xml(12), xml(11)), args(problems.get(1)));

		// Overriding m in 10 removes that conflict but leaves n.
		member(34, ElementKind.ATTRIBUTE, 10, "m", PythonType.INT);
		assertEquals(List.of("n"), List.of(check(ATTRIBUTE_INHERITANCE_CONFLICT, 10).get(0).cause()));
	}

	/** Along a chain of bases the nearest declaration is the one overridden, the parent's own last. */
	@Test
	void nearerBasesOverrideFartherOnes() throws Exception {
		for (long id = 10; id <= 13; id++) {
			cls(id, ElementKind.PARAMETER_CLASS);
			// Each class inherits from the next one, giving the chain 10 → 11 → 12 → 13.
			if (id > 10) {
				relate(id - 1, RelationKind.PARAMETER_CLASS_INHERITANCE, id);
			}
		}
		member(33, ElementKind.PARAMETER, 13, "m", PythonType.INT);
		member(32, ElementKind.PARAMETER, 12, "m", PythonType.STRING);
		member(30, ElementKind.PARAMETER, 10, "m", PythonType.INT);
		List<ModelInconsistency> problems = check(PARAMETER_INHERITANCE_CONFLICT, 10);
		// Class 10's int agrees with 13's int, yet 12's str is the nearer declaration, so 10 is
		// compared with 12 and a mismatch is reported.
		assertEquals(List.of(18), ids(problems));
		assertEquals(List.of(xml(10), "m", "int", "m", "str", xml(12)), args(problems.get(0)));

		// Once 11 declares m, it becomes the nearest base and the one that gets compared.
		member(31, ElementKind.PARAMETER, 11, "m", PythonType.FLOAT);
		assertEquals(List.of(xml(10), "m", "int", "m", "float", xml(11)), args(check(PARAMETER_INHERITANCE_CONFLICT, 10).get(0)));
		// With 10 now matching 11's float, the check reports nothing.
		member(30, ElementKind.PARAMETER, 10, "m", PythonType.FLOAT);
		assertEquals(List.of(), check(PARAMETER_INHERITANCE_CONFLICT, 10));
		// a parameter group is no parameter class: the action leaves it alone
		add(14, ElementKind.PARAMETER_GROUP, LIBRARY, LIBRARY, "Group", null);
		relate(14, RelationKind.PARAMETER_CLASS_INHERITANCE, 11);
		member(34, ElementKind.PARAMETER, 14, "m", PythonType.INT);
		assertEquals(List.of(), check(PARAMETER_INHERITANCE_CONFLICT, 14));
	}

	/**
	 * Operation signatures hold mechanism, name and type of each argument and whether it has a
	 * default (for ENUM the default literal), not the default itself; interfaces count too.
	 */
	@Test
	void operationSignatures() throws Exception {
		// The scenario uses two interfaces, 41 inheriting from 40, with declarations instead of
		// implementations.
		cls(40, ElementKind.INTERFACE);
		cls(41, ElementKind.INTERFACE);
		relate(41, RelationKind.INTERFACE_INHERITANCE, 40);
		operation(50, ElementKind.OPERATION_DECLARATION, 40, "f", arg(Mechanism.IN, "a", PythonType.INT, "1"));
		operation(51, ElementKind.OPERATION_DECLARATION, 41, "f", arg(Mechanism.IN, "a", PythonType.INT, "2"));
		// The defaults "1" and "2" differ, but both arguments have a default, so the signatures
		// are equal.
		assertEquals(List.of(), check(LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, 41));
		// Without a default, 51 no longer matches 40's "(In a : Int <df>)".
		operation(51, ElementKind.OPERATION_DECLARATION, 41, "f", arg(Mechanism.IN, "a", PythonType.INT, ""));
		operation(54, ElementKind.OPERATION_DECLARATION, 40, "h", arg(Mechanism.IN, "a", PythonType.INT, ""));
		// h has no arguments in 41, so its signature is "()".
		operation(55, ElementKind.OPERATION_DECLARATION, 41, "h");
		List<ModelInconsistency> problems = check(LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, 41);
		// Problems are listed per member name, f before h.
		assertEquals(List.of(xml(41), "f", "(In a : Int )", "f", "(In a : Int <df>)", xml(40)), args(problems.get(0)));
		assertEquals(List.of(xml(41), "h", "()", "h", "(In a : Int )", xml(40)), args(problems.get(1)));

		cls(42, ElementKind.IMPLEMENTATION_CLASS);
		cls(43, ElementKind.IMPLEMENTATION_CLASS);
		relate(43, RelationKind.IMPLEMENTATION_INHERITANCE, 42);
		// The parent's ENUM argument has a literal default, which gives it the "<df>" marker.
		operation(52, ElementKind.OPERATION_IMPLEMENTATION, 42, "g", arg(Mechanism.IN_OUT, "b", PythonType.ENUM, "_id5"));
		OpArgumentSO enumArg = arg(Mechanism.IN_OUT, "b", PythonType.ENUM, "");
		// The child sets only a default value on its ENUM argument, so its signature has no
		// marker. It also adds an OUT argument, which makes the signatures differ.
		enumArg.setDefaultValue("x");
		operation(53, ElementKind.OPERATION_IMPLEMENTATION, 43, "g", enumArg, arg(Mechanism.OUT, "r", PythonType.BOOL, ""));
		problems = check(LIB_CLASS_OPERATION_INHERITANCE_CONFLICT, 43);
		assertEquals(List.of(14), ids(problems));
		// The arguments in a signature are joined with ", " inside the parentheses.
		assertEquals(List.of(xml(43), "g", "(InOut b : Enum , Out r : Bool )", "g", "(InOut b : Enum <df>)", xml(42)),
				args(problems.get(0)));
	}

	/** A parent or a farther base without a version ends the check with an invalid link. */
	@Test
	void deadInheritanceLinksAbort() throws Exception {
		for (long id = 10; id <= 12; id++) {
			cls(id, ElementKind.MAPPING_CLASS);
		}
		relate(10, RelationKind.MAPPING_CLASS_INHERITANCE, 11);
		// The chain is 10 → 11 → 12, with the member only in 10.
		relate(11, RelationKind.MAPPING_CLASS_INHERITANCE, 12);
		member(20, ElementKind.MAPPING_VARIABLE, 10, "v", PythonType.INT);
		// A base two steps away that is gone is enough to abort the check.
		store.deleteElement(12);
		assertThrows(InvalidLinkException.class, () -> check(MAPPING_VARIABLE_INHERITANCE_CONFLICT, 10));
		// The direct parent being gone aborts the check as well.
		store.deleteElement(11);
		assertThrows(InvalidLinkException.class, () -> check(MAPPING_VARIABLE_INHERITANCE_CONFLICT, 10));
	}

	/** Rebuild all lists the classes of every inheritance kind the action covers. */
	@Test
	void rebuildAllCoversInterfacesAndImplementations() throws Exception {
		cls(40, ElementKind.INTERFACE);
		cls(41, ElementKind.INTERFACE);
		relate(41, RelationKind.INTERFACE_INHERITANCE, 40);
		cls(42, ElementKind.IMPLEMENTATION_CLASS);
		cls(43, ElementKind.IMPLEMENTATION_CLASS);
		relate(43, RelationKind.IMPLEMENTATION_INHERITANCE, 42);
		// member routes the operation kinds through operation(), so each pair differs only in the
		// type of argument "a".
		member(50, ElementKind.OPERATION_DECLARATION, 40, "f", PythonType.INT);
		member(51, ElementKind.OPERATION_DECLARATION, 41, "f", PythonType.STRING);
		member(52, ElementKind.OPERATION_IMPLEMENTATION, 42, "g", PythonType.INT);
		member(53, ElementKind.OPERATION_IMPLEMENTATION, 43, "g", PythonType.STRING);
		// rebuildAll runs the checks over the whole model, not over one element passed in.
		checker.rebuildAll(new IdSubGenerator());
		List<Long> owners = new ArrayList<>();
		for (StoredModelInconsistency problem : store.getModelInconsistencies()) {
			if (problem.getAction() == LIB_CLASS_OPERATION_INHERITANCE_CONFLICT) {
				// Each problem's subject owner is recorded, which identifies the class the problem
				// was reported on.
				owners.add(problem.getSubject().getOwner().getElement().getId());
			}
		}
		// The owners are sorted into natural order because the order in which the store returns
		// problems is not asserted.
		owners.sort(null);
		// Only the two child classes are reported, one for the interface kind and one for the
		// implementation kind.
		assertEquals(List.of(41L, 43L), owners);
	}
}
