/*
 * Mutable data class for one stored issue; because it is a data class, its equals, hashCode and
 * copy use all fourteen properties, including the list, date and platform info fields.
 */
package pinch.telegraafreader.storage.room.entity

import java.util.Date
import pinch.telegraafreader.model.api.REPIssuePlatformInfo

data class REPIssueEntity(
    var issueId: String,
    var scopes: List<String>,
    var publication: String,
    var organization: String,
    var folder: String,
    var issue: String,
    var digest: String,
    var visible: Boolean,
    var timestamp: Date,
    var order: Int,
    var headerImage: String?,
    var headLines: List<String>,
    var platformInfo: REPIssuePlatformInfo,
    var feedType: String
)
