// Stand-in of the wider server's activity-diagram node iterator, written from its callers in this repository.
package de.vw.exam.server.data.design.so.ad.devel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import de.vw.exam.server.data.design.so.ad.ADNodeSO;
import de.vw.exam.server.data.design.so.ad.ADRegionSO;
import de.vw.exam.server.data.design.so.ad.ADSubActivityRegionSO;

/**
 * Yields the root and every node nested in it, in pre-order: a node, then for a region its start
 * node, passage nodes and end nodes. Comment nodes are not yielded; a null root yields nothing.
 */
public class ADNodeSOTreeIterator implements Iterator<ADNodeSO> {

	private final Deque<ADNodeSO> pending = new ArrayDeque<>();

	public ADNodeSOTreeIterator(ADSubActivityRegionSO root) {
		if (root != null) {
			pending.push(root);
		}
	}

	@Override
	public boolean hasNext() {
		return !pending.isEmpty();
	}

	@Override
	public ADNodeSO next() {
		ADNodeSO node = pending.pop();
		if (node instanceof ADRegionSO) {
			ADRegionSO region = (ADRegionSO) node;
			List<ADNodeSO> children = new ArrayList<>();
			if (region.getStartNode() != null) {
				children.add(region.getStartNode());
			}
			children.addAll(region.getPassageNodes());
			children.addAll(region.getEndNodes());
			for (int i = children.size() - 1; i >= 0; i--) {
				pending.push(children.get(i));
			}
		}
		return node;
	}
}
