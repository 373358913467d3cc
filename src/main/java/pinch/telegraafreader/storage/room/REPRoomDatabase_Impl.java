package pinch.telegraafreader.storage.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import pinch.telegraafreader.storage.room.dao.IssueDao;
import pinch.telegraafreader.storage.room.dao.IssueDao_Impl;

public final class REPRoomDatabase_Impl extends REPRoomDatabase {
  /**
   * Volatile, so a thread on the unlocked fast path sees a fully built instance once another
   * thread publishes it inside the lock.
   */
  private volatile IssueDao issueDao;

  @Override
  public IssueDao issueDao() {
    if (issueDao != null) {
      return issueDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null still create only one
        // IssueDao_Impl.
        if(issueDao == null) {
          issueDao = new IssueDao_Impl(this);
        }
        return issueDao;
      }
    }
  }

  @Override
  protected InvalidationTracker c() {
    // Only "Issues" is listed, so a new table must be added here as well as in the schema below.
    return new InvalidationTracker(this, "Issues");
  }

  @Override
  protected g.q.a.c a(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void a(g.q.a.b _db) {
        // Columns, types and NOT NULL flags must match the expected table built in the
        // verification below, or opening throws. Only header_image, width and height may be null.
        _db.b("CREATE TABLE IF NOT EXISTS `Issues` (`issue_id` TEXT NOT NULL, `scopes` TEXT NOT NULL, `publication` TEXT NOT NULL, `organization` TEXT NOT NULL, `folder` TEXT NOT NULL, `issue` TEXT NOT NULL, `digest` TEXT NOT NULL, `visible` INTEGER NOT NULL, `issue_epoch` INTEGER NOT NULL, `order` INTEGER NOT NULL, `header_image` TEXT, `headlines` TEXT NOT NULL, `feedType` TEXT NOT NULL, `platform_cciObjects` TEXT NOT NULL, `platform_cover` TEXT NOT NULL, `platform_size` INTEGER NOT NULL, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`issue_id`))");
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row. This hash must equal the
        // first hash passed to RoomOpenHelper below.
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6b8d87a5350f6ebf797bca541abefea0\")");
      }

      @Override
      public void b(g.q.a.b _db) {
        // Only Issues is dropped; room_master_table stays.
        _db.b("DROP TABLE IF EXISTS `Issues`");
      }

      @Override
      protected void c(g.q.a.b _db) {
        if (g_3 != null) {
          for (int _i = 0, _size = g_3.size(); _i < _size; _i++) {
            g_3.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(g.q.a.b _db) {
        a_4 = _db;
        REPRoomDatabase_Impl.this.a(_db);
        if (g_3 != null) {
          for (int _i = 0, _size = g_3.size(); _i < _size; _i++) {
            g_3.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void e(g.q.a.b _db) {
        // The capacity of 18 matches the 18 columns put below.
        final HashMap<String, TableInfo.Column> _columnsIssues = new HashMap<String, TableInfo.Column>(18);
        // The last argument 1 marks issue_id as the first and only primary-key column; 0 means not
        // part of the key.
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
        _columnsIssues.put("header_image", new TableInfo.Column("header_image", "TEXT", false, 0));
        _columnsIssues.put("headlines", new TableInfo.Column("headlines", "TEXT", true, 0));
        _columnsIssues.put("feedType", new TableInfo.Column("feedType", "TEXT", true, 0));
        _columnsIssues.put("platform_cciObjects", new TableInfo.Column("platform_cciObjects", "TEXT", true, 0));
        _columnsIssues.put("platform_cover", new TableInfo.Column("platform_cover", "TEXT", true, 0));
        _columnsIssues.put("platform_size", new TableInfo.Column("platform_size", "INTEGER", true, 0));
        _columnsIssues.put("width", new TableInfo.Column("width", "INTEGER", false, 0));
        _columnsIssues.put("height", new TableInfo.Column("height", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIssues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIssues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIssues = new TableInfo("Issues", _columnsIssues, _foreignKeysIssues, _indicesIssues);
        final TableInfo _existingIssues = TableInfo.a(_db, "Issues");
        // Any difference in a column's name, type, nullability or key position throws here rather
        // than opening a table that differs from the expected layout.
        if (! _infoIssues.equals(_existingIssues)) {
          throw new IllegalStateException("Migration didn't properly handle Issues(pinch.telegraafreader.storage.room.entities.REPIssueEntity).\n"
                  + " Expected:\n" + _infoIssues + "\n"
                  + " Found:\n" + _existingIssues);
        }
      }
    }, "6b8d87a5350f6ebf797bca541abefea0", "3347b6eef0cc00317ef6aaa41a241b01");
    final g.q.a.c.b _sqliteConfig = g.q.a.c.b.a(configuration.b)
            .a(configuration.c)
            .a(_openCallback)
            .a();
    final g.q.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }
}
