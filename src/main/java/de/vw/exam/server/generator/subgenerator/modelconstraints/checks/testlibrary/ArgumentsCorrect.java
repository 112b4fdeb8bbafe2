/*
 * Checks the arguments of one operation and records a model inconsistency for each problem it
 * finds. Three rules are checked: argument order after a defaulted IN argument, default values on
 * OUT and IN_OUT arguments, and whether an IN default fits the argument's type. An enum default
 * must be a literal of that enum, and any other default must parse as a Python expression of the
 * declared type. The shared check method walks the arguments in declaration order and carries a
 * flag that, once set by an IN argument with a default, applies the ordering rules to every later
 * argument. The mission-based doCheck skips operations without a version, and the owner-based
 * doCheck swallows AbortActionException.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testlibrary;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.so.devel.IdUtilSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.data.design.so.op.OpOperationSO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.InvalidLinkException;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.ResolvedLinkKind;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.api.util.UnallowedLinkTypeException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.ElementChecker;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.ArgOrderIncorrect;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.DefaultLiteralEnumMismatch;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.DefaultValueParseError;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.DefaultValueTypeMismatch;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.InArgMissingDefaultValue;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.arg.OutArgWithDefaultValue;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.common.python.Accept;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.common.python.UnsupportedNodeException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ArgumentsCorrect extends ElementChecker {

	public ArgumentsCorrect(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI,
			IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetaData) {
		super(modelAPILocal, versionConfigAPI, generationResultCollector, actionMetaData);
	}

	@Override
	public void doCheck(XmMissionPO mission) throws AbortActionException {
		IElement detailPO = this.modelAPI.getElementById(IdUtil.asPO(mission.getElementId()), ElementKindUtil.ELEMENT_OPERATION_PERSISTENT, true);
		if (detailPO.hasVersion()) {
			XmElementDetailPO operationPO = detailPO.getDetail();
			InconsistencyCreator inconsistencyCreator = getInconsistencyCreator(mission);
			check(inconsistencyCreator, operationPO);
		}
	}

	private void check(InconsistencyCreator inconsistencyCreator, XmElementDetailPO detailPO) throws AbortActionException {
		// Fetches the operation's default-value and enum-type relations and validates their
		// targets as links before the arguments are read.
		List<XmElementRelationPO> relatedPOs = this.modelAPI.findRelation(
				IdUtilPO.asPOList0(detailPO), null,
				EnumSet.of(RelationKind.OPERATION_ARGUMENT_DEFAULT_VALUE_REFERS, RelationKind.TYPE_IS_ENUM));
		SubGeneratorUtil.checkInvalidLinkById(IdUtilPO.toAsPOSet1(relatedPOs), this.modelAPI, this.versionConfigAPI);
		IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(this.modelAPI, this.versionConfigAPI, detailPO);
		OpOperationSO operationSO = SOGetterSetter.getOperationSO(fullNameFetcher, detailPO);
		// once an IN argument has a default value, the following arguments are checked for one as well
		boolean defaultValueRequired = false;
		// Example with arguments a IN, b IN with default, c IN without default, d OUT without
		// default: a is not checked, b sets the flag, c is reported as missing a default, and d is
		// not reported.
		for (OpArgumentSO argSO : operationSO.getArgs()) {
			// The order check runs before the argument's own default is handled, so the argument
			// that sets the flag is never checked against it.
			if (defaultValueRequired) {
				argDefaultRequired(inconsistencyCreator, detailPO, argSO);
			}
			if (hasDefaultValue(argSO)) {
				// The |= keeps the flag set once it is true; defaults on IN_OUT and OUT arguments
				// never set it.
				defaultValueRequired |= argWithDefault(inconsistencyCreator, detailPO, argSO);
			}
		}
	}

	private boolean argWithDefault(InconsistencyCreator inconsistencyCreator, XmElementDetailPO detailPO, OpArgumentSO argSO)
			throws AbortActionException {
		boolean defaultValueRequired = false;
		// Only an IN default starts the requirement; defaults on IN_OUT and OUT arguments are
		// reported instead.
		switch (argSO.getMechanism()) {
		case IN:
			inArgWithDefault(inconsistencyCreator, detailPO, argSO);
			defaultValueRequired = true;
			break;
		case IN_OUT:
		case OUT:
			outArgWithDefault(inconsistencyCreator, detailPO, argSO);
			break;
		}
		return defaultValueRequired;
	}

	private static void argDefaultRequired(InconsistencyCreator inconsistencyCreator, XmElementDetailPO detailPO, OpArgumentSO argSO) {
		// An OUT argument after a defaulted IN argument is not reported; an IN_OUT argument there
		// is always reported, whether or not it has a default.
		switch (argSO.getMechanism()) {
		case IN:
			inArgDefaultRequired(inconsistencyCreator, detailPO, argSO);
			break;
		case IN_OUT:
			inOutArgDefaultRequired(inconsistencyCreator, detailPO, argSO);
		}
	}

	private static void inOutArgDefaultRequired(InconsistencyCreator inconsistencyCreator, XmElementDetailPO detailPO, OpArgumentSO argSO) {
		List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
		// The only message argument is a reference to the argument, built from the operation id
		// and the argument.
		msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilSO.convertArgumentId2XML(IdUtilPO.asVAL(detailPO), argSO)));
		inconsistencyCreator.createModelInconsistency(ArgOrderIncorrect.ID, detailPO.getElementVersion(), argSO.getName(), msgArgs);
	}

	private static void inArgDefaultRequired(InconsistencyCreator inconsistencyCreator, XmElementDetailPO detailPO, OpArgumentSO argSO) {
		// An IN argument that has its own default keeps the order correct and is not reported.
		if (!hasDefaultValue(argSO)) {
			List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
			msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilSO.convertArgumentId2XML(IdUtilPO.asVAL(detailPO), argSO)));
			inconsistencyCreator.createModelInconsistency(InArgMissingDefaultValue.ID, detailPO.getElementVersion(), argSO.getName(), msgArgs);
		}
	}

	private static void outArgWithDefault(InconsistencyCreator inconsistencyCreator, XmElementDetailPO detailPO, OpArgumentSO argSO) {
		List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
		msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilSO.convertArgumentId2XML(IdUtilPO.asVAL(detailPO), argSO)));
		inconsistencyCreator.createModelInconsistency(OutArgWithDefaultValue.ID, detailPO.getElementVersion(), argSO.getName(), msgArgs);
	}

	private void inArgWithDefault(InconsistencyCreator inconsistencyCreator, XmElementDetailPO detailPO, OpArgumentSO argSO) throws AbortActionException {
		// For enum types only the selected literal is checked; for every other type the default
		// value text is checked as Python.
		if (argSO.getPyType() == PythonType.ENUM) {
			String enumId = argSO.getEnumType();
			String defaultLiteralId = argSO.getDefaultLiteral();
			if (!validLiteral(enumId, defaultLiteralId)) {
				// Message arguments, in order: the default text, the argument reference and the
				// enum id.
				List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
				msgArgs.add(MessageArgumentUtil.createArgTextSO(argSO.getDefaultValue()));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilSO.convertArgumentId2XML(IdUtilPO.asVAL(detailPO), argSO)));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(enumId));
				inconsistencyCreator.createModelInconsistency(DefaultLiteralEnumMismatch.ID, detailPO.getElementVersion(), argSO.getName(), msgArgs);
			}
		} else {
			StringBuilder pythonCode;
			try {
				// Links in the default value are replaced by name-based Python code; a link of a
				// disallowed type aborts the check with a RuntimeException that names the
				// argument.
				pythonCode = SubGeneratorUtil.replaceLinksByPythonCode(this.modelAPI, this.versionConfigAPI, argSO.getDefaultValue(), ResolvedLinkKind.NAME_BASED, null);
			} catch (UnallowedLinkTypeException e) {
				IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(this.modelAPI, this.versionConfigAPI, detailPO);
				throw new RuntimeException(String.format("InvalidLink in default value of argument %s of operation %s", argSO.getLocalId(), fullNameFetcher), e);
			}
			try {
				final Accept accept = new Accept(false, false, false);
				// The same Accept instance is passed for both accept parameters of the
				// typed-expression check.
				PythonUtil.checkPythonTypedExpression(pythonCode.toString(), argSO.getPyType(), accept, accept);
			} catch (UnsupportedNodeException e) {
				List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
				msgArgs.add(MessageArgumentUtil.createArgTextSO(argSO.getDefaultValue()));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilSO.convertArgumentId2XML(IdUtilPO.asVAL(detailPO), argSO)));
				msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getNode().toString()));
				inconsistencyCreator.createModelInconsistency(DefaultValueTypeMismatch.ID, detailPO.getElementVersion(), argSO.getName(), msgArgs);
			} catch (PythonParsingException e) {
				List<AbstractMessageArgumentSO> msgArgs = new ArrayList<>();
				msgArgs.add(MessageArgumentUtil.createArgTextSO(argSO.getDefaultValue()));
				msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilSO.convertArgumentId2XML(IdUtilPO.asVAL(detailPO), argSO)));
				msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getMessage()));
				inconsistencyCreator.createModelInconsistency(DefaultValueParseError.ID, detailPO.getElementVersion(), argSO.getName(), msgArgs);
			}
		}
	}

	private boolean validLiteral(String enumId, String defaultLiteralId) throws InvalidLinkException {
		// When the enum id or the literal id is missing, the literal counts as valid; it is
		// invalid only when its parent is not that enum.
		if (!IdUtil.isNull(enumId) && !IdUtil.isNull(defaultLiteralId)) {
			IElement enumLiteralPO = this.modelAPI.getElementById(IdUtil.asPO(defaultLiteralId), ElementKind.ENUM_LITERAL, false);
			// The literal is validated as a link before getParentId is called on it.
			SubGeneratorUtil.checkInvalidLink(enumLiteralPO, this.modelAPI, this.versionConfigAPI);
			if (!enumLiteralPO.getParentId().equals(IdUtil.asPO(enumId))) {
				return false;
			}
		}
		return true;
	}

	private static boolean hasDefaultValue(OpArgumentSO argSO) {
		// Both getters must return non-null values; a non-empty literal or a non-empty value text
		// is enough to count as a default.
		if (argSO.getDefaultLiteral().isEmpty() && argSO.getDefaultValue().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public List<IdObjBranchVersion> getAllIdsToCheck() {
		// Only operations that have arguments are returned, so operations without arguments are
		// never loaded.
		return this.modelAPI.getAllOperationIdsHavingArgs();
	}

	@Override
	public void doCheck(IElementVersionPO owner) throws AbortActionException {
		XmElementDetailPO detailPO = (XmElementDetailPO) owner;
		InconsistencyCreator inconsistencyCreator = getInconsistencyCreator();
		// An AbortActionException from this operation's check is swallowed, so this entry point
		// returns normally after an abort.
		try {
			check(inconsistencyCreator, detailPO);	
		} catch (AbortActionException e) {
		}		
	}

	@Override
	public IElement loadOwner(IdObjBranchVersion id) {
		// Loaded with the same element kind as in the mission-based doCheck, which the cast to
		// XmElementDetailPO depends on.
		return this.versionConfigAPI.findElementByIdVersion(
				CallerContext.getCurrentSessionIdWithModel(), id, 
				ElementKindUtil.ELEMENT_OPERATION_PERSISTENT, true);
	}

}
