/*
 * Exercises three parameter set checks on a small model built in the fixture's store: conflicting
 * values inherited from several base sets, values missing for parameters that a linked flow reads,
 * and values that do not fit their parameter. Every test starts from parameter class PC with int
 * parameters p and q. It builds sets, flows and relations through the helpers below, runs check
 * with a check kind and an element id, and compares the reported ids, arguments and causes. Many
 * tests then edit the returned model objects in place and check again, so the checks must read the
 * current objects.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.PARAMETER_SET_COMPLETE;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.PARAMETER_SET_CORRECT;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.PARAMETER_SET_INHERITANCE_CONFLICTS;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.FLOW_PARAMETERIZED_BY_PARAMETER_SET;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.PARAMETER_CLASS_INHERITANCE;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.PARAMETER_SET_INHERITANCE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.vw.exam.server.data.design.po.testdesign.XmAbstractFlowPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterSetPO;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.ad.ADArgumentValueSO;
import de.vw.exam.server.data.design.so.ad.ADOperationCallNodeSO;
import de.vw.exam.server.data.design.so.ad.ADSubActivityRegionSO;
import de.vw.exam.server.data.design.so.ad.AdMeta;
import de.vw.exam.server.data.design.so.pm.PMInstanceSO;
import de.vw.exam.server.data.design.so.pm.PMParameterSetSO;
import de.vw.exam.server.data.design.so.pm.PMValueSO;
import de.vw.exam.server.data.design.so.pm.PmMeta;
import de.vw.exam.server.data.design.so.sd.SDContainerStepSO;
import de.vw.exam.server.data.design.so.sd.SDLifelineSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDSequenceDiagramSO;
import de.vw.exam.server.data.design.so.sd.SDWhileSO;
import de.vw.exam.server.data.design.so.sd.SdMeta;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;

/** Parameter set checks: inheritance conflicts (10), completeness (11) and correctness (22). */
class ParameterSetChecksTest extends CheckerFixture {

	/**
	 * Element ids for the class, its two parameters and the flow built by adFlow; the tests give
	 * sets ids from 20 upward, clear of these.
	 */
	static final long PC = 10, P = 11, Q = 12, FLOW = 40;

	/**
	 * Runs before each test, so every test gets PC with p and q, both INT, and each parameter is
	 * added after its parent class.
	 */
	@BeforeEach
	void parameterClass() {
		add(PC, ElementKind.PARAMETER_CLASS, LOGIC, LOGIC, "PC", null);
		param(P, PC, "p", PythonType.INT);
		param(Q, PC, "q", PythonType.INT);
	}

	/**
	 * Adds a parameter whose persisted object carries only its Python type, which the correctness
	 * checks compare values against.
	 */
	void param(long id, long parent, String name, PythonType type) {
		XmParameterPO po = new XmParameterPO();
		po.setPyType(type);
		add(id, ElementKind.PARAMETER, LOGIC, parent, name, po);
	}

	/**
	 * Builds one value that links the parameter by its xml id; the text is left unparsed, so
	 * broken expressions reach the checks exactly as written.
	 */
	static PMValueSO val(long param, String value) {
		PMValueSO so = PmMeta.FACTORY.createPMValueSO();
		so.setParamId(xml(param));
		so.setValue(value);
		return so;
	}

	/**
	 * Values keep their argument order, and that order fixes the order of the problems the
	 * correctness checks report, as the expected id lists show.
	 */
	static PMInstanceSO inst(long clazz, PMValueSO... values) {
		PMInstanceSO so = PmMeta.FACTORY.createPMInstanceSO();
		so.setClazzId(xml(clazz));
		so.getValues().addAll(List.of(values));
		return so;
	}

	/**
	 * Registers a parameter set named "S" plus its id and returns its live model object, so a test
	 * can add instances later and check again; a set built with no instances gives no values of
	 * its own.
	 */
	PMParameterSetSO set(long id, PMInstanceSO... instances) {
		PMParameterSetSO so = PmMeta.FACTORY.createPMParameterSetSO();
		so.getInstances().addAll(List.of(instances));
		XmParameterSetPO po = new XmParameterSetPO();
		po.setSO(so);
		add(id, ElementKind.PARAMETER_SET, LOGIC, LOGIC, "S" + id, po);
		return so;
	}

