/*
 * Defines the fixed catalogue of model-constraint check actions as enum constants. Each constant
 * carries an action ID, a heading, where its problems can be solved, how a cause is provided, a
 * scope, two flags, and the problem metadata classes it may report. Each constant's constructor
 * creates one instance of each listed class by reflection, passes itself to that instance, and
 * rejects two classes in the same list that report the same message ID. After every constant is
 * built, the static initializer fills two lookup tables. One is a flat array of all problem
 * metadata in declaration order; the other is an array indexed by action ID, read by
 * getActionMetadataByID.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints;

import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.AttributeInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.AttributeInheritanceConflictProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.AttributeLinkedIllegallyByOperationProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ClassificationValueAssignmentIncorrectProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ClassificationValueInheritanceProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.CompositionIsIncompleteProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.DeadLinkProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.DomainDependencyMetProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.DuplicateUsedEventIdProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.DuplicateUsedShortnameProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ElementHasModelDomainProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EnumLiteralDuplicateDefaultValue;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EnumLiteralMissingDefaultValue;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EventDoesNotInheritBaseEventProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EventStatusVariableInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.EventStatusVariableInheritanceConflictProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ImplementationDoesNotImplementOperationProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ImplementationDoesNotImplementOperationSignatureProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.LibClassOperationInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.LibClassOperationInheritanceConflictProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.LinkInStringInParameterTableValueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.LinkInStringInParameterValueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.MappingVariableInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.MappingVariableInheritanceConflictProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterContainerInheritanceAllowedProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterInheritanceConflictProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterInheritanceConflictProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetCompleteProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetCompleteProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetInheritanceConflictsProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetParameterNotInClassProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetValueDatatypeEnumProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetValueDatatypeProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterSetValueSyntaxProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableCompleteProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableInheritanceConflictsProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableUsesParameterClassProblem0;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableUsesParameterClassProblem1;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableUsesParameterClassProblem2;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableValueDatatypeEnumProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableValueDatatypeProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ParameterTableValueSyntaxProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.PythonBodyEmptyProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.RelationCycleProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.RelationInvalidTargetProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.ShortnameIsNotUniqueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.StereotypeHasDuplicateTagDefinitionsProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.SyncConfigToolInheritanceConflictProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.SyncIdIsNotUniqueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.SystemConfigInheritanceConflictProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.SystemConfigurationCorrectProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestCampaignCallsInvalidTestSuiteProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestCaseIdIsNotUniqueProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestCompositionIsIncompleteProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestGroupCallsInvalidElementKindProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestGroupInheritanceConflictProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.TestSuiteAttributeInheritanceConflictProblem;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.ArgOrderIncorrect;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.DefaultLiteralEnumMismatch;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.DefaultValueParseError;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.DefaultValueTypeMismatch;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.InArgMissingDefaultValue;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.OutArgWithDefaultValue;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ArgumentTypeMismatch;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.BreakNotInLoop;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.CatchExceptionTypeInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.CatchExceptionTypeMissing;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassMissingForOperationLinkInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassMissingForOperationLinkInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotAllowedForAttributeLinkInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotAllowedForAttributeLinkInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotRightForOperationCall;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotRightForOperationLinkInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotRightForOperationLinkInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.DeadArgument;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EmptyWhileLoop;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EventDataOutInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EventDataOutMissing;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EventDataOutParseError;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.EventMissingEdge;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForEachInvalidExpr;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForEachParserError;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForLoopVariableNameInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForNextInvalidExpr;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ForNextParserError;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.GuardConditionInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.InvalidNumberOfArgsInOperationLinkOfArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.InvalidNumberOfArgsInOperationLinkOfGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.LinkInStringInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.LinkInStringInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.MandatoryArgumentMissing;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.MultipleElseEdges;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NoBooleanGuardCondition;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeExpectMultiplePredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeExpectMultipleSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedAtLeastOnePredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedAtLeastOneSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedMultiplePredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedMultipleSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedNoPredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedNoSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedOnePredecessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NodeNeedOneSuccessor;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ParamClassCallNotAllowedForOpImpl;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ParamRefNotAllowedForOpImpl;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.RegionNeedStartNode;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.SingleOutArgMissingForOperationLinkInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.SingleOutArgMissingForOperationLinkInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.TestFlowRefNotAllowedForOpImpl;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.TimeoutEdgeMissing;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.TryWithoutCatchOrFinallyBlock;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.UnallowedMainFlowCall;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.UnreachableCatchBlock;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.UnreachableStep;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableAsArgInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableAsArgParseError;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableAsExceptionVarInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableAsExceptionVarParseError;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableNotDefinedForOutArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableNotDefinedUsedInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableNotDefinedUsedInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariablePotentialNotDefinedUsedInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariablePotentialNotDefinedUsedInGuard;
import de.vw.exam.server.shared.common.problem.GeneratorMetadataUtil;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.server.shared.common.problem.Provision;
import de.vw.exam.shared.ws1.basetypes.InconsistencySolverKind;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constant is one check action of the model-constraint subgenerator and reports
 * ModelConstraintChecker.SUBGEN_ID as its component ID. Its problem metadata objects are created
 * once, while the enum class initializes, and are kept for as long as the class is loaded. Action
 * IDs must be unique across all constants but may leave gaps. Message IDs need to be unique only
 * within the list of a single constant.
 */
