/*
 * Walks an activity diagram depth-first from its root, handing every node to each registered
 * checker before descending into it. A region node is followed by its start node (for three region
 * subtypes), then its passage nodes, then its end nodes, and any nested region is entered the same
 * way. An AbortActionException from a checker stops the whole walk.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad;

import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.ad.ADJoinForkRegionSO;
import de.vw.exam.server.data.design.so.ad.ADNodeSO;
import de.vw.exam.server.data.design.so.ad.ADRegionSO;
import de.vw.exam.server.data.design.so.ad.ADSubActivityRegionSO;
import de.vw.exam.server.data.design.so.ad.ADSynchronizedRegionSO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;

import java.util.Collection;

public class ActivityDiagramWalker {
   /**
    * Checkers are called in this collection's iteration order for each node.
    */
   private Collection<IActivityDiagramChecker> checkers;

   public ActivityDiagramWalker(Collection<IActivityDiagramChecker> checkers) {
      this.checkers = checkers;
   }
   
   public void walk(ADActivityDiagramSO so) throws AbortActionException {
      handleNodeSO(so.getRoot());
   }

   /**
    * Only join/fork, synchronized and sub-activity regions contribute a start node, so other
    * region types begin straight with their passage nodes.
    */
   private void handleRegionNode(ADRegionSO regionNodeSO) throws AbortActionException {
      // Walk the starting node
      if (regionNodeSO instanceof ADJoinForkRegionSO) {
         handleNodeSO(((ADJoinForkRegionSO) regionNodeSO).getStartNode());
      } else
         if (regionNodeSO instanceof ADSynchronizedRegionSO) {
            handleNodeSO(((ADSynchronizedRegionSO) regionNodeSO).getStartNode());
         } else if (regionNodeSO instanceof ADSubActivityRegionSO) {
            handleNodeSO(((ADSubActivityRegionSO) regionNodeSO).getStartNode());
         }

      // Walk the passage nodes
      for (ADNodeSO nodeSO : regionNodeSO.getPassageNodes()) {
         handleNodeSO(nodeSO);
      }

      // Walk the ending nodes
      for (ADNodeSO nodeSO : regionNodeSO.getEndNodes()) {
         handleNodeSO(nodeSO);
      }
   }

   /**
    * Pre-order visit: checkers see a region node before any node inside it.
    */
   private void handleNodeSO(ADNodeSO nodeSO) throws AbortActionException {
      for (IActivityDiagramChecker checker : checkers) {
         checker.actualNode(nodeSO);
      }
      if (nodeSO instanceof ADRegionSO) {
         handleRegionNode((ADRegionSO) nodeSO);
      }
   }

}
