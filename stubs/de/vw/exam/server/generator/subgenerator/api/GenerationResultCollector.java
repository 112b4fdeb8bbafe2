// Stand-in of the wider server's result collector, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.data.design.so.gen.ModelInconsistencySO;
import de.vw.exam.server.generator.subgenerator.api.util.GeneratorSubject;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the problems found in order until the caller stores or discards them.
 */
public class GenerationResultCollector implements IGenerationResultCollector {

	/** One collected problem. */
	public record ModelInconsistency(IProblemMetadata problemMetadata, GeneratorSubject subject, String cause,
			String causingUser, ModelInconsistencySO properties) {
	}

	private final GeneratorModelAPILocal generatorModelAPI;

	private final List<ModelInconsistency> modelInconsistencies = new ArrayList<>();

	public GenerationResultCollector(GeneratorModelAPILocal generatorModelAPI) {
		this.generatorModelAPI = generatorModelAPI;
	}

	@Override
	public void addModelInconsistency(IProblemMetadata problemMetadata, GeneratorSubject subject, String cause,
			String causingUser, ModelInconsistencySO properties) {
		modelInconsistencies.add(new ModelInconsistency(problemMetadata, subject, cause, causingUser, properties));
	}

	/** The problems collected so far, in the order found. */
	public List<ModelInconsistency> getModelInconsistencies() {
		return modelInconsistencies;
	}

	/** Stores every collected problem in the given session; the list stays as it is. */
	public void storeModelInconsistencies(String sessionId) {
		for (ModelInconsistency mi : modelInconsistencies) {
			generatorModelAPI.storeModelInconsistency(sessionId, mi.subject().getActionMetadata(), mi.problemMetadata(),
					mi.subject(), mi.cause(), mi.causingUser(), mi.properties());
		}
	}

	public void cleanupModelInconsistency() {
		modelInconsistencies.clear();
	}
}
