/*
 * Validates the steps of a flow diagram element: guard conditions, operation calls and the
 * argument values of those calls. Most problems found are reported as model inconsistencies tied
 * to the owning element and the step's local ID, not thrown. Subclasses call the protected entry
 * points checkGuardConditionIsBooleanExpression, checkLinksInExpr and checkOperationCall. These
 * resolve typed-ID links through the model API, turn them into Python source with
 * SubGeneratorUtil, and parse or evaluate that source with the Jython parser. The inner visitor
 * walks the parsed tree to compare call arities with operation argument definitions, while
 * getLinksFromExpression pairs each operation or attribute link with the class link written just
 * before it, so the class can be checked against the inheritance graph.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign;

import de.vw.exam.server.bo.modelling.modelapi.api.OperationTemplate;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.devel.AttributePOUtil;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.so.ArgumentValueSO;
import de.vw.exam.server.data.design.so.devel.IdUtilSO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.data.design.so.op.OpArgumentSO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.util.FullNameModelAPIGeneratorFetcher;
import de.vw.exam.server.generator.subgenerator.api.util.ResolvedLinkKind;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.generator.subgenerator.api.util.UnallowedLinkTypeException;
import de.vw.exam.server.generator.subgenerator.modelconstraints.checks.InconsistencyCreator;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ArgumentTypeMismatch;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassMissingForOperationLinkInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassMissingForOperationLinkInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotRightForOperationCall;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotRightForOperationLinkInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.ClassNotRightForOperationLinkInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.DeadArgument;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.GuardConditionInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.InvalidNumberOfArgsInOperationLinkOfArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.InvalidNumberOfArgsInOperationLinkOfGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.LinkInStringInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.LinkInStringInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.MandatoryArgumentMissing;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.NoBooleanGuardCondition;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.SingleOutArgMissingForOperationLinkInArg;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.SingleOutArgMissingForOperationLinkInGuard;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableAsArgInvalid;
import de.vw.exam.server.generator.subgenerator.modelconstraints.problemmetadata.flowdgm.VariableAsArgParseError;
import de.vw.exam.server.shared.common.IFullNameFetcher;
import de.vw.exam.server.shared.common.exception.ServerInternalErrorException;
import de.vw.exam.shared.common.python.Accept;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.common.python.UnsupportedNodeException;
import de.vw.exam.shared.common.python.WORDS;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ecore.util.CollectionUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.basetypes.devel.RelationKindUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.python.core.PyException;
import org.python.core.PyInteger;
import org.python.parser.Visitor;
import org.python.parser.ast.Attribute;
import org.python.parser.ast.Call;
import org.python.parser.ast.Expression;
import org.python.parser.ast.Name;
import org.python.parser.ast.Tuple;
import org.python.parser.ast.exprType;
import org.python.util.PythonInterpreter;

/**
 * Holds the owner's identity plus the model and version-config APIs that every check uses. The
 * shown methods never change these fields after construction, so the checks can run in any order
 * and more than once.
 */
public abstract class AbstractFlowDiagramChecker {
   /**
    * Receives every inconsistency; within this class only createModelInconsistency(short, String,
    * List) passes messages to it.
    */
   private final InconsistencyCreator inCreator;
   protected final XmElementVersionPO owner;
   /**
    * XML ID of the flow element. It is the root that step sub-IDs are appended to for causes, and
    * a reference argument in nearly every message.
    */
   protected String ownerXmlPoId;
   /**
    * Within this class it only supplies the element name for the RuntimeExceptions thrown when a
    * link type is not allowed.
    */
   protected IFullNameFetcher ownerFullName;
   protected ModelAPILocal modelAPI;
   protected VersionConfigAPILocal versionConfigAPI;
   /**
    * Visitor over a parsed guard or argument expression. argumentLocalId selects the message
    * family: null means the expression is a guard and the Guard message IDs are used; otherwise
    * the Arg message IDs are used, with an extra reference to the argument sub-ID.
    */
   class VisitorForCheckLinksAndNumberOfArguments extends  AbstractVisitorForCheckLinksInStrings{
     