public enum ModelConstraintsActionMetadata implements IGeneratorActionMetadata
{

    /**
     * Constructor arguments are, in order: the action ID, the heading, the InconsistencySolverKind
     * stored as canBeSolvedAt, the Provision stored as missionCauseProvision, the XmActionScope
     * returned by getActionScope, the isToIncludeNonVersioned flag, the
     * ownerAndCauseSwappedInModelInconsistency flag, and then any number of problem metadata
     * classes. The action ID is used as an index into ALL_ACTION_METADATA and as part of
     * actionMetadataID, so it must be non-negative and used by no other constant.
     */
    TEST_GROUP_CALLS_MAIN_FLOWS_OR_TEST_GROUPS( 0,

        "Unallowed call in TestGroup",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        TestGroupCallsInvalidElementKindProblem.class
    ),

    /**
     * This is the first constant whose isToIncludeNonVersioned flag is true;
     * isToIncludeNonVersioned() returns that value unchanged. The constants with action IDs 14,
     * 15, 29, 30, 31 and 32 set it as well.
     */
    TEST_SUITES_INCLUDED_BY_CAMPAIGN_HAVE_EXECUTE_METHODS( 1,

        "Unallowed call in TestCampaign",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        true,
        false,

        TestCampaignCallsInvalidTestSuiteProblem.class
    ),

    /**
     * This action has a single class, so getProblemMetadata returns that one instance for its
     * message ID and throws for any other ID.
     */
    TEST_SUITE_ATTRIBTE_INHERITANCE_CONFLICTS( 2,

        "Inheritance conflict in TestSuite Attributes",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        TestSuiteAttributeInheritanceConflictProblem.class
    ),

    /**
     * The same six argument classes are listed again under FLOW_DIAGRAM_VALID. Each listing
     * creates its own instances bound to its own constant, so getAllProblemMetadata contains both
     * sets. In the static block's counting pass, this constant adds 6 to the total.
     */
    ARGUMENTS_CORRECT( 3,

        "Invalid Argument",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        InArgMissingDefaultValue.class,
        ArgOrderIncorrect.class,
        OutArgWithDefaultValue.class,
        DefaultValueParseError.class,
        DefaultValueTypeMismatch.class,
        DefaultLiteralEnumMismatch.class

    ),

    /**
     * This is one of two constants routed to the SYSTEM_CONFIGURATION solver kind; the other is
     * SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT with ID 36. Here the cause provision is OPTIONAL
     * rather than NONE.
     */
    SYSTEM_CONFIGURATION_CORRECT_INTERFACES_AND_CLASSES( 4,

        "Corrupt SystemConfiguration",

        InconsistencySolverKind.SYSTEM_CONFIGURATION,

        Provision.OPTIONAL,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        SystemConfigurationCorrectProblem.class
    ),

    /**
     * This is the first constant whose scope is VERSION_PICKER rather than VERSION_CONFIG.
     * getActionScope returns the scope as given here.
     */
    ATTRIBUTE_LINKED_ILLEGALLY_BY_OPERATION( 5,

        "Linked attribute not visible",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_PICKER,
        false,
        false,

        AttributeLinkedIllegallyByOperationProblem.class
    ),

    /**
     * The two numbered classes are separate problem metadata types inside one action. They must
     * report different message IDs, or the constructor throws and the whole enum fails to load.
     */
    PARAMETER_INHERITANCE_CONFLICT( 6,

        "Inheritance conflict in ParameterClass",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ParameterInheritanceConflictProblem0.class,
        ParameterInheritanceConflictProblem1.class
    ),