	/**
	 * Registers a flow of the given kind, implemented by the given diagram, and links it to each
	 * listed set; with no sets the flow has no parameter sets.
	 */
	void flow(long id, ElementKind kind, XmImplementedAsKind as, EObject diagram, long... sets) {
		XmAbstractFlowPO po = new XmAbstractFlowPO();
		po.setImplementedAs(as);
		po.setSO(diagram);
		add(id, kind, LOGIC, LOGIC, "F" + id, po);
		for (long set : sets) {
			relate(id, FLOW_PARAMETERIZED_BY_PARAMETER_SET, set);
		}
	}

	/** An activity diagram whose one call reads p of PC (through its "_Pg" operation). */
	static ADOperationCallNodeSO readingP(ADActivityDiagramSO ad) {
		ADSubActivityRegionSO root = AdMeta.FACTORY.createADSubActivityRegionSO();
		ADOperationCallNodeSO call = AdMeta.FACTORY.createADOperationCallNodeSO();
		// The operation id is P's id plus a suffix, and the tests treat it as a read of p; the
		// class id places the call on PC.
		call.setOperationId(xml(P) + "__Pg");
		call.setClazzId(xml(PC));
		root.getPassageNodes().add(call);
		ad.setRoot(root);
		return call;
	}

	/**
	 * Builds the standard flow FLOW, a test activity whose diagram reads only p, parameterized by
	 * the given sets.
	 */
	void adFlow(long... sets) {
		ADActivityDiagramSO ad = AdMeta.FACTORY.createADActivityDiagramSO();
		readingP(ad);
		flow(FLOW, ElementKind.TEST_ACTIVITY, XmImplementedAsKind.ACTIVITY_DIAGRAM, ad, sets);
	}

	// ---- 10 PARAMETER_SET_INHERITANCE_CONFLICTS -------------------------------------------------

	@Test
	void twoParentsAssigningOneParameterConflict() throws Exception {
		// Set 20 has no values of its own and inherits from 21 (p=1) and 22 (p=2), so p reaches it
		// with two values and problem 21 is expected; the arguments name the child, the class, the
		// parameter and then the bases, 22 before 21.
		PMParameterSetSO child = set(20);
		set(21, inst(PC, val(P, "1")));
		set(22, inst(PC, val(P, "2")));
		relate(20, PARAMETER_SET_INHERITANCE, 21);
		relate(20, PARAMETER_SET_INHERITANCE, 22);
		List<ModelInconsistency> problems = check(PARAMETER_SET_INHERITANCE_CONFLICTS, 20);
		assertEquals(List.of(21), ids(problems));
		assertEquals(List.of(xml(20), xml(PC), "p", xml(22), xml(21)), args(problems.get(0)));
		assertEquals("p", problems.get(0).cause());

		// the set's own assignment resolves the conflict
		child.getInstances().add(inst(PC, val(P, "3")));
		// With its own p=3, the child's value hides both inherited ones.
		assertEquals(List.of(), check(PARAMETER_SET_INHERITANCE_CONFLICTS, 20));
	}

	@Test
	void inheritedAssignmentsAreResolvedAlongEachParentChain() throws Exception {
		// both parents get p from one shared base: no conflict
		set(20);
		set(21);
		set(22);
		set(23, inst(PC, val(P, "1")));
		// Diamond: 20 reaches 23 both through 21 and through 22, and both paths yield the same
		// value, so a single source is not reported.
		relate(20, PARAMETER_SET_INHERITANCE, 21);
		relate(20, PARAMETER_SET_INHERITANCE, 22);
		relate(21, PARAMETER_SET_INHERITANCE, 23);
		relate(22, PARAMETER_SET_INHERITANCE, 23);
		assertEquals(List.of(), check(PARAMETER_SET_INHERITANCE_CONFLICTS, 20));

		// 31 gets p from 33, which overrides its base 34; 32 gets p from 34 directly
		set(30);
		set(31);
		set(32);
		set(33, inst(PC, val(P, "1")));
		set(34, inst(PC, val(P, "2"), val(Q, "2")));
		// Trace: through 31 the nearest p is 1 from 33, which hides 34's p=2; through 32 it is 2
		// from 34. These differ, so problem 21 names 34 and 33, while q comes from 34 on both
		// paths and is not reported.
		relate(30, PARAMETER_SET_INHERITANCE, 31);
		relate(30, PARAMETER_SET_INHERITANCE, 32);
		relate(31, PARAMETER_SET_INHERITANCE, 33);
		relate(33, PARAMETER_SET_INHERITANCE, 34);
		relate(32, PARAMETER_SET_INHERITANCE, 34);
		List<ModelInconsistency> problems = check(PARAMETER_SET_INHERITANCE_CONFLICTS, 30);
		assertEquals(List.of(21), ids(problems));
		assertEquals(List.of(xml(30), xml(PC), "p", xml(34), xml(33)), args(problems.get(0)));
	}

