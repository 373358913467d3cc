package app.billing

/**
 * Provide the current issue download status
 */
sealed class IssueStatus {
    /**
     * Idle and Error are classes, not objects; match them with `is`, not equality.
     */
    class Idle : IssueStatus()
    class Error : IssueStatus()
    class Downloading(val issueId: String, val progress: Int, val completed: Boolean = false) :
        IssueStatus()

    companion object
}