    /**
     * This follows the same two-class pattern. Argument order fixes the order of the two instances
     * in problemMetadata and in the flat array.
     */
    ATTRIBUTE_INHERITANCE_CONFLICT( 7,

        "Inheritance conflict in ImplementationClass",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        AttributeInheritanceConflictProblem0.class,
        AttributeInheritanceConflictProblem1.class
    ),

    LIB_CLASS_OPERATION_INHERITANCE_CONFLICT( 8,

        "Inheritance conflict in Operations",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        LibClassOperationInheritanceConflictProblem0.class,
        LibClassOperationInheritanceConflictProblem1.class
    ),

    TEST_GROUP_INHERITANCE_CONFLICTS( 9,

        "Inheritance conflict in TestGroup",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        TestGroupInheritanceConflictProblem.class
    ),

    PARAMETER_SET_INHERITANCE_CONFLICTS( 10,

        "Inheritance conflict in ParameterSet",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ParameterSetInheritanceConflictsProblem.class
    ),

    /**
     * This is the only constant using the PARAMETER_MANAGER solver kind. No constant takes the
     * next ID, 12, so ALL_ACTION_METADATA[12] stays null and getActionMetadataByID(12) returns
     * null rather than throwing.
     */
    PARAMETER_SET_COMPLETE( 11,

        "ParameterSet incomplete",

        InconsistencySolverKind.PARAMETER_MANAGER,

        Provision.OPTIONAL,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ParameterSetCompleteProblem0.class,
        ParameterSetCompleteProblem1.class
    ),

    // ActionID 12 not existing anymore

    EVENT_REQUIRED_PARENT( 13,

        "Required base class missing",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        EventDoesNotInheritBaseEventProblem.class
    ),

    /**
     * The cause provision is OPTIONAL and non-versioned elements are included. Both values pass
     * straight through to their getters without further processing.
     */
    SHORT_NAME_UNIQUE( 14,

        "ShortName redefinition",

        InconsistencySolverKind.MODELER,

        Provision.OPTIONAL,

        XmActionScope.VERSION_CONFIG,
        true,
        false,

        ShortnameIsNotUniqueProblem.class
    ),

    TEST_CASE_IDS_UNIQUE( 15,

        "TestCase ID reuse",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        true,
        false,

        TestCaseIdIsNotUniqueProblem.class
    ),

    MAPPING_VARIABLE_INHERITANCE_CONFLICT( 16,

        "Inheritance conflict in MappingClass",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        MappingVariableInheritanceConflictProblem0.class,
        MappingVariableInheritanceConflictProblem1.class

    ),

    /**
     * This is the only constant that uses the COMPOSER solver kind. Its two classes must still
     * differ in message ID from each other.
     */
    COMPOSITION_IS_COMPLETE( 17,

        "Composition incomplete",

        InconsistencySolverKind.COMPOSER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        TestCompositionIsIncompleteProblem.class,
        CompositionIsIncompleteProblem.class
    ),

    EVENT_STATUS_VARIABLE_INHERITANCE_CONFLICT( 18,

        "Inheritance conflict in EventClass",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        EventStatusVariableInheritanceConflictProblem0.class,
        EventStatusVariableInheritanceConflictProblem1.class

    ),

    INTERFACE_IMPLEMENTED( 19,

        "Interface not implemented",

        InconsistencySolverKind.MODELER,

        Provision.OPTIONAL,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ImplementationDoesNotImplementOperationProblem.class,
        ImplementationDoesNotImplementOperationSignatureProblem.class

    ),

    /**
     * DuplicateUsedShortnameProblem is also listed under EVENT_MAPPING_CORRECT. The map used for
     * the duplicate check is local to each constructor call, so listing one class under two
     * actions is accepted and produces two distinct instances, each bound to its own action.
     */
    VARIABLE_MAPPING_CORRECT( 20,

        "VariableMapping incorrect",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        DuplicateUsedShortnameProblem.class

    ),

    /**
     * Both classes sit on one line, but they are handled like any other varargs entries. The first
     * goes to index 0 and the second to index 1 of problemMetadata.
     */
    EVENT_MAPPING_CORRECT( 21,

        "EventMapping incorrect",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        DuplicateUsedShortnameProblem.class, DuplicateUsedEventIdProblem.class

    ),

