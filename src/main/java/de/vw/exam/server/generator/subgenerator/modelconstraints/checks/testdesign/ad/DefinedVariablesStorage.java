/*
 * Records, per diagram item and identifier, whether a variable is defined, and merges repeated
 * reports for the same pair. Matching reports keep their kind, conflicting ones become
 * POTENTIALLY_UNDEFINED, and once a pair reaches that state it stays there. getProblems then lists
 * every item/identifier pair whose merged kind equals the requested kind.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class DefinedVariablesStorage {

   public static class Problem {
      private EObject diagItem;
      private String identifier;

      public Problem(EObject item, String identifier) {
         this.diagItem = item;
         this.identifier = identifier;
      }

      public EObject getDiagItem() {
         return diagItem;
      }

      public String getIdentifier() {
         return identifier;
      }
   }

   /**
    * Outer key is the diagram item, inner key the identifier; both are HashMaps, so getProblems
    * returns pairs in no fixed order.
    */
   private final Map<EObject, Map<String, VarDefKind>> definedVarsMap = new HashMap<>();

   /**
    * The first report for a pair is stored unchanged; later reports are merged with the stored
    * kind.
    */
   public void set(String identifier, EObject diagItem, VarDefKind varDefKind) {
      final VarDefKind oldVarDefKind;
      Map<String, VarDefKind> localVarMap = definedVarsMap.get(diagItem);
      if (localVarMap == null) {
         localVarMap = new HashMap<>();
         definedVarsMap.put(diagItem, localVarMap);
         oldVarDefKind = null;
      } else {
         oldVarDefKind = localVarMap.get(identifier);
      }
      localVarMap.put(identifier, calculateNewVarDefKind(varDefKind, oldVarDefKind));
   }

   /**
    * Scans all items and identifiers and compares kinds by identity, which is sufficient for enum
    * constants; an empty list means no pair has that kind.
    */
   public List<Problem> getProblems(VarDefKind varDefKind) {
      final List<Problem> result = new ArrayList<>();
      for (Map.Entry<EObject, Map<String, VarDefKind>> mapEntry : definedVarsMap.entrySet()) {
         EObject diagItem = mapEntry.getKey();
         Map<String, VarDefKind> identifierMap = mapEntry.getValue();
         for (Map.Entry<String, VarDefKind> entry : identifierMap.entrySet()) {
            final VarDefKind oldVarDefKind = entry.getValue();
            if (oldVarDefKind == varDefKind) {
               String identififer = entry.getKey();
               result.add(new Problem(diagItem, identififer));
            }
         }
      }
      return result;
   }

   /**
    * Example: DEFINED then UNDEFINED gives POTENTIALLY_UNDEFINED, and a later DEFINED still gives
    * POTENTIALLY_UNDEFINED; DEFINED twice stays DEFINED.
    */
   private static VarDefKind calculateNewVarDefKind(VarDefKind varDefKind, VarDefKind oldVarDefKind) {
      if (oldVarDefKind == null) {
         return varDefKind;
      }
      switch (oldVarDefKind) {
         case POTENTIALLY_UNDEFINED:
            return oldVarDefKind;

         case DEFINED:
         case UNDEFINED:
            return varDefKind == oldVarDefKind ? varDefKind : VarDefKind.POTENTIALLY_UNDEFINED;

         // Reached only if VarDefKind gains a constant that has no case here.
         default:
            throw new RuntimeException("Internal Error. Unhandled " + VarDefKind.class.getSimpleName());
      }
   }
}
