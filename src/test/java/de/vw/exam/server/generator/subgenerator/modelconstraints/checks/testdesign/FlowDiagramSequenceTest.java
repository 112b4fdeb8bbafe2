/*
 * Tests the FLOW_DIAGRAM_VALID check on sequence diagrams, reusing the library, arg(),
 * operation(), flow() and run() from FlowDiagramTestBase. Each test nests steps under the root
 * container with step(), loop(), katch(), call() and flowRef(). It then registers the diagram as
 * flow 20 or as the body of operation 50 and compares the reported problems in order.
 * implementingOperation() places its signature and the shared diagram object in one
 * DetailContentsSO, so messages then carry OP_SD prefixes. Steps added after that call are still
 * checked.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.vw.exam.server.data.design.po.testlibrary.XmOperationDeclarationPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationPO;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.gen.DetailContentsSO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.op.OpMeta;
import de.vw.exam.server.data.design.so.op.OpOperationSO;
import de.vw.exam.server.data.design.so.sd.SDAltNextSO;
import de.vw.exam.server.data.design.so.sd.SDAltSO;
import de.vw.exam.server.data.design.so.sd.SDArgumentValueSO;
import de.vw.exam.server.data.design.so.sd.SDCatchSO;
import de.vw.exam.server.data.design.so.sd.SDContainerStepSO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDLifelineSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDSequenceDiagramSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDTestFlowRefSO;
import de.vw.exam.server.data.design.so.sd.SDTrySO;
import de.vw.exam.server.data.design.so.sd.SDWhileSO;
import de.vw.exam.server.data.design.so.sd.SdMeta;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;

/** FLOW_DIAGRAM_VALID on sequence diagrams; flow 20 is a test case, its root step is "root". */
class FlowDiagramSequenceTest extends FlowDiagramTestBase {
	/**
	 * Qualified id of flow 20's sequence diagram. S prefixes step local ids in messages, e.g. S +
	 * "w2".
	 */
	static final String SD = "_id20__TEST_CASE__SEQUENCE_DIAGRAM";
	static final String S = SD + "__";

	/**
	 * Per-test instances; every test builds on an empty root step.
	 */
	final SDSequenceDiagramSO diagram = SdMeta.FACTORY.createSDSequenceDiagramSO();
	final SDContainerStepSO root = SdMeta.FACTORY.createSDContainerStepSO();

	@BeforeEach
	void rootStep() {
		root.setLocalId("root");
		diagram.setRootStep(root);
	}

	/**
	 * Appends to the parent's contained steps, so siblings keep the order the test adds them in,
	 * and the expected messages follow that order.
	 */
	static <T extends SDStepSO> T step(SDContainerStepSO parent, T step, String localId) {
		step.setLocalId(localId);
		parent.getContainedSteps().add(step);
		return step;
	}

	/**
	 * Sets the guard before adding the step. Alts, whiles, breaks and returns all go through here,
	 * and several tests pass an empty guard on purpose.
	 */
	static <T extends SDGuardStepSO> T step(SDContainerStepSO parent, T step, String localId, String guard) {
		step.setGuardCondition(guard);
		return step(parent, step, localId);
	}

	/**
	 * Both the variable name and the list expression are checked: f2 reports its invalid name 1i
	 * (59), f3 a non-sequence list 5 (57).
	 */
	static SDForSO loop(SDContainerStepSO parent, String localId, String var, String list) {
		SDForSO loop = step(parent, SdMeta.FACTORY.createSDForSO(), localId);
		loop.setVarName(var);
		loop.setListExpression(list);
		return loop;
	}

	/**
	 * A catch is stored in the try's catch list, not in its contained steps. Because it is itself
	 * a container, call(katch(...), ...) puts a step in the catch body.
	 */
	static SDCatchSO katch(SDTrySO trySO, String localId, String guard) {
		SDCatchSO katch = SdMeta.FACTORY.createSDCatchSO();
		katch.setLocalId(localId);
		katch.setGuardCondition(guard);
		trySO.getCatch().add(katch);
		return katch;
	}