    /**
     * This is the only constant that uses the PARAMETER_SET solver kind. Its five classes are
     * searched in this order by getProblemMetadata.
     */
    PARAMETER_SET_CORRECT( 22,

        "ParameterSet incorrect",

        InconsistencySolverKind.PARAMETER_SET,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ParameterSetValueDatatypeProblem.class,
        ParameterSetValueDatatypeEnumProblem.class,
        ParameterSetValueSyntaxProblem.class,
        ParameterSetParameterNotInClassProblem.class,
        LinkInStringInParameterValueProblem.class
    ),

    /**
     * The scope is VERSION_PICKER with a single problem class. A lookup for any other message ID
     * on this action throws IllegalArgumentException.
     */
    CLASSIFICATION_VALUE_ASSIGNMENT_CORRECT( 23,

        "ClassificationDimension assignment incorrect.",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_PICKER,
        false,
        false,

        ClassificationValueAssignmentIncorrectProblem.class
    ),

    /**
     * FLOW_DIAGRAM_VALID follows and has by far the longest class list. A message ID clash between
     * any two of its classes stops the whole enum from loading. A new flow-diagram problem class
     * therefore needs an ID not used by the other classes in that list, including the six argument
     * classes it shares with ARGUMENTS_CORRECT.
     */
    CLASSIFICATION_VALUE_INHERITANCE_CONFLICTS( 24,

        "ClassificationValue inheritance error",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ClassificationValueInheritanceProblem.class
    ),

    /**
     * flow dgm valid
     */
    FLOW_DIAGRAM_VALID( 25,

        "TestFlow invalid",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ArgumentTypeMismatch.class,

        BreakNotInLoop.class,

        CatchExceptionTypeInvalid.class,

        CatchExceptionTypeMissing.class,

        ClassMissingForOperationLinkInArg.class,

        ClassMissingForOperationLinkInGuard.class,

        ClassNotAllowedForAttributeLinkInArg.class,

        ClassNotAllowedForAttributeLinkInGuard.class,

        ClassNotRightForOperationCall.class,

        ClassNotRightForOperationLinkInArg.class,

        ClassNotRightForOperationLinkInGuard.class,

        EmptyWhileLoop.class,

        EventDataOutInvalid.class,

        EventDataOutMissing.class,

        EventDataOutParseError.class,

        EventMissingEdge.class,

        ForEachInvalidExpr.class,

        ForEachParserError.class,

        ForLoopVariableNameInvalid.class,

        ForNextInvalidExpr.class,

        ForNextParserError.class,

        GuardConditionInvalid.class,

        InvalidNumberOfArgsInOperationLinkOfArg.class,

        InvalidNumberOfArgsInOperationLinkOfGuard.class,

        MandatoryArgumentMissing.class,

        MultipleElseEdges.class,

        NoBooleanGuardCondition.class,

        NodeNeedAtLeastOnePredecessor.class,

        NodeNeedAtLeastOneSuccessor.class,

        NodeExpectMultiplePredecessor.class,

        NodeExpectMultipleSuccessor.class,

        NodeNeedMultiplePredecessor.class,

        NodeNeedMultipleSuccessor.class,

        NodeNeedNoPredecessor.class,

        NodeNeedNoSuccessor.class,

        NodeNeedOnePredecessor.class,

        NodeNeedOneSuccessor.class,

        ParamClassCallNotAllowedForOpImpl.class,

        ParamRefNotAllowedForOpImpl.class,

        RegionNeedStartNode.class,

        SingleOutArgMissingForOperationLinkInGuard.class,

        SingleOutArgMissingForOperationLinkInArg.class,

        TestFlowRefNotAllowedForOpImpl.class,

        TimeoutEdgeMissing.class,

        TryWithoutCatchOrFinallyBlock.class,

        UnreachableCatchBlock.class,

        UnreachableStep.class,

        VariableAsArgInvalid.class,

        VariableAsArgParseError.class,

        VariableAsExceptionVarInvalid.class,

        VariableAsExceptionVarParseError.class,

        VariableNotDefinedForOutArg.class,

        VariableNotDefinedUsedInArg.class,

        VariableNotDefinedUsedInGuard.class,

        ArgOrderIncorrect.class,

        DefaultLiteralEnumMismatch.class,

        DefaultValueParseError.class,

        DefaultValueTypeMismatch.class,

        InArgMissingDefaultValue.class,

        OutArgWithDefaultValue.class,

        VariablePotentialNotDefinedUsedInArg.class,

        VariablePotentialNotDefinedUsedInGuard.class,

        LinkInStringInArg.class,

        LinkInStringInGuard.class,

        DeadArgument.class,
        
        UnallowedMainFlowCall.class

    ),

