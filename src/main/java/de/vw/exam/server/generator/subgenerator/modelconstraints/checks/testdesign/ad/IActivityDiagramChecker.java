/*
 * Callback the walker calls once per visited node; implementations report problems and may stop
 * the walk by throwing AbortActionException.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad;

import de.vw.exam.server.data.design.so.ad.ADNodeSO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;

public interface IActivityDiagramChecker {
   public void actualNode(ADNodeSO nodeSO) throws AbortActionException;

}
