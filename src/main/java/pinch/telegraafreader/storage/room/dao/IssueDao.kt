package pinch.telegraafreader.storage.room.dao

import j.a.f_2
import pinch.telegraafreader.storage.room.entity.REPIssueEntity

/**
 * The two single-row lookups, by issue id or by scope list, each yield one entity.
 */
interface IssueDao {
    fun insertAll(issues: List<REPIssueEntity>): Array<Long>

    fun getAll(): f_2<List<REPIssueEntity>>

    fun findByIssueId(issueId: String): f_2<REPIssueEntity>

    fun findByScopes(scopes: List<String>): f_2<REPIssueEntity>

    fun clear()
}
