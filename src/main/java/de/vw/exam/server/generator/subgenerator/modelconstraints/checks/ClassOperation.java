/*
 * Represents an operation as a class member whose signature is a string built from its arguments,
 * so operations can be compared by plain string equality like any other member. A separate static
 * method compares two operations argument by argument, optionally including default values.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.data.design.so.op.OpOperationSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;

import java.util.List;
import java.util.Objects;

public class ClassOperation extends ClassMember {

    /**
     * Marks only that an argument has a non-empty default; the default's value itself never enters
     * the signature.
     */
    private final static String DEFAULT_VALUE_FLAG = "<df>";

    /**
     * Constructor.
     * 
     * @param operation which gets inspected
     * @throws AbortActionException 
     */
    public ClassOperation(IElement operation,IFullNameFetcher fullNameFetcher, Long classId) throws AbortActionException {
        // The operation's SO is loaded through SOGetterSetter using the given fetcher, and an
        // AbortActionException from that propagates out of the constructor.
        super(SubGeneratorUtil.getEntityName(operation),
                getOperationSignature(SOGetterSetter.getOperationSO(fullNameFetcher, operation.getDetail())),
                classId);

    }

    /**
     * <p>Assembles a signature string of a given Operation.</p>
     * 
     * @return signature string
     */
    public static String getOperationSignature(OpOperationSO operationSO) {

        // Each argument is written as mechanism, space, name, " : ", type, space, the optional
        // flag, then ", ". Example: one argument with mechanism text M, name a, type T and a
        // default gives "(M a : T <df>)"; without a default it gives "(M a : T )", including the
        // space before the parenthesis.
        StringBuilder signature = new StringBuilder(222).append("(");

        for (OpArgumentSO arg : operationSO.getArgs()) {

            signature.append(EnumPresentationUtil.getEnglishText(arg.getMechanism()));
            signature.append(' ');
            signature.append(arg.getName());
            signature.append(" : ");
            signature.append(EnumPresentationUtil.getEnglishText(arg.getPyType()));
            signature.append(' ');

            // add some flag, if present
            String defaultValue = null;
            // Enum arguments keep their default in the literal and all others in the value; the
            // other field is not consulted.
            if (arg.getPyType() == PythonType.ENUM) {
                defaultValue = arg.getDefaultLiteral();
            } else {
                defaultValue = arg.getDefaultValue();
            }

            if (defaultValue != null && defaultValue.length() > 0) {
                signature.append(DEFAULT_VALUE_FLAG);
            }

            signature.append(", ");
        }
        // A length above 1 means at least one argument was written, so the trailing ", " is cut;
        // with no arguments the result is "()".
        if (signature.length() > 1) {
            signature.setLength(signature.length() - 2);
        }
        signature.append(")");

        return signature.toString();
    }

    /**
     * Compares two operation signatures if they include the same
     * Arguments. The <code>includeValue</code> flag indicates, if the
     * default value of the operations will be taken into account as well.
     * 
     * @param implSO
     * @param declSO
     * @param includeValue
     * @return true, if both match regarding their arguments
     */
    public static boolean matchSignatures(OpOperationSO implSO, OpOperationSO declSO,
            boolean includeValue) {

        List<OpArgumentSO> implArgs = implSO.getArgs();
        List<OpArgumentSO> declArgs = declSO.getArgs();

        int size = implArgs.size();
        // A count mismatch fails before any element is read, so the loop can index both lists with
        // the same i.
        if (size != declArgs.size()) {
            return false;
        }

        for (int i = 0; i < size; i++) {

            OpArgumentSO implArgSO = implArgs.get(i);
            OpArgumentSO declArgSO = declArgs.get(i);

            // Arguments are matched pairwise by position, so the same arguments in a different
            // order fail. Mechanism and type are compared with != and names with equals.
            if (implArgSO.getMechanism() != declArgSO.getMechanism()
                    || implArgSO.getPyType() != declArgSO.getPyType()
                    || !implArgSO.getName().equals(declArgSO.getName())) {
                return false;
            }

            if (includeValue) {
                // Uses the same enum/literal split as getOperationSignature. Objects.equals treats
                // two nulls as equal but a null and an empty string as different, whereas the
                // signature flag treats both as having no default.
                if (implArgSO.getPyType() == PythonType.ENUM) {
                    if (!Objects.equals(implArgSO.getDefaultLiteral(), declArgSO.getDefaultLiteral())) {
                        return false;
                    }
                } else if (!Objects.equals(implArgSO.getDefaultValue(), declArgSO.getDefaultValue())) {
                    return false;
                }
            }
        }

        return true;
    }
}
