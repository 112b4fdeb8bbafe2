/*
 * Exercises the parameter table checks on tables owned either by a parameter table element or by a
 * test case or admin case flow. Setup puts int parameters p and q in parameter group G and int
 * parameter c in parameter class PC. Each test builds tables from named variants of
 * parameter-value pairs, relates tables, parameters and flows, runs check for one check kind on
 * one element, and compares ids, arguments and causes. Several tests edit the returned table
 * object and check again, so the checks must see those edits.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.PARAMETER_CONTAINER_INHERITANCE_ALLOWED;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.PARAMETER_TABLE_COMPLETE;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.PARAMETER_TABLE_CORRECT;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.PARAMETER_TABLE_INHERITANCE_CONFLICTS;
import static de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata.PARAMETER_TABLE_USES_PARAMETER_CLASS;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.ADMIN_CASE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.PARAMETER_CLASS;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.PARAMETER_GROUP;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.PARAMETER_TABLE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.TEST_CASE;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.FLOW_CALLS_FLOW;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.FLOW_IMPLEMENTATION_REFERS;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.PARAMETER_CLASS_INHERITANCE;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.PARAMETER_TABLE_INHERITANCE;
import static de.vw.exam.shared.ws1.basetypes.RelationKind.PARAM_TABLE_TO_PARAM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmGenericDetailPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractFlowPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterPO;
import de.vw.exam.server.data.design.so.pt.PTParameterSO;
import de.vw.exam.server.data.design.so.pt.PTParameterTableSO;
import de.vw.exam.server.data.design.so.pt.PTValueSO;
import de.vw.exam.server.data.design.so.pt.PTVariantSO;
import de.vw.exam.server.data.design.so.pt.PtMeta;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector.ModelInconsistency;
import de.vw.exam.server.generator.subgenerator.modelconstraints.CheckerFixture;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;

/**
 * Parameter table checks: use of parameter classes (38), container inheritance (39), correctness
 * (40), completeness (41) and inheritance conflicts (42).
 */
class ParameterTableChecksTest extends CheckerFixture {

	/**
	 * Element ids for the class, the two group parameters, the class parameter and the group; the
	 * tests give tables ids from 60 upward.
	 */
	static final long PC = 10, P = 11, Q = 12, C = 13, G = 15;

	/**
	 * Gives every test PC and G, with p and q under G and c under PC, so a table that mixes p and
	 * c mixes a group's parameter with a class's.
	 */
	@BeforeEach
	void parameters() {
		add(PC, PARAMETER_CLASS, LOGIC, LOGIC, "PC", null);
		add(G, PARAMETER_GROUP, LOGIC, LOGIC, "G", null);
		param(P, G, "p", PythonType.INT);
		param(Q, G, "q", PythonType.INT);
		param(C, PC, "c", PythonType.INT);
	}

	/**
	 * Adds a parameter whose persisted object carries only its Python type.
	 */
	void param(long id, long parent, String name, PythonType type) {
		XmParameterPO po = new XmParameterPO();
		po.setPyType(type);
		add(id, ElementKind.PARAMETER, LOGIC, parent, name, po);
	}

	/**
	 * Builds one table value linking the parameter by its xml id, with the text left unparsed.
	 */
	static PTValueSO value(long param, String text) {
		PTValueSO so = PtMeta.FACTORY.createPTValueSO();
		so.setParamId(xml(param));
		so.setValue(text);
		return so;
	}

	/** A variant with the values given as parameter id, value text, ... */
	static PTVariantSO variant(String name, Object... paramsAndValues) {
		// Reads the varargs in pairs, so an odd count fails with an index out of bounds. Ids go
		// through Number because callers pass both the long constants and int literals such as 14,
		// which box to Integer.
		PTVariantSO so = PtMeta.FACTORY.createPTVariantSO();
		so.setName(name);
		for (int i = 0; i < paramsAndValues.length; i += 2) {
			so.getValues().add(value(((Number) paramsAndValues[i]).longValue(), (String) paramsAndValues[i + 1]));
		}
		return so;
	}

