// Stand-in of the wider server's link rendering kinds, written from their callers in this repository.
package de.vw.exam.server.generator.subgenerator.api.util;

import java.util.regex.Pattern;

/**
 * How {@link SubGeneratorUtil#replaceLinksByPythonCode} renders the links of a text.
 */
public enum ResolvedLinkKind {

	/** Each link becomes the entity name of its element (as a string literal for the kinds referenced in Python as a string), giving plain Python. */
	NAME_BASED,

	/**
	 * Each link becomes Python that keeps the typed id. An operation link (persistent or
	 * artificial) becomes the typed id itself, so a call names the operation by id. Any other link
	 * becomes a call of {@link #RESOLVE_LINK}: {@code RESOLVE_LINK(<id>, <kind literal>, <name>)} for
	 * kinds that are not allowed as links in string literals (the form that
	 * {@link #LINK_IN_STRING_REPLACEMENT_OPERATION_CALL_REGEX} finds inside a string), else
	 * {@code RESOLVE_LINK(<id>)}.
	 */
	FOR_LINK_CHECKING;

	/** The function name that link checking skips. */
	static final String RESOLVE_LINK = "_97664630_19be_4bbe_b037_7f73109fe6f0_RESOLVE_LINK";

	/** Finds a rendered link of FOR_LINK_CHECKING, with the groups elementId, elementKind and elementName. */
	public static final Pattern LINK_IN_STRING_REPLACEMENT_OPERATION_CALL_REGEX = Pattern
			.compile(RESOLVE_LINK + "\\((?<elementId>_id\\w*), (?<elementKind>\\w+), (?<elementName>[^)]*)\\)");
}
