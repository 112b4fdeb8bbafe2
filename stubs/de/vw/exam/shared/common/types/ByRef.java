// Stand-in of the wider server's shared types, written from its callers in this repository.
package de.vw.exam.shared.common.types;

/** A mutable holder, used as an out-parameter. */
public class ByRef<T> {
	private T value;

	public ByRef(T initial) {
		value = initial;
	}

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}
}