    /**
     * The missing-default class comes before the duplicate-default class. Because message IDs
     * within an action are unique, this order only affects array layout, not which instance
     * getProblemMetadata returns.
     */
    ENUM_LITERALS_VALID( 26,

        "Enum values invalid",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_PICKER,
        false,
        false,

        EnumLiteralMissingDefaultValue.class,
        EnumLiteralDuplicateDefaultValue.class
    ),

    /**
     * This is another VERSION_PICKER action with one class.
     */
    PYTHON_BODY_EMPTY( 27,

        "Invalid LibOperation content",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_PICKER,
        false,
        false,

        PythonBodyEmptyProblem.class
    ),

    STEREOTYPE_HAS_UNIQUE_TAGDEFINITIONS( 28,

        "Duplicated TagDefinitions",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        StereotypeHasDuplicateTagDefinitionsProblem.class
    ),

    /**
     * This is the only VERSION_PICKER constant that also sets isToIncludeNonVersioned to true.
     */
    ELEMENT_HAS_MODEL_DOMAIN( 29,

        "Elements outside of Model-Domain",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_PICKER,
        true,
        false,

        ElementHasModelDomainProblem.class
    ),

    /**
     * This is the only constant whose ownerAndCauseSwappedInModelInconsistency flag is true. For
     * every other action, isOwnerAndCauseSwappedInModelInconsistency returns false.
     */
    DOMAIN_DEPENDENCY_MET( 30,

        "Unallowed references",

        InconsistencySolverKind.MODELER,

        Provision.OPTIONAL,

        XmActionScope.VERSION_CONFIG,
        true,
        true,

        DomainDependencyMetProblem.class
    ),

    /**
     * Like the other uniqueness checks (IDs 14 and 15), this action sets isToIncludeNonVersioned
     * to true.
     */
    SYNC_IDS_UNIQUE( 31,

        "Sync ID reuse",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        true,
        false,

        SyncIdIsNotUniqueProblem.class
    ),

    ELEMENT_HAS_DEAD_LINK( 32,

        "Dead Link",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        true,
        false,

        DeadLinkProblem.class
    ),

    /**
     * This is one of only two constants with Provision.MANDATORY; the other is RELATION_CYCLE.
     */
    RELATION_HAS_VALID_TARGET( 33,

        "Wrong ElementKind for Relation or Reference",

        InconsistencySolverKind.MODELER,

        Provision.MANDATORY,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        RelationInvalidTargetProblem.class
    ),

    /**
     * This is the second constant with Provision.MANDATORY, again with a single class.
     */
    RELATION_CYCLE( 34,

        "Cycle detected",

        InconsistencySolverKind.MODELER,

        Provision.MANDATORY,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        RelationCycleProblem.class
    ),
    
    SYNC_CONFIG_TOOL_INHERITANCE_CONFLICT( 35,

        "Parent uses different Tool",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        SyncConfigToolInheritanceConflictProblem.class
    ),

    SYSTEM_CONFIGURATION_INHERITANCE_CONFLICT( 36,

        "Inheritance conflict in SystemConfiguration",

        InconsistencySolverKind.SYSTEM_CONFIGURATION,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        SystemConfigInheritanceConflictProblem.class
    ),

    /**
     * The ID is written on its own line but works the same as elsewhere. No constant uses 37, so
     * slot 37 of ALL_ACTION_METADATA remains null.
     */
    PARAMETER_TABLE_USES_PARAMETER_CLASS(

        38,

        "ParameterTable uses ParameterClass",

        InconsistencySolverKind.PARAMETER_TABLE,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ParameterTableUsesParameterClassProblem0.class,
        ParameterTableUsesParameterClassProblem1.class,
        ParameterTableUsesParameterClassProblem2.class
    ),

    PARAMETER_CONTAINER_INHERITANCE_ALLOWED(

        39,

        "ParameterContainerInheritanceNotAllowed",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ParameterContainerInheritanceAllowedProblem.class
    ),

    /**
     * All four classes share this action, so their message IDs must be pairwise distinct.
     */
    PARAMETER_TABLE_CORRECT(

        40,

        "ParameterTable incorrect",

        InconsistencySolverKind.PARAMETER_TABLE,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ParameterTableValueDatatypeEnumProblem.class,
        ParameterTableValueDatatypeProblem.class,
        ParameterTableValueSyntaxProblem.class,
        LinkInStringInParameterTableValueProblem.class
    ),