	/** A table (or flow with a table) listing and relating the parameters its variants give values for. */
	PTParameterTableSO table(long id, ElementKind kind, PTVariantSO... variants) {
		PTParameterTableSO so = PtMeta.FACTORY.createPTParameterTableSO();
		so.getVariants().addAll(List.of(variants));
		// The LinkedHashSet keeps each parameter once, in order of first use across variants; for
		// a variant of P and C the rows are P then C, so row index 1 is C.
		Set<String> params = new LinkedHashSet<>();
		so.getVariants().forEach(v -> v.getValues().forEach(val -> params.add(val.getParamId())));
		for (String param : params) {
			PTParameterSO row = PtMeta.FACTORY.createPTParameterSO();
			row.setId(param);
			so.getParameters().add(row);
		}
		// Only a plain table element gets a generic detail object; a test case or admin case holds
		// its table in a flow object.
		XmElementDetailPO po = kind == PARAMETER_TABLE ? new XmGenericDetailPO() : new XmAbstractFlowPO();
		po.setSO(so);
		add(id, kind, LOGIC, LOGIC, "T" + id, po);
		// Relates the table to each listed parameter, taking the numeric id from the xml id after
		// its first three characters; an id string of any other shape would fail to parse here.
		params.forEach(param -> relate(id, PARAM_TABLE_TO_PARAM, Long.parseLong(param.substring(3))));
		return so;
	}

	// ---- 38 PARAMETER_TABLE_USES_PARAMETER_CLASS ----------------------------------------------

	@Test
	void tableUsingParameterOfParameterClassIsReported() throws Exception {
		// p of G and c of PC share one variant, so the table uses a class parameter and problem
		// 135 names the table and PC, with no cause.
		PTParameterTableSO so = table(60, PARAMETER_TABLE, variant("V1", P, "1", C, "2"));
		List<ModelInconsistency> problems = check(PARAMETER_TABLE_USES_PARAMETER_CLASS, 60);
		assertEquals(List.of(135), ids(problems));
		assertEquals(List.of(xml(60), xml(PC)), args(problems.get(0)));
		assertNull(problems.get(0).cause());

		// parameters of parameter groups only
		so.getParameters().remove(1);
		// Removing only c's row clears the problem even though the relation from the table to c
		// remains, so the check goes by the table's parameter rows.
		assertEquals(List.of(), check(PARAMETER_TABLE_USES_PARAMETER_CLASS, 60));
	}

	@Test
	void tableOfTestCaseOrAdminCaseNamesTheFlow() throws Exception {
		// Test case 61 uses only c; admin case 62 uses p and c.
		table(61, TEST_CASE, variant("V1", C, "1"));
		table(62, ADMIN_CASE, variant("V1", P, "1", C, "1"));
		// The same rule gives 137 for a test case and 136 for an admin case, and the cause joins
		// the flow's xml id with its kind and PARAMETER_TABLE.
		List<ModelInconsistency> problems = check(PARAMETER_TABLE_USES_PARAMETER_CLASS, 61);
		assertEquals(List.of(137), ids(problems));
		assertEquals(List.of(xml(61), xml(PC)), args(problems.get(0)));
		assertEquals(xml(61) + "__TEST_CASE__PARAMETER_TABLE", problems.get(0).cause());
		problems = check(PARAMETER_TABLE_USES_PARAMETER_CLASS, 62);
		assertEquals(List.of(136), ids(problems));
		assertEquals(xml(62) + "__ADMIN_CASE__PARAMETER_TABLE", problems.get(0).cause());
	}

	// ---- 39 PARAMETER_CONTAINER_INHERITANCE_ALLOWED -------------------------------------------

	@Test
	void parameterGroupMustNotInherit() throws Exception {
		// A group inheriting from a class yields 138, naming the group and its base.
		relate(G, PARAMETER_CLASS_INHERITANCE, PC);
		List<ModelInconsistency> problems = check(PARAMETER_CONTAINER_INHERITANCE_ALLOWED, G);
		assertEquals(List.of(138), ids(problems));
		assertEquals(List.of(xml(G), xml(PC)), args(problems.get(0)));

		// a parameter class may inherit from a parameter class
		add(16, PARAMETER_CLASS, LOGIC, LOGIC, "Derived", null);
		relate(16, PARAMETER_CLASS_INHERITANCE, PC);
		assertEquals(List.of(), check(PARAMETER_CONTAINER_INHERITANCE_ALLOWED, 16));
	}

	@Test
	void parameterClassMustNotInheritFromGroup() throws Exception {
		add(16, PARAMETER_CLASS, LOGIC, LOGIC, "Derived", null);
		relate(16, PARAMETER_CLASS_INHERITANCE, PC);
		relate(16, PARAMETER_CLASS_INHERITANCE, G);
		// Inheriting from PC is allowed, so of the two bases only G is reported, once.
		List<ModelInconsistency> problems = check(PARAMETER_CONTAINER_INHERITANCE_ALLOWED, 16);
		assertEquals(List.of(138), ids(problems));
		assertEquals(List.of(xml(16), xml(G)), args(problems.get(0)));
	}

