// Stand-in of the wider server's sub-generator ids, written from its callers in this repository.
package de.vw.exam.server.generator.base.api;

public enum StandardSubGeneratorId {

	MODEL_CONSTRAINT_CHECKER((short) 3);

	private final short shortValue;

	private StandardSubGeneratorId(short shortValue) {
		this.shortValue = shortValue;
	}

	/** The fixed id of the sub-generator, unique among all sub-generators. */
	public short getShortValue() {
		return shortValue;
	}
}
