/*
 * A plain HashMap from issue name to IssueInfo, with no added behavior.
 */
package app.billing

import app.core.IssueInfo

class IssueStateMap: HashMap<String, IssueInfo>()