	// ---- 40 PARAMETER_TABLE_CORRECT -----------------------------------------------------------

	@Test
	void tableValueOfWrongTypeIsIncorrect() throws Exception {
		PTParameterTableSO so = table(60, PARAMETER_TABLE, variant("V1", P, "'abc'"));
		// A quoted string for INT p gives 141. The arguments give the text, a path with the
		// variant name between two copies of p's id, the expected type, the variant, the table and
		// a rendering of the parsed value.
		List<ModelInconsistency> problems = check(PARAMETER_TABLE_CORRECT, 60);
		assertEquals(List.of(141), ids(problems));
		assertEquals(List.of("'abc'", xml(P) + "/V1/" + xml(P), "Int", "V1", xml(60), "Str[s=abc]"),
				args(problems.get(0)));
		assertEquals(xml(P), problems.get(0).cause());

		// Replacing the text with 1 makes the table correct.
		so.getVariants().get(0).getValues().get(0).setValue("1");
		assertEquals(List.of(), check(PARAMETER_TABLE_CORRECT, 60));
	}

	@Test
	void tableValuesAreCheckedInEveryVariant() throws Exception {
		param(14, G, "e", PythonType.ENUM);
		param(16, G, "s", PythonType.STRING);
		add(50, ElementKind.ENUM_LITERAL, LOGIC, LOGIC, "LIT", null);
		// V1 holds a non-literal enum value and a parameter link inside a string; V2 holds an
		// incomplete expression, a valid literal link and a valid concatenation.
		table(61, TEST_CASE, variant("V1", 14, "'x'", 16, "'a [[" + xml(P) + "]]'"),
				variant("V2", P, "1 +", 14, "[[" + xml(50) + "]]", 16, "'a' + 'b'"));
		List<ModelInconsistency> problems = check(PARAMETER_TABLE_CORRECT, 61);
		// Problems follow variant order and then value order: 140 for 'x' and 143 for the link
		// inside the string, both in V1, then 142 for 1 + in V2; the valid V2 values add nothing.
		assertEquals(List.of(140, 143, 142), ids(problems));
		assertEquals(List.of("'x'", xml(14) + "/V1/" + xml(14), "V1", xml(61)), args(problems.get(0)));
		assertEquals(List.of("Parameter", xml(P), xml(16) + "/V1/" + xml(16), "V1", xml(61)), args(problems.get(1)));
		assertEquals(List.of("1 +", xml(P) + "/V2/" + xml(P), "V2", xml(61)), args(problems.get(2)).subList(0, 4));
	}

	// ---- 41 PARAMETER_TABLE_COMPLETE ----------------------------------------------------------

	@Test
	void parameterWithoutValueInSomeVariantMakesTableIncomplete() throws Exception {
		// V2 is empty, so once the flow refers to p, p has no value in V2 and problem 144 names p
		// and the table.
		PTParameterTableSO so = table(61, TEST_CASE, variant("V1", P, "1"), variant("V2"));
		relate(61, FLOW_IMPLEMENTATION_REFERS, P);
		List<ModelInconsistency> problems = check(PARAMETER_TABLE_COMPLETE, 61);
		assertEquals(List.of(144), ids(problems));
		assertEquals(List.of(xml(P), xml(61)), args(problems.get(0)));

		so.getVariants().get(1).getValues().add(value(P, "2"));
		assertEquals(List.of(), check(PARAMETER_TABLE_COMPLETE, 61));

		// the default variant alone gives the values
		table(63, TEST_CASE, variant("<default>", P, "0"));
		// A table whose only variant is the default and which gives p is complete.
		relate(63, FLOW_IMPLEMENTATION_REFERS, P);
		assertEquals(List.of(), check(PARAMETER_TABLE_COMPLETE, 63));
	}

