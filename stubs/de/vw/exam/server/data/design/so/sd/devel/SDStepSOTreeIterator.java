// Stand-in of the wider server's sequence-diagram step iterator, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd.devel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import de.vw.exam.server.data.design.so.sd.SDAltSO;
import de.vw.exam.server.data.design.so.sd.SDContainerStepSO;
import de.vw.exam.server.data.design.so.sd.SDStepSO;
import de.vw.exam.server.data.design.so.sd.SDTrySO;

/**
 * Yields the root step and every step below it in pre-order, commented-out ones included: a
 * container, its contained steps, then an alt's alt-nexts or a try's catches and finally block.
 * A null root yields nothing.
 */
public class SDStepSOTreeIterator implements Iterator<SDStepSO> {

	private final Deque<SDStepSO> pending = new ArrayDeque<>();

	public SDStepSOTreeIterator(SDContainerStepSO rootStep) {
		if (rootStep != null) {
			pending.push(rootStep);
		}
	}

	@Override
	public boolean hasNext() {
		return !pending.isEmpty();
	}

	@Override
	public SDStepSO next() {
		SDStepSO step = pending.pop();
		List<SDStepSO> children = new ArrayList<>();
		if (step instanceof SDContainerStepSO) {
			children.addAll(((SDContainerStepSO) step).getContainedSteps());
		}
		if (step instanceof SDAltSO) {
			children.addAll(((SDAltSO) step).getAltNext());
		}
		if (step instanceof SDTrySO) {
			SDTrySO trySO = (SDTrySO) step;
			children.addAll(trySO.getCatch());
			if (trySO.getFinally() != null) {
				children.add(trySO.getFinally());
			}
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			pending.push(children.get(i));
		}
		return step;
	}
}
