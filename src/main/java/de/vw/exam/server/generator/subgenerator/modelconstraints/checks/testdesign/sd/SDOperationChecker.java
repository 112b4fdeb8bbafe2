/*
 * Checks each sequence-diagram step handed over by the walker and reports model inconsistencies
 * for the owning flow diagram. Operation calls are resolved through the shared element map and
 * passed to the inherited operation-call check. For loops, and guard steps such as alt, while and
 * catch, are checked first for unresolvable links and then for valid Python syntax. Catch and
 * for-loop text is rewritten from link names to Python identifiers before it is parsed. Each
 * problem becomes one inconsistency keyed by the step's local id, and checking continues instead
 * of stopping at the first error.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.sd;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.ArgumentValueSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.sd.SDAltNextSO;
import de.vw.exam.server.data.design.so.sd.SDAltSO;
import de.vw.exam.server.data.design.so.sd.SDCatchSO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDWhileSO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.util.ResolvedLinkKind;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.api.util.UnallowedLinkTypeException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.LinkParseException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.CatchExceptionTypeInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.CatchExceptionTypeMissing;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForEachInvalidExpr;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForEachParserError;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForLoopVariableNameInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForNextInvalidExpr;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForNextParserError;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.GuardConditionInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableAsExceptionVarInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableAsExceptionVarParseError;
import de.vw.exam.shared.common.python.Accept;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.common.python.UnsupportedNodeException;
import de.vw.exam.shared.common.util.ExpressionParserUtil;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SDOperationChecker extends AbstractFlowDiagramChecker implements ISequenceDiagramChecker {

    /**
     * Element lookup keyed by persistent id (converted with IdUtil.asPO), supplied by the caller
     * and shared with other checkers; it is used to find the target class and the operation of
     * each call step.
     */
    private final Map<Long, IElement> elementsMap;

    public SDOperationChecker(final ModelAPILocal modelAPI, final VersionConfigAPILocal versionConfigAPI, final XmElementDetailPO flowPO,
            final Map<Long, IElement> elementsMap, final InconsistencyCreator inCreator) {
        super(modelAPI, versionConfigAPI, flowPO, ElementKind.SEQUENCE_DIAGRAM, inCreator);
        this.elementsMap = elementsMap;
    }

    /**
     * Both nesting hooks are empty because every check here looks at a single step and keeps no
     * state across container levels.
     */
    @Override
    public void stepIntoContainerStep() {

    }

    @Override
    public void stepOutContainerStep() {

    }

    /**
     * Dispatches on the concrete step type; step types not tested here pass through without any
     * report.
     */
    @Override
    public void actualStep(final SDStepSO stepSO) throws AbortActionException {
        if (stepSO instanceof SDOperationCallSO) {
            final SDOperationCallSO operationCallSO = (SDOperationCallSO) stepSO;

            final String stepId = operationCallSO.getLocalId();

            // The class is looked up through the target lifeline, so the operation call is checked
            // against the class that receives the message.
            final IElement clazzPO = this.elementsMap.get(IdUtil.asPO(operationCallSO.getTargetLifeline().getClazz()));

            final String operationId = operationCallSO.getOperation();
            final IElement operationPO = this.elementsMap.get(IdUtil.asPO(operationId));

            final List<? extends ArgumentValueSO> argumentValues = operationCallSO.getArgumentValues();

            // The operation id is passed as well as its looked-up element, so the inherited check
            // still has the raw id when the lookup finds nothing.
            this.checkOperationCall(stepId, clazzPO, operationId, operationPO, argumentValues);
        } else if (stepSO instanceof SDForSO) {
            // For a for step, the link check and the syntax check both run, so one list expression
            // can produce a link error and a syntax error at the same time.
            final SDForSO forSO = (SDForSO) stepSO;

            // Check the expr_val containing a Link
            try {
                this.checkLinksInExpr(forSO.getListExpression(), forSO.getLocalId());
            } catch (final LinkParseException e) {
                // Has the foreach or for loop multiple lines in the expr_val
                final String forLoopType = forSO.getListExpression().indexOf('\n') >= 0 ? "1" : "2";

                // A list expression without a newline sets "2" and is reported as
                // ForEachParserError; one with a newline, for example "a\nb", sets "1" and is
                // reported as ForNextParserError.
                if ("2".equals(forLoopType)) {

                    // Message arguments are the invalid link, the full list expression, a
                    // reference to this step, a reference to the owning diagram and a readable
                    // text.
                    final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                    msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getInvalidLink()));
                    msgArgs.add(MessageArgumentUtil.createArgTextSO(forSO.getListExpression()));
                    msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, forSO.getLocalId()));
                    msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
                    msgArgs.add(MessageArgumentUtil.createArgTextSO("Invalid link to Operation: " + e.getInvalidLink()));

                    this.createModelInconsistency(ForEachParserError.ID, forSO.getLocalId(), msgArgs);
                } else {

                    // Same arguments as the for-each case; only the problem id differs.
                    final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                    msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getInvalidLink()));
                    msgArgs.add(MessageArgumentUtil.createArgTextSO(forSO.getListExpression()));
                    msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, forSO.getLocalId()));
                    msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
                    msgArgs.add(MessageArgumentUtil.createArgTextSO("Invalid link to Operation: " + e.getInvalidLink()));

                    this.createModelInconsistency(ForNextParserError.ID, forSO.getLocalId(), msgArgs);

                }
            }

            // Check the expression if it has a valid syntax
            this.checkForGuardCondition(forSO);
        } else if (stepSO instanceof SDGuardStepSO) {
            // Every guard step first gets a link check on its guard condition, and then a
            // type-specific check chosen by the branches below.
            final SDGuardStepSO guardStepSO = (SDGuardStepSO) stepSO;

            // Check the guardcondition containing a Link
            try {
                this.checkLinksInExpr(guardStepSO.getGuardCondition(), guardStepSO.getLocalId());
            } catch (final LinkParseException e) {
                // The owner reference is built as a one-element list here, where the other reports
                // use a single reference.
                final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                msgArgs.add(MessageArgumentUtil.createArgTextSO(guardStepSO.getGuardCondition()));
                msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, stepSO.getLocalId()));
                msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(Collections.singletonList(this.ownerXmlPoId)));
                msgArgs.add(MessageArgumentUtil.createArgTextSO("Invalid link to Operation: " + e.getInvalidLink()));

                this.createModelInconsistency(GuardConditionInvalid.ID, guardStepSO.getLocalId(), msgArgs);
            }

            // Catch guards are not boolean conditions, so they take the separate exception-type
            // and exception-variable path instead of the boolean check.
            if (stepSO instanceof SDCatchSO) {

                this.checkCatchGuardCondition((SDCatchSO) guardStepSO);

            } else if (stepSO instanceof SDAltSO || stepSO instanceof SDWhileSO) {

                // Alt and while guards are checked as boolean expressions with the flag set to
                // false.
                this.checkGuardConditionIsBooleanExpression(guardStepSO.getGuardCondition(), guardStepSO.getLocalId(), false);

            } else if (stepSO instanceof SDAltNextSO) {
                final SDAltNextSO altNextSO = (SDAltNextSO) stepSO;
                // The containing alt is read from the model container so that the position of this
                // branch among its siblings can be found.
                final SDAltSO altSO = (SDAltSO) altNextSO.eContainer();

                // Only the last entry of getAltNext() gets true. With three branches, indexes 0
                // and 1 pass false and index 2 passes true.
                if (altSO.getAltNext().get(altSO.getAltNext().size() - 1).equals(altNextSO)) {

                    // We have the last else block
                    this.checkGuardConditionIsBooleanExpression(guardStepSO.getGuardCondition(), guardStepSO.getLocalId(), true);
                } else {
                    // We have a alternative
                    this.checkGuardConditionIsBooleanExpression(guardStepSO.getGuardCondition(), guardStepSO.getLocalId(), false);
                }
            } else {

                // Guard steps of any other type also pass true.
                this.checkGuardConditionIsBooleanExpression(guardStepSO.getGuardCondition(), guardStepSO.getLocalId(), true);
            }
        }

    }

    /**
     * Splits a catch guard into exception type and exception variable and reports each part on its
     * own, so one catch step can yield both a type error and a variable error.
     */
    private void checkCatchGuardCondition(final SDCatchSO stepSO) throws AbortActionException {
        // The guard is trimmed before link replacement so that surrounding whitespace does not
        // reach the parser.
        String guardCondition = StringUtil.lrTrim(stepSO.getGuardCondition());
        try {
            // LINK NAMES --> PYTHON IDs
            guardCondition = SubGeneratorUtil.replaceLinksByPythonCode(this.modelAPI, this.versionConfigAPI, guardCondition,
                    ResolvedLinkKind.NAME_BASED, null).toString();

            // t1 holds the exception type and t2 holds the variable; either may be null, and null
            // is treated the same as blank below.
            final Pair<String, String> guardParts = ExpressionParserUtil.getCatchGuardConditionParts(guardCondition);

            final String exceptionType = guardParts.t1 == null ? "" : guardParts.t1.trim();
            final String exceptionVar = guardParts.t2 == null ? "" : guardParts.t2.trim();

            // An empty type together with an empty variable means a bare catch and is not
            // reported; only a variable given without a type is an error.
            if (exceptionType.isEmpty()) {
                // an exception variable without an exception type
                if (!exceptionVar.isEmpty()) {
                    final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                    msgArgs.add(MessageArgumentUtil.createArgTextSO(exceptionVar));
                    msgArgs.add(MessageArgumentUtil.createArgTextSO(guardCondition));
                    msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, stepSO.getLocalId()));
                    msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));

                    this.createModelInconsistency(CatchExceptionTypeMissing.ID, stepSO.getLocalId(), msgArgs);
                }
            } else {
                // The type must be a single Python-conform name. Even when it is not, the variable
                // is still checked below.
                final boolean exceptionTypeIsValid = PythonUtil.isPythonConformName(exceptionType);
                if (!exceptionTypeIsValid) {
                    final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                    msgArgs.add(MessageArgumentUtil.createArgTextSO(exceptionType));
                    msgArgs.add(MessageArgumentUtil.createArgTextSO(guardCondition));
                    msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, stepSO.getLocalId()));
                    msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));

                    this.createModelInconsistency(CatchExceptionTypeInvalid.ID, stepSO.getLocalId(), msgArgs);
                }

                // The variable is parsed as an assignment target. Unsupported syntax and parse
                // failures lead to two different problem ids.
                if (!exceptionVar.isEmpty()) {
                    // check: exception var is a python LHS expression
                    try {
                        PythonUtil.checkValidPythonAssignable(exceptionVar);

                        // everything fine
                    } catch (final UnsupportedNodeException e) {
                        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                        msgArgs.add(MessageArgumentUtil.createArgTextSO(exceptionVar));
                        msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, stepSO.getLocalId()));
                        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
                        // When the exception names no offending node, the fixed text "invalid
                        // expression" is used instead.
                        msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getNode() == null ? "invalid expression" : e.getNode().toString()));

                        this.createModelInconsistency(VariableAsExceptionVarInvalid.ID, stepSO.getLocalId(), msgArgs);
                    } catch (final PythonParsingException e) {
                        final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                        msgArgs.add(MessageArgumentUtil.createArgTextSO(exceptionVar));
                        msgArgs.add(MessageArgumentUtil.createArgTextSO(guardCondition));
                        msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, stepSO.getLocalId()));
                        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));

                        this.createModelInconsistency(VariableAsExceptionVarParseError.ID, stepSO.getLocalId(), msgArgs);
                    }
                }
            }
        } catch (final UnallowedLinkTypeException e) {
            // An unallowed link kind is not a model inconsistency. It aborts with a
            // RuntimeException naming the owner and the step's local id.
            throw new RuntimeException(String.format("Invalid Link in FlowDiagram of Element %s at localID %s", this.ownerFullName, stepSO.getLocalId()), e);
        }

    }

    /**
     * Validates the for step's list expression and loop variable after replacing link names by
     * Python ids.
     */
    private void checkForGuardCondition(final SDForSO forSO) throws AbortActionException {
        String guardCondition = StringUtil.lrTrim(forSO.getListExpression());
        // An empty expression or a lone "*" skips every check here, including the loop-variable
        // check.
        if (this.isEmpty(guardCondition) || guardCondition.equals("*")) {
            // no check here
        } else {

            try {
                // LINK NAMES --> PYTHON IDs
                guardCondition = SubGeneratorUtil.replaceLinksByPythonCode(this.modelAPI, this.versionConfigAPI, guardCondition, ResolvedLinkKind.NAME_BASED,
                        null).toString();
                // The loop variable goes through the same link replacement, so it is checked in
                // the form that will be generated.
                final String varName = SubGeneratorUtil.replaceLinksByPythonCode(this.modelAPI, this.versionConfigAPI, forSO.getVarName(),
                        ResolvedLinkKind.NAME_BASED, null).toString();

                // The loop variable is checked before the expression kind is known, so it is
                // validated for both loop forms.
                this.checkLoopVariable(forSO, guardCondition, varName);

                // Get content of guard condition always in the same order.
                final String[] guardParts = ExpressionParserUtil.getFORLoopGuardConditionParts(guardCondition);

                // When index 0 is "2", index 1 is checked as a single sequence expression.
                if (guardParts[0] == "2") {
                    this.checkForEachLoopNameOrSequenceExpression(forSO, guardCondition, guardParts[1]);
                } else if (guardParts[0] == "1") {

                    // When index 0 is "1", indexes 1 and 2 are always checked as number
                    // expressions, while index 3 is checked only when it is non-empty.
                    this.checkForNextLoopExpression(forSO, guardCondition, guardParts[1]);
                    this.checkForNextLoopExpression(forSO, guardCondition, guardParts[2]);
                    if (!StringUtil.isEmpty(guardParts[3])) {
                        this.checkForNextLoopExpression(forSO, guardCondition, guardParts[3]);
                    }

                }

            } catch (final UnallowedLinkTypeException e) {
                throw new RuntimeException(String.format("Invalid Link in FlowDiagram of Element %s at localID %s", this.ownerFullName, forSO.getLocalId()),
                        e);
            }
        }
    }

    /**
     * Reports ForEachParserError when the expression does not parse, and ForEachInvalidExpr when
     * it parses but is not an accepted sequence expression.
     */
    private void checkForEachLoopNameOrSequenceExpression(final SDForSO step, final String guardCondition, final String expression) {
        try {
            // The same Accept instance is passed for both accept parameters.
            final Accept accept = new Accept(true, true, true);
            PythonUtil.checkPythonSequenceExpression(expression, accept, accept);
        } catch (final PythonParsingException e) {
            final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            msgArgs.add(MessageArgumentUtil.createArgTextSO(expression));
            msgArgs.add(MessageArgumentUtil.createArgTextSO(guardCondition));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, step.getLocalId()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
            msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getMessage()));

            this.createModelInconsistency(ForEachParserError.ID, step.getLocalId(), msgArgs);

        } catch (final UnsupportedNodeException e) {
            final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            msgArgs.add(MessageArgumentUtil.createArgTextSO(expression));
            msgArgs.add(MessageArgumentUtil.createArgTextSO(guardCondition));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, step.getLocalId()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
            // When no offending node is available, a fixed text asking for a list or tuple
            // expression is used.
            msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getNode() == null ? "sequence (list or tuple) expression expected" : e.getNode().toString()));

            this.createModelInconsistency(ForEachInvalidExpr.ID, step.getLocalId(), msgArgs);
        }
    }

    /**
     * Same flow as the for-each check, but the expression must be a number expression and the
     * reports use the ForNext problem ids.
     */
    private void checkForNextLoopExpression(final SDForSO step, final String guardCondition, final String expression) {
        try {
            final Accept accept = new Accept(true, true, true);
            PythonUtil.checkPythonNumberExpression(expression, accept, accept);
        } catch (final PythonParsingException e) {
            final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            msgArgs.add(MessageArgumentUtil.createArgTextSO(expression));
            msgArgs.add(MessageArgumentUtil.createArgTextSO(guardCondition));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, step.getLocalId()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
            msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getMessage()));

            this.createModelInconsistency(ForNextParserError.ID, step.getLocalId(), msgArgs);

        } catch (final UnsupportedNodeException e) {
            final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            msgArgs.add(MessageArgumentUtil.createArgTextSO(expression));
            msgArgs.add(MessageArgumentUtil.createArgTextSO(guardCondition));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, step.getLocalId()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
            // The fallback text here also mentions a list or tuple, even though this path checks
            // number expressions.
            msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getNode() == null ? "sequence (list or tuple) expression expected" : e.getNode().toString()));

            this.createModelInconsistency(ForNextInvalidExpr.ID, step.getLocalId(), msgArgs);
        }
    }

    /**
     * Reports ForLoopVariableNameInvalid when the replaced variable name is not Python-conform.
     */
    private void checkLoopVariable(final SDForSO step, final String guardCondition, final String loopVariable) {

        // The loop variable has to be a Python conform name
        if (!PythonUtil.isPythonConformName(loopVariable)) {
            final List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            // A null variable name is shown as an empty string in the message.
            msgArgs.add(MessageArgumentUtil.createArgTextSO(loopVariable == null ? "" : loopVariable));
            msgArgs.add(MessageArgumentUtil.createArgTextSO(guardCondition));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, step.getLocalId()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));

            this.createModelInconsistency(ForLoopVariableNameInvalid.ID, step.getLocalId(), msgArgs);
        }
    }

}
