/*
 * Tests the FLOW_DIAGRAM_VALID check on activity diagrams. FlowDiagramTestBase seeds a small
 * library before every test. Each test then builds nodes and edges under the root region,
 * registers the diagram as a flow with flow(), and compares the problems that run() returns with
 * an expected list. JUnit runs the base class's library() before rootRegion(), so the class and
 * operation ids exist and the root region holds its start node before a test adds anything.
 * Expected lists are compared in reported order, except where sorted() is applied to both sides.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.vw.exam.server.data.design.po.structure.XmTypedMemberPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractFlowPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationPO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.ad.ADAbstractNodeSO;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.ad.ADArgumentValueSO;
import de.vw.exam.server.data.design.so.ad.ADCommentNodeSO;
import de.vw.exam.server.data.design.so.ad.ADDecisionNodeSO;
import de.vw.exam.server.data.design.so.ad.ADEdgeSO;
import de.vw.exam.server.data.design.so.ad.ADEndNodeSO;
import de.vw.exam.server.data.design.so.ad.ADInterruptibleActionNodeSO;
import de.vw.exam.server.data.design.so.ad.ADJoinForkRegionSO;
import de.vw.exam.server.data.design.so.ad.ADMergeNodeSO;
import de.vw.exam.server.data.design.so.ad.ADNodeSO;
import de.vw.exam.server.data.design.so.ad.ADOperationCallNodeSO;
import de.vw.exam.server.data.design.so.ad.ADRegionSO;
import de.vw.exam.server.data.design.so.ad.ADStartNodeSO;
import de.vw.exam.server.data.design.so.ad.ADSubActivityRegionSO;
import de.vw.exam.server.data.design.so.ad.ADSynchronizedRegionSO;
import de.vw.exam.server.data.design.so.ad.ADTestFlowNodeSO;
import de.vw.exam.server.data.design.so.ad.AdMeta;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.data.design.so.op.OpMeta;
import de.vw.exam.server.data.design.so.op.OpOperationSO;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

/**
 * The library both flow-diagram tests call into: class Car (10) with op11(IN a: int, OUT r: int)
 * and op12(IN x: int); class Bike (13); attribute Car.speed (30); event Crash (40).
 */
abstract class FlowDiagramTestBase extends CheckerFixture {
	/**
	 * The class ids used as call targets. op11 and op12 hang under CAR, while BIKE owns no
	 * operation, which lets the call tests reach the missing-operation report (50).
	 */
	static final long CAR = 10;
	static final long BIKE = 13;
	/**
	 * Id of the flow under test; the AD and SD prefixes embed it as _id20.
	 */
	static final long FLOW = 20;

