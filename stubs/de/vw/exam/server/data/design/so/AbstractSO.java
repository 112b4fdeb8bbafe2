// Stand-in of the wider server's structured-object base, written from its callers in this repository.
package de.vw.exam.server.data.design.so;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Base of every structured object: it keeps its contained objects in containment lists, so that
 * {@link #eContents()}, {@link #eAllContents()} and {@link #eContainer()} walk the tree.
 * Equality stays identity.
 */
public abstract class AbstractSO extends MinimalEObjectImpl.Container {

	private final List<EList<? extends EObject>> containments = new ArrayList<>();

	/** A list whose elements this object contains: an added object gets this object as container. */
	protected <T extends EObject> EList<T> containmentList() {
		EList<T> list = new BasicEList<T>() {
			@Override
			protected void didAdd(int index, T object) {
				((AbstractSO) object).eBasicSetContainer(AbstractSO.this);
			}

			@Override
			protected void didRemove(int index, T object) {
				((AbstractSO) object).eBasicSetContainer(null);
			}

			@Override
			protected void didClear(int size, Object[] oldObjects) {
				for (int i = 0; i < size; i++) {
					((AbstractSO) oldObjects[i]).eBasicSetContainer(null);
				}
			}
		};
		containments.add(list);
		return list;
	}

	/** The value of a single-valued containment, kept in its own containment list. */
	protected static <T extends EObject> T getSingle(EList<T> holder) {
		return holder.isEmpty() ? null : holder.get(0);
	}

	/** Sets the value of a single-valued containment; null removes it. */
	protected static <T extends EObject> void setSingle(EList<T> holder, T value) {
		holder.clear();
		if (value != null) {
			holder.add(value);
		}
	}

	@Override
	public EList<EObject> eContents() {
		EList<EObject> result = new BasicEList<>();
		for (EList<? extends EObject> list : containments) {
			result.addAll(list);
		}
		return result;
	}
}
