/*
 * Pairs a stored issue entity with its optional issue info.
 */
package app.issues.model

import app.core.IssueInfo
import pinch.telegraafreader.storage.room.entity.REPIssueEntity

data class REPIssue(val issue: REPIssueEntity, val state: IssueInfo?)
