// Stand-in of the wider server's diagram reference finder, written from its callers in this repository.
package de.vw.exam.server.data.design.so.common;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

import de.vw.exam.server.data.design.so.ArgumentValueSO;
import de.vw.exam.server.data.design.so.ad.ADActionNodeSO;
import de.vw.exam.server.data.design.so.ad.ADEdgeSO;
import de.vw.exam.server.data.design.so.ad.ADInterruptibleActionNodeSO;
import de.vw.exam.server.data.design.so.ad.ADOperationCallNodeSO;
import de.vw.exam.server.data.design.so.ad.ADTestFlowNodeSO;
import de.vw.exam.server.data.design.so.sd.SDForSO;
import de.vw.exam.server.data.design.so.sd.SDGuardStepSO;
import de.vw.exam.server.data.design.so.sd.SDOperationCallSO;
import de.vw.exam.server.data.design.so.sd.SDTestFlowRefSO;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/** Collects the ids of all elements that an activity or sequence diagram refers to. */
public final class ReferenceFinderFactory {

	private ReferenceFinderFactory() {
	}

	/**
	 * The PO ids of every element the diagram refers to: called operations and flows, target classes
	 * and lifelines, and every link in argument values, guards, loop expressions, loop variables and
	 * event-data targets. The diagram is an ADActivityDiagramSO or an SDSequenceDiagramSO.
	 */
	public static Set<Long> collectReferences(EObject diagram) {
		Set<Long> refs = new HashSet<>();
		for (Iterator<EObject> it = diagram.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof ADActionNodeSO) {
				addId(refs, ((ADActionNodeSO) o).getOperationId());
			}
			if (o instanceof ADOperationCallNodeSO) {
				addId(refs, ((ADOperationCallNodeSO) o).getClazzId());
			}
			if (o instanceof ADInterruptibleActionNodeSO) {
				addLinks(refs, ((ADInterruptibleActionNodeSO) o).getEventDataOutArgumentValue());
			}
			if (o instanceof ADTestFlowNodeSO) {
				addId(refs, ((ADTestFlowNodeSO) o).getTestFlowId());
			}
			if (o instanceof ADEdgeSO) {
				addLinks(refs, ((ADEdgeSO) o).getGuardCondition());
			}
			if (o instanceof ArgumentValueSO) {
				addLinks(refs, ((ArgumentValueSO) o).getValue());
			}
			if (o instanceof SDOperationCallSO) {
				SDOperationCallSO call = (SDOperationCallSO) o;
				addId(refs, call.getOperation());
				if (call.getTargetLifeline() != null) {
					addId(refs, call.getTargetLifeline().getClazz());
				}
			}
			if (o instanceof SDTestFlowRefSO) {
				addId(refs, ((SDTestFlowRefSO) o).getTestFlow());
			}
			if (o instanceof SDGuardStepSO) {
				addLinks(refs, ((SDGuardStepSO) o).getGuardCondition());
			}
			if (o instanceof SDForSO) {
				addLinks(refs, ((SDForSO) o).getListExpression());
				addLinks(refs, ((SDForSO) o).getVarName());
			}
		}
		return refs;
	}

	private static void addLinks(Set<Long> refs, String text) {
		for (String typedId : TextWithLinksUtil.getReferences(text)) {
			addId(refs, typedId);
		}
	}

	private static void addId(Set<Long> refs, String xmlId) {
		Long id = IdUtil.asPO(xmlId);
		if (!IdUtil.isNull(id)) {
			refs.add(id);
		}
	}
}