	// ---- 11 PARAMETER_SET_COMPLETE -----------------------------------------------------------

	@Test
	void setWithoutValueForReadParameterIsIncomplete() throws Exception {
		// Set 20 gives q only, but the flow's diagram reads p, so problem 20 is expected with p,
		// the flow, the class and the set as arguments and the set's xml id as cause.
		PMParameterSetSO set = set(20, inst(PC, val(Q, "1")));
		adFlow(20);
		List<ModelInconsistency> problems = check(PARAMETER_SET_COMPLETE, FLOW);
		assertEquals(List.of(20), ids(problems));
		assertEquals(List.of("p", xml(FLOW), xml(PC), xml(20)), args(problems.get(0)));
		assertEquals(xml(20), problems.get(0).cause());

		// Adding p to the existing instance completes the set without registering anything new.
		set.getInstances().get(0).getValues().add(val(P, "2"));
		assertEquals(List.of(), check(PARAMETER_SET_COMPLETE, FLOW));
	}

	@Test
	void eachLinkedSetIsCheckedOnItsOwnWithItsBases() throws Exception {
		set(20, inst(PC, val(P, "1")));
		set(21);
		set(22);
		set(23, inst(PC, val(P, "1")));
		set(24);
		// Only 22 inherits, from 23, which gives p; 24 exists but is never linked to the flow.
		relate(22, PARAMETER_SET_INHERITANCE, 23);
		adFlow(20, 21, 22);
		// 21 lacks the instance; 20's values do not cover it, 22 inherits p from 23
		List<ModelInconsistency> problems = check(PARAMETER_SET_COMPLETE, FLOW);
		// Each set is judged alone: 20's p does not help 21, so only 21 yields problem 19, naming
		// the class, the set and the flow.
		assertEquals(List.of(19), ids(problems));
		assertEquals(List.of(xml(PC), xml(21), xml(FLOW)), args(problems.get(0)));
		assertEquals(xml(21), problems.get(0).cause());

		// a cause names the one set to check again; a set no longer linked gives nothing
		assertEquals(List.of(19), ids(check(PARAMETER_SET_COMPLETE, FLOW, xml(21))));
		// Set 22 passes because its base 23 supplies p, and 24 is not checked because FLOW does
		// not link it.
		assertEquals(List.of(), check(PARAMETER_SET_COMPLETE, FLOW, xml(22)));
		assertEquals(List.of(), check(PARAMETER_SET_COMPLETE, FLOW, xml(24)));
	}