	@BeforeEach
	void library() {
		// Both classes sit in LIBRARY with LIBRARY as parent and no detail object.
		add(CAR, ElementKind.IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Car", null);
		add(BIKE, ElementKind.IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Bike", null);
		// op11 has IN a and OUT r, so a call that omits a is reported (63) and a value for r must
		// be assignable (79). op12 has only IN x.
		operation(11, CAR, arg("a", Mechanism.IN, PythonType.INT), arg("r", Mechanism.OUT, PythonType.INT));
		operation(12, CAR, arg("x", Mechanism.IN, PythonType.INT));
		// The attribute's detail object carries its Python type INT.
		XmTypedMemberPO speed = new XmTypedMemberPO();
		speed.setPyType(PythonType.INT);
		add(30, ElementKind.ATTRIBUTE, LIBRARY, CAR, "Car.speed", speed);
		add(40, ElementKind.EVENT, LIBRARY, LIBRARY, "Crash", null);
	}

	/**
	 * The local id equals the name, so argument values in calls name their argument directly, e.g.
	 * "a" or "r".
	 */
	static OpArgumentSO arg(String name, Mechanism mechanism, PythonType type) {
		OpArgumentSO arg = OpMeta.FACTORY.createOpArgumentSO();
		arg.setName(name);
		arg.setLocalId(name);
		arg.setMechanism(mechanism);
		arg.setPyType(type);
		return arg;
	}

	/**
	 * Wraps the arguments in an OpOperationSO and attaches it as a PYTHON_BODY XmOperationPO. The
	 * element is named "op" plus the id, e.g. op11 for id 11.
	 */
	void operation(long id, long parent, OpArgumentSO... args) {
		OpOperationSO so = OpMeta.FACTORY.createOpOperationSO();
		so.getArgs().addAll(List.of(args));
		XmOperationPO detail = new XmOperationPO();
		detail.setImplementedAs(XmImplementedAsKind.PYTHON_BODY);
		detail.setSO(so);
		add(id, ElementKind.OPERATION_IMPLEMENTATION, LIBRARY, parent, "op" + id, detail);
	}

	/**
	 * Registers the flow under LOGIC with the diagram as its detail. Passing null gives a flow
	 * that can be referenced but has no diagram of its own, as the legacy tests do with flows 22
	 * and 23.
	 */
	void flow(long id, ElementKind kind, EObject diagram) {
		XmAbstractFlowPO detail = new XmAbstractFlowPO();
		detail.setSO(diagram);
		add(id, kind, LOGIC, LOGIC, "flow" + id, detail);
	}

	/** Runs the flow check on the flow; each problem as "message-id [arguments]". */
	List<String> run(long flowId) throws Exception {
		// Each inconsistency becomes its message id, a space and args(problem), e.g. "63
		// [_id11__a__ARGUMENT, _id11, ...]". Exceptions from check propagate, which
		// unresolvableReferencesAbortTheCheck relies on.
		List<String> result = new ArrayList<>();
		for (ModelInconsistency problem : check(ModelConstraintsActionMetadata.FLOW_DIAGRAM_VALID, flowId)) {
			result.add(problem.problemMetadata().getMessageID() + " " + args(problem));
		}
		return result;
	}

	/**
	 * Sorts a copy, so an immutable List.of argument still works. The null comparator sorts the
	 * strings in natural order.
	 */
	static List<String> sorted(List<String> problems) {
		List<String> result = new ArrayList<>(problems);
		result.sort(null);
		return result;
	}
}

/** FLOW_DIAGRAM_VALID on activity diagrams; flow 20 is a test case whose root region r starts at s. */
class FlowDiagramActivityTest extends FlowDiagramTestBase {
	/**
	 * Qualified id of flow 20's activity diagram. N is the prefix that node and edge local ids
	 * carry in problem arguments, e.g. N + "c" for node c.
	 */
	static final String AD = "_id20__TEST_CASE__ACTIVITY_DIAGRAM";
	static final String N = AD + "__";

	/**
	 * JUnit creates a fresh test instance per method by default, so every test starts from an
	 * empty diagram, root region and start node.
	 */
	final ADActivityDiagramSO diagram = AdMeta.FACTORY.createADActivityDiagramSO();
	final ADSubActivityRegionSO root = AdMeta.FACTORY.createADSubActivityRegionSO();
	final ADStartNodeSO start = AdMeta.FACTORY.createADStartNodeSO();

	@BeforeEach
	void rootRegion() {
		// The local ids r and s show up in messages as N + "r" and N + "s".
		root.setLocalId("r");
		start.setLocalId("s");
		root.setStartNode(start);
		diagram.setRoot(root);
	}

	/**
	 * End nodes go into the region's end-node list and every other node into its passage nodes.
	 * The node comes back with its own type, so callers can keep configuring it.
	 */
	static <T extends ADNodeSO> T node(ADRegionSO region, T node, String localId) {
		node.setLocalId(localId);
		if (node instanceof ADEndNodeSO) {
			region.getEndNodes().add((ADEndNodeSO) node);
		} else {
			region.getPassageNodes().add(node);
		}
		return node;
	}

	<T extends ADNodeSO> T node(T node, String localId) {
		return node(root, node, localId);
	}

	/**
	 * The source node owns the edge through its out-edges, and the edge points at the target. The
	 * guard is stored as given: an empty guard and a blank " " both count as else edges in the
	 * guard test.
	 */
	static ADEdgeSO edge(ADAbstractNodeSO from, ADAbstractNodeSO to, String localId, String guard) {
		ADEdgeSO edge = AdMeta.FACTORY.createADEdgeSO();
		edge.setLocalId(localId);
		edge.setGuardCondition(guard);
		from.getOutEdges().add(edge);
		edge.setToNode(to);
		return edge;
	}

	/** Links the nodes one after the other with unguarded edges. */
	static void chain(ADNodeSO... nodes) {
		// Edge ids are "to_" plus the target's local id, so chain(start, c) creates to_c. Starting
		// at index 1 means a single node gets no edge.
		for (int i = 1; i < nodes.length; i++) {
			edge(nodes[i - 1], nodes[i], "to_" + nodes[i].getLocalId(), "");
		}
	}

	/** A call of the operation on the class; values as pairs of argument local id and value. */
	static <T extends ADOperationCallNodeSO> T call(T node, long clazz, long op, String... values) {
		// Class and operation are stored as xml(id) references, and the check resolves them later.
		node.setClazzId(xml(clazz));
		node.setOperationId(xml(op));
		// Values are read in pairs, so an odd count fails on values[i + 1] with an
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < values.length; i += 2) {
			ADArgumentValueSO value = AdMeta.FACTORY.createADArgumentValueSO();
			value.setArgumentLocalId(values[i]);
			value.setValue(values[i + 1]);
			node.getArgumentValues().add(value);
		}
		return node;
	}

	ADOperationCallNodeSO call(String localId, long clazz, long op, String... values) {
		return node(call(AdMeta.FACTORY.createADOperationCallNodeSO(), clazz, op, values), localId);
	}

	/**
	 * Every interruptible action calls op11 on Car with a = 1. The call part is therefore valid,
	 * and only its event data and its edges vary between tests.
	 */
	ADInterruptibleActionNodeSO interruptible(String localId, String eventData) {
		ADInterruptibleActionNodeSO node = node(call(AdMeta.FACTORY.createADInterruptibleActionNodeSO(), CAR, 11, "a", "1"), localId);
		node.setEventDataOutArgumentValue(eventData);
		return node;
	}

	ADEndNodeSO end(String localId) {
		return node(AdMeta.FACTORY.createADEndNodeSO(), localId);
	}

	@Test
	void operationCallWithoutMandatoryArgumentIsReported() throws Exception {
		// The call has no argument values, so the mandatory IN argument a is reported as 63 with
		// the argument, operation, node and diagram ids.
		ADOperationCallNodeSO c = call("c", CAR, 11);
		chain(start, c, end("e"));
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of("63 [_id11__a__ARGUMENT, _id11, " + N + "c, " + AD + "]"), run(FLOW));
		// Adding a = 1 to the same node and running again on the unchanged model must give no
		// problems.
		call(c, CAR, 11, "a", "1");
		assertEquals(List.of(), run(FLOW));
		// a value without text is unassigned too
		c.getArgumentValues().get(0).setValue(null);
		assertEquals(List.of("63 [_id11__a__ARGUMENT, _id11, " + N + "c, " + AD + "]"), run(FLOW));
	}