	@Test
	void valuesComeFromDefaultVariantAndBaseTablesForParametersOfCalledFlows() throws Exception {
		// Group 17 with r is created only to be deleted below, leaving 61 referring to a parameter
		// whose group is gone.
		add(17, PARAMETER_GROUP, LOGIC, LOGIC, "Deleted", null);
		param(18, 17, "r", PythonType.INT);
		add(62, ElementKind.TEST_ACTIVITY, LOGIC, LOGIC, "Called", null);
		relate(62, FLOW_IMPLEMENTATION_REFERS, Q);
		// 61 refers to p and r and calls 62, which refers to q; V2 lacks p, but the default
		// variant gives it 0.
		table(61, TEST_CASE, variant("V1", P, "1"), variant("V2"), variant("<default>", P, "0"));
		relate(61, FLOW_IMPLEMENTATION_REFERS, P);
		relate(61, FLOW_IMPLEMENTATION_REFERS, 18);
		relate(61, FLOW_CALLS_FLOW, 62);
		store.deleteElement(17);
		// p is covered by the default; r's group is gone; q of the called flow has no value
		List<ModelInconsistency> problems = check(PARAMETER_TABLE_COMPLETE, 61);
		// Trace: p is covered in V2 by the default, r is skipped because its group was deleted,
		// and q, required through the call to 62, has no value anywhere, so there is exactly one
		// 144, for q.
		assertEquals(List.of(144), ids(problems));
		assertEquals(List.of(xml(Q), xml(61)), args(problems.get(0)));

		table(60, PARAMETER_TABLE, variant("V1", Q, "1"), variant("V2", Q, "2"));
		// Base table 60 gives q in both V1 and V2; once 61 inherits from it, 61 has no problem.
		relate(61, PARAMETER_TABLE_INHERITANCE, 60);
		assertEquals(List.of(), check(PARAMETER_TABLE_COMPLETE, 61));
	}

	// ---- 42 PARAMETER_TABLE_INHERITANCE_CONFLICTS ---------------------------------------------

	@Test
	void twoBaseTablesGivingOneValueConflict() throws Exception {
		PTParameterTableSO so = table(60, PARAMETER_TABLE);
		table(62, PARAMETER_TABLE, variant("V1", P, "1"));
		table(63, PARAMETER_TABLE, variant("V1", P, "2"));
		relate(60, PARAMETER_TABLE_INHERITANCE, 62);
		relate(60, PARAMETER_TABLE_INHERITANCE, 63);
		// Table 60 gives nothing itself and inherits p in V1 from 62 (1) and from 63 (2), so
		// problem 151 names the table, p, the variant and both value paths, with p as cause.
		List<ModelInconsistency> problems = check(PARAMETER_TABLE_INHERITANCE_CONFLICTS, 60);
		assertEquals(List.of(151), ids(problems));
		assertEquals(List.of(xml(60), xml(P), "V1", xml(62) + "/V1/" + xml(P), xml(63) + "/V1/" + xml(P)),
				args(problems.get(0)));
		assertEquals(xml(P), problems.get(0).cause());

		// the table's own value overrides both
		so.getVariants().add(variant("V1", P, "3"));
		// Table 60's own V1 value for p takes precedence over both bases.
		assertEquals(List.of(), check(PARAMETER_TABLE_INHERITANCE_CONFLICTS, 60));
	}

	@Test
	void valuesAlongOneChainOrInOtherVariantsDoNotConflict() throws Exception {
		table(70, PARAMETER_TABLE);
		table(71, PARAMETER_TABLE, variant("V1", P, "1"));
		table(72, PARAMETER_TABLE, variant("V1", P, "2"));
		relate(70, PARAMETER_TABLE_INHERITANCE, 71);
		relate(71, PARAMETER_TABLE_INHERITANCE, 72);
		// Along one chain 71's value hides 72's, so there is only one source for p.
		assertEquals(List.of(), check(PARAMETER_TABLE_INHERITANCE_CONFLICTS, 70));

		table(73, PARAMETER_TABLE);
		table(74, PARAMETER_TABLE, variant("V1", P, "1"));
		table(75, PARAMETER_TABLE, variant("V2", P, "2"));
		relate(73, PARAMETER_TABLE_INHERITANCE, 74);
		relate(73, PARAMETER_TABLE_INHERITANCE, 75);
		// 74 and 75 give p in different variants, and values in different variants are not
		// compared.
		assertEquals(List.of(), check(PARAMETER_TABLE_INHERITANCE_CONFLICTS, 73));

		// one table reached through two branches gives no conflict with itself
		table(76, PARAMETER_TABLE);
		table(77, PARAMETER_TABLE);
		table(78, PARAMETER_TABLE);
		table(79, PARAMETER_TABLE, variant("V1", P, "1"));
		relate(76, PARAMETER_TABLE_INHERITANCE, 77);
		relate(76, PARAMETER_TABLE_INHERITANCE, 78);
		relate(77, PARAMETER_TABLE_INHERITANCE, 79);
		relate(78, PARAMETER_TABLE_INHERITANCE, 79);
		// 77 and 78 both pass on the single value from 79, so reaching it twice is not counted as
		// a conflict.
		assertEquals(List.of(), check(PARAMETER_TABLE_INHERITANCE_CONFLICTS, 76));
	}
}
