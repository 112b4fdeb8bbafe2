/*
 * Abstract base for model-constraint checks. A subclass lists the element versions to examine
 * through getAllIdsToCheck, loads each one with loadOwner, and inspects it through one of two
 * doCheck entry points: one takes a mission, the other takes an element version directly. The
 * model and version-configuration APIs are held here for subclasses. Problems are reported through
 * an InconsistencyCreator, which combines those APIs with the result collector and action metadata
 * under a chosen user name.
 */
package de.vw.exam.server.generator.subgenerator.modelconstraints.checks;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.modelconstraints.ModelConstraintsActionMetadata;
import de.vw.exam.server.shared.common.ExamServerSharedConstants;
import de.vw.exam.server.shared.modelapi.util.InheritanceUtil;

import java.util.List;

public abstract class ElementChecker {

    protected final ModelAPILocal modelAPI;
    protected final VersionConfigAPILocal versionConfigAPI;
    private final IGenerationResultCollector generationResultCollector;
    private final ModelConstraintsActionMetadata actionMetadata;
    /**
     * Protected and not final, so a subclass can read or replace it.
     */
    protected InheritanceUtil inheritanceUtil;

    protected ElementChecker(ModelAPILocal modelAPILocal, VersionConfigAPILocal versionConfigAPI, IGenerationResultCollector generationResultCollector, ModelConstraintsActionMetadata actionMetadata) {
        super();
        this.modelAPI = modelAPILocal;
        this.versionConfigAPI = versionConfigAPI;
        this.generationResultCollector = generationResultCollector;
        this.actionMetadata = actionMetadata;
        // Must follow the modelAPI assignment, because the helper is built from that field.
        inheritanceUtil = new InheritanceUtil(modelAPI);
    }

    public abstract void doCheck(XmMissionPO mission) throws AbortActionException;

    public abstract void doCheck(IElementVersionPO owner) throws AbortActionException;

    /**
     * Problems from this creator carry the user recorded on the mission.
     */
    protected InconsistencyCreator getInconsistencyCreator(XmMissionPO mission) {
        String causingUser = mission.getCausingUser();
        return getInconsistencyCreator(causingUser);
    }

    /**
     * For checks run without a mission; problems carry the generator's user name constant.
     */
    protected InconsistencyCreator getInconsistencyCreator() {
        return getInconsistencyCreator(ExamServerSharedConstants.GENERATOR_USER_FULL_NAME);
    }

    /**
     * Builds a new creator on each call.
     */
    private InconsistencyCreator getInconsistencyCreator(String causingUser) {
        return new InconsistencyCreator(generationResultCollector, modelAPI, versionConfigAPI, actionMetadata, causingUser);
    }

    public abstract List<IdObjBranchVersion> getAllIdsToCheck();

    public abstract IElement loadOwner(IdObjBranchVersion id);

}
