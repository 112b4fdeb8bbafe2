/*
 * Walks a parsed Python expression and scans each string literal for the link placeholders that
 * link replacement put into it. It passes each placeholder's element kind and id to
 * createModelInconsistency, whose implementation decides how that link is reported.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.generator.subgenerator.api.util.ResolvedLinkKind;
import de.vw.exam.shared.common.python.VisitorWithStack;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.regex.Matcher;

import org.eclipse.core.runtime.Assert;
import org.python.parser.ast.Str;
import org.python.parser.ast.Unicode;

/**
 * Visits the string literals of a Python syntax tree and reports each link replaced into them.
 *
 */
public abstract class AbstractVisitorForCheckLinksInStrings extends VisitorWithStack {

    @Override
    public Object visitStr(final Str node) throws Exception {
        // Plain and unicode literals go through the same scan, and the super call keeps the
        // traversal going into the rest of the tree.
        visitStringInternal(node);
        return super.visitStr(node);
    }

    @Override
    public Object visitUnicode(final Unicode node) throws Exception {
        visitStringInternal(node);
        return super.visitUnicode(node);
    }

    private void visitStringInternal(final Str node) {
        /* Check if node contains replaced links. */
        final Matcher matcher = ResolvedLinkKind.LINK_IN_STRING_REPLACEMENT_OPERATION_CALL_REGEX
                .matcher(node.s);
        // Every match in a literal is reported, so one string with two links gives two calls.
        while (matcher.find()) {
            /* Extract ElementKind and ElementID from link metadata. */
            final String elementKindLiteral = matcher.group("elementKind"); //$NON-NLS-1$
            // Each match must carry an element kind from
            // ELEMENT_NOT_ALLOWED_AS_LINK_IN_STRING_LITERAL and an id. If not, an Eclipse Assert
            // failure is thrown instead of a report.
            Assert.isNotNull(elementKindLiteral);
            final ElementKind elementKind = ElementKind.get(elementKindLiteral);
            Assert.isNotNull(elementKind);
            Assert.isLegal(ElementKindUtil.ELEMENT_NOT_ALLOWED_AS_LINK_IN_STRING_LITERAL.contains(elementKind));
            final String elementId = matcher.group("elementId"); //$NON-NLS-1$
            Assert.isNotNull(elementId);
            createModelInconsistency(elementKind, elementId);
        }
    }

    protected abstract void createModelInconsistency(ElementKind elementKind, String elementId);
}