      private final String argumentLocalId;
      private final String localId;
      private final String ownerId;
      /**
       * Python code after link replacement; it is used only to build the expression text shown in
       * link-in-string messages.
       */
      private final String expression;
      public VisitorForCheckLinksAndNumberOfArguments(String argumentLocalId,
            String localId, String ownerId, String expression) {
        super();
        this.argumentLocalId = argumentLocalId;
        this.localId = localId;
        this.ownerId = ownerId;
        this.expression = expression;
      }
      /**
       * Checks each call node and then delegates to the base visitor, so calls nested in arguments
       * are checked too. A function name that is neither a typed ID nor in WORDS.SET_CASTS throws
       * LinkParseException, which ends the whole traversal and reaches the caller of
       * checkLinksAndNumberOfArguments.
       */
      @Override
      public Object visitCall(Call node) throws Exception {
         String operationLinkId = extractOpNameFromCall(node);
         // A call whose name equals this fixed marker gets no ID or arity check; its subtree is
         // only handed on to the base visitor.
         if ("_97664630_19be_4bbe_b037_7f73109fe6f0_RESOLVE_LINK".equals(operationLinkId)) {
        	 return super.visitCall(node);
         }
         if (!IdUtil.isId(operationLinkId) && !WORDS.SET_CASTS.contains(WORDS.get(operationLinkId))) {
            throw new LinkParseException(operationLinkId);
         }
         // Calls that use keyword arguments, and null IDs, skip the arity check, because only
         // positional counts are compared.
         if (operationLinkId != null && !IdUtil.isNull(operationLinkId) && node.keywords.length == 0) {
            List<OpArgumentSO> argSOs = AbstractFlowDiagramChecker.this.getArguments(operationLinkId);
            // A null list means no operation template could be built for the ID; that case is
            // treated like an unknown name.
            if (argSOs == null) {
               throw new LinkParseException(operationLinkId);
            }
            // Only IN and IN_OUT definitions are counted; OUT ones are not. Example: definitions
            // IN a, OUT r, IN_OUT b give 2, so op(x), with node.args.length 1, is reported with
            // the texts 1 and 2.
            int expectedNumParameters = 0;
            for (OpArgumentSO argSO : argSOs) {
               if (argSO.getMechanism() != Mechanism.IN && argSO.getMechanism() != Mechanism.IN_OUT) {
                  continue;
               }
               expectedNumParameters++;
            }
            if (node.args.length != expectedNumParameters) {
               // Guard variant: found count, expected count, operation, step and owner. The Arg
               // variant below adds the argument sub-ID before the step.
               if (argumentLocalId == null) {
                  List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                  msgArgs.add(MessageArgumentUtil.createArgTextSO(node.args.length));
                  msgArgs.add(MessageArgumentUtil.createArgTextSO(expectedNumParameters));
                  msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationLinkId));
                  msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerId, localId));
                  msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));
                  // Passing localId as the step ID makes the cause the step's sub-ID under the
                  // owner.
                  AbstractFlowDiagramChecker.this.createModelInconsistency(InvalidNumberOfArgsInOperationLinkOfGuard.ID, localId, msgArgs);
               } else {
                  List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
                  msgArgs.add(MessageArgumentUtil.createArgTextSO(node.args.length));
                  msgArgs.add(MessageArgumentUtil.createArgTextSO(expectedNumParameters));
                  msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationLinkId));
                  msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerId, argumentLocalId));
                  msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerId, localId));
                  msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));
                  AbstractFlowDiagramChecker.this.createModelInconsistency(InvalidNumberOfArgsInOperationLinkOfArg.ID, localId, msgArgs);
               }
            }
         }
         // Traversal continues into the arguments, so in op1(op2(x)) the inner call is checked as
         // well.
         return super.visitCall(node);
      }
      
      /**
       * Hook of the base visitor, called for a link it finds inside a string literal. The message
       * names the element kind and ID, the expression, and the step and owner references, plus the
       * argument for Arg expressions.
       */
      @Override
      protected void createModelInconsistency(ElementKind elementKind, String elementId){
         List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
         // Each regex match is replaced by its named group elementName in single quotes, so the
         // message shows element names instead of the link-checking code.
         String replacedExpression = ResolvedLinkKind.LINK_IN_STRING_REPLACEMENT_OPERATION_CALL_REGEX.matcher(expression).replaceAll("'${elementName}'");
         if (argumentLocalId == null) {
            msgArgs.add(MessageArgumentUtil.createArgTextSO(elementKind.getName()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(elementId));
            msgArgs.add(MessageArgumentUtil.createArgTextSO(replacedExpression));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerId, localId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));
            AbstractFlowDiagramChecker.this.createModelInconsistency(LinkInStringInGuard.ID, localId, msgArgs);
         } else {
            msgArgs.add(MessageArgumentUtil.createArgTextSO(elementKind.getName()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(elementId));
            msgArgs.add(MessageArgumentUtil.createArgTextSO(replacedExpression));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerId, argumentLocalId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerId, localId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerId));
            AbstractFlowDiagramChecker.this.createModelInconsistency(LinkInStringInArg.ID, localId, msgArgs);
         }
         
      }
      
      /**
       * Derives the name from the callee. A plain name gives its id; obj.op gives only "op". A
       * call on a call's result, f(a)(b), gives "f(...)" by recursion. Any other callee kind
       * yields null.
       */
      private String extractOpNameFromCall(Call call){
         String operationName = null;
         if (call.func instanceof Name) {
            operationName = ((Name) call.func).id;
         } else if (call.func instanceof Attribute) {
            operationName = ((Attribute) call.func).attr;
         }else if (call.func instanceof Call) {
        	 operationName = extractOpNameFromCall((Call)call.func) + "(...)";
         }
         return operationName;
      }
   }
   /**
    * owner is the element version of flowPO. ownerXmlPoId is built from flowPO with its own
    * element kind and the given soKind. ownerFullName is a name fetcher bound to flowPO.
    */
   public AbstractFlowDiagramChecker(ModelAPILocal modelAPI,
         VersionConfigAPILocal versionConfigAPI
         , XmElementDetailPO flowPO, ElementKind soKind, InconsistencyCreator inCreator
         ) {
      this.modelAPI = modelAPI;
      this.versionConfigAPI = versionConfigAPI;
      this.inCreator = inCreator;
      owner = flowPO.getElementVersion();
      ownerXmlPoId = IdUtilPO.asXML(flowPO, flowPO.getElementKind(), soKind) ;
      ownerFullName = new FullNameModelAPIGeneratorFetcher(modelAPI,
            versionConfigAPI, flowPO);
   }

   /**
    * Element kinds found in both ElementKindUtil sets: referenced in Python as a string, and not
    * allowed as a link in a string literal.
    */
   protected static final Set<ElementKind> REFERENCED_IN_PYTHON_AS_STRING_AND_UNALLOWED_AS_LINK_IN_STRING_LITERAL = CollectionUtil.intersect(ElementKindUtil.REFERENCED_IN_PYTHON_AS_STRING, ElementKindUtil.ELEMENT_NOT_ALLOWED_AS_LINK_IN_STRING_LITERAL);
   
   /**
    * Reports one inconsistency. With a null stepLocalId the cause is the flow element itself;
    * otherwise the step's local ID is appended to ownerXmlPoId as a sub-ID.
    */
   protected void createModelInconsistency(short msgId, String stepLocalId,
         List<AbstractMessageArgumentSO> messageArguments) {
      String xmlId = stepLocalId == null ? ownerXmlPoId : IdUtilSO.convertArgumentSO2XML(ownerXmlPoId, stepLocalId);
      inCreator.createModelInconsistency(msgId, owner,
            CauseUtil.convertXMLToCause(xmlId), messageArguments);
   }

   /**
    * Returns one pair per operation link in expr: the qualifying class PO ID, or IdUtil.NULLID_PO,
    * together with the operation link.
    */
   protected List<Pair<Long, String>> getOperationFromExpression(String expr) {
      return getLinksFromExpression(expr, false, true, false);
   }
   
   /**
    * Same pairing as for operations, but for links to class attributes; only links that are PO IDs
    * count.
    */
   protected List<Pair<Long, String>> getAttributeFromExpression(String expr) {
      return getLinksFromExpression(expr, true, false, false);
   }
   
   /**
    * splitPythonCodeAtTypedIds alternates code and links, so even indexes are code and odd indexes
    * are links. i tracks this parity and is incremented on every path, including both continue
    * branches. Both callers pass argument=false, so argument links are only skipped.
    */
   private List<Pair<Long, String>> getLinksFromExpression(String expr, boolean attribute, boolean operation, boolean argument) {
      List<Pair<Long, String>> result = new ArrayList<Pair<Long, String>>();
      if (expr != null && !expr.isEmpty()) {
         List<String> splitCode = TextWithLinksUtil.splitPythonCodeAtTypedIds(expr);
         // Trace for "<C>.<O>()": the split is ["", C, ".", O, "()"]. C becomes
         // previousLinkTypedID, "." becomes previousCode, and O, if it is an operation, is paired
         // with C's PO ID.
         int i = 0;
         String previousLinkTypedID = null;
         String previousCode = null;
         for (String codeFragment : splitCode) {
            if (i % 2 == 1) {
               boolean isArgumentLink = IdUtil.getElementKind(codeFragment) == ElementKind.ARGUMENT;
               if (isArgumentLink && argument) {
                  result.add(new Pair<Long, String>(IdUtil.NULLID_PO, codeFragment));
               }
               if (isArgumentLink) {
                  i ++;
                  continue;
               }
               // Elements without a version are skipped, and they do not become
               // previousLinkTypedID.
               IElement po = modelAPI.getElementById(IdUtil.asPO(codeFragment));
               if (!po.hasVersion()) {
                  i++;
                  continue;
               }
               // By precedence the test accepts a persistent operation kind, or a kind in
               // ELEMENT_WITH_ARTIFICIALOPERATION that is linked by a non-PO ID.
               if (operation 
                     && (ElementKindUtil.ELEMENT_OPERATION_PERSISTENT.contains(po.getElementKind())
                           || ElementKindUtil.ELEMENT_WITH_ARTIFICIALOPERATION.contains(po.getElementKind()) 
                                 && !IdUtil.isPOId(codeFragment))) {
                  getClassLink(codeFragment, previousCode, previousLinkTypedID,
                        result);
               }
               if (attribute 
                     && ElementKindUtil.ELEMENT_REPRESENTING_AN_ATTRIBUTE_OF_A_CLASS.contains(po.getElementKind())
                     && IdUtil.isPOId(codeFragment)) {
                  getClassLink(codeFragment, previousCode, previousLinkTypedID,
                        result);
               }
               // Only links that got past the version check become the candidate qualifier for the
               // next link.
               previousLinkTypedID = codeFragment;
            } else {
               // Keeps the latest code fragment. getClassLink requires it to be exactly "." before
               // the previous link is taken as the member's class; " . " with spaces does not
               // qualify.
               previousCode = codeFragment;
            }
            i++;
         }
         return result;
      }
      return result;
   }
   
   /**
    * Falls back to IdUtil.NULLID_PO when the member does not follow a bare "." or the previous
    * link is not a class. checkLinksInExpr and checkLinksInArgs then report a missing class.
    */
   private void getClassLink(String memberId, String previousCode,
         String previousLinkTypedID, List<Pair<Long, String>> result) {
      Long classId = IdUtil.NULLID_PO; 
      if (".".equals(previousCode)) {
         Map<Long, IElement> classPO = modelAPI.getElementsById(
               IdUtil.asPOSet0(previousLinkTypedID), ElementKindUtil.ELEMENT_REPRESENTING_A_CLASS, false);
         if (!classPO.isEmpty()) {
            classId = IdUtil.asPO(previousLinkTypedID);
         }
      }
      result.add(new Pair<Long, String>(classId, memberId));
   }

   /**
    * returns the arguments of an Operation.
    */
   protected List<OpArgumentSO> getArguments(String operationId) {
      // PO IDs resolve to a persistent operation. Any other ID resolves to an element whose kind
      // carries an artificial operation, and the template is built from that element.
      Long poId = IdUtil.asPO(operationId);
      final OperationTemplate opTemplate;
      if (IdUtil.isPOId(operationId)) {
         IElement detailPO = modelAPI.getElementById(poId, ElementKindUtil.ELEMENT_OPERATION_PERSISTENT, true);
         IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, poId);
         opTemplate = OperationTemplate.getOperationTemplate(fullNameFetcher, detailPO);
      } else {
         IElement attributePO = modelAPI.getElementById(poId, ElementKindUtil.ELEMENT_WITH_ARTIFICIALOPERATION, true);
         String enumId = null;
         // For an enum-typed attribute, the first TYPE_IS_ENUM relation supplies the enum's XML ID
         // for the template. With no relation, enumId stays null.
         if (AttributePOUtil.getPyType(attributePO.getDetail()) == PythonType.ENUM) {
            List<XmElementRelationPO> relations = modelAPI.findRelation(IdUtil.asPOList0(poId), null, RelationKind.TYPE_IS_ENUM);
            if (!relations.isEmpty()) {
               enumId = IdUtilPO.toAsXML(relations.get(0));
            }
         }
         opTemplate = OperationTemplate.getOperationTemplate(operationId, attributePO, enumId);
      }
      // Null when no template can be built; the visitor turns that into a LinkParseException.
      return opTemplate == null ? null : opTemplate.getArguments();
   }
   
   /**
    * A null or empty expression counts as true. Only expressions free of calls and attribute
    * access are evaluated. Examples: "0" gives false, "2" gives true, and "a.b" gives false
    * without evaluation.
    */
   protected static boolean isBooleanExpressionTrue(String expr) {
      if (isEmpty(expr)) {
         return true;
      }
      if (!hasNoCallOrAttribute(expr)) {
         // Only literal expressions are evaluated; anything else counts as false.
         return false;
      }
      try {
         // A new interpreter is created per call, and any result that is not equal to the integer
         // 0 counts as true.
         return !new PythonInterpreter().eval(expr).equals(new PyInteger(0));
      } catch (PyException e) {
         // An invalid expression counts as false.
         return false;
      }
   }
   
   /**
    * Returns false as soon as the parsed expression holds a call or attribute access, or fails to
    * parse. When the parser yields no type there is nothing to visit, and the result is true.
    */
   private static boolean hasNoCallOrAttribute(String expr) {
      try {
         exprType type = PythonUtil.getPythonExprType(expr);
         if (type != null) {
            // The visitor throws at the first Call or Attribute node to stop the traversal; the
            // outer catch turns that, like a parse error, into false.
            new Expression(type).traverse(new Visitor() {
               @Override
               public Object visitCall(Call node) throws Exception {
                  throw new Exception("call");
               }
               @Override
               public Object visitAttribute(Attribute node) throws Exception {
                  throw new Exception("attribute");
               }
            });
         }
         return true;
      } catch (Exception e) {
         return false;
      }
   }
   
   /**
    * Only null and "" count as empty; a whitespace-only string does not, so callers trim first
    * where blanks must count as empty.
    */
   protected static boolean isEmpty(String expr) {
      if(expr ==null||expr.length()==0){
         return true;
      }
      return false;
   }
   
   /**
    * Checks if a guard condition is an valid boolean expression.
    * 
    * @param stepLocalId LocalId of the step the condition belongs to.
    * @throws AbortActionException 
    */
   protected void checkGuardConditionIsBooleanExpression(String guardCondition, String stepLocalId, boolean isEmptyConditionAllowed) throws AbortActionException {
      // Trimmed first, so a blank condition is treated as empty.
      String guardConditionTrim = StringUtil.lrTrim(guardCondition);
      
      // When empty conditions are not allowed, an empty one is not skipped and goes through the
      // same conversion and check as any other.
      if (isEmpty(guardConditionTrim) && isEmptyConditionAllowed) {
         return;
      }
      
      StringBuilder pythonCode;
      try {
         // Links become name-based Python code, so the validator sees ordinary identifiers.
         pythonCode = SubGeneratorUtil.replaceLinksByPythonCode(modelAPI, versionConfigAPI, guardConditionTrim, ResolvedLinkKind.NAME_BASED, null);
      } catch (UnallowedLinkTypeException e) {
         throw new RuntimeException(String.format("Invalid Link in FlowDiagram of Element %s at localID",
               ownerFullName.fullName(), stepLocalId), e);
      }
      try {
         Accept accept = new Accept(true, true, true);
         PythonUtil.checkValidBooleanExpression(pythonCode.toString(), false, accept, accept);
      } catch (UnsupportedNodeException e) {
         // Syntax not supported
         List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
         msgArgs.add(MessageArgumentUtil.createArgTextSO(guardConditionTrim));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
         // Reports the offending node's text, or a fixed hint when the validator gives no node.
         msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getNode() == null ? "boolean expression expected" : e.getNode().toString()));
         createModelInconsistency(NoBooleanGuardCondition.ID, stepLocalId, msgArgs);
      } catch (PythonParsingException e) {
         List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
         msgArgs.add(MessageArgumentUtil.createArgTextSO(guardConditionTrim));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
         // The parser message is passed on as the message's last argument.
         msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getMessage()));
         createModelInconsistency(GuardConditionInvalid.ID, stepLocalId, msgArgs);
      }
   }

   /**
    * Checks:
    * - that all typed Ids in '''expression''' refer to valid Elements
    * - that the number of arguments in operation calls in python expressions corresponds to the number of input arguments of the respective operation.
    * @param localId LocalId of the step the expression belongs to.
    * @throws AbortActionException
    * @throws LinkParseException
    */
   private void checkLinksAndNumberOfArguments(String expression, String localId, String argumentLocalId) throws AbortActionException, LinkParseException {
      // A null or empty expression has nothing to check.
      if (isEmpty(expression)) {
         return; // No checks necessary.
      }
      final String pythonCode;
      try {
         // Uses the FOR_LINK_CHECKING replacement, which produces the code that the visitor's ID
         // tests and the link-in-string regex are applied to.
         pythonCode = SubGeneratorUtil.replaceLinksByPythonCode(modelAPI, versionConfigAPI, expression, ResolvedLinkKind.FOR_LINK_CHECKING, null).toString();
      } catch (UnallowedLinkTypeException e) {
         throw new RuntimeException(String.format("Invalid Link in FlowDiagram of Element %s at localID in ArgumentValue %s",
               ownerFullName.fullName(), localId, argumentLocalId), e);
      }
      
      Expression pyExpr = null;
      try {
         // UnsupportedNodeException and PythonParsingException are skipped here, so this method
         // reports only link and arity problems. Syntax is within the scope of
         // checkGuardConditionIsBooleanExpression and checkArgument.
         pyExpr = new Expression(PythonUtil.getPythonExprType(pythonCode));
         
         try {
            // LinkParseException passes through unchanged, so callers can turn it into a message.
            // Any other failure during traversal becomes a ServerInternalErrorException.
            pyExpr.traverse(new VisitorForCheckLinksAndNumberOfArguments(argumentLocalId, localId, ownerXmlPoId, pythonCode));
         } catch (LinkParseException e) {
            throw e;
         } catch (Exception e) {
            throw new ServerInternalErrorException(e.getMessage(), "Error Traversing python syntax tree", e);
         } 

      } catch (UnsupportedNodeException e) {
         // Parsing errors are ignored here
      } catch (PythonParsingException e) {
         // Parsing errors are ignored here
      }
   }
   
   /**
    * Checks the value against the definition's PyType, then checks the tuple form. Type mismatches
    * are reported here. A PythonParsingException, including "Missing brackets" from
    * checkCorrectTuple, propagates to checkArgument, which reports VariableAsArgParseError.
    */
   private void checkArgumentType(OpArgumentSO argDefSO, String argValue, String operationId, String stepLocalId) throws PythonParsingException {
      Accept accept = new Accept(true, true, true);
      try {
         PythonUtil.checkPythonTypedExpression(argValue, argDefSO.getPyType(), accept, accept);
         checkCorrectTuple(argValue);
      } catch (UnsupportedNodeException e) {
         List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
         msgArgs.add(MessageArgumentUtil.createArgTextSO(argDefSO.getPyType().getName()));
         msgArgs.add(MessageArgumentUtil.createArgTextSO(argValue));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
         msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getNode() == null ? "invalid expression" : e.getNode().toString()));
         createModelInconsistency(ArgumentTypeMismatch.ID, stepLocalId, msgArgs);
      }
   }
   
   /**
    * Checks that a tuple is written with parentheses, e.g. rejects 'a, b'.
    * 
    * @throws PythonParsingException
    * @throws UnsupportedNodeException 
    */
   private static void checkCorrectTuple(String expression) throws PythonParsingException, UnsupportedNodeException {
      // "a, b" parses as a tuple but does not start with "(", so it throws. "(a, b)" passes, and
      // values that are not tuples are not checked.
      exprType type = PythonUtil.getPythonExprType(expression);
      if (type != null && type instanceof Tuple) {
         if (!expression.trim().startsWith("(")) {
            throw new PythonParsingException("Missing brackets");
         }
      }
   }
   
   /**
    * Works on the raw value, which still holds typed IDs, not on Python code, because it needs the
    * linked element. Arguments whose type is not ENUM are not checked.
    */
   private void checkEnumArgumentType(OpArgumentSO argDefSO, String argValue, String operationId, String stepLocalId) {
      if (argDefSO.getPyType() == PythonType.ENUM) {
         List<String> ids = TextWithLinksUtil.splitPythonCodeAtTypedIds(argValue);
         // The enum check applies only when the value is a single link with no code before it.
         // For example, a lone link splits into ["", id, ""].
         if (ids.size() == 3 && ids.get(0).isEmpty()) {
            IElement po = modelAPI.getElementById(IdUtil.asPO(ids.get(1)));
            // Mismatch when the linked element is not an enum literal, or when the definition
            // names an enum type and the literal's parent is a different element. An empty
            // getEnumType accepts a literal of any enum.
            if (po.getElementKind() != ElementKind.ENUM_LITERAL
                  || (!argDefSO.getEnumType().isEmpty() && !IdUtil.asPO(argDefSO.getEnumType()).equals(po.getParentId()))) {
               List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
               msgArgs.add(MessageArgumentUtil.createArgTextSO(argDefSO.getPyType().getName()));
               msgArgs.add(MessageArgumentUtil.createArgTextSO(argValue));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationId));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
               msgArgs.add(MessageArgumentUtil.createArgTextSO("Value must be a link to an EnumLiteral."));
               createModelInconsistency(ArgumentTypeMismatch.ID, stepLocalId, msgArgs);
            }
         }
      }
   }
   
   /**
    * An argument has no default only when both its default literal and its default value are
    * empty.
    */
   protected static boolean hasDefault(OpArgumentSO argumentSO) {
      if (argumentSO.getDefaultLiteral().isEmpty() && argumentSO.getDefaultValue().isEmpty()) {
         return false;
      }
      return true;
   }


  
   
   
   /**
    * Checks:
    * <ul>
    * <li>that all operations linked in expr have a single out argument</li>
    * <li>that all operation links in expr are qualified by a class containing or inheriting the operation</li>
    * <li>that the number of arguments in operation calls in python expressions corresponds to the number of input arguments of the respective operation.</li>
    * </ul>
    * 
    * @param stepLocalId LocalId of the step the expression belongs to.
    * @throws AbortActionException 
    * @throws LinkParseException 
    */
   protected void checkLinksInExpr(String expression, String stepLocalId) throws AbortActionException, LinkParseException {
      // Each operation link in the guard is checked for exactly one OUT argument. It is then
      // checked for a qualifying class: missing, or not containing or inheriting the operation.
      for (Pair<Long, String> classOperationPair : getOperationFromExpression(expression)) {
         if(!hasSingleOutArgument(classOperationPair.t2)){
            List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classOperationPair.t2));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
            createModelInconsistency(SingleOutArgMissingForOperationLinkInGuard.ID, stepLocalId, msgArgs);
         }
         // IdUtil.NULLID_PO from getClassLink means the link was not written after a bare "."
         // following a class link.
         if (IdUtil.isNull(classOperationPair.t1)) {
            List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classOperationPair.t2));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
            createModelInconsistency(ClassMissingForOperationLinkInGuard.ID, stepLocalId, msgArgs);
         } else if (!checkClassIsRight(classOperationPair.t2, classOperationPair.t1)) {
            List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classOperationPair.t2));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(classOperationPair.t1)));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
            createModelInconsistency(ClassNotRightForOperationLinkInGuard.ID, stepLocalId, msgArgs);
         }
      }
   
      // Runs the visitor with a null argumentLocalId, so Guard message IDs are used. Unlike in
      // checkLinksInArgs, LinkParseException is not caught here and propagates to the caller.
      checkLinksAndNumberOfArguments(expression, stepLocalId, null);
      
   }
   
   /**
    * True only for exactly one OUT argument; IN_OUT is not counted. Examples: OUT r plus IN_OUT b
    * gives 1 and true; two OUT arguments, or none, give false.
    */
   private boolean hasSingleOutArgument(String operationId){
      final OperationTemplate ot;
      Long poId = IdUtil.asPO(operationId);
      if (IdUtil.isPOId(operationId)) {
         IElement detailPO = modelAPI.getElementById(poId, ElementKindUtil.ELEMENT_OPERATION_PERSISTENT, true);
         IFullNameFetcher fullNameFetcher = new FullNameModelAPIGeneratorFetcher(modelAPI, versionConfigAPI, poId);
         ot = OperationTemplate.getOperationTemplate(fullNameFetcher, detailPO);
      } else {
         // Non-PO IDs are resolved as an element representing an operation, and the template is
         // built without an enum ID.
         IElement operationRepresentativePO = modelAPI.getElementById(poId, ElementKindUtil.ELEMENT_REPRESENTING_AN_OPERATION, false);
        ot = OperationTemplate.getOperationTemplate(operationId, operationRepresentativePO, null);
      }
      int numOutArguments=0;
      for(OpArgumentSO argumentSO: ot.getArguments()){
         if(argumentSO.getMechanism()==Mechanism.OUT){
            numOutArguments++;
         }
      }
      if(numOutArguments!=1){
         return false;
      }
      return true;
   }
   
 
   
   /**
    * Checks, if class is right, regarding the inheritance of this operation
    * 
    * @param operationId Id of the operation
    * @param classId Id of the class
    * @return Is the entered Class right?
    * @throws AbortActionException 
    */
   private boolean checkClassIsRight(String operationId , Long classId) throws AbortActionException {
      // The containing class is the parent of the operation element. The search starts from the
      // version of the qualifying class and uses a fresh visited set.
      IElement operationRepresentativePO = modelAPI.getElementById(IdUtil.asPO(operationId), ElementKindUtil.ELEMENT_REPRESENTING_AN_OPERATION, false);
      Long classContainingOperation = operationRepresentativePO.getParentId();
      
      IElement checkClass = modelAPI.getElementById(classId, ElementKindUtil.ELEMENT_REPRESENTING_A_CLASS, false);
      Set<Long> visitedClasses = new HashSet<Long>();
      return checkClassIsRight(classContainingOperation, checkClass.getVersion(), visitedClasses);
   }
   
   /**
    * Checks, if checkClass is right, regarding the inheritance of the class containing the operation
    * 
    * @param classContainingOperation Id of class containing operation
    * @param checkClass current class, which will be checked
    * @param visitedClasses List of classes already visited
    * @return Is the entered class right?
    * @throws AbortActionException 
    */
   private boolean checkClassIsRight(Long classContainingOperation, XmElementVersionPO checkClass, Set<Long> visitedClasses) throws AbortActionException {
      // Depth-first search up the inheritance relations: true when this class or any ancestor is
      // the class containing the operation. Example: C extends B extends A, with the operation in
      // A; qualifier C visits C, B, A and returns true. Qualifier A with the operation in C
      // returns false.
      Long checkClassId = IdUtilPO.asPO(checkClass);
      // A class seen before returns false, so cycles end and diamond hierarchies are not searched
      // twice.
      if (!visitedClasses.add(checkClassId)) {
         return false;
      }
      if (checkClassId.equals(classContainingOperation)) {
         return true;
      }
      Map<Long, IElement> parentClasses = modelAPI.findElementsRelatedFrom(IdUtil.asPOSet0(checkClassId), RelationKindUtil.RELATION_CLASS_INHERITANCE, ElementKindUtil.ELEMENT_REPRESENTING_A_CLASS, false);
      // Runs on the parents before any of them is followed; whatever it throws propagates to the
      // callers.
      SubGeneratorUtil.checkInvalidLink(parentClasses.values(), modelAPI, versionConfigAPI);
      for (IElement parentClass : parentClasses.values()) {
         if (checkClassIsRight(classContainingOperation, parentClass.getVersion(), visitedClasses)) {
            return true;
         }
      }
      return false;
   }
   
   /**
    * Checks:
    * <ul>
    * <li>that the specified class is the parent or any descendent of this class</li>
    * <li>that all typed Ids in '''argumentValues''' refer to valid Elements</li>
    * <li>for each specified argument value:
    * <ul> 
    * <li>the type of argument value matches the argument definition</li>
    * <li>Each argument is specified or has a default value or has Mechanism Out</li>
    * </ul>
    * </li>
    * </ul>
    * @param stepLocalId LocalId of the step calling the operation.
    * @throws AbortActionException 
    */
   protected void checkOperationCall(String stepLocalId, IElement clazzPO,
         String operationId, IElement operationPO,
         List<? extends ArgumentValueSO> argumentValues) throws AbortActionException {
      // Check parent class.
      Set<Long> visitedClasses = new HashSet<Long>();
      // The class check needs its own visited set, because the set is filled during the search.
      if (!checkClassIsRight(operationPO.getParentId(), clazzPO.getVersion(), visitedClasses)) {
         List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(clazzPO.getId())));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
         createModelInconsistency(ClassNotRightForOperationCall.ID, stepLocalId, msgArgs);
      }
      // Order: class check, then argument checks, then link checks inside the argument values; the
      // messages are emitted in that order.
      checkArguments(argumentValues, operationId, stepLocalId);
      
      checkLinksInArgs(stepLocalId, operationId, argumentValues);
   }
   /**
    * Checks:
    * <ul>
    * <li>for each specified argument value
    * <ul>
    * <li>that all operations linked in the value have a single out argument</li>
    * <li>that all operation links in the value are qualified by a class containing or inheriting the operation</li>
    * <li>that the number of arguments in operation calls in the unparsed python expression corresponds to the number of input arguments of the respective operation.</li>
    * </ul>
    * </li>
    * </ul>
    * @throws AbortActionException
    */
   private void checkLinksInArgs(String stepLocalId, String operationId,
         List<? extends ArgumentValueSO> argumentValues)
         throws AbortActionException {
      // Each value first goes through the visitor for call names and arity. Its operation links
      // are then checked as in checkLinksInExpr, but with the Arg message IDs and a reference to
      // the argument.
      for (ArgumentValueSO argValSO : argumentValues) {
         try {
            checkLinksAndNumberOfArguments(argValSO.getValue(), stepLocalId, argValSO.getArgumentLocalId());
         } catch (LinkParseException e) {
            List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
            msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getInvalidLink()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(operationId, argValSO.getArgumentLocalId()));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
            msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
            createModelInconsistency(VariableAsArgParseError.ID, stepLocalId, msgArgs);
         }
         // A null or empty value yields an empty list, so no link checks run for it.
         for (Pair<Long, String> classOperationPair : getOperationFromExpression(argValSO.getValue())) {
            if(!hasSingleOutArgument(classOperationPair.t2)){
               List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
               msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(operationId, argValSO.getArgumentLocalId()));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classOperationPair.t2));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
               createModelInconsistency(SingleOutArgMissingForOperationLinkInArg.ID, stepLocalId, msgArgs);
            }
            if (IdUtil.isNull(classOperationPair.t1)) {
               List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
               msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(operationId , argValSO.getArgumentLocalId()));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classOperationPair.t2));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
               createModelInconsistency(ClassMissingForOperationLinkInArg.ID, stepLocalId, msgArgs);
            } else if (!checkClassIsRight(classOperationPair.t2, classOperationPair.t1)) {
               List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtilSO.convertArgumentSO2XML(operationId, argValSO.getArgumentLocalId())));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(classOperationPair.t2));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(IdUtil.asXML(classOperationPair.t1)));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
               createModelInconsistency(ClassNotRightForOperationLinkInArg.ID, stepLocalId, msgArgs);
            }
         }
      }
   }
   /**
    * Checks:
    * <ul>
    * <li>for each specified argument value:
    * <ul> 
    * <li>the type of argument value matches the argument definition</li>
    * <li>that all specified arguments exist in the argument definitions</li>
    * <li>Each argument is specified or has a default value or has Mechanism Out</li>
    * </ul>
    * </li>
    * </ul>
    * @throws AbortActionException
    */
   private void checkArguments(Collection<? extends ArgumentValueSO> argumentValues,
         String operationId, String stepLocalId) throws AbortActionException {
      // Collects problems from all values, then emits at most one DeadArgument message and at most
      // one MandatoryArgumentMissing message per call; the latter lists every missing argument.
      Set<String> deadArgValueIds = new HashSet<String>(argumentValues.size());
      List<String> unassignedArguments = new ArrayList<String>();
      checkArguments(argumentValues, operationId, stepLocalId, deadArgValueIds, unassignedArguments);
      if(!deadArgValueIds.isEmpty()){
         List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
         createModelInconsistency(DeadArgument.ID, stepLocalId, msgArgs);
      }
      if (!unassignedArguments.isEmpty()) {
         List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOs(unassignedArguments));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
         createModelInconsistency(MandatoryArgumentMissing.ID, stepLocalId, msgArgs);
      }
   }
   /**
    * Checks:
    * <ul>
    * <li>for each specified argument value:
    * <ul> 
    * <li>the type of argument value matches the argument definition</li>
    * <li>that all specified arguments exist in the argument definitions</li>
    * <li>Each argument is specified or has a default value or has Mechanism Out</li>
    * </ul>
    * </li>
    * </ul>
    * @param deadArgValueIds OUT. Argument value IDs that have no corresponding argument definition.
    * @param unassignedArguments OUT. Argument IDs that have no assigned value (and are not out arguments).
    * @throws AbortActionException
    */
   private void checkArguments(Collection<? extends ArgumentValueSO> argumentValues,
         String operationId, String stepLocalId, Set<String> deadArgValueIds,
         List<String> unassignedArguments) throws AbortActionException {
      // Every value's ID starts out as dead and is removed when a definition with that local ID
      // exists. Example: values {a, x} and definitions {a, b} leave x dead.
      for (ArgumentValueSO argumentValue : argumentValues) {
         deadArgValueIds.add(argumentValue.getArgumentLocalId());
      }
      List<OpArgumentSO> argDefs = getArguments(operationId);
      for (Iterator<OpArgumentSO> argDefIterator = argDefs.iterator(); argDefIterator.hasNext();) {
         OpArgumentSO argDefSO = argDefIterator.next();
         // A missing, null or blank value counts as unassigned.
         ArgumentValueSO argValSO = SubGeneratorUtil.getArgumentValue(argDefSO, argumentValues);
         if (argValSO == null || argValSO.getValue() == null || argValSO.getValue().trim().isEmpty()) {
            // By Java precedence an IN_OUT argument without a value is always listed, even with a
            // default. An IN argument is listed only when it has no default. An OUT argument is
            // never listed.
            if (!hasDefault(argDefSO) && argDefSO.getMechanism() == Mechanism.IN || argDefSO.getMechanism() == Mechanism.IN_OUT) {
               unassignedArguments.add(IdUtilSO.convertArgumentId2XML(operationId, argDefSO));
            }
         } else {
            checkArgument(operationId, stepLocalId, argValSO, argDefSO);
         }
         // Removal runs for every definition, whether or not it had a value.
         deadArgValueIds.remove(argDefSO.getLocalId());
      }
   }
   /**
    * Checks the Argument Value.
    * Checks:
    * <ul>
    * <li>the type of the argument value matches the argument definition</li>
    * </ul>
    * @param operationId Id of operation, which argument is checked.
    * @param stepLocalId LocalId of step, within this operation is called.
    * @param argValueSO Concrete Value of argument
    * @param argDefSO Definition of the operation
    * @throws AbortActionException 
    */
   private void checkArgument(String operationId, String stepLocalId,
         ArgumentValueSO argValueSO, OpArgumentSO argDefSO)
         throws AbortActionException {
      // Trimmed before conversion, so surrounding whitespace does not reach the parser and the
      // messages.
      String argValue = argValueSO.getValue().trim();
      final StringBuilder pythonCode;
      try {
         pythonCode = SubGeneratorUtil.replaceLinksByPythonCode(modelAPI, versionConfigAPI, argValue, ResolvedLinkKind.NAME_BASED, null);
      } catch (UnallowedLinkTypeException e) {
         throw new RuntimeException(String.format("Invalid Link in FlowDiagram of Element %s at localID in ArgumentValue %s",
               ownerFullName.fullName(), stepLocalId, argValueSO.getArgumentLocalId()), e);
      }

      try {
         // OUT and IN_OUT values must be assignable, such as a variable name; enum and type checks
         // are skipped for them.
         if(argDefSO.getMechanism() == Mechanism.OUT||argDefSO.getMechanism() == Mechanism.IN_OUT){
            try{
               PythonUtil.checkValidPythonAssignable(pythonCode.toString());
            }catch(UnsupportedNodeException e){
               // Value of an out argument is not assignable.
               List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
               msgArgs.add(MessageArgumentUtil.createArgTextSO(argValue));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationId));
               msgArgs.add(MessageArgumentUtil.createArgTextSO(argDefSO.getMechanism().getName()));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
               msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
               msgArgs.add(MessageArgumentUtil.createArgTextSO(e.getNode() == null ? "invalid expression" : e.getNode().toString()));
               createModelInconsistency(VariableAsArgInvalid.ID, stepLocalId, msgArgs);
            }
         } else {
            // The enum check sees the raw value with links, while the type check sees the
            // name-based Python code.
            checkEnumArgumentType(argDefSO, argValue, operationId, stepLocalId);
            checkArgumentType(argDefSO, pythonCode.toString(), operationId, stepLocalId);
         }
      } catch (PythonParsingException e) {
         // Any PythonParsingException from the assignability check, the type check or
         // checkCorrectTuple is reported here as VariableAsArgParseError.
         List<AbstractMessageArgumentSO> msgArgs = new ArrayList<AbstractMessageArgumentSO>();
         msgArgs.add(MessageArgumentUtil.createArgTextSO(argValue));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(operationId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, argValueSO.getArgumentLocalId()));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSOSubId(ownerXmlPoId, stepLocalId));
         msgArgs.add(MessageArgumentUtil.createArgReferenceSO(ownerXmlPoId));
         createModelInconsistency(VariableAsArgParseError.ID, stepLocalId, msgArgs);
      }
      
   }
}