	@Test
	void parametersReadInExpressionsAndSequenceDiagramsAreRequired() throws Exception {
		// Adds r (id 13) to PC so that the expression below can link a parameter of PC without the
		// class prefix.
		param(13, PC, "r", PythonType.INT);
		set(20, inst(PC, val(P, "1")));
		// "PC.q" in an argument value is read; "r" without its container is not
		ADActivityDiagramSO ad = AdMeta.FACTORY.createADActivityDiagramSO();
		ADArgumentValueSO arg = AdMeta.FACTORY.createADArgumentValueSO();
		arg.setValue("[[" + xml(PC) + "]].[[" + xml(Q) + "]] + [[" + xml(13) + "]]");
		readingP(ad).getArgumentValues().add(arg);
		flow(FLOW, ElementKind.TEST_ACTIVITY, XmImplementedAsKind.ACTIVITY_DIAGRAM, ad, 20);
		List<ModelInconsistency> problems = check(PARAMETER_SET_COMPLETE, FLOW);
		// Set 20 gives p, which the call reads, but not q, which the argument reads through PC, so
		// exactly one problem 20 is reported, for q, and none for r.
		assertEquals(List.of(20), ids(problems));
		assertEquals(List.of("q", xml(FLOW), xml(PC), xml(20)), args(problems.get(0)));

		// sequence diagram: the call reads p; the guard and the call in it read q only while not commented out
		SDSequenceDiagramSO sd = SdMeta.FACTORY.createSDSequenceDiagramSO();
		// The root holds the call and the while step, and the inner call sits inside the while
		// step, so commenting out the while step hides both its guard and the inner call.
		SDContainerStepSO root = SdMeta.FACTORY.createSDContainerStepSO();
		SDLifelineSO lifeline = SdMeta.FACTORY.createSDLifelineSO();
		lifeline.setClazz(xml(PC));
		SDOperationCallSO call = SdMeta.FACTORY.createSDOperationCallSO();
		call.setOperation(xml(P) + "__Pg");
		call.setTargetLifeline(lifeline);
		SDWhileSO guard = SdMeta.FACTORY.createSDWhileSO();
		guard.setGuardCondition("[[" + xml(PC) + "]].[[" + xml(Q) + "]] > 0");
		SDOperationCallSO inner = SdMeta.FACTORY.createSDOperationCallSO();
		inner.setOperation(xml(Q) + "__Pg");
		inner.setTargetLifeline(lifeline);
		guard.getContainedSteps().add(inner);
		guard.setCommentedOut(true);
		root.getContainedSteps().addAll(List.of(call, guard));
		sd.setRootStep(root);
		flow(41, ElementKind.TEST_SEQUENCE, XmImplementedAsKind.SEQUENCE_DIAGRAM, sd, 20);
		// With the while step commented out only p is read, and set 20 gives it.
		assertEquals(List.of(), check(PARAMETER_SET_COMPLETE, 41));
		guard.setCommentedOut(false);
		// Once uncommented, the guard and the inner call both read q, yet only one problem is
		// reported for it.
		assertEquals(List.of(20), ids(check(PARAMETER_SET_COMPLETE, 41)));
		// Pointing the outer call at r makes r required as well, giving one problem for q and one
		// for r, both against set 20.
		call.setOperation(xml(13) + "__Pg");
		assertEquals(List.of(20, 20), ids(check(PARAMETER_SET_COMPLETE, 41)));
	}

	// ---- 22 PARAMETER_SET_CORRECT ------------------------------------------------------------

	@Test
	void valueOfWrongTypeIsIncorrect() throws Exception {
		PMValueSO value = val(P, "'abc'");
		set(20, inst(PC, value));
		// A quoted string for INT p gives 25. The arguments hold the text, a path of the parameter
		// id, class id and parameter id, the expected type Int, a container of the class id twice,
		// the set and a rendering of the parsed value; the cause is p's id.
		List<ModelInconsistency> problems = check(PARAMETER_SET_CORRECT, 20);
		assertEquals(List.of(25), ids(problems));
		assertEquals(List.of("'abc'", xml(P) + "/" + xml(PC) + "/" + xml(P), "Int", xml(PC) + "__" + xml(PC), xml(20),
				"Str[s=abc]"), args(problems.get(0)));
		assertEquals(xml(P), problems.get(0).cause());

		// 5 parses as an int, so the same set becomes correct.
		value.setValue("5");
		assertEquals(List.of(), check(PARAMETER_SET_CORRECT, 20));
	}

	@Test
	void parameterMustBelongToTheInstanceClassOrItsBase() throws Exception {
		// 13 is an unrelated class and 14 derives from PC, so 14's members are its own d (15) plus
		// p and q inherited from PC.
		add(13, ElementKind.PARAMETER_CLASS, LOGIC, LOGIC, "Other", null);
		add(14, ElementKind.PARAMETER_CLASS, LOGIC, LOGIC, "Derived", null);
		relate(14, PARAMETER_CLASS_INHERITANCE, PC);
		param(15, 14, "d", PythonType.INT);
		// p is inherited by 14; d of 14 is not a member of its base PC
		set(20, inst(13, val(P, "1")), inst(14, val(P, "1"), val(15, "1")), inst(PC, val(15, "1")));
		// Trace: the instance of 13 gives p, which 13 neither owns nor inherits, and yields the
		// first 22; the instance of 14 gives p and d, both members; the instance of PC gives d,
		// which belongs only to 14, and yields the second.
		List<ModelInconsistency> problems = check(PARAMETER_SET_CORRECT, 20);
		assertEquals(List.of(22, 22), ids(problems));
		assertEquals(List.of(xml(20), xml(P) + "/" + xml(13) + "/" + xml(P), xml(13) + "__" + xml(13)),
				args(problems.get(0)));
		assertEquals(xml(15) + "/" + xml(PC) + "/" + xml(15), args(problems.get(1)).get(1));
	}

