// Stand-in of the wider server's sequence-diagram structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.sd;

/** A for loop; the contained steps are its body. */
public interface SDForSO extends SDContainerStepSO {

	/** A sequence expression, or start, end and optional step separated by new lines; "" or "*" for none. */
	String getListExpression();

	void setListExpression(String listExpression);

	/** The loop variable; may contain links. */
	String getVarName();

	void setVarName(String varName);
}
