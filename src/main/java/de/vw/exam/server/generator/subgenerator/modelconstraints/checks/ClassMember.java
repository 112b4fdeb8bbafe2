package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/**
 * Holds the name, signature and owning class of a class member, for comparing inherited members
 * against each other.
 */
public class ClassMember {
    private final String name;
    private final String signature;
    private final String classId;

    /**
     * Constructor.
     * @param name name of the member
     * @param signature signature specification of the member
     * @param classId id of the class owning the member
     */
    public ClassMember(String name, String signature, Long classId) {
        this.name = name;
        this.signature = signature;
        // The class id is kept in XML form, so isIdentical compares XML id strings and getClassId
        // can be used directly as a message reference.
        this.classId = IdUtil.asXML(classId);
    }

    /**
     * @return true if the signatures match
     */
    public boolean equalsInSignature(ClassMember right) {
        return this.signature.equals(right.signature);
    }

    /**
     * Identical means the same name, signature and owning class. A same-named member with an equal
     * signature from another class is not identical. equalsInSignature ignores both name and
     * class.
     */
    public boolean isIdentical(ClassMember right) {
        return this == right
            || this.name.equals(right.name)
                && this.signature.equals(right.signature)
                && this.classId.equals(right.classId);
    }
    

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public String getClassId() {
        return classId;
    }

}
