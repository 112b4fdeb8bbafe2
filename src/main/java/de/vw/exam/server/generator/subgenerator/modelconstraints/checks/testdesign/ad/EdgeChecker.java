/*
 * Checks each node the walker hands it, testing whether its incoming and outgoing edge counts fit
 * its kind, and reports every mismatch as a model inconsistency that references the node and the
 * owning diagram. Incoming counts ignore edges that start at comment nodes. For interruptible
 * action and decision nodes it also inspects the guards on outgoing edges: it allows at most one
 * unguarded else edge, requires class links to point to events, and checks guard text as a boolean
 * expression. The operation call or concatenation node whose local id equals rootNodeLocalID must
 * have no edges at all.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.ad.ADCommentNodeSO;
import de.vw.exam.server.data.design.so.ad.ADConcatenationNodeSO;
import de.vw.exam.server.data.design.so.ad.ADDecisionNodeSO;
import de.vw.exam.server.data.design.so.ad.ADEdgeSO;
import de.vw.exam.server.data.design.so.ad.ADEndNodeSO;
import de.vw.exam.server.data.design.so.ad.ADInterruptibleActionNodeSO;
import de.vw.exam.server.data.design.so.ad.ADMergeNodeSO;
import de.vw.exam.server.data.design.so.ad.ADMultiStartNodeSO;
import de.vw.exam.server.data.design.so.ad.ADNodeSO;
import de.vw.exam.server.data.design.so.ad.ADOperationCallNodeSO;
import de.vw.exam.server.data.design.so.ad.ADRegionSO;
import de.vw.exam.server.data.design.so.ad.ADStartNodeSO;
import de.vw.exam.server.data.design.so.ad.ADSubActivityRegionSO;
import de.vw.exam.server.data.design.so.ad.ADSynchronizedRegionSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EventMissingEdge;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.MultipleElseEdges;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeExpectMultiplePredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeExpectMultipleSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedAtLeastOnePredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedAtLeastOneSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedMultiplePredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedMultipleSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedNoPredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedNoSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedOnePredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedOneSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.RegionNeedStartNode;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.TimeoutEdgeMissing;
import de.vw.exam.shared.common.types.ByRef;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Checker of inconsistencies in activity diagrams which are related to edges of nodes
 */
public class EdgeChecker extends AbstractFlowDiagramChecker implements IActivityDiagramChecker {

   /**
    * Local id of the node treated as the diagram root; it is exempt from the one-in/one-out rule
    * and must instead have no edges.
    */
   private String rootNodeLocalID;
   
	public EdgeChecker(
			ModelAPILocal modelAPI, 
			VersionConfigAPILocal versionConfigAPI,
			XmElementDetailPO flowPO,
			InconsistencyCreator inCreator,
			String rootNodeLocalID) 
	{
		super(modelAPI, versionConfigAPI, flowPO, ElementKind.ACTIVITY_DIAGRAM, inCreator);
		this.rootNodeLocalID = rootNodeLocalID;
	}

	/**
	 * The first matching type in the if/else chain decides which checks apply; node kinds not
	 * listed here, such as comment nodes, get no edge checks.
	 */
	@Override
	public void actualNode(ADNodeSO nodeSO) throws AbortActionException {
		if (nodeSO instanceof ADInterruptibleActionNodeSO) {
		    checkOnePredecessor(nodeSO);
		    checkAtLeastOneSuccessor(nodeSO);
		    checkEdgeGuardCondition(nodeSO);
		}
		else if (nodeSO instanceof ADOperationCallNodeSO || nodeSO instanceof ADConcatenationNodeSO) {
			// Objects.equals tolerates a null local id or a null rootNodeLocalID.
			if (Objects.equals(nodeSO.getLocalId(), rootNodeLocalID)) {
				checkNoPredecessor(nodeSO);
				checkNoSuccessor(nodeSO);
			}
			else {
				checkOnePredecessor(nodeSO);
				checkOneSuccessor(nodeSO);
			}
			// These start-node checks sit inside the operation call/concatenation branch, so they
			// only run for region nodes that also match that branch.
			if (nodeSO instanceof ADSubActivityRegionSO) {
	              ADSubActivityRegionSO regionSO = (ADSubActivityRegionSO) nodeSO;
	              checkStartNode(regionSO, regionSO.getStartNode());
			} else if (nodeSO instanceof ADSynchronizedRegionSO) {
                ADSynchronizedRegionSO regionSO = (ADSynchronizedRegionSO) nodeSO;
                checkStartNode(regionSO, regionSO.getStartNode());
			}
        }
        else if (nodeSO instanceof ADDecisionNodeSO) {
              checkOnePredecessor(nodeSO);
              checkMultipleSuccessor(nodeSO);
              checkEdgeGuardCondition(nodeSO);
		}
		else if (nodeSO instanceof ADMergeNodeSO) {
		    checkMultiplePredecessor(nodeSO);
		    checkOneSuccessor(nodeSO);
        }
		else if (nodeSO instanceof ADStartNodeSO) {
		    checkNoPredecessor(nodeSO);
		    checkOneSuccessor(nodeSO);
        }
		else if (nodeSO instanceof ADMultiStartNodeSO) {
		    checkNoPredecessor(nodeSO);
		    checkMultipleSuccessor(nodeSO);
        }
		else if (nodeSO instanceof ADEndNodeSO) {
		    checkAtLeastOnePredecessor(nodeSO);
		    checkNoSuccessor(nodeSO);
        }
	}
	
	/**
	 * A region with a null start node is reported against the region's own local id.
	 */
	private void checkStartNode(ADRegionSO regionSO, ADStartNodeSO nodeSO) {
        if (nodeSO == null) {
          createModelInconsistency(RegionNeedStartNode.ID, regionSO.getLocalId());
        }
	}

