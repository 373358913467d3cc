/*
 * Download state of an issue exposed as IssueInfo: name is cciObjects, type is the download
 * status, path is the identifier and ratio is the download percentage.
 */
package app.issues.model

import app.article.DownloadStatus
import app.core.IssueInfo

data class REPIssueState(
        val cciObjects: String,
        val state: DownloadStatus?,
        val identifier: String?,
        val percentDownload: Double,
        private val isIssueOpenable: Boolean
) : IssueInfo {

    /**
     * Both secondary constructors default to not openable; this one also sets no identifier and
     * 0.0 percent.
     */
    constructor(cciObjects: String, state: DownloadStatus?) : this(cciObjects, state, null, 0.0, false)

    constructor(cciObjects: String, state: DownloadStatus?, identifier: String?, percentDownload: Double) :
            this(cciObjects, state, identifier, percentDownload, false)

    override fun getName() = cciObjects
    override fun getType() = state
    override fun getPath() = identifier
    override fun getRatio() = percentDownload

    /**
     * No timestamp is tracked, so this reports 0.
     */
    override fun getTimestamp(): Long = 0
}
