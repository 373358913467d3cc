/*
 * Builds the Room database for one table, `Issues`, and hands out a single shared `IssueDao` bound
 * to it. `createOpenHelper` wires a delegate into Room's open helper: the delegate creates or
 * drops the table, runs registered callbacks, and on open checks that the stored table layout
 * matches the one declared here. `clearAllTables` deletes every row, then checkpoints and compacts
 * the file.
 */
package pinch.telegraafreader.storage.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import pinch.telegraafreader.storage.room.dao.IssueDao;
import pinch.telegraafreader.storage.room.dao.IssueDaoImpl;

public final class REPRoomDatabase_Impl extends REPRoomDatabase {
  /**
   * Volatile so a thread taking the unlocked read in `issueDao()` sees a fully built instance set
   * by another thread.
   */
  private volatile IssueDao issueDao;

  @Override
  public IssueDao issueDao() {
    // Fast path once the DAO exists, with no locking.
    if (issueDao != null) {
      return issueDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null still create only one
        // IssueDaoImpl.
        if(issueDao == null) {
          issueDao = new IssueDaoImpl(this);
        }
        return issueDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to `Issues` are tracked, so observers are notified for that table alone.
    return new InvalidationTracker(this, "Issues");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 10 is the schema version Room compares with the file's stored version to choose between
    // creating, migrating or simply opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns, types and NOT NULL flags here must match the entries built in
        // `onValidateSchema`, or every open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Issues` (`issue_id` TEXT NOT NULL, `scopes` TEXT NOT NULL, `publication` TEXT NOT NULL, `organization` TEXT NOT NULL, `folder` TEXT NOT NULL, `issue` TEXT NOT NULL, `digest` TEXT NOT NULL, `visible` INTEGER NOT NULL, `issue_epoch` INTEGER NOT NULL, `order` INTEGER NOT NULL, `header_image` TEXT, `headlines` TEXT NOT NULL, `feedType` TEXT NOT NULL, `platform_cciObjects` TEXT NOT NULL, `platform_cover` TEXT NOT NULL, `platform_size` INTEGER NOT NULL, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`issue_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The string written under fixed row id 42 is the same one passed to the helper below,
        // which compares them on open to catch a layout change made without a version change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6b8d87a5350f6ebf797bca541abefea0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // `room_master_table` is kept; `createAllTables` rewrites its row through INSERT OR
        // REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `Issues`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list may be null when none were registered; otherwise each callback runs in
        // list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is set up and callbacks run, so they and later queries use
        // this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsIssues = new HashMap<String, TableInfo.Column>(18);
        // Third argument is NOT NULL, fourth the primary key position: 1 for `issue_id`, 0 for
        // every other column.
        _columnsIssues.put("issue_id", new TableInfo.Column("issue_id", "TEXT", true, 1));
        _columnsIssues.put("scopes", new TableInfo.Column("scopes", "TEXT", true, 0));
        _columnsIssues.put("publication", new TableInfo.Column("publication", "TEXT", true, 0));
        _columnsIssues.put("organization", new TableInfo.Column("organization", "TEXT", true, 0));
        _columnsIssues.put("folder", new TableInfo.Column("folder", "TEXT", true, 0));
        _columnsIssues.put("issue", new TableInfo.Column("issue", "TEXT", true, 0));
        _columnsIssues.put("digest", new TableInfo.Column("digest", "TEXT", true, 0));
        _columnsIssues.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0));
        _columnsIssues.put("issue_epoch", new TableInfo.Column("issue_epoch", "INTEGER", true, 0));
        _columnsIssues.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        // Nullable, like `width` and `height`, matching the columns without NOT NULL in the CREATE
        // statement.
        _columnsIssues.put("header_image", new TableInfo.Column("header_image", "TEXT", false, 0));
        _columnsIssues.put("headlines", new TableInfo.Column("headlines", "TEXT", true, 0));
        _columnsIssues.put("feedType", new TableInfo.Column("feedType", "TEXT", true, 0));
        _columnsIssues.put("platform_cciObjects", new TableInfo.Column("platform_cciObjects", "TEXT", true, 0));
        _columnsIssues.put("platform_cover", new TableInfo.Column("platform_cover", "TEXT", true, 0));
        _columnsIssues.put("platform_size", new TableInfo.Column("platform_size", "INTEGER", true, 0));
        _columnsIssues.put("width", new TableInfo.Column("width", "INTEGER", false, 0));
        _columnsIssues.put("height", new TableInfo.Column("height", "INTEGER", false, 0));
        // Both sets are empty because the table declares no foreign keys or indices; an existing
        // table that has any will not match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysIssues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIssues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIssues = new TableInfo("Issues", _columnsIssues, _foreignKeysIssues, _indicesIssues);
        final TableInfo _existingIssues = TableInfo.read(_db, "Issues");
        // Any difference in a column's name, type, nullability or key position fails here rather
        // than opening a table that differs from the expected layout.
        if (! _infoIssues.equals(_existingIssues)) {
          // The message names the entity class and prints both layouts so the mismatch can be read
          // directly.
          return new RoomOpenHelper.ValidationResult(false, "Issues(pinch.telegraafreader.storage.room.entities.REPIssueEntity).\n"
                  + " Expected:\n" + _infoIssues + "\n"
                  + " Found:\n" + _existingIssues);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6b8d87a5350f6ebf797bca541abefea0", "3347b6eef0cc00317ef6aaa41a241b01");
    // Only the name and callback are set; the factory from `configuration` decides which SQLite
    // helper is actually created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the delete and VACUUM below block until done.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through Room rather than on `_db` directly, so Room's own
      // handling of the transaction applies.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Issues`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in `finally`, so it happens even if the delete threw; the returned cursor is closed
      // at once since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
