// Stand-in of the wider server's action scope, written from its callers in this repository.
package de.vw.exam.server.data.design.po.types;

/** Whether an action runs per model configuration or per version picker. */
public enum XmActionScope {
	VERSION_CONFIG, VERSION_PICKER
}