	/** A call of the operation on the class; values as pairs of argument local id and value. */
	static SDOperationCallSO call(SDContainerStepSO parent, String localId, long clazz, long op, String... values) {
		// The class id goes on the target lifeline, while the operation id is set on the call
		// itself.
		SDOperationCallSO call = step(parent, SdMeta.FACTORY.createSDOperationCallSO(), localId);
		SDLifelineSO lifeline = SdMeta.FACTORY.createSDLifelineSO();
		lifeline.setClazz(xml(clazz));
		call.setTargetLifeline(lifeline);
		call.setOperation(xml(op));
		// Values are read in pairs, so an odd count fails on values[i + 1].
		for (int i = 0; i < values.length; i += 2) {
			SDArgumentValueSO value = SdMeta.FACTORY.createSDArgumentValueSO();
			value.setArgumentLocalId(values[i]);
			value.setValue(values[i + 1]);
			call.getArgumentValues().add(value);
		}
		return call;
	}

	/**
	 * The referenced flow is stored as xml(flow). Only the reference itself matters to the tests
	 * that use it.
	 */
	static SDTestFlowRefSO flowRef(SDContainerStepSO parent, String localId, long flow) {
		SDTestFlowRefSO ref = step(parent, SdMeta.FACTORY.createSDTestFlowRefSO(), localId);
		ref.setTestFlow(xml(flow));
		return ref;
	}

	/** Operation 50 of Car, implemented by the diagram, with IN p and OUT q, o. */
	static final String OP_SD = "_id50__OPERATION_IMPLEMENTATION__SEQUENCE_DIAGRAM";

	/**
	 * Signature IN p, OUT q and OUT o, registered as a SEQUENCE_DIAGRAM implementation. p can be
	 * read inside the diagram, and an OUT argument the diagram never assigns is reported as 83, as
	 * o is in localVariablesMustBeDefinedBeforeUse.
	 */
	void implementingOperation() {
		OpOperationSO signature = OpMeta.FACTORY.createOpOperationSO();
		signature.getArgs().addAll(List.of(arg("p", Mechanism.IN, PythonType.INT), arg("q", Mechanism.OUT, PythonType.INT),
				arg("o", Mechanism.OUT, PythonType.INT)));
		DetailContentsSO contents = GenMeta.FACTORY.createDetailContentsSO();
		contents.getContents().addAll(List.of(signature, diagram));
		XmOperationPO detail = new XmOperationPO();
		detail.setImplementedAs(XmImplementedAsKind.SEQUENCE_DIAGRAM);
		detail.setSO(contents);
		add(50, ElementKind.OPERATION_IMPLEMENTATION, LIBRARY, CAR, "drive", detail);
	}

