// Stand-in of the wider server's structured objects, written from its callers in this repository.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.server.data.design.so.AbstractSO;

class MessageArgumentTextSOImpl extends AbstractSO implements MessageArgumentTextSO {

	private String text = "";

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setText(String value) {
		text = value;
	}
}
