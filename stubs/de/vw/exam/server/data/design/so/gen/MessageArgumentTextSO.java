// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

/** A message argument given as plain text. */
public interface MessageArgumentTextSO extends AbstractMessageArgumentSO {
	String getText();
	void setText(String value);
}
