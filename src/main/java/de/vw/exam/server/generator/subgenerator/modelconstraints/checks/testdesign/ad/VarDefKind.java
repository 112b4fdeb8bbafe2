/*
 * Definition states merged per variable by DefinedVariablesStorage; conflicting DEFINED/UNDEFINED
 * reports turn into POTENTIALLY_UNDEFINED.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks.testdesign.ad;

public enum VarDefKind {
   DEFINED,
   POTENTIALLY_UNDEFINED,
   UNDEFINED
}