    PARAMETER_TABLE_COMPLETE(

        41,

        "ParameterTable incomplete",

        InconsistencySolverKind.PARAMETER_TABLE,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ParameterTableCompleteProblem0.class
    ),

    /**
     * This holds the highest action ID, 42, so the static block sizes ALL_ACTION_METADATA to 43
     * slots. Adding a constant with a larger ID grows that array automatically, with null slots
     * for any skipped IDs.
     */
    PARAMETER_TABLE_INHERITANCE_CONFLICTS(

        42,

        "Inheritance conflict in ParameterTable",

        InconsistencySolverKind.MODELER,

        Provision.NONE,

        XmActionScope.VERSION_CONFIG,
        false,
        false,

        ParameterTableInheritanceConflictsProblem.class
    );

    /**
     * This holds every problem metadata instance of every constant, ordered by constant
     * declaration and then by argument order. Entries are not deduplicated, so a class listed
     * under two actions appears twice, as different instances.
     */
    @SuppressWarnings( "rawtypes" )
    private final static IProblemMetadata[] ALL_PROBLEM_METADATA;

    /**
     * all ModelConstraintsActionMetadata indexed via action ID
     */
    private final static ModelConstraintsActionMetadata[] ALL_ACTION_METADATA;

    /**
     * This holds the same value that getComponentID returns for each constant.
     */
    private final static short SUBGEN_ID = ModelConstraintChecker.SUBGEN_ID;

    /**
     * Java creates all enum constants before it runs the static initializers that follow them, so
     * values() already returns every fully built constant here. An exception thrown here or in a
     * constructor surfaces as ExceptionInInitializerError when the enum is first used.
     */
    static
    {
        {
            // The first pass only counts entries, so the flat array can be allocated at its exact
            // size. For example, ARGUMENTS_CORRECT adds 6 and PARAMETER_INHERITANCE_CONFLICT adds
            // 2.
            int num = 0;

            for( final ModelConstraintsActionMetadata actionMetadata : ModelConstraintsActionMetadata.values() )
            {
                num += actionMetadata.problemMetadata.length;
            }

            ALL_PROBLEM_METADATA = new IProblemMetadata[num];

            // num is reset and reused as the write cursor. After the second pass it equals the
            // array length, because both passes iterate the same constants and arrays.
            num = 0;

            for( final ModelConstraintsActionMetadata actionMetadata : ModelConstraintsActionMetadata.values() )
            {
                // The inner order follows each constant's constructor argument order, so entries
                // of one action sit next to each other in the flat array.
                for( final IProblemMetadata problemMetadata : actionMetadata.problemMetadata )
                {
                    ALL_PROBLEM_METADATA[num] = problemMetadata;

                    num += 1;
                }
            }
        }

        // The largest actionID among all constants is found here; with the current constants it is
        // 42.
        int maxIndex = 0;

        for( final ModelConstraintsActionMetadata actionMetadata : ModelConstraintsActionMetadata.values() )
        {
            final int value = actionMetadata.actionID;
            if( maxIndex < value )
            {
                maxIndex = value;
            }
        }

        // The array is sized by the largest ID rather than by the number of constants. Gaps in the
        // numbering therefore become null slots: 43 slots hold 41 constants, and slots 12 and 37
        // stay empty.
        ALL_ACTION_METADATA = new ModelConstraintsActionMetadata[maxIndex + 1];

        for( final ModelConstraintsActionMetadata actionMetadata : ModelConstraintsActionMetadata.values() )
        {
            // A slot that is already filled means two constants declare the same actionID. A
            // negative actionID would instead fail on this array access with
            // ArrayIndexOutOfBoundsException.
            final ModelConstraintsActionMetadata old = ALL_ACTION_METADATA[actionMetadata.actionID];
            if( old != null )
            {
                throw new IllegalArgumentException( "Duplicate actionID " + actionMetadata.actionID + ": " + old
                                        + " and " + actionMetadata );
            }
            ALL_ACTION_METADATA[actionMetadata.actionID] = actionMetadata;
        }
    }

    /**
     * The action ID is an array index into ALL_ACTION_METADATA and an input to actionMetadataID.
     */
    private final int actionID;

    /**
     * This is computed once in the constructor from the component ID and the action ID, and is
     * returned as is by getActionMetadataID.
     */
    private String actionMetadataID;