	@Test
	void breaksNeedALoopAndLoopsNeedValidGuards() throws Exception {
		// w1 holds a break directly, so b1 is accepted.
		SDWhileSO w1 = step(root, SdMeta.FACTORY.createSDWhileSO(), "w1", "True");
		step(w1, SdMeta.FACTORY.createSDBreakSO(), "b1", "");
		step(root, SdMeta.FACTORY.createSDWhileSO(), "w2", "1"); // empty
		step(step(root, SdMeta.FACTORY.createSDAltSO(), "a1", "True"), SdMeta.FACTORY.createSDBreakSO(), "b4", ""); // after a loop
		SDTrySO t1 = step(root, SdMeta.FACTORY.createSDTrySO(), "t1");
		// Inside a try but outside any loop, so b2 is reported as 43 like b0. b3 in t2 is not
		// reported, because t2 lies inside loop f1.
		step(t1, SdMeta.FACTORY.createSDBreakSO(), "b2", ""); // in a try outside of any loop
		katch(t1, "k1", "");
		SDTrySO t2 = step(loop(root, "f1", "i", "[1, 2]"), SdMeta.FACTORY.createSDTrySO(), "t2");
		step(t2, SdMeta.FACTORY.createSDBreakSO(), "b3", ""); // in a try inside a loop
		t2.setFinally(SdMeta.FACTORY.createSDFinallySO());
		t2.getFinally().setLocalId("fin");
		// f2 to f8 each carry one faulty loop variable or list. No report for f7 with "*" is
		// expected.
		loop(root, "f2", "1i", "[1, 2]");
		loop(root, "f3", "i", "5");
		loop(root, "f4", "i", "[1,");
		// For newline-separated lists, the faulty line is reported: 'a' in f5 (90), 2 + in f6
		// (89).
		loop(root, "f5", "i", "0\n'a'");
		loop(root, "f6", "i", "0\n10\n2 +");
		loop(root, "f7", "i", "*");
		loop(root, "f8", "i", "g(1)(2)");
		// A break directly in root has no enclosing loop (43).
		step(root, SdMeta.FACTORY.createSDBreakSO(), "b0", "");
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of("88 [" + S + "w2, " + SD + "]",
				"43 [" + S + "b4, " + SD + "]",
				"43 [" + S + "b2, " + SD + "]",
				"59 [1i, [1, 2], " + S + "f2, " + SD + "]",
				"57 [5, 5, " + S + "f3, " + SD + ", sequence (list or tuple) expression expected]",
				"58 [[1,, [1,, " + S + "f4, " + SD + ", invalid syntax (line 1, column 3)]",
				"90 ['a', 0\n'a', " + S + "f5, " + SD + ", Str[s=a]]",
				"89 [2 +, 0\n10\n2 +, " + S + "f6, " + SD + ", invalid syntax (line 1, column 3)]",
				"58 [g(...), g(1)(2), " + S + "f8, " + SD + ", Invalid link to Operation: g(...)]",
				"43 [" + S + "b0, " + SD + "]"), run(FLOW));
	}

	@Test
	void tryNeedsCatchOrFinallyAndCatchGuardsNameTypeAndVariable() throws Exception {
		// t1 has neither catch nor finally (91). t4's only catch and its finally are commented
		// out, which counts the same and gives 91 as well.
		step(root, SdMeta.FACTORY.createSDTrySO(), "t1");
		SDTrySO t2 = step(root, SdMeta.FACTORY.createSDTrySO(), "t2");
		katch(t2, "c1", ""); // catches all
		katch(t2, "c2", "ValueError");
		// c2 after the catch-all c1 is reported (77). The commented-out c3 after it is not.
		katch(t2, "c3", "KeyError").setCommentedOut(true);
		SDTrySO t3 = step(root, SdMeta.FACTORY.createSDTrySO(), "t3");
		katch(t3, "c4", "1Error");
		katch(t3, "c5", ", e");
		katch(t3, "c6", "ValueError, e + 1");
		katch(t3, "c7", "ValueError, e(");
		// c8 names an exception type and a plain variable and is accepted.
		katch(t3, "c8", "ValueError, err");
		SDTrySO t4 = step(root, SdMeta.FACTORY.createSDTrySO(), "t4");
		katch(t4, "c9", "").setCommentedOut(true);
		t4.setFinally(SdMeta.FACTORY.createSDFinallySO());
		t4.getFinally().setCommentedOut(true);
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of("91 [" + S + "t1, " + SD + "]",
				"77 [" + S + "c2, " + SD + "]",
				"44 [1Error, 1Error, " + S + "c4, " + SD + "]",
				"45 [e, , e, " + S + "c5, " + SD + "]",
				"81 [e + 1, " + S + "c6, " + SD + ", BinOp[left=Name[id=e, ctx=Load], op=Add, right=Num[n=1]]]",
				"82 [e(, ValueError, e(, " + S + "c7, " + SD + "]",
				"91 [" + S + "t4, " + SD + "]"), run(FLOW));
	}

	@Test
	void stepsAfterAnUnconditionalBreakOrReturnAreUnreachable() throws Exception {
		SDWhileSO w = step(root, SdMeta.FACTORY.createSDWhileSO(), "w", "True");
		step(w, SdMeta.FACTORY.createSDBreakSO(), "br3", "int('1')"); // calls are not evaluated: may be false
		// s3 stays reachable because br3 is guarded by a call the check does not evaluate.
		call(w, "s3", CAR, 11, "a", "1");
		step(w, SdMeta.FACTORY.createSDBreakSO(), "br4", "x"); // unknown: may be false
		call(w, "s4", CAR, 11, "a", "1");
		step(w, SdMeta.FACTORY.createSDBreakSO(), "br2", "");
		call(w, "s2", CAR, 11, "a", "1");
		step(w, SdMeta.FACTORY.createSDBreakSO(), "br1", "0"); // a false guard does not make s1 reachable
		call(w, "s1", CAR, 11, "a", "1");
		call(root, "s5", CAR, 11, "a", "1"); // the loop's block does not reach out
		// An unguarded return ends root, so s6 after it is reported as unreachable (78).
		step(root, SdMeta.FACTORY.createSDReturnSO(), "ret", "");
		call(root, "s6", CAR, 11, "a", "1");
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of("85 [x, x, " + S + "br4, " + SD + "]",
				"78 [" + S + "s2, " + SD + "]",
				"78 [" + S + "br1, " + SD + "]",
				"78 [" + S + "s1, " + SD + "]",
				"78 [" + S + "s6, " + SD + "]"), run(FLOW));
	}

	@Test
	void localVariablesMustBeDefinedBeforeUse() throws Exception {
		// c1 reads parameter p, which is known, and the undefined n (84). It assigns OUT r to q.
		call(root, "c1", CAR, 11, "a", "p + n", "r", "q");
		// The argument link to p appears as plain p in the message text "q > m + p", and only m is
		// reported.
		SDAltSO a1 = step(root, SdMeta.FACTORY.createSDAltSO(), "a1", "q > m + [[_id50__p__ARGUMENT]]");
		call(a1, "c2", CAR, 11, "a", "1", "r", "k");
		call(root, "c3", CAR, 11, "a", "k + None"); // defined in a block, known after it
		loop(root, "f1", "i", "[j, i]");
		SDTrySO t1 = step(root, SdMeta.FACTORY.createSDTrySO(), "t1");
		call(katch(t1, "k1", "ValueError, err"), "c4", CAR, 11, "a", "err");
		katch(t1, "k2", "MyError, p[0]"); // only the exception variable is read
		// Commented-out calls are skipped, so the undefined z is not reported.
		call(root, "c5", CAR, 11, "a", "z").setCommentedOut(true);
		call(root, "c6", CAR, 11, "a", null); // a value without text is unassigned
		// From here the diagram is checked as operation 50's body, so run(50) is used and ids
		// carry OP_SD. q is assigned by c1, o never (83).
		implementingOperation();
		assertEquals(List.of("84 [n, " + OP_SD + "__c1, " + OP_SD + "__a, _id11, " + OP_SD + "]",
				"85 [m, q > m + p, " + OP_SD + "__a1, " + OP_SD + "]",
				"85 [j, [j, i], " + OP_SD + "__f1, " + OP_SD + "]",
				"85 [i, [j, i], " + OP_SD + "__f1, " + OP_SD + "]", // the list is read before i is bound
				"63 [_id11__a__ARGUMENT, _id11, " + OP_SD + "__c6, " + OP_SD + "]",
				"83 [_id50__o__ARGUMENT, " + OP_SD + "]"), run(50));
	}

	@Test
	void operationLinksInGuardsAndArgumentsNeedTheirClass() throws Exception {
		// An operation link with no class before it gives two reports: 74 and 47.
		step(root, SdMeta.FACTORY.createSDAltSO(), "a1", "[[_id12]](1) > 0");
		step(root, SdMeta.FACTORY.createSDAltSO(), "a2", "[[_id13]].[[_id11]](1) > 0");
		step(root, SdMeta.FACTORY.createSDAltSO(), "a3", "[[_id10]].[[_id11]]() > 0");
		step(root, SdMeta.FACTORY.createSDAltSO(), "a4", "g(1)(2)");
		// A link inside a string literal is still reported (121).
		step(root, SdMeta.FACTORY.createSDAltSO(), "a5", "'[[_id30]]' == 'x'");
		step(root, SdMeta.FACTORY.createSDAltSO(), "a6", "[[_id10]].[[_id30]] > 0");
		call(root, "c1", CAR, 11, "a", "[[_id10]].[[_id30]]");
		call(root, "c2", CAR, 11, "a", "[[_id30]]");
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of("74 [_id12, " + S + "a1, " + SD + "]",
				"47 [" + S + "a1, _id12, " + SD + "]",
				"52 [" + S + "a2, _id11, _id13, " + SD + "]",
				"62 [0, 1, _id11, " + S + "a3, " + SD + "]",
				"60 [g(1)(2), " + S + "a4, " + SD + ", Invalid link to Operation: g(...)]",
				"121 [Attribute, _id30, ''Car.speed'' == 'x', " + S + "a5, " + SD + "]",
				"49 [" + S + "a6, _id30, " + SD + "]",
				"48 [" + S + "a, _id30, " + S + "c1, " + SD + "]"), run(FLOW));
	}

	@Test
	void unresolvableReferencesAbortTheCheck() {
		// Operation 999 is never registered, so run throws InvalidLinkException instead of
		// returning problems.
		call(root, "c1", CAR, 999);
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertThrows(InvalidLinkException.class, () -> run(FLOW));
	}

	@Test
	void operationImplementationMustNotUseFlowsOrParameters() throws Exception {
		flow(22, ElementKind.TEST_CASE, null);
		// The parameter class 60 with operation 61 and parameter 62 supply the call and guard
		// targets the operation body may not use.
		add(60, ElementKind.PARAMETER_CLASS, LIBRARY, LIBRARY, "Limits", null);
		operation(61, 60);
		add(62, ElementKind.PARAMETER, LIBRARY, 60, "Limits.max", null);
		flowRef(root, "ref1", 22);
		flowRef(root, "ref2", 22); // reported once
		call(root, "c1", 60, 61);
		step(root, SdMeta.FACTORY.createSDAltSO(), "a1", "[[_id62]] > 0");
		step(root, SdMeta.FACTORY.createSDAltSO(), "a2", "[[_id62]] < 9"); // reported once
		implementingOperation();
		// c2 and c3 assign OUT r to o and q, so no unassigned-OUT report appears. Only the flow,
		// parameter-class and parameter uses are listed, each once.
		call(root, "c2", CAR, 11, "a", "p", "r", "o");
		call(root, "c3", CAR, 11, "a", "p", "r", "q");
		assertEquals(List.of("97 [" + OP_SD + ", _id22, " + OP_SD + "__ref1]",
				"98 [" + OP_SD + ", _id60, " + OP_SD + "__c1]",
				"99 [" + OP_SD + ", _id62, " + OP_SD + "__a1]"), run(50));
	}

	@Test
	void legacyFlowMustNotCallMainFlows() throws Exception {
		flow(22, ElementKind.TEST_CASE, null);
		flow(23, ElementKind.TEST_SEQUENCE, null);
		// The legacy TEST_SEQUENCE 21 may reference TEST_SEQUENCE 23 but not TEST_CASE 22, which
		// gives 150 for ref1 only.
		flowRef(root, "ref1", 22);
		flowRef(root, "ref2", 23);
		flow(21, ElementKind.TEST_SEQUENCE, diagram);
		String legacy = "_id21__TEST_SEQUENCE__SEQUENCE_DIAGRAM";
		assertEquals(List.of("150 [" + legacy + "__ref1, _id22, " + legacy + "]"), run(21));
		// Registering the same diagram under flow 20 as a TEST_CASE must give an empty result.
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of(), run(FLOW));
	}

	@Test
	void guardsMustParseAsBooleanExpressions() throws Exception {
		SDAltSO a1 = step(root, SdMeta.FACTORY.createSDAltSO(), "a1", "x ==");
		SDAltNextSO n1 = SdMeta.FACTORY.createSDAltNextSO();
		SDAltNextSO n2 = SdMeta.FACTORY.createSDAltNextSO();
		n1.setLocalId("n1");
		n2.setLocalId("n2");
		a1.getAltNext().addAll(List.of(n1, n2)); // an empty guard is the else only for the last one
		step(root, SdMeta.FACTORY.createSDAltSO(), "a2", "'a'");
		// A while with an empty guard is reported (65), unlike an empty guard on the last
		// alternative.
		step(step(root, SdMeta.FACTORY.createSDWhileSO(), "w", ""), SdMeta.FACTORY.createSDBreakSO(), "b", "");
		// Return guards are parsed too, so "1 +" gives a syntax report (60).
		step(root, SdMeta.FACTORY.createSDReturnSO(), "ret", "1 +");
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of("60 [x ==, " + S + "a1, " + SD + ", invalid syntax (line 1, column 4)]",
				"65 [, " + S + "n1, " + SD + ", boolean expression expected]",
				"65 ['a', " + S + "a2, " + SD + ", boolean expression expected]",
				"65 [, " + S + "w, " + SD + ", boolean expression expected]",
				"60 [1 +, " + S + "ret, " + SD + ", invalid syntax (line 1, column 3)]"), run(FLOW));
	}

	@Test
	void onlyDiagramsThatImplementAFlowOrOperationAreChecked() throws Exception {
		step(root, SdMeta.FACTORY.createSDWhileSO(), "w", "True"); // empty
		// Declaration 51 and the PYTHON_BODY implementation 52 hold the same diagram, yet running
		// on them reports nothing. Only flow 20 reports the empty while (88).
		XmOperationDeclarationPO declaration = new XmOperationDeclarationPO();
		declaration.setSO(diagram);
		add(51, ElementKind.OPERATION_DECLARATION, LIBRARY, CAR, "declared", declaration);
		XmOperationPO pythonBody = new XmOperationPO();
		pythonBody.setImplementedAs(XmImplementedAsKind.PYTHON_BODY);
		pythonBody.setSO(diagram);
		add(52, ElementKind.OPERATION_IMPLEMENTATION, LIBRARY, CAR, "coded", pythonBody);
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of(), run(51));
		assertEquals(List.of(), run(52));
		assertEquals(List.of("88 [" + S + "w, " + SD + "]"), run(FLOW));
	}
}
