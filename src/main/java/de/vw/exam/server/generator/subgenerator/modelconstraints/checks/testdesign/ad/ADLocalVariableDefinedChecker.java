/*
 * Walks an activity diagram from its root region along successor edges and tracks which variable
 * names are bound on the current path. For every guard condition and call argument it records
 * whether each name read there is bound. check starts the walk and then turns the storage's
 * UNDEFINED and POTENTIALLY_UNDEFINED problems into model inconsistencies.
 * checkNodesTillNextBranch follows one path. At decision nodes, interruptible calls and fork
 * regions it starts one recursive walk per branch, with copies of both the defined-name set and
 * the visited-node set, so each path sees only what was bound before the split. Argument checks
 * and guard checks record into one DefinedVariablesStorage, and the actionNodes map is shared by
 * the whole walk.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.ad.ADAbstractNodeSO;
import de.vw.exam.server.data.design.so.ad.ADActionNodeSO;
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
import de.vw.exam.server.data.design.so.ad.ADSubActivityRegionSO;
import de.vw.exam.server.data.design.so.ad.ADSynchronizedRegionSO;
import de.vw.exam.server.data.design.so.ad.ADTestFlowNodeSO;
import de.vw.exam.server.data.design.so.ad.AdMeta;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.util.ResolvedLinkKind;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.api.util.UnallowedLinkTypeException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableNotDefinedUsedInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableNotDefinedUsedInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariablePotentialNotDefinedUsedInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariablePotentialNotDefinedUsedInGuard;
import de.vw.exam.shared.common.python.ExpressionChecker;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ADLocalVariableDefinedChecker extends AbstractFlowDiagramChecker {

    // One synthetic node per argument value, so the outcomes of all paths through a call merge.
    private final Map<ADArgumentValueSO, ADActionNodeSO> actionNodes = new HashMap<ADArgumentValueSO, ADActionNodeSO>();

    public ADLocalVariableDefinedChecker(ModelAPILocal modelAPI,
            VersionConfigAPILocal versionConfigAPI, XmElementDetailPO flowPO,
            InconsistencyCreator inCreator) {
        super(modelAPI, versionConfigAPI, flowPO, ElementKind.ACTIVITY_DIAGRAM,
                inCreator);
    }

    /**
     * Entry point: the walk starts at the diagram's root region with no names defined. After it
     * finishes, all UNDEFINED problems are reported first, then the POTENTIALLY_UNDEFINED ones.
     */
    public void check(ADActivityDiagramSO diagSO) throws AbortActionException {
        Set<String> definedVariables = new HashSet<String>();
        Set<String> visitedNodes = new HashSet<String>();

        DefinedVariablesStorage definedVariablesResult = new DefinedVariablesStorage();

        ADSubActivityRegionSO root = diagSO.getRoot();
        checkNodesTillNextBranch(root, definedVariables,
                definedVariablesResult, visitedNodes);

        // The recorded item picks the message. Guard problems carry the edge, and argument
        // problems carry the synthetic action node built in checkVariableInArgumentValue. A
        // problem on any other item type is not reported.
        for (DefinedVariablesStorage.Problem problem : definedVariablesResult
                .getProblems(VarDefKind.UNDEFINED)) {
            if (problem.getDiagItem() instanceof ADEdgeSO) {
                ADEdgeSO edge = (ADEdgeSO) problem.getDiagItem();
                createModelInconsistency(VariableNotDefinedUsedInGuard.ID,
                        problem, edge);
            }

            else if (problem.getDiagItem() instanceof ADActionNodeSO) {
                ADActionNodeSO actionNode = (ADActionNodeSO) problem
                        .getDiagItem();
                createModelInconsistency(VariableNotDefinedUsedInArg.ID,
                        problem, actionNode);
            }
        }

        // This class never records POTENTIALLY_UNDEFINED itself, so any problem of this kind is
        // derived by the storage from the DEFINED and UNDEFINED entries recorded here.
        for (DefinedVariablesStorage.Problem problem : definedVariablesResult
                .getProblems(VarDefKind.POTENTIALLY_UNDEFINED)) {
            if (problem.getDiagItem() instanceof ADEdgeSO) {
                ADEdgeSO edge = (ADEdgeSO) problem.getDiagItem();
                createModelInconsistency(VariablePotentialNotDefinedUsedInGuard.ID,
                        problem, edge);
            }

            else if (problem.getDiagItem() instanceof ADActionNodeSO) {
                ADActionNodeSO actionNode = (ADActionNodeSO) problem
                        .getDiagItem();
                createModelInconsistency(VariablePotentialNotDefinedUsedInArg.ID,
                        problem, actionNode);
            }
        }
    }

    /**
     * The argument-problem message holds, in this order, the variable name, the call node, its
     * argument, the called operation and the flow. The inconsistency is attached to the call
     * node's local id.
     */
    private void createModelInconsistency(short msgId,
            DefinedVariablesStorage.Problem problem, ADActionNodeSO actionNode) {
        List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
        msgArgs.add(MessageArgumentUtil.createArgTextSO(problem.getIdentifier()));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId,
                actionNode.getLocalId()));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(
                ownerXmlPoId,
                actionNode.getArgumentValues().get(0).getArgumentLocalId()));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(actionNode
                .getOperationId()));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
        createModelInconsistency(msgId, actionNode.getLocalId(), msgArgs);
    }

    /**
     * The guard-problem message holds the variable name, the guard text as stored on the edge (not
     * the converted Python code), the edge and the flow. It is attached to the edge's local id.
     */
    private void createModelInconsistency(short msgId,
            DefinedVariablesStorage.Problem problem, ADEdgeSO edge) {
        List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
        msgArgs.add(MessageArgumentUtil.createArgTextSO(problem.getIdentifier()));
        msgArgs.add(MessageArgumentUtil.createArgTextSO(edge.getGuardCondition()));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId,
                edge.getLocalId()));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
        createModelInconsistency(msgId, edge.getLocalId(), msgArgs);
    }

    /**
     * Follows one path from nodeSO through getFirstNextNode and stops at an end node, at a null
     * successor, at a node already in visitedNodes, or at a node type no branch below handles
     * (node then stays unchanged and counts as visited). definedVariables is updated in place, so
     * a caller that must keep its own set passes a copy. Decision nodes and interruptible calls
     * end this walk and hand over to checkGuardConditions.
     */
    private void checkNodesTillNextBranch(ADNodeSO nodeSO,
            Set<String> definedVariables,
            DefinedVariablesStorage definedVariablesResult,
            Set<String> visitedNodes) throws AbortActionException {
        ADNodeSO node = nodeSO;

        // Stopping on a visited local id prevents endless cycles. Each branch gets its own copy of
        // visitedNodes, so a merge reached from two branches is walked once per branch, each time
        // with that branch's defined names. This is how one item can be recorded as both DEFINED
        // and UNDEFINED.
        while ((node != null) && !visitedNodes.contains(node.getLocalId())) {
            visitedNodes.add(node.getLocalId());
            // Must be tested before the ADOperationCallNodeSO case below, because an interruptible
            // node is also an operation call node. Otherwise it would be handled as a plain call
            // that just continues to its first successor.
            if (node instanceof ADInterruptibleActionNodeSO) {
                ADInterruptibleActionNodeSO interruptibleSO = (ADInterruptibleActionNodeSO) node;

                checkVariablesInOperation(interruptibleSO, definedVariables,
                        definedVariablesResult);
                
                // The event data name becomes defined only after the call's own arguments were
                // checked. Those arguments therefore cannot use it, while the guards on the
                // outgoing edges and all later nodes can.
                definedVariables.add(interruptibleSO.getEventDataOutArgumentValue());
                
                checkGuardConditions(node, definedVariables,
                        definedVariablesResult, visitedNodes);
                return;
            }

            if (node instanceof ADDecisionNodeSO) {
                checkGuardConditions(node, definedVariables,
                        definedVariablesResult, visitedNodes);
                return;
            }

            // Each parallel branch gets copies of both sets, so names bound inside one branch are
            // visible neither to the other branches nor after the region. The walk then continues
            // after the region with the names from before it.
            if (node instanceof ADJoinForkRegionSO) {
                ADJoinForkRegionSO joinForRegionSO = (ADJoinForkRegionSO) node;
                // Für alle parallelen Zweige separat prüfen
                for (ADEdgeSO edgeSO : joinForRegionSO.getStartNode()
                        .getOutEdges()) {
                    if (edgeSO.getToNode() instanceof ADNodeSO) {
                        checkNodesTillNextBranch((ADNodeSO) edgeSO.getToNode(),
                                new HashSet<String>(definedVariables),
                                definedVariablesResult, new HashSet<String>(
                                        visitedNodes));
                    }
                }
                node = getFirstNextNode(node);
            } else if (node instanceof ADMergeNodeSO
                    || node instanceof ADTestFlowNodeSO) {
                // Merge and test flow nodes bind no names here, so the walk just moves on.
                node = getFirstNextNode(node);
            } else if (node instanceof ADSubActivityRegionSO) {
                ADSubActivityRegionSO subActivityRegionSO = (ADSubActivityRegionSO) node;
                // The walk enters the region through the first successor of its start node and
                // walks its content. It then goes on after the region.
                checkNodesTillNextBranch(getFirstNextNode(subActivityRegionSO.getStartNode()),
                        definedVariables, definedVariablesResult, visitedNodes);
                // The inner walk used this walk's sets, not copies, so names bound inside the
                // region stay defined here, and its nodes count as visited.
                node = getFirstNextNode(node);
            } else if (node instanceof ADSynchronizedRegionSO) {
                // Handled like a sub-activity region: the content is walked with the shared sets,
                // then the walk continues after the region.
                ADSynchronizedRegionSO syncRegionSO = (ADSynchronizedRegionSO) node;
                checkNodesTillNextBranch(getFirstNextNode(syncRegionSO.getStartNode()),
                        definedVariables, definedVariablesResult, visitedNodes);
                node = getFirstNextNode(node);
            } else if (node instanceof ADEndNodeSO) {
                // An end node stops this walk. Inside a region, control then returns to the walk
                // that entered the region, which goes on after it.
                return;
            } else if (node instanceof ADOperationCallNodeSO) {
                checkVariablesInOperation((ADOperationCallNodeSO) node,
                        definedVariables, definedVariablesResult);
                node = getFirstNextNode(node);
            }
        }
    }

    /**
     * Checks each outgoing edge's guard against the names defined before the split, then walks
     * that edge's target with fresh copies of both sets. Edges are handled one after another in
     * list order. A guard that converts to empty code is not checked, but its target is still
     * walked.
     */
    private void checkGuardConditions(ADNodeSO node,
            Set<String> definedVariables,
            DefinedVariablesStorage definedVariablesResult,
            Set<String> visitedNodes) throws AbortActionException {
        for (ADEdgeSO edge : node.getOutEdges()) {
            String guardCondition = SubGeneratorUtil.getEdgeGuardCondition(
                    edge, null);
            String pythonCode;
            try {
                // Argument values go through the same name-based link replacement, so names read
                // in guards and names bound by OUT arguments are compared in the same form. A link
                // that cannot be converted aborts the whole check with a RuntimeException naming
                // the edge and the flow.
                pythonCode = SubGeneratorUtil
                        .replaceLinksByPythonCode(modelAPI, versionConfigAPI,
                                guardCondition, ResolvedLinkKind.NAME_BASED,
                                null).toString();
            } catch (UnallowedLinkTypeException e) {
                throw new RuntimeException(String.format(
                        "InvalidLink in guardCondition of edge with localID %s in Flow %s", edge
                                .getLocalId(), ownerFullName),
                        e);
            }
            if (!isEmpty(pythonCode)) {
                checkExpressionInGuard(edge, pythonCode, definedVariables,
                        definedVariablesResult);
            }
            // neue HashSets, damit die Variablenliste für jeden Pfad so
            // dasteht wie sie vor dem Split war
            if (edge.getToNode() instanceof ADNodeSO) {
                checkNodesTillNextBranch((ADNodeSO) edge.getToNode(),
                        new HashSet<String>(definedVariables),
                        definedVariablesResult, new HashSet<String>(
                                visitedNodes));
            }
        }
    }

    /**
     * Returns the target of the first outgoing edge that does not lead to a comment node. It
     * returns null when nodeSO is null, has no outgoing edges, or leads only to comments. For
     * edges [comment, call, decision], edge 0 is skipped and the call is returned, and the
     * decision is never considered.
     */
    private static ADNodeSO getFirstNextNode(ADNodeSO nodeSO) {
        if ((nodeSO != null) && !nodeSO.getOutEdges().isEmpty()) {
            ADEdgeSO outgoingEdge = nodeSO.getOutEdges().get(0);
            ADAbstractNodeSO toNodeSO = outgoingEdge.getToNode();
            // Starts at 1 because edge 0 was already taken above.
            int edgeNumber = 1;
            while ((toNodeSO != null) && toNodeSO instanceof ADCommentNodeSO) {
                if (nodeSO.getOutEdges().size() > edgeNumber) {
                    outgoingEdge = nodeSO.getOutEdges().get(edgeNumber);
                    toNodeSO = outgoingEdge.getToNode();
                    edgeNumber++;
                } else {
                    toNodeSO = null;
                }
            }
            return (ADNodeSO) toNodeSO;
        } else {
            return null;
        }
    }

    /**
     * Checks every argument value of the call against definedVariables, then adds the names bound
     * by its OUT arguments. Values with no matching argument definition or without text are
     * skipped.
     */
    private void checkVariablesInOperation(ADOperationCallNodeSO nodeSO,
            Set<String> definedVariables,
            DefinedVariablesStorage definedVariablesResult)
            throws AbortActionException {
        List<OpArgumentSO> argDefs = getArguments(nodeSO.getOperationId());
        // OUT names are collected here and added only after every value was checked, so an input
        // of this call cannot use a name the same call produces. For values x (OUT) and x (IN)
        // with x not yet defined, the IN use is reported as UNDEFINED.
        Set<String> newVariables = new HashSet<String>();
        Iterator<ADArgumentValueSO> argValIterator = nodeSO
                .getArgumentValues().iterator();
        while (argValIterator.hasNext()) {
            ADArgumentValueSO argValSO = argValIterator.next();
            OpArgumentSO argDefSO = SubGeneratorUtil
                    .getArgument(argDefs, argValSO);
            if (argDefSO == null || argValSO.getValue() == null) {
                continue;
            }

            String argValue = argValSO.getValue().trim();
            String pythonCode;
            try {
                pythonCode = SubGeneratorUtil.replaceLinksByPythonCode(
                        modelAPI, versionConfigAPI, argValue,
                        ResolvedLinkKind.NAME_BASED, null).toString();
            } catch (UnallowedLinkTypeException e) {
                // A link that cannot be converted aborts the whole check, naming the argument, the
                // node and the flow.
                throw new RuntimeException(
                        String.format(
                                "InvalidLink in argument value for argument %s of node with localID %s in Flow %s",
                                argValSO.getArgumentLocalId(), nodeSO
                                        .getLocalId(), ownerFullName.fullName()),
                        e);
            }
            // A plain name is a binding when the argument's mechanism is OUT and a use otherwise.
            // Any other value is parsed, and each local variable in it is checked as a use
            // whatever the mechanism, so an OUT argument holding an expression binds nothing.
            if (PythonUtil.isPythonConformName(pythonCode)) {
                if (argDefSO.getMechanism() == Mechanism.OUT) {
                    newVariables.add(pythonCode);
                } else {
                    checkVariableInArgumentValue(nodeSO, argValSO, pythonCode,
                            definedVariables, definedVariablesResult);
                }
            } else {
                // The parse fails before any variable is returned, so an unparsable value records
                // neither a use nor a binding.
                try {
                    for (String variable : PythonUtil
                            .getLocalVariables(pythonCode)) {
                        checkVariableInArgumentValue(nodeSO, argValSO,
                                variable, definedVariables,
                                definedVariablesResult);
                    }
                } catch (PythonParsingException e) {
                    // Parse-Fehler werden hier ignoriert
                }
            }
        }
        definedVariables.addAll(newVariables);
    }

    /**
     * Records one use of variable by this argument value and skips constant literals listed in
     * ExpressionChecker. A name missing from definedVariables is UNDEFINED, and anything else,
     * including null, is DEFINED.
     */
    private void checkVariableInArgumentValue(ADOperationCallNodeSO nodeSO,
            ADArgumentValueSO argValSO, String variable,
            Set<String> definedVariables,
            DefinedVariablesStorage definedVariablesResult) {
        if (ExpressionChecker.CONST_LITERALS.contains(variable)) {
            return;
        }

        // The synthetic action node reuses the call's local id and operation and holds a copy of
        // only this argument value, so the report can refer to it at index 0.
        ADArgumentValueSO actionArgValSO = AdMeta.FACTORY
                .createADArgumentValueSO();
        actionArgValSO.setArgumentLocalId(argValSO
                .getArgumentLocalId());
        actionArgValSO.setValue(argValSO.getValue());

        ADActionNodeSO actionNodeSO = AdMeta.FACTORY.createADActionNodeSO();
        actionNodeSO.setLocalId(nodeSO.getLocalId());
        actionNodeSO.setOperationId(nodeSO.getOperationId());
        actionNodeSO.getArgumentValues().add(actionArgValSO);
        // putIfAbsent keeps the first node created for this argument value, and the lookup below
        // returns it. Every path that reaches this value therefore records against the same node
        // object, and the node just built is dropped if one already exists.
        actionNodes.putIfAbsent(argValSO, actionNodeSO);
        actionNodeSO = actionNodes.get(argValSO);

        if (variable != null && !definedVariables.contains(variable)) {
            definedVariablesResult.set(variable, actionNodeSO,
                    VarDefKind.UNDEFINED);
        } else {
            definedVariablesResult.set(variable, actionNodeSO,
                    VarDefKind.DEFINED);
        }
    }

    /**
     * A guard that is just a name is checked directly; any other non-null guard is parsed for its
     * local variables.
     */
    private static void checkExpressionInGuard(ADEdgeSO edgeSO,
            String guardPart, Set<String> definedVariables,
            DefinedVariablesStorage definedVariablesResult) {
        if (PythonUtil.isPythonConformName(guardPart)) {
            String variable = guardPart;
            checkVariableInGuard(edgeSO, variable, definedVariables,
                    definedVariablesResult);
        }
        // its a more complex python expression comprising one or more
        // identifiers
        else if (guardPart != null) {
            checkExpression(edgeSO, guardPart, definedVariables,
                    definedVariablesResult);
        }
    }

    /**
     * When the guard cannot be parsed, nothing is recorded for this edge, so a malformed guard
     * yields no variable problem here.
     */
    private static void checkExpression(ADEdgeSO edgeSO, String guardPart,
            Set<String> definedVariables,
            DefinedVariablesStorage definedVariablesResult) {
        try {
            for (String variable : PythonUtil.getLocalVariables(guardPart)) {
                checkVariableInGuard(edgeSO, variable, definedVariables,
                        definedVariablesResult);
            }
        } catch (PythonParsingException e) {
            // Parse-Fehler werden hier ignoriert
        }
    }

    /**
     * Same rule as checkVariableInArgumentValue, but recorded against the edge itself: constants
     * are skipped, a name missing from definedVariables is UNDEFINED, and everything else,
     * including null, is DEFINED.
     */
    private static void checkVariableInGuard(ADEdgeSO edge, String variable,
            Set<String> definedVariables,
            DefinedVariablesStorage definedVariablesResult) {
        if (ExpressionChecker.CONST_LITERALS.contains(variable)) {
            return;
        }

        if (variable != null && !definedVariables.contains(variable)) {
            definedVariablesResult.set(variable, edge, VarDefKind.UNDEFINED);
        } else {
            definedVariablesResult.set(variable, edge, VarDefKind.DEFINED);
        }
    }
}
