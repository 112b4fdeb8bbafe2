/*
 * Checks the event-data-out argument of every interruptible action node the walker visits and
 * ignores all other node kinds. A missing value, a value rejected with UnsupportedNodeException
 * and a value rejected with PythonParsingException each produce a different problem id. Each of
 * these comes with its own list of message arguments.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.so.ad.ADInterruptibleActionNodeSO;
import de.vw.exam.server.data.design.so.ad.ADNodeSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.AbstractFlowDiagramChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EventDataOutInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EventDataOutMissing;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EventDataOutParseError;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.common.python.UnsupportedNodeException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;

public class EventDataOutChecker extends AbstractFlowDiagramChecker implements IActivityDiagramChecker {

	public EventDataOutChecker(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
	      XmElementDetailPO flowPO, InconsistencyCreator inCreator)
	{
      super(modelAPI, versionConfigAPI, flowPO, ElementKind.ACTIVITY_DIAGRAM, inCreator);
	}

	@Override
	public void actualNode(ADNodeSO nodeSO) throws AbortActionException {
		if (nodeSO instanceof ADInterruptibleActionNodeSO) {
			ADInterruptibleActionNodeSO actionNodeSO = (ADInterruptibleActionNodeSO) nodeSO;
			// The value is read from the action node and checked under the node's local id.
			final String eventDataOut = actionNodeSO.getEventDataOutArgumentValue();
			checkEventDataOut(eventDataOut, nodeSO.getLocalId());
		}
	}

	private void checkEventDataOut(String eventDataOut, String nodeId) {
		// isEmpty is inherited; an empty or absent value is reported as EventDataOutMissing and is
		// never parsed.
		if (isEmpty(eventDataOut)) {
         List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, nodeId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
			createModelInconsistency(EventDataOutMissing.ID, nodeId, msgArgs);
		} else {
			try {
				// The Python utility signals its two rejection kinds by throwing; reaching the
				// next line without an exception means the value passes.
				PythonUtil.checkValidPythonAssignable(eventDataOut);
			} catch (UnsupportedNodeException e) {
            List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, nodeId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
            // If the exception carries no offending node, the fixed text "invalid expression" is
            // placed in the message instead.
            msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getNode()==null ? "invalid expression" : e.getNode().toString()));
				createModelInconsistency(EventDataOutInvalid.ID, nodeId, msgArgs);
			} catch (PythonParsingException e) {
            List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
            // For parse errors the raw value comes first, before the node and diagram references,
            // unlike the other two cases.
            msgArgs.add(MessageArgumentUtil.createArgTextSO(eventDataOut));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(this.ownerXmlPoId, nodeId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(this.ownerXmlPoId));
				createModelInconsistency(EventDataOutParseError.ID, nodeId, msgArgs);
			}
		}
	}
}
