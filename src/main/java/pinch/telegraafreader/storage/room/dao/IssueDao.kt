/*
 * Data access for stored issues: a bulk insert that returns row ids, queries for all issues, one
 * issue by id or by scopes returned as Flowable streams, and a clear.
 */
package pinch.telegraafreader.storage.room.dao

import io.reactivex.Flowable
import pinch.telegraafreader.storage.room.entity.REPIssueEntity

interface IssueDao {
    fun insertAll(issues: List<REPIssueEntity>): Array<Long>

    fun getAll(): Flowable<List<REPIssueEntity>>

    fun findByIssueId(issueId: String): Flowable<REPIssueEntity>

    fun findByScopes(scopes: List<String>): Flowable<REPIssueEntity>

    fun clear()
}