	private void checkNoSuccessor(ADNodeSO nodeSO) {
		if (nodeSO.getOutEdges().size() != 0) {
			createModelInconsistency(NodeNeedNoSuccessor.ID, nodeSO.getLocalId());
		}
	}

    private void checkOneSuccessor(ADNodeSO nodeSO) {
        if (nodeSO.getOutEdges().size() != 1) {
            createModelInconsistency(NodeNeedOneSuccessor.ID, nodeSO.getLocalId());
        }
    }

	/**
	 * Zero outgoing edges gives NodeNeedMultipleSuccessor and exactly one gives
	 * NodeExpectMultipleSuccessor; two or more pass.
	 */
	private void checkMultipleSuccessor(ADNodeSO nodeSO) {
		if (nodeSO.getOutEdges().size() < 1) {
			createModelInconsistency(NodeNeedMultipleSuccessor.ID, nodeSO.getLocalId());
		} else if (nodeSO.getOutEdges().size() < 2) {
			createModelInconsistency(NodeExpectMultipleSuccessor.ID, nodeSO.getLocalId());
		}
	}
    
    private void checkNoPredecessor(ADNodeSO nodeSO) {
        if (getInEdges(nodeSO) != 0) {
            createModelInconsistency(NodeNeedNoPredecessor.ID, nodeSO.getLocalId());
        }
    }

	/**
	 * Uses the comment-filtered count, so a node whose only incoming edge comes from a comment
	 * node counts as having none.
	 */
	private void checkOnePredecessor(ADNodeSO nodeSO) {
		if (getInEdges(nodeSO) != 1) {
			createModelInconsistency(NodeNeedOnePredecessor.ID, nodeSO.getLocalId());
		}
	}
    
    private void checkAtLeastOnePredecessor(ADNodeSO nodeSO) {
        if (getInEdges(nodeSO) < 1) {
            createModelInconsistency(NodeNeedAtLeastOnePredecessor.ID, nodeSO.getLocalId());
        }
    }

    private void checkAtLeastOneSuccessor(ADNodeSO nodeSO) {
        if (nodeSO.getOutEdges().size() < 1) {
            createModelInconsistency(NodeNeedAtLeastOneSuccessor.ID, nodeSO.getLocalId());
        }
    }
	
    /**
     * Zero predecessors gives NodeNeedMultiplePredecessor and exactly one gives
     * NodeExpectMultiplePredecessor; getInEdges is evaluated again for the second test.
     */
    private void checkMultiplePredecessor(ADNodeSO nodeSO) {
        if (getInEdges(nodeSO) < 1) {
            createModelInconsistency(NodeNeedMultiplePredecessor.ID, nodeSO.getLocalId());
        } else if (getInEdges(nodeSO) < 2) {
            createModelInconsistency(NodeExpectMultiplePredecessor.ID, nodeSO.getLocalId());
        }
    }
    
    /**
     * Example: three incoming edges, one of them from a comment node, gives 2.
     */
    private static int getInEdges(ADNodeSO nodeSO) {
        int size = 0;
        for (ADEdgeSO edgeSO : nodeSO.getInEdges()) {
            if (edgeSO.getFromNode() instanceof ADCommentNodeSO) {
                continue;
            }
            size++;
        }
        return size;
    }

    /**
     * Builds two message arguments, a sub-reference to the node inside the owning diagram and a
     * reference to the diagram itself (ownerXmlPoId comes from the base class), then delegates to
     * the inherited three-argument overload.
     */
    private void createModelInconsistency(short msgId, String nodeId) {
        List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
        msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, nodeId));
        msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
        createModelInconsistency(msgId, nodeId, msgArgs);
    }
    
    
    /**
     * Checks the guard condition/event reference configured as guard for the outgoing edges of the passed node
     * @param nodeSO
     * @throws AbortActionException 
     */
   private void checkEdgeGuardCondition(ADNodeSO nodeSO) throws AbortActionException {
      // Set by the first edge that has neither guard text nor a class link; every further edge of
      // that kind reports MultipleElseEdges again.
      boolean hasElse = false;
      for (ADEdgeSO edgeSO : nodeSO.getOutEdges()) {
         ByRef<String> classLink = new ByRef<>(null);
         // Returns the guard text and fills classLink as a side result; the isEmpty call below
         // assumes the returned text is never null.
         String guardCondition = SubGeneratorUtil.getEdgeGuardCondition(edgeSO, classLink);
         if (guardCondition.isEmpty()) {
            if (isEmpty(classLink.get())) {
               //node has an else branch in outgoing edges
               if(hasElse)
                  createModelInconsistency(MultipleElseEdges.ID, nodeSO.getLocalId());
               hasElse = true;
            }
            else {
               // The class link is resolved as a PO id through the model API and must name an
               // EVENT element; otherwise the problem is reported on the edge, not on the node.
               IElement elementVersionPO = modelAPI.getElementById(IdUtil.asPO(classLink.get()));
               if (elementVersionPO.getElementKind() != ElementKind.EVENT) {
                  createModelInconsistency(EventMissingEdge.ID, edgeSO.getLocalId());
               }
            }
         } 
         else { 
            // Non-empty guard text is handed to the inherited boolean-expression check, keyed by
            // the edge id.
            checkGuardConditionIsBooleanExpression(guardCondition, edgeSO.getLocalId(), false);
         }
      }
      // Only interruptible action nodes require an else edge; a decision node with every edge
      // guarded passes this step.
      if(!hasElse && nodeSO instanceof ADInterruptibleActionNodeSO) {
        createModelInconsistency(TimeoutEdgeMissing.ID, nodeSO.getLocalId()); 
      }
   }
}
