// Stand-in of the wider server's shared data types, written from its callers in this repository.
package de.vw.exam.shared.common.util.datatypes;

public class Pair<T1, T2> {
	public final T1 t1;
	public final T2 t2;

	public Pair(T1 t1, T2 t2) {
		this.t1 = t1;
		this.t2 = t2;
	}
}
