// Stand-in of the wider server's mission queue, written from its callers in this repository.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.MissionSO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the missions enqueued, in order; a mission equal to an earlier one in action, element,
 * cause and context is dropped. The host runs each with processMission, in the mission's model
 * configuration or version picker.
 */
public class MissionCollector implements IMissionCollector {

	private final String causingUser;

	private final Map<List<Object>, XmMissionPO> missions = new LinkedHashMap<>();

	/**
	 * @param causingUser
	 *            the user whose changes are processed; the problems found are attributed to them
	 */
	public MissionCollector(String causingUser) {
		this.causingUser = causingUser;
	}

	@Override
	public void addMission(IGeneratorActionMetadata action, Long modelConfigId, Long versionPickerId, long elementId,
			ElementKind elementKind, String cause) {
		List<Object> key = Arrays.asList(action.getActionId(), elementId, cause, modelConfigId, versionPickerId);
		if (missions.containsKey(key)) {
			return;
		}
		XmMissionPO mission = new XmMissionPO();
		mission.setActionId(action.getActionId());
		mission.setElementId(elementId);
		mission.setCause(cause);
		mission.setCausingUser(causingUser);
		mission.setModelConfigId(modelConfigId);
		mission.setVersionPickerId(versionPickerId);
		MissionSO so = GenMeta.FACTORY.createMissionSO();
		so.setElementKind(elementKind);
		mission.setSO(so);
		missions.put(key, mission);
	}

	public List<XmMissionPO> getMissions() {
		return new ArrayList<>(missions.values());
	}
}
