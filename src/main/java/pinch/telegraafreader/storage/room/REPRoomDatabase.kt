/*
 * Abstract Room database whose only accessor is the issue DAO.
 */
package pinch.telegraafreader.storage.room

import androidx.room.RoomDatabase
import pinch.telegraafreader.storage.room.dao.IssueDao

abstract class REPRoomDatabase: RoomDatabase() {
    abstract fun issueDao(): IssueDao
}
