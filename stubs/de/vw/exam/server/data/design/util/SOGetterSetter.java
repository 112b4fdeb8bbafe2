// Stand-in of the wider server's structured-object accessors, written from its callers in this repository.
package de.vw.exam.server.data.design.util;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;

import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.structure.XmElementDetailPO;
import de.vw.exam.server.data.design.po.structure.XmVersionConfigPO;
import de.vw.exam.server.data.design.po.testdesign.XmAbstractFlowPO;
import de.vw.exam.server.data.design.po.testlibrary.XmOperationPO;
import de.vw.exam.server.data.design.po.types.XmImplementedAsKind;
import de.vw.exam.server.data.design.so.ad.ADActivityDiagramSO;
import de.vw.exam.server.data.design.so.ad.AdMeta;
import de.vw.exam.server.data.design.so.cp.CPCompositionSO;
import de.vw.exam.server.data.design.so.cp.CpMeta;
import de.vw.exam.server.data.design.so.em.EMEventMappingSO;
import de.vw.exam.server.data.design.so.em.EmMeta;
import de.vw.exam.server.data.design.so.gen.DetailContentsSO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.MissionSO;
import de.vw.exam.server.data.design.so.op.OpMeta;
import de.vw.exam.server.data.design.so.op.OpOperationSO;
import de.vw.exam.server.data.design.so.pm.PMParameterSetSO;
import de.vw.exam.server.data.design.so.pm.PmMeta;
import de.vw.exam.server.data.design.so.pt.PTParameterTableSO;
import de.vw.exam.server.data.design.so.pt.PtMeta;
import de.vw.exam.server.data.design.so.rd.RDRelationshipDiagramSO;
import de.vw.exam.server.data.design.so.rd.RdMeta;
import de.vw.exam.server.data.design.so.sc.SCSystemConfigSO;
import de.vw.exam.server.data.design.so.sc.ScMeta;
import de.vw.exam.server.data.design.so.sd.SDSequenceDiagramSO;
import de.vw.exam.server.data.design.so.sd.SdMeta;
import de.vw.exam.server.data.design.so.tg.TGTestGroupSO;
import de.vw.exam.server.data.design.so.tg.TgMeta;
import de.vw.exam.server.data.design.so.tp.TPTestCampaignSO;
import de.vw.exam.server.data.design.so.tp.TpMeta;
import de.vw.exam.server.data.design.so.tu.TUMetaDataSO;
import de.vw.exam.server.data.design.so.tu.TuMeta;
import de.vw.exam.server.data.design.so.vc.VcMeta;
import de.vw.exam.server.data.design.so.vc.VersionConfigPropertiesSO;
import de.vw.exam.server.data.design.so.vm.VMVariableMappingSO;
import de.vw.exam.server.data.design.so.vm.VmMeta;
import de.vw.exam.server.shared.common.IFullNameFetcher;

/**
 * Hands out the structured object that a detail, mission or version configuration holds. A holder
 * holds one SO, or a {@link DetailContentsSO} with several (one per type). When the holder has no
 * SO of the asked type, a new empty one is returned (not stored). The full-name fetchers are unused.
 */
public final class SOGetterSetter {

	private SOGetterSetter() {
	}

	/** How the detail's body is implemented; without a stored kind, the held diagram decides. */
	public static XmImplementedAsKind getImplementAsKind(XmElementDetailPO detail) {
		XmImplementedAsKind kind = null;
		if (detail instanceof XmAbstractFlowPO) {
			kind = ((XmAbstractFlowPO) detail).getImplementedAs();
		} else if (detail instanceof XmOperationPO) {
			kind = ((XmOperationPO) detail).getImplementedAs();
		}
		if (kind != null) {
			return kind;
		}
		if (held(detail.getSO(), ADActivityDiagramSO.class, () -> null) != null) {
			return XmImplementedAsKind.ACTIVITY_DIAGRAM;
		}
		if (held(detail.getSO(), SDSequenceDiagramSO.class, () -> null) != null) {
			return XmImplementedAsKind.SEQUENCE_DIAGRAM;
		}
		return XmImplementedAsKind.PYTHON_BODY;
	}

	public static ADActivityDiagramSO getActivityDiagramSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), ADActivityDiagramSO.class, AdMeta.FACTORY::createADActivityDiagramSO);
	}

	public static SDSequenceDiagramSO getSequenceDiagramSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), SDSequenceDiagramSO.class, SdMeta.FACTORY::createSDSequenceDiagramSO);
	}

	public static RDRelationshipDiagramSO getRelationshipDiagramSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), RDRelationshipDiagramSO.class, RdMeta.FACTORY::createRDRelationshipDiagramSO);
	}

	public static TPTestCampaignSO getTestCampaignSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), TPTestCampaignSO.class, TpMeta.FACTORY::createTPTestCampaignSO);
	}

	public static SCSystemConfigSO getSystemConfigSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), SCSystemConfigSO.class, ScMeta.FACTORY::createSCSystemConfigSO);
	}

	/** The signature of an operation implementation or declaration. */
	public static OpOperationSO getOperationSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), OpOperationSO.class, OpMeta.FACTORY::createOpOperationSO);
	}

	public static EMEventMappingSO getEventMappingSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), EMEventMappingSO.class, EmMeta.FACTORY::createEMEventMappingSO);
	}

	public static VMVariableMappingSO getVariableMappingSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), VMVariableMappingSO.class, VmMeta.FACTORY::createVMVariableMappingSO);
	}

	public static CPCompositionSO getCompositionSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), CPCompositionSO.class, CpMeta.FACTORY::createCPCompositionSO);
	}

	/** The parameter set of a parameter set or test case. */
	public static PMParameterSetSO getParameterSetSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), PMParameterSetSO.class, PmMeta.FACTORY::createPMParameterSetSO);
	}

	/** The parameter table of a parameter table, test case or admin case. */
	public static PTParameterTableSO getParameterTableSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), PTParameterTableSO.class, PtMeta.FACTORY::createPTParameterTableSO);
	}

	public static TGTestGroupSO getGroupSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), TGTestGroupSO.class, TgMeta.FACTORY::createTGTestGroupSO);
	}

	public static TUMetaDataSO getMetaDataSO(IFullNameFetcher fullName, XmElementDetailPO detail) {
		return held(detail.getSO(), TUMetaDataSO.class, TuMeta.FACTORY::createTUMetaDataSO);
	}

	public static MissionSO getMissionPropertiesSO(XmMissionPO mission) {
		return held(mission.getSO(), MissionSO.class, GenMeta.FACTORY::createMissionSO);
	}

	public static VersionConfigPropertiesSO getVersionConfigPropertiesSO(XmVersionConfigPO config) {
		return held(config.getSO(), VersionConfigPropertiesSO.class, VcMeta.FACTORY::createVersionConfigPropertiesSO);
	}

	/** The held object of the type, directly or among the contents of a DetailContentsSO; else the empty one. */
	private static <T> T held(EObject so, Class<T> type, Supplier<T> empty) {
		if (type.isInstance(so)) {
			return type.cast(so);
		}
		if (so instanceof DetailContentsSO) {
			for (EObject part : ((DetailContentsSO) so).getContents()) {
				if (type.isInstance(part)) {
					return type.cast(part);
				}
			}
		}
		return empty.get();
	}
}