    private final String heading;

    /**
     * This is set from the constructor argument and returned by getCanBeSolvedAt.
     */
    @SuppressWarnings( "unused" )
    private final InconsistencySolverKind canBeSolvedAt;

    /**
     * This is filled from the constructor parameter doesMissionProvideCause. Across the constants,
     * it is NONE, OPTIONAL or MANDATORY.
     */
    private final Provision missionCauseProvision;

    /**
     * This is exposed through getActionScope. Every constant uses either VERSION_CONFIG or
     * VERSION_PICKER.
     */
    private final XmActionScope contextKind;

    /**
     * This is set only in the constructor from the sixth argument and read by
     * isToIncludeNonVersioned().
     */
    private boolean isToIncludeNonVersioned;

    /**
     * This is true only for DOMAIN_DEPENDENCY_MET.
     */
    private final boolean ownerAndCauseSwappedInModelInconsistency;

    /**
     * These are this action's own instances, in constructor argument order. getProblemMetadata
     * searches them, and the static block copies them by reference into ALL_PROBLEM_METADATA.
     */
    @SuppressWarnings( "rawtypes" )
    private final IProblemMetadata[] problemMetadata;

    /**
     * This runs once per constant during class initialization. The varargs array is only read and
     * indexed, never stored or handed out, so only the created instances outlive the call.
     */
    @SafeVarargs
    private ModelConstraintsActionMetadata( final int actionID,
                                            final String heading,
                                            final InconsistencySolverKind canBeSolvedAt,
                                            final Provision doesMissionProvideCause,
                                            final XmActionScope contextKind,
                                            final boolean isToIncludeNonVersioned,
                                            final boolean ownerAndCauseSwappedInModelInconsistency,
                                            @SuppressWarnings( "unchecked" )
                                                final Class<? extends IProblemMetadata>... pmdClasses )
    {

        this.actionID = actionID;

        // getComponentID reads only ModelConstraintChecker.SUBGEN_ID, so its result does not
        // depend on fields of this constant that are still unassigned at this point.
        this.actionMetadataID =
            GeneratorMetadataUtil.assembleActionOrProblemMetadataID( getComponentID(), this.actionID, 0 );

        this.heading = heading;

        this.canBeSolvedAt = canBeSolvedAt;

        this.missionCauseProvision = doesMissionProvideCause;

        this.contextKind = contextKind;

        this.isToIncludeNonVersioned = isToIncludeNonVersioned;

        this.ownerAndCauseSwappedInModelInconsistency = ownerAndCauseSwappedInModelInconsistency;

        // This is allocated at the class count before the loop and filled slot by slot at the same
        // index as its source class.
        this.problemMetadata = new IProblemMetadata[pmdClasses.length];

        // The map is keyed by message ID and exists only for this one constructor call, which is
        // why uniqueness is enforced inside a single action and not across actions.
        final Map<Short, IProblemMetadata> messageIds = new HashMap<>();

        // instantiate each problem metadata class reflectively and reject duplicate message IDs
        for( int index = 0; index < pmdClasses.length; index += 1 )
        {
            // Classes are processed in argument order, and the first failure aborts the whole
            // constructor.
            final Class<? extends IProblemMetadata> cls = pmdClasses[index];

            try
            {
                // getConstructor finds only a public constructor taking exactly IActionMetadata.
                // The constant itself is passed, so each instance is bound to the action that
                // lists it. At this moment every field of the constant is already assigned, but
                // the problemMetadata slots at this index and later are still null.
                final IProblemMetadata pmd = cls.getConstructor( IActionMetadata.class ).newInstance( this );

                // Map.put returns the previous value for the key. A non-null old value means an
                // earlier class in this same list reported the same message ID.
                final IProblemMetadata old = messageIds.put( Short.valueOf( pmd.getMessageID() ), pmd );

                if( old != null )
                {
                    // This exception is thrown inside the try, so the first catch below also
                    // catches it. The catch rethrows it as the cause of a "Cannot instanciate"
                    // exception naming the same class.
                    throw new IllegalArgumentException( "Duplicate MessageID " + pmd.getMessageID() + " in \""
                                        + cls.getName() + "\": " + old + " and " + pmd );
                }

                // The instance is stored only after the duplicate check passes, so a rejected
                // instance never reaches the array.
                this.problemMetadata[index] = pmd;

            }
            catch( ClassCastException | InstantiationException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e )
            {
                // This handles failures while creating the instance. InvocationTargetException
                // wraps an exception thrown by the problem class's own constructor, and
                // InstantiationException signals an abstract class. Each is rethrown with the
                // class name and the original exception as cause.
                throw new IllegalArgumentException(
                                                    String.format( "Cannot instanciate %s as IProblemMetadata implementation.",
                                                                   cls.getName() ),
                                                    e );
            }
            catch( NoSuchMethodException | SecurityException e )
            {
                // This covers a class without a public (IActionMetadata) constructor. The message
                // names the expected signature; for DeadLinkProblem it ends in
                // "DeadLinkProblem.DeadLinkProblem(IActionMetadata)".
                throw new IllegalArgumentException( String.format( "Cannot find or access required constructor %s.%s(%s).",
                                                                   cls.getName(),
                                                                   cls.getSimpleName(),
                                                                   IActionMetadata.class.getSimpleName() ),
                                                    e );
            }

        }

    }