	@Test
	void valuesAreCheckedAgainstTheirType() throws Exception {
		// One extra parameter per further type, using ids 15 to 19, below the set ids.
		param(15, PC, "e", PythonType.ENUM);
		param(16, PC, "a", PythonType.ANY);
		param(17, PC, "s", PythonType.STRING);
		param(18, PC, "r", PythonType.RANGE);
		param(19, PC, "m", PythonType.MULTI_ENUM);
		add(50, ElementKind.ENUM_LITERAL, LOGIC, LOGIC, "LIT", null);
		String literal = "[[" + xml(50) + "]]";
		set(20, inst(PC,
				val(15, literal), val(16, literal), val(17, "'a' + 'b'"), val(18, "(0, 10, 0.5, 'V')"),
				val(19, "{1: 'a', 2: 'b'}")));
		// All valid: a link to the enum literal fits both ENUM and ANY, string concatenation fits
		// STRING, a tuple with lower 0 below upper 10 fits RANGE, and a dict with distinct int
		// keys fits MULTI_ENUM.
		assertEquals(List.of(), check(PARAMETER_SET_CORRECT, 20));

		set(21, inst(PC,
				val(15, "'x'"), val(15, "[[" + xml(P) + "]]"), val(17, "'a [[" + xml(P) + "]] b'"), val(P, "1 +"),
				val(18, "(5, 1, 0.1, 'V')"), val(19, "{1: 'a', 1: 'b'}"), val(19, "{'a': 'b'}")));
		List<ModelInconsistency> problems = check(PARAMETER_SET_CORRECT, 21);
		// One problem per bad value, in value order: 'x' and a link to p are not enum literals
		// (24, 24); a parameter link inside a string (122); the incomplete 1 + (26); lower 5 above
		// upper 1 (25); a repeated key 1 (25); a string key (25).
		assertEquals(List.of(24, 24, 122, 26, 25, 25, 25), ids(problems));
		// For instances of PC the container argument joins the class id to itself, as in the
		// earlier correctness test.
		String container = xml(PC) + "__" + xml(PC);
		assertEquals(List.of("'x'", xml(15) + "/" + xml(PC) + "/" + xml(15), container, xml(21)), args(problems.get(0)));
		assertEquals(List.of("Parameter", xml(P), xml(17) + "/" + xml(PC) + "/" + xml(17), container, xml(21)),
				args(problems.get(2)));
		assertEquals(List.of("1 +", xml(P) + "/" + xml(PC) + "/" + xml(P), container, xml(21)),
				args(problems.get(3)).subList(0, 4));
		// For these type problems the sixth argument holds the reason text, which tells the three
		// 25 cases apart.
		assertEquals("Lower bound must be lower than upper bound", args(problems.get(4)).get(5));
		assertEquals("The keys of the multi enum must be unique", args(problems.get(5)).get(5));
		assertEquals("The key of the multi enum must be of type integer", args(problems.get(6)).get(5));
	}

	@Test
	void deadLinksEndTheValueCheckOrAbortTheSetCheck() throws Exception {
		// a value linking a missing element is not checked further; the next value is
		set(20, inst(PC, val(P, "[[" + xml(99) + "]]"), val(Q, "'x'")));
		// The link to 99 names no element, so that value gets no further check and no problem,
		// while q='x' still fails its INT type with 25.
		assertEquals(List.of(25), ids(check(PARAMETER_SET_CORRECT, 20)));
		// a value for a deleted parameter aborts the check
		store.deleteElement(Q);
		// Once q is deleted, the value naming it makes the check throw InvalidLinkException
		// instead of reporting a problem.
		assertThrows(InvalidLinkException.class, () -> check(PARAMETER_SET_CORRECT, 20));
	}
}
