// Stand-in of the wider server's version configuration API, written from its callers in this repository.
package de.vw.exam.server.bo.modelling.modelapi.api.local;

import de.vw.exam.server.bo.modelling.modelapi.api.IVersionConfigAPI;

/** Local view of the version configuration API. */
public interface VersionConfigAPILocal extends IVersionConfigAPI {
}