    /**
     * Every constant returns the same value, the subgenerator's ID, regardless of its action.
     */
    public short getComponentID()
    {
        return ModelConstraintChecker.SUBGEN_ID;
    }

    /**
     * This returns the raw ID, the same value used to index ALL_ACTION_METADATA.
     */
    public int getActionId()
    {
        return this.actionID;
    }

    /**
     * This returns the string assembled in the constructor; it is not recomputed on each call.
     */
    public String getActionMetadataID()
    {
        return this.actionMetadataID;
    }

    /**
     * The heading is also embedded in the exception message of getProblemMetadata.
     */
    public String getHeading()
    {
        return this.heading;
    }

    public InconsistencySolverKind getCanBeSolvedAt()
    {
        return this.canBeSolvedAt;
    }

    public Provision getMissionCauseProvision()
    {
        return this.missionCauseProvision;
    }

    /**
     * The value is stored under the field name contextKind but exposed here as the action scope.
     */
    public XmActionScope getActionScope()
    {
        return this.contextKind;
    }

    /**
     * This mirrors the sixth constructor argument; seven constants set it to true.
     */
    public boolean isToIncludeNonVersioned()
    {
        return this.isToIncludeNonVersioned;
    }

    /**
     * This returns true for every constant; it does not depend on any field.
     */
    public boolean getGeneratesModelInconsistencies()
    {
        return true;
    }

    /**
     * This mirrors the seventh constructor argument.
     */
    public boolean isOwnerAndCauseSwappedInModelInconsistency()
    {
        return this.ownerAndCauseSwappedInModelInconsistency;
    }

    /**
     * Retrieves the problem metadata for the given message ID
     * 
     * @param messageID
     *            the message ID, {@code >= 0}.
     * @return the problem metadata, never null
     * @exception IllegalArgumentException
     *                if unknown problem ID given
     */
    @SuppressWarnings( "rawtypes" )
    @Override
    public IProblemMetadata getProblemMetadata( final int messageID )
        throws IllegalArgumentException
    {
        // This is a linear scan of this action's own array, comparing the int argument with each
        // entry's message ID. Because the constructor rejects duplicates, the first match is the
        // only match.
        for( final IProblemMetadata iProblemMetadata : this.problemMetadata )
        {
            if( iProblemMetadata.getMessageID() == messageID )
            {
                return iProblemMetadata;
            }
        }

        // This is reached when no entry matches. For example, ID 7 on ELEMENT_HAS_DEAD_LINK gives
        // "Unknown message ID 7 for action Dead Link".
        throw new IllegalArgumentException( String.format( "Unknown message ID %d for action %s",
                                                           Integer.valueOf( messageID ),
                                                           getHeading() ) );
    }

    /**
     * @return the problem metadata of all actions, never null
     */
    @SuppressWarnings( "rawtypes" )
    public static IProblemMetadata[] getAllProblemMetadata()
    {
        // This returns the same array instance on every call, filled once by the static block.
        return ALL_PROBLEM_METADATA;
    }

    /**
     * Retrieves the action metadata by ID
     * 
     * @param actionId
     *            the action ID, {@code >= 0}.
     * @return the action metadata or {@code null}
     */
    public static ModelConstraintsActionMetadata getActionMetadataByID( final int actionId )
    {
        // Negative IDs and IDs of 43 or more return null instead of throwing. IDs 12 and 37 are
        // within bounds but also return null, because no constant fills those slots.
        return 0 <= actionId && actionId < ALL_ACTION_METADATA.length
                                                                     ? ALL_ACTION_METADATA[actionId]
                                                                     : null;
    }

}
