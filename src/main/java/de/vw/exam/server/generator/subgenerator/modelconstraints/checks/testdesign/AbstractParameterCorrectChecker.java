/*
 * Checks a parameter value, written as Python code with embedded links, against the parameter's
 * Python type and reports each problem through an InconsistencyCreator. Subclasses call
 * checkValue. It first settles ENUM values, and ANY values that are a single enum-literal link,
 * directly. Other values have their links replaced for link checking, are parsed and walked by
 * VisitorForCheckLinksInStrings, and MULTI_ENUM values are checked as dictionaries there. Values
 * that get past that step have their links replaced by name, then pass a typed-expression check
 * and, for RANGE, a format check. The static helpers return an UnsupportedNodeException built by
 * createException instead of throwing it.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.testdesign.XmParameterPO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.ResolvedLinkKind;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.api.util.UnallowedLinkTypeException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.shared.common.exception.ServerInternalErrorException;
import de.vw.exam.shared.common.python.Accept;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.common.python.UnsupportedNodeException;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.python.parser.SimpleNode;
import org.python.parser.ast.Dict;
import org.python.parser.ast.Expression;
import org.python.parser.ast.Num;
import org.python.parser.ast.Str;
import org.python.parser.ast.exprType;

public abstract class AbstractParameterCorrectChecker extends ElementChecker {

    /**
     * Accepts three unsigned decimal numbers and a single-quoted unit in parentheses, separated by
     * commas with optional spaces, e.g. "(0, 10.5, 0.1, 'V')". A minus sign, an exponent or a
     * leading space makes it fail, and because matches() is used the whole string must fit.
     */
    private static final String RANGE_REGEXP = "^\\(\\d+(\\.\\d+)?,\\s*\\d+(\\.\\d+)?,\\s*\\d+(\\.\\d+)?,\\s*'.*'\\)"; //$NON-NLS-1$
    private static final Pattern RANGE_PATTERN = Pattern.compile(RANGE_REGEXP);

    /**
     * Reports links found in string literals of a parameter value as model inconsistencies.
     */
    class VisitorForCheckLinksInStrings extends AbstractVisitorForCheckLinksInStrings {

        /**
         * The element version, container id and parameter are carried only so that each link found
         * can be reported against them.
         */
        private final XmElementVersionPO owner;
        private final String localContainerId;
        private final XmParameterPO parameterPO;
        InconsistencyCreator inconsistencyCreator;

        public VisitorForCheckLinksInStrings(XmElementVersionPO owner, String localContainerId,
                XmParameterPO parameterPO, InconsistencyCreator inconsistencyCreator) {
            this.owner = owner;
            this.parameterPO = parameterPO;
            this.localContainerId = localContainerId;
            this.inconsistencyCreator = inconsistencyCreator;
        }

        @Override
        protected void createModelInconsistency(ElementKind elementKind, String elementId) {
            // Called once per link found in a string literal, so a single value can yield several
            // problems.
            inconsistencyCreator.createLinkInStringInParameterValueProblem(owner, parameterPO, localContainerId,
                    elementKind, elementId);
        }
    }

    public AbstractParameterCorrectChecker(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
            IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetadata) {
        super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetadata);
    }

    /**
     * Checks the given parameter value, which may contain links, against the Python type of the parameter and
     * reports the problems found.
     */
    protected void checkValue(XmElementDetailPO owningElement, XmParameterPO parameterPO, String localContainerId,
            String paramValue, InconsistencyCreator inconsistencyCreator) {
        // checking for enum type: the value must be a single link to an enum literal
        List<String> splitCode = TextWithLinksUtil.splitPythonCodeAtTypedIds(paramValue);
        // An ENUM value passes only when the split yields three parts with an empty first part,
        // taken as a value that begins with one link, and that link resolves to an enum literal.
        // Any other shape is reported, and ENUM values never reach the Python checks below.
        if (parameterPO.getPyType() == PythonType.ENUM) {
            if (splitCode.size() == 3 && splitCode.get(0).isEmpty()) {
                Long id = IdUtil.asPO(splitCode.get(1));
                // A link whose id is the null id ends the check without reporting anything.
                if (IdUtil.isNull(id)) {
                    return;
                }
                IElement element = modelAPI.getElementById(id);
                if (!ElementKind.ENUM_LITERAL.equals(element.getElementKind())) {
                    inconsistencyCreator.createParameterValueDatatypeEnumProblem(owningElement.getElementVersion(),
                            localContainerId, parameterPO, paramValue);

                }
            } else {
                inconsistencyCreator.createParameterValueDatatypeEnumProblem(owningElement.getElementVersion(),
                        localContainerId, parameterPO, paramValue);
            }
            return;
        } else if (parameterPO.getPyType() == PythonType.ANY) {
            // For ANY, a single link to an enum literal is accepted as it is. Any other ANY value,
            // including a link to another element kind, falls through to the Python checks.
            if (splitCode.size() == 3 && splitCode.get(0).isEmpty()) {
                Long id = IdUtil.asPO(splitCode.get(1));
                if (IdUtil.isNull(id)) {
                    return;
                }
                IElement element = modelAPI.getElementById(id);
                if (ElementKind.ENUM_LITERAL.equals(element.getElementKind())) {
                    return;
                }
            }
        }

        // checking for references in Python code/expression
        String paramValueLinksReplaced;
        try {
            // The first pass replaces links in FOR_LINK_CHECKING form so the visitor can find them
            // inside string literals. An AbortActionException ends the check silently, while a
            // disallowed link type becomes an unchecked exception naming the owner, parameter and
            // container.
            paramValueLinksReplaced = SubGeneratorUtil.replaceLinksByPythonCode(modelAPI, versionConfigAPI, paramValue,
                    ResolvedLinkKind.FOR_LINK_CHECKING, null).toString();
        } catch (AbortActionException e) {
            return;
        } catch (UnallowedLinkTypeException e) {
            String elementType = owningElement.getElementKind().getName();
            throw new RuntimeException(String.format(
                    "Invalid Link in " + elementType + " %s at value for Parameter %s with localContainerId ID %s",
                    owningElement.getUuid(), parameterPO.getUuid(), localContainerId), e); //$NON-NLS-1$ // $NON-NLS-2$
        }
        UnsupportedNodeException unsupportedNodeException;

        try {
            // Parse errors here are swallowed by the outer catches, because the second pass below
            // re-parses the name-based form and reports syntax and datatype problems itself.
            Expression pyExpr = new Expression(PythonUtil.getPythonExprType(paramValueLinksReplaced));
            // Find invalid linked Elements in the strings
            try {
                pyExpr.traverse(new VisitorForCheckLinksInStrings(owningElement.getElementVersion(), localContainerId,
                        parameterPO, inconsistencyCreator));
            } catch (Exception e) {
                // Any failure while walking the tree, including an Eclipse Assert failure raised
                // in the visitor, is rethrown as a ServerInternalErrorException rather than
                // reported as an inconsistency.
                throw new ServerInternalErrorException(e.getMessage(), "Error Traversing python syntax tree", e); //$NON-NLS-1$
            }
            // MULTI_ENUM is judged only on the link-checking form and returns here, skipping the
            // typed check. If parsing failed above, a MULTI_ENUM value falls through to the second
            // pass instead.
            if (parameterPO.getPyType() == PythonType.MULTI_ENUM) {
                if ((unsupportedNodeException = checkMultiEnumParameterValue(pyExpr)) != null) {
                    inconsistencyCreator.createParameterValueDatatypeProblem(owningElement.getElementVersion(),
                            localContainerId, parameterPO, paramValueLinksReplaced, unsupportedNodeException);
                }
                return;
            } // go further checks
        } catch (UnsupportedNodeException e) {
            // checked again below
        } catch (PythonParsingException e) {
            // do nothing - the following code will check this...
        }

        try {
            // In the second pass, links are replaced by name so that the typed check sees ordinary
            // Python names. Exceptions are handled as in the first pass.
            paramValueLinksReplaced = SubGeneratorUtil.replaceLinksByPythonCode(modelAPI, versionConfigAPI, paramValue,
                    ResolvedLinkKind.NAME_BASED, null).toString();
        } catch (AbortActionException e) {
            return;
        } catch (UnallowedLinkTypeException e) {
            String elementType = owningElement.getElementKind().getName();
            throw new RuntimeException(String.format(
                    "Invalid Link in " + elementType + " %s at value for Parameter %s with localContainerId %s",
                    owningElement.getUuid(), parameterPO.getUuid(), localContainerId), e); //$NON-NLS-1$ // $NON-NLS-2$
        }

        try {
            // A parse failure becomes a syntax problem and a type mismatch becomes a datatype
            // problem. In both cases the method continues to the range check.
            PythonUtil.checkPythonTypedExpression(paramValueLinksReplaced, parameterPO.getPyType(),
                    new Accept(false, false, false), new Accept(false, true, false));
        } catch (PythonParsingException e) {
            /* New ModelInconsistency: Parameter does not contain a valid Python expression. */
            inconsistencyCreator.createParameterValueSyntaxProblem(owningElement.getElementVersion(), localContainerId,
                    parameterPO, paramValueLinksReplaced, e);
        } catch (UnsupportedNodeException e) {
            inconsistencyCreator.createParameterValueDatatypeProblem(owningElement.getElementVersion(), localContainerId,
                    parameterPO, paramValueLinksReplaced, e);
        }

        // A RANGE value must also fit RANGE_PATTERN with ordered bounds, so one value can receive
        // a datatype problem from both the typed check and this check.
        if (parameterPO.getPyType() == PythonType.RANGE) {
            if ((unsupportedNodeException = checkRangeParameterValue(paramValueLinksReplaced)) != null) {
                inconsistencyCreator.createParameterValueDatatypeProblem(owningElement.getElementVersion(),
                        localContainerId, parameterPO, paramValueLinksReplaced, unsupportedNodeException);
            }
            return;
        }
    }

    /**
     * Returns null for a valid range, otherwise an exception carrying the reason. For example,
     * "(0, 10.5, 0.1, 'V')" splits into "0", " 10.5", " 0.1" and " 'V'", and since 0 <= 10.5 the
     * result is null. "(5, 1, 1, '')" matches the pattern but fails because 5 > 1. Equal bounds
     * pass.
     */
    protected static UnsupportedNodeException checkRangeParameterValue(String paramValue) {
        Matcher m = RANGE_PATTERN.matcher(paramValue);
        if (!m.matches()) {
            String message = "Value does not match expected format '(<lower bound>, <upper bound>, <accuracy>, '[<unit>]')'"; //$NON-NLS-1$
            return createException(message);
        }
        String raw = paramValue.trim();
        // Dropping the outer parentheses leaves the comma-separated fields. Commas inside the unit
        // only add extra parts, which are ignored because only the first two are read.
        raw = raw.substring(1, raw.length() - 1);
        String[] split = raw.split(","); //$NON-NLS-1$
        String lowerBound = split[0].trim();
        String upperBound = split[1].trim();
        try {
            // The pattern already admits only digits and dots in these fields; the catch maps any
            // parse failure to the number message.
            double low = Double.parseDouble(lowerBound);
            double high = Double.parseDouble(upperBound);
            if (low > high) {
                String message = "Lower bound must be lower than upper bound"; //$NON-NLS-1$
                return createException(message);
            }
        } catch (NumberFormatException e) {
            String message = "Lower bound, upper bound and accuracy must be numbers"; //$NON-NLS-1$
            return createException(message);
        }
        return null;
    }

    /**
     * Check if the given parameter value is a valid dictionary with integer keys and string values.
     * 
     * @param pyExpr
     *            PyExpr
     * @return UnsupportedNodeException instance, or null if no error occurred.
     */
    protected static UnsupportedNodeException checkMultiEnumParameterValue(Expression pyExpr) {
        // pyExpr.body is the parsed top-level expression, and only a dictionary literal passes,
        // e.g. {1: 'a', 2: 'b'}. An empty dictionary returns null.
        if (!(pyExpr.body instanceof Dict)) {
            String message = "Value does not match a dictionary format"; //$NON-NLS-1$
            return createException(message);
        }
        Dict dict = (Dict) pyExpr.body;
        Set<Integer> keys = new HashSet<Integer>();
        for (int i = 0; i < dict.keys.length; i++) {
            exprType key = dict.keys[i];
            String message = "The key of the multi enum must be of type integer"; //$NON-NLS-1$
            // A key must be a number literal whose text parses as an Integer, so 1.5 or a value
            // beyond the int range fails with this same message.
            if (!(key instanceof Num)) {
                return createException(message);
            }
            Num num = (Num) key;
            try {
                // Set.add returns false on a repeat, so {1: 'a', 1: 'b'} fails at the second key.
                if (!keys.add(Integer.valueOf(num.n.toString()))) {
                    message = "The keys of the multi enum must be unique"; //$NON-NLS-1$
                    return createException(message);
                }
            } catch (NumberFormatException e) {
                return createException(message);
            }
            // Values are paired with keys by index.
            exprType value = dict.values[i];
            // Unicode literals count as strings because Unicode is a subtype of Str, as the
            // visitor's handling of Unicode nodes shows.
            if (!(value instanceof Str)) {
                message = "The value of the multi enum must be of type string"; //$NON-NLS-1$
                return createException(message);
            }
        }
        return null;
    }

    private static UnsupportedNodeException createException(final String message) {
        // Wraps the message in an anonymous SimpleNode whose toString returns it, so the
        // UnsupportedNodeException carries plain text instead of a real syntax tree node.
        SimpleNode node = new SimpleNode() {

            @Override
            public String toString() {
                return message;
            }
        };
        return new UnsupportedNodeException(node, 0);
    }

}