	@Test
	void edgesFollowTheRulesOfEachNodeKind() throws Exception {
		// Each node breaks one edge rule or serves as a correct neighbour. The expected reports
		// follow the order in which the nodes were added to the root region, with the region
		// itself first.
		ADDecisionNodeSO d = node(AdMeta.FACTORY.createADDecisionNodeSO(), "d");
		ADMergeNodeSO m = node(AdMeta.FACTORY.createADMergeNodeSO(), "m");
		ADSubActivityRegionSO sub = node(AdMeta.FACTORY.createADSubActivityRegionSO(), "sub");
		ADSynchronizedRegionSO sync = node(AdMeta.FACTORY.createADSynchronizedRegionSO(), "sync");
		sync.setStartNode(AdMeta.FACTORY.createADStartNodeSO());
		sync.getStartNode().setLocalId("ss");
		ADJoinForkRegionSO fork = node(AdMeta.FACTORY.createADJoinForkRegionSO(), "fork");
		fork.getStartNode().setLocalId("ms");
		ADOperationCallNodeSO c = call("c", CAR, 11, "a", "1");
		interruptible("i", "ev");
		node(AdMeta.FACTORY.createADMergeNodeSO(), "m2");
		// The comment node goes into the comment nodes, not the passage nodes. Its edge into fork
		// is not reported.
		ADCommentNodeSO note = AdMeta.FACTORY.createADCommentNodeSO();
		root.getCommentNodes().add(note);
		ADEndNodeSO e = end("e");
		end("e2");
		// s -> d -> m -> sub -> sync -> fork -> e -> s; a comment edge into fork; c -> e; root -> e
		chain(start, d, m, sub, sync, fork, e, start);
		d.getOutEdges().get(0).setGuardCondition("True"); // decisions need no else edge
		edge(note, fork, "n", "");
		edge(c, e, "c_e", "");
		// An out edge on the root region itself is what yields 71 for r.
		edge(root, e, "r_e", "");
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of("71 [" + N + "r, " + AD + "]", // the root region must stand alone
				"70 [" + N + "s, " + AD + "]", // start node with a predecessor
				"67 [" + N + "d, " + AD + "]", // decision with one successor
				"66 [" + N + "m, " + AD + "]", // merge with one predecessor
				"94 [" + N + "sub, " + AD + "]", // region without start node
				"73 [" + N + "ss, " + AD + "]", // start node without successor
				"69 [" + N + "ms, " + AD + "]", // multi-start node without successors
				"72 [" + N + "c, " + AD + "]", // call without predecessor
				"72 [" + N + "i, " + AD + "]", "93 [" + N + "i, " + AD + "]", "76 [" + N + "i, " + AD + "]", // no edges, no else
				"68 [" + N + "m2, " + AD + "]", "73 [" + N + "m2, " + AD + "]",
				"71 [" + N + "e, " + AD + "]", // end node with a successor
				"92 [" + N + "e2, " + AD + "]"), run(FLOW)); // end node without predecessor
	}

	@Test
	void guardsOfEdgesAreElseBranchesEventLinksOrBooleanExpressions() throws Exception {
		// i has only an event-link edge and no else edge, which gives 76. The decision d then
		// collects one report per faulty guard, in edge order.
		ADInterruptibleActionNodeSO i = interruptible("i", "ev");
		ADDecisionNodeSO d = node(AdMeta.FACTORY.createADDecisionNodeSO(), "d");
		ADEndNodeSO e = end("e");
		chain(start, i);
		edge(i, d, "t", "[[_id40]]"); // an event link, but no else edge
		edge(d, e, "g1", "");
		edge(d, e, "g2", " "); // a second else edge
		edge(d, e, "g3", "[[_id10]]"); // a class that is no event
		edge(d, e, "g4", "[[_id40]]");
		edge(d, e, "g5", "x ==");
		edge(d, e, "g6", "1 + 2");
		edge(d, e, "g7", "int('1') > 0"); // casts are no operation calls
		edge(d, e, "g8", "f(2)(3)");
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of("76 [" + N + "i, " + AD + "]",
				"60 [f(2)(3), " + N + "d, " + AD + ", Invalid link to Operation: f(...)]",
				"64 [" + N + "d, " + AD + "]",
				"56 [" + N + "g3, " + AD + "]",
				"60 [x ==, " + N + "g5, " + AD + ", invalid syntax (line 1, column 4)]",
				"65 [1 + 2, " + N + "g6, " + AD + ", boolean expression expected]"), run(FLOW));
		// a dead link aborts the mission, so through rebuild all: the op12 call after it has no class
		edge(d, e, "g9", "[[_id10]].[[_id99]]() + [[_id12]](1) > 0");
		// check alone stops at the dead link [[_id99]]. The test therefore runs a full rebuild and
		// reads the stored inconsistencies directly from store.
		checker.rebuildAll(new IdSubGenerator());
		// Keeps only problems whose cause is edge g9 and maps them to message ids. 74 for the dead
		// link is expected before 47 for op12 without a class.
		assertEquals(List.of(74, 47), store.getModelInconsistencies().stream()
				.filter(p -> (N + "g9").equals(p.getCause())).map(p -> (int) p.getProblem().getMessageID()).toList());
	}

	@Test
	void eventDataOfInterruptibleActionMustBeAssignable() throws Exception {
		// i1 has empty event data (54), i2 an expression that cannot take a value (53, with its
		// parsed form), and i3 invalid syntax (55). i4, with a subscript target, passes, and the
		// chain ends in e so no edge rule fires.
		ADInterruptibleActionNodeSO i1 = interruptible("i1", "");
		ADInterruptibleActionNodeSO i2 = interruptible("i2", "v + 1");
		ADInterruptibleActionNodeSO i3 = interruptible("i3", "v =");
		ADInterruptibleActionNodeSO i4 = interruptible("i4", "v[0]");
		chain(start, i1, i2, i3, i4, end("e"));
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of("54 [" + N + "i1, " + AD + "]",
				"53 [" + N + "i2, " + AD + ", BinOp[left=Name[id=v, ctx=Load], op=Add, right=Num[n=1]]]",
				"55 [v =, " + N + "i3, " + AD + "]"), run(FLOW));
	}

	@Test
	void localVariablesMustBeDefinedOnEveryPathBeforeUse() throws Exception {
		ADSubActivityRegionSO sub = node(AdMeta.FACTORY.createADSubActivityRegionSO(), "sub"); // the walk goes on after it
		sub.setStartNode(AdMeta.FACTORY.createADStartNodeSO());
		sub.getStartNode().setLocalId("ss");
		// c1 inside sub assigns OUT r to v. v stays known after the region, since neither c2 nor
		// guard k1 report it.
		ADOperationCallNodeSO c1 = node(sub, call(AdMeta.FACTORY.createADOperationCallNodeSO(), CAR, 11, "a", "1", "r", "v"), "c1");
		chain(sub.getStartNode(), c1, node(sub, AdMeta.FACTORY.createADEndNodeSO(), "se"));
		ADJoinForkRegionSO fork = node(AdMeta.FACTORY.createADJoinForkRegionSO(), "fork");
		fork.getStartNode().setLocalId("ms");
		// c2 inside the fork reads v and defines f. f does not leave the fork, so c3 after it
		// reports f as 84.
		ADOperationCallNodeSO inFork = node(fork, call(AdMeta.FACTORY.createADOperationCallNodeSO(), CAR, 11, "a", "v", "r", "f"), "c2");
		ADEndNodeSO forkEnd = node(fork, AdMeta.FACTORY.createADEndNodeSO(), "fe");
		chain(fork.getStartNode(), inFork, forkEnd);
		// A second path from ms straight to fe bypasses c2 inside the fork.
		edge(fork.getStartNode(), forkEnd, "ms_fe", "");
		ADOperationCallNodeSO c3 = call("c3", CAR, 11, "a", "f");
		ADDecisionNodeSO d1 = node(AdMeta.FACTORY.createADDecisionNodeSO(), "d1");
		// c4 reads the undefined u (84) and defines z only on the k1 path. That is why c5 and
		// guard k4 report z as maybe undefined (86, 87).
		ADOperationCallNodeSO c4 = call("c4", CAR, 11, "a", "u + True", "r", "z");
		ADMergeNodeSO m = node(AdMeta.FACTORY.createADMergeNodeSO(), "m");
		ADOperationCallNodeSO c5 = call("c5", CAR, 11, "a", "z + y"); // z is defined on one path, y on none
		ADInterruptibleActionNodeSO i = interruptible("i", "ev");
		ADDecisionNodeSO d2 = node(AdMeta.FACTORY.createADDecisionNodeSO(), "d2");
		ADEndNodeSO e = end("e");
		chain(start, sub, fork, c3, d1);
		edge(d1, c4, "k1", "v > w"); // w is never defined
		edge(d1, m, "k2", "");
		chain(c4, m, c5, i, d2);
		edge(i, e, "k3", "ev == 1"); // the event data is defined for the guards of its node
		edge(d2, e, "k4", "z == 1"); // z is defined on the path through c4 only
		edge(d2, m, "k5", ""); // a loop
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		// Both lists are sorted first, so this test does not depend on the order in which the walk
		// reports problems.
		assertEquals(sorted(List.of("84 [f, " + N + "c3, " + N + "a, _id11, " + AD + "]", // the fork's variables stay inside it
				"85 [w, v > w, " + N + "k1, " + AD + "]",
				"84 [u, " + N + "c4, " + N + "a, _id11, " + AD + "]",
				"86 [z, " + N + "c5, " + N + "a, _id11, " + AD + "]", "84 [y, " + N + "c5, " + N + "a, _id11, " + AD + "]",
				"87 [z, z == 1, " + N + "k4, " + AD + "]")), sorted(run(FLOW)));
	}

	@Test
	void legacyFlowMustNotCallMainFlows() throws Exception {
		// Flows 22 and 23 carry no diagram and exist only as call targets.
		flow(22, ElementKind.TEST_CASE, null);
		flow(23, ElementKind.TEST_ACTIVITY, null);
		ADTestFlowNodeSO t1 = node(AdMeta.FACTORY.createADTestFlowNodeSO(), "t1");
		t1.setTestFlowId(xml(22));
		ADTestFlowNodeSO t2 = node(AdMeta.FACTORY.createADTestFlowNodeSO(), "t2");
		t2.setTestFlowId(xml(23));
		chain(start, t1, t2, end("e"));
		// The same diagram registered as TEST_ACTIVITY 21 gets the legacy prefix. Only the call to
		// TEST_CASE 22 is reported (150); the call to TEST_ACTIVITY 23 is not.
		flow(21, ElementKind.TEST_ACTIVITY, diagram);
		String legacy = "_id21__TEST_ACTIVITY__ACTIVITY_DIAGRAM";
		assertEquals(List.of("150 [" + legacy + "__t1, _id22, " + legacy + "]"), run(21));
		// a main flow may call main flows
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		assertEquals(List.of(), run(FLOW));
	}

	@Test
	void operationCallsHandOverValuesThatFitTheArguments() throws Exception {
		// a dotted name keeps the linked enum out of the local-variable check; a literal is a string in Python
		add(15, ElementKind.ENUM, LIBRARY, LIBRARY, "Library.Color", null);
		add(16, ElementKind.ENUM_LITERAL, LIBRARY, 15, "RED", null);
		add(24, ElementKind.ENUM, LIBRARY, LIBRARY, "Library.Shape", null);
		add(25, ElementKind.ENUM_LITERAL, LIBRARY, 24, "ROUND", null);
		// c is an ENUM argument whose type is Color (15). c6 passes the enum itself and c14 a
		// literal of Shape, and both are reported as 42.
		OpArgumentSO color = arg("c", Mechanism.IN, PythonType.ENUM);
		color.setEnumType(xml(15));
		operation(14, CAR, color, arg("t", Mechanism.IN, PythonType.TUPLE), arg("s", Mechanism.IN, PythonType.STRING));
		OpArgumentSO optional = arg("d", Mechanism.IN, PythonType.INT);
		// d has a default value, so a call of op17 may leave it out. c12 therefore reports only io
		// as missing (63); o is OUT.
		optional.setDefaultValue("1");
		operation(17, CAR, optional, arg("io", Mechanism.IN_OUT, PythonType.INT), arg("o", Mechanism.OUT, PythonType.INT));
		add(18, ElementKind.IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Scooter", null);
		add(19, ElementKind.IMPLEMENTATION_CLASS, LIBRARY, LIBRARY, "Truck", null);
		// Bike and Scooter inherit from each other. The lookup for c1 still has to end and report
		// that Bike lacks op11 (50).
		relate(BIKE, RelationKind.IMPLEMENTATION_INHERITANCE, 18);
		relate(18, RelationKind.IMPLEMENTATION_INHERITANCE, BIKE); // a cycle
		// Truck inherits from Car, which is how c12 on Truck (19) finds op17.
		relate(19, RelationKind.IMPLEMENTATION_INHERITANCE, CAR);
		ADNodeSO[] calls = {start,
				call("c1", BIKE, 11, "a", "1"), // the class does not have the operation
				call("c2", CAR, 11, "a", "1", "zz", "2"), // no such argument
				call("c3", CAR, 11, "a", "1 +"),
				call("c4", CAR, 11, "a", "'one'"),
				call("c5", CAR, 11, "a", "1", "r", "2"), // OUT needs an assignable value
				call("c6", CAR, 14, "c", "[[_id15]]", "t", "(1, 2)", "s", "''"), // no enum literal
				call("c7", CAR, 14, "c", "[[_id16]]", "t", "1, 2", "s", "'x[[_id30]]'"),
				call("c8", CAR, 11, "a", "[[_id12]](1)"), // no class, no single OUT argument
				call("c9", CAR, 11, "a", "[[_id13]].[[_id30__Pg]]()"), // Bike has no speed
				call("c10", CAR, 11, "a", "[[_id10]].[[_id11]](1, 2)"), // op11 takes one argument
				call("c11", CAR, 11, "a", "f(1)(2)"),
				call("c12", 19, 17), // Truck inherits op17; only the IN_OUT argument lacks a value
				// op17 takes d and io; a class needs to come right before "."; keywords are not counted
				call("c13", CAR, 11, "a", "[[_id10]].[[_id17]](1) + [[_id15]].[[_id11]](1) + [[_id10]] .[[_id11]](1)"
						+ " + [[_id10]].[[_id11]](x=1, y=2)"),
				call("c14", CAR, 14, "c", "[[_id25]]", "t", "(1, 2)", "s", "''"), // a literal of another enum
				end("e")};
		chain(calls);
		flow(FLOW, ElementKind.TEST_CASE, diagram);
		// Reports follow call order c1 to c14. c8 gives two reports and c13 three, while c11 is
		// reported as 80 with f(...).
		assertEquals(List.of("50 [_id13, _id11, " + N + "c1, " + AD + "]",
				"124 [_id11, " + N + "c2, " + AD + "]",
				"80 [1 +, _id11, " + N + "a, " + N + "c3, " + AD + "]",
				"42 [Int, 'one', _id11, " + N + "c4, " + AD + ", Str[s=one]]",
				"79 [2, _id11, Out, " + N + "c5, " + AD + ", Num[n=2]]",
				"42 [Enum, [[_id15]], _id14, " + N + "c6, " + AD + ", Value must be a link to an EnumLiteral.]",
				"80 [1, 2, _id14, " + N + "t, " + N + "c7, " + AD + "]",
				"120 [Attribute, _id30, 'x'Car.speed'', " + N + "s, " + N + "c7, " + AD + "]",
				"75 [_id11__a, _id12, " + N + "c8, " + AD + "]",
				"46 [_id11__a, _id12, " + N + "c8, " + AD + "]",
				"51 [_id11__a, _id30__Pg, _id13, " + N + "c9, " + AD + "]",
				"61 [2, 1, _id11, " + N + "a, " + N + "c10, " + AD + "]",
				"80 [f(...), _id11, _id11__a, " + N + "c11, " + AD + "]",
				"63 [_id17__io__ARGUMENT, _id17, " + N + "c12, " + AD + "]",
				"61 [1, 2, _id17, " + N + "a, " + N + "c13, " + AD + "]",
				"46 [_id11__a, _id11, " + N + "c13, " + AD + "]",
				"46 [_id11__a, _id11, " + N + "c13, " + AD + "]",
				"42 [Enum, [[_id25]], _id14, " + N + "c14, " + AD + ", Value must be a link to an EnumLiteral.]"), run(FLOW));
	}
}
