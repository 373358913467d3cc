/*
 * Maps issue entities to and from the SQLite table Issues through Room, storing each entity as one
 * row of eighteen columns, with nested platform info and cover size flattened into the last five.
 * The constructor builds statement adapters over the shared RoomDatabase, and every method runs
 * its SQL through that same database. Writes (insertAll, clear) run inside a transaction that is
 * committed only if the statement finishes. Reads (getAll, findByScopes, findByIssueId) bind their
 * arguments once and return a Flowable whose callable re-runs the query and rebuilds entities from
 * the cursor each time Room reports the Issues table changed.
 */
package pinch.telegraafreader.storage.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import pinch.telegraafreader.model.api.REPIssuePlatformInfo;
import pinch.telegraafreader.model.api.Size;
import pinch.telegraafreader.storage.room.converter.Converters;
import pinch.telegraafreader.storage.room.entity.REPIssueEntity;

/**
 * This is the concrete implementation of the issue data access object.
 */
public final class IssueDaoImpl implements IssueDao {
    /**
     * Shared by every adapter, statement and query here; transactions and cursor queries all go
     * through this one instance.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole entities with INSERT OR REPLACE; insertAll drives it inside a transaction.
     */
    private final EntityInsertionAdapter<REPIssueEntity> __insertionAdapterOfIssueEntity;

    /**
     * Turns string lists and dates into column values and back; the write path and every read path
     * use this one instance, so stored values are always read back with the same conversion.
     */
    private final Converters converters = new Converters();

    /**
     * Reusable table-wide DELETE that clear acquires, runs, and then hands back.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * Only builds adapters and statements; no SQL runs until a DAO method is called, so this is
     * cheap on the thread that creates the DAO.
     */
    public IssueDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The bind method below must fill the eighteen placeholders in the same order as the
        // column list in createQuery; shifting either one alone would write values into the wrong
        // columns.
        this.__insertionAdapterOfIssueEntity = new EntityInsertionAdapter<REPIssueEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts with an existing one on a unique or
                // primary-key column overwrites it rather than failing, so inserting the same
                // issue twice keeps only the latest data.
                return "INSERT OR REPLACE INTO `Issues`(`issue_id`,`scopes`,`publication`,`organization`,`folder`,`issue`,`digest`,`visible`,`issue_epoch`,`order`,`header_image`,`headlines`,`feedType`,`platform_cciObjects`,`platform_cover`,`platform_size`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final REPIssueEntity value) {
                // Each nullable text field gets an explicit bindNull, because bindString cannot
                // take a null value.
                if (value.getIssueId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIssueId());
                }
                // Scopes are stored as a single string made by the converter; a null result from
                // the converter becomes SQL NULL in column 2.
                final String _tmp = converters.listToString(value.getScopes());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                if (value.getPublication() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPublication());
                }
                if (value.getOrganization() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOrganization());
                }
                if (value.getFolder() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFolder());
                }
                if (value.getIssue() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIssue());
                }
                if (value.getDigest() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDigest());
                }
                // Booleans are stored as 1 or 0, and getAll filters on visible = 1, so an entity
                // saved with visible false never shows up in that list.
                final int _tmp_1 = value.getVisible() ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                // The date goes in as a primitive long, with no null branch here, so column 9
                // always gets a number; getAll sorts on this column.
                final long _tmp_2 = converters.dateToTimestamp(value.getTimestamp());
                stmt.bindLong(9, _tmp_2);
                // Order is a primitive value and always bound, never NULL.
                stmt.bindLong(10, value.getOrder());
                if (value.getHeaderImage() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getHeaderImage());
                }
                final String _tmp_3 = converters.listToString(value.getHeadLines());
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_3);
                }
                if (value.getFeedType() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getFeedType());
                }
                // Platform info is flattened into columns 14 to 18; a null object sets all five to
                // NULL, and the read paths map a row whose five columns are all NULL back to null
                // platform info.
                final REPIssuePlatformInfo _tmpPlatformInfo = value.getPlatformInfo();
                if (_tmpPlatformInfo != null) {
                    if (_tmpPlatformInfo.getCciObjects() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpPlatformInfo.getCciObjects());
                    }
                    if (_tmpPlatformInfo.getCover() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpPlatformInfo.getCover());
                    }
                    // Size is bound as a number whenever platform info exists, so a stored
                    // non-null platform info always leaves column 16 filled, even when its other
                    // fields are null.
                    stmt.bindLong(16, _tmpPlatformInfo.getSize());
                    // A missing cover size leaves width and height NULL; the read path then
                    // rebuilds the Size as null rather than as 0 by 0.
                    final Size _tmpPlatformInfoSize = _tmpPlatformInfo.getCoverSize();
                    if (_tmpPlatformInfoSize != null) {
                        stmt.bindLong(17, _tmpPlatformInfoSize.getWidth());
                        stmt.bindLong(18, _tmpPlatformInfoSize.getHeight());
                    } else {
                        stmt.bindNull(17);
                        stmt.bindNull(18);
                    }
                } else {
                    // All five flattened columns are cleared together so the row reads back with
                    // null platform info.
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                }
            }
        };
        // Builds a delete-by-key statement whose single placeholder takes the entity's issue id,
        // NULL when the id is null.
        new EntityDeletionOrUpdateAdapter<REPIssueEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Issues` WHERE `issue_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final REPIssueEntity value) {
                if (value.getIssueId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIssueId());
                }
            }
        };
        // Shared statement for clear; holds no arguments, so one compiled copy can be reused on
        // every call.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Issues";
            }
        };
    }

    @Override
    public Long[] insertAll(final List<REPIssueEntity> placements) {
        // Wrapping the batch in one transaction means that if any insert throws, endTransaction
        // runs without setTransactionSuccessful and every row of the batch is rolled back.
        this.__db.beginTransaction();
        try {
            // Returns one boxed row id per entity, in the order of the input list; an empty list
            // inserts nothing and gives an empty array.
            final Long[] _result = this.__insertionAdapterOfIssueEntity.insertAndReturnIdsArrayBox(placements);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both success and failure so the transaction is always closed; it commits
            // only if setTransactionSuccessful was reached.
            this.__db.endTransaction();
        }
    }

    @Override
    public Flowable<List<REPIssueEntity>> getAll() {
        // Only rows with visible = 1 are returned, newest first by issue_epoch, the column the
        // entity's timestamp is written to.
        final String _sql = "SELECT * FROM Issues WHERE visible = 1 ORDER BY issue_epoch DESC";
        // Taken from Room's query pool with no arguments; it is returned to the pool in finalize
        // below, not after each run, because the callable reuses it on every re-query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room re-runs this callable whenever the Issues table is changed, so subscribers get a
        // fresh full list after each insert or clear.
        return RxRoom.createFlowable(__db, new String[]{"Issues"}, new Callable<List<REPIssueEntity>>() {
            @Override
            public List<REPIssueEntity> call() throws Exception {
                // The cursor is opened on each run and closed in the finally block even if mapping
                // a row throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once per run; getColumnIndexOrThrow
                    // fails fast with an exception if the table no longer has one of these
                    // columns.
                    final int _cursorIndexOfIssueId = _cursor.getColumnIndexOrThrow("issue_id");
                    final int _cursorIndexOfScopes = _cursor.getColumnIndexOrThrow("scopes");
                    final int _cursorIndexOfPublication = _cursor.getColumnIndexOrThrow("publication");
                    final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
                    final int _cursorIndexOfFolder = _cursor.getColumnIndexOrThrow("folder");
                    final int _cursorIndexOfIssue = _cursor.getColumnIndexOrThrow("issue");
                    final int _cursorIndexOfDigest = _cursor.getColumnIndexOrThrow("digest");
                    final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
                    final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("issue_epoch");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    final int _cursorIndexOfHeaderImage = _cursor.getColumnIndexOrThrow("header_image");
                    final int _cursorIndexOfHeadlines = _cursor.getColumnIndexOrThrow("headlines");
                    final int _cursorIndexOfFeedType = _cursor.getColumnIndexOrThrow("feedType");
                    final int _cursorIndexOfCciObjects = _cursor.getColumnIndexOrThrow("platform_cciObjects");
                    final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("platform_cover");
                    final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("platform_size");
                    final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    // Sized to the cursor's row count; with no visible rows the callable returns
                    // an empty list, not null.
                    final List<REPIssueEntity> _result = new ArrayList<REPIssueEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final REPIssueEntity _item;
                        final String _tmpIssueId;
                        _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
                        final List<String> _tmpScopes;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfScopes);
                        // Reverses the listToString conversion from the write path; what a NULL
                        // column turns into is up to the converter.
                        _tmpScopes = converters.stringToList(_tmp);
                        final String _tmpPublication;
                        _tmpPublication = _cursor.getString(_cursorIndexOfPublication);
                        final String _tmpOrganization;
                        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        final String _tmpFolder;
                        _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                        final String _tmpIssue;
                        _tmpIssue = _cursor.getString(_cursorIndexOfIssue);
                        final String _tmpDigest;
                        _tmpDigest = _cursor.getString(_cursorIndexOfDigest);
                        final boolean _tmpVisible;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
                        // Any non-zero stored value counts as visible, so 1 reads back as true and
                        // 0 as false.
                        _tmpVisible = _tmp_1 != 0;
                        final Date _tmpTimestamp;
                        final long _tmp_2;
                        _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
                        // The stored long is read with getLong, which yields 0 for a NULL column,
                        // and is then converted back into a Date.
                        _tmpTimestamp = converters.timestampToDate(_tmp_2);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpHeaderImage;
                        _tmpHeaderImage = _cursor.getString(_cursorIndexOfHeaderImage);
                        final List<String> _tmpHeadLines;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfHeadlines);
                        _tmpHeadLines = converters.stringToList(_tmp_3);
                        final String _tmpFeedType;
                        _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                        final REPIssuePlatformInfo _tmpPlatformInfo;
                        // Platform info is rebuilt unless all five flattened columns are NULL; for
                        // example, a row with only platform_cover set still gets a platform info
                        // object, with a null cciObjects and a size of 0.
                        if (!(_cursor.isNull(_cursorIndexOfCciObjects) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight))) {
                            final String _tmpCciObjects;
                            _tmpCciObjects = _cursor.getString(_cursorIndexOfCciObjects);
                            final String _tmpCover;
                            _tmpCover = _cursor.getString(_cursorIndexOfCover);
                            final long _tmpSize;
                            // Read as a primitive, so a NULL platform_size comes back as 0.
                            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                            final Size _tmpDimensions;
                            // Size is null only when both width and height are NULL; if just one
                            // is set, the other reads as 0, so width 300 with a NULL height gives
                            // a Size of 300 by 0.
                            if (_cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight)) {
                                _tmpDimensions = null;
                            } else {
                                final int _tmpWidth;
                                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                final int _tmpHeight;
                                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                _tmpDimensions = new Size(_tmpWidth, _tmpHeight);
                            }
                            _tmpPlatformInfo = new REPIssuePlatformInfo(_tmpCciObjects, _tmpCover, _tmpSize, _tmpDimensions);
                        } else {
                            _tmpPlatformInfo = null;
                        }
                        // The constructor order here differs from the column order: platform info
                        // is passed before feedType, so a change to the constructor must keep this
                        // call in step.
                        _item = new REPIssueEntity(_tmpIssueId, _tmpScopes, _tmpPublication, _tmpOrganization, _tmpFolder, _tmpIssue, _tmpDigest, _tmpVisible, _tmpTimestamp, _tmpOrder, _tmpHeaderImage, _tmpHeadLines, _tmpPlatformInfo, _tmpFeedType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing here, rather than after the loop, frees the cursor even when an
                    // exception leaves the loop early.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Hands the pooled query back only when the callable itself is garbage-collected,
                // since every re-run of the Flowable needs the bound statement.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<REPIssueEntity> findByScopes(List<String> scopes) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The given list is matched against the platform_cciObjects column, not against the scopes
        // column.
        _stringBuilder.append("SELECT * FROM Issues WHERE platform_cciObjects IN(");
        final int _inputSize = scopes.size();
        // Adds one placeholder per element, separated by commas; for three elements the SQL ends
        // with IN(?,?,?), and for an empty list it ends with IN() and has no arguments.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders, or binding by index below
        // would fall outside the statement.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite argument indexes start at 1, so the three elements of the example bind to indexes
        // 1, 2 and 3 in list order.
        int _argIndex = 1;
        for (String item : scopes) {
            if (item == null) {
                // A null element binds NULL, which no row can equal under SQL comparison, so it
                // never matches on its own.
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, item);
            }
            _argIndex++;
        }
        // Arguments are bound once, above, so each re-run after a table change repeats the same
        // lookup with the same list.
        return RxRoom.createFlowable(__db, new String[]{"Issues"}, new Callable<REPIssueEntity>() {
            @Override
            public REPIssueEntity call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfIssueId = _cursor.getColumnIndexOrThrow("issue_id");
                    final int _cursorIndexOfScopes = _cursor.getColumnIndexOrThrow("scopes");
                    final int _cursorIndexOfPublication = _cursor.getColumnIndexOrThrow("publication");
                    final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
                    final int _cursorIndexOfFolder = _cursor.getColumnIndexOrThrow("folder");
                    final int _cursorIndexOfIssue = _cursor.getColumnIndexOrThrow("issue");
                    final int _cursorIndexOfDigest = _cursor.getColumnIndexOrThrow("digest");
                    final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
                    final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("issue_epoch");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    final int _cursorIndexOfHeaderImage = _cursor.getColumnIndexOrThrow("header_image");
                    final int _cursorIndexOfHeadlines = _cursor.getColumnIndexOrThrow("headlines");
                    final int _cursorIndexOfFeedType = _cursor.getColumnIndexOrThrow("feedType");
                    final int _cursorIndexOfCciObjects = _cursor.getColumnIndexOrThrow("platform_cciObjects");
                    final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("platform_cover");
                    final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("platform_size");
                    final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    final REPIssueEntity _result;
                    // Only the first row is mapped; with no ORDER BY, which matching row comes
                    // first when several match is left to SQLite.
                    if (_cursor.moveToFirst()) {
                        final String _tmpIssueId;
                        _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
                        final List<String> _tmpScopes;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfScopes);
                        _tmpScopes = converters.stringToList(_tmp);
                        final String _tmpPublication;
                        _tmpPublication = _cursor.getString(_cursorIndexOfPublication);
                        final String _tmpOrganization;
                        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        final String _tmpFolder;
                        _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                        final String _tmpIssue;
                        _tmpIssue = _cursor.getString(_cursorIndexOfIssue);
                        final String _tmpDigest;
                        _tmpDigest = _cursor.getString(_cursorIndexOfDigest);
                        final boolean _tmpVisible;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
                        _tmpVisible = _tmp_1 != 0;
                        final Date _tmpTimestamp;
                        final long _tmp_2;
                        _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
                        _tmpTimestamp = converters.timestampToDate(_tmp_2);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpHeaderImage;
                        _tmpHeaderImage = _cursor.getString(_cursorIndexOfHeaderImage);
                        final List<String> _tmpHeadLines;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfHeadlines);
                        _tmpHeadLines = converters.stringToList(_tmp_3);
                        final String _tmpFeedType;
                        _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                        final REPIssuePlatformInfo _tmpPlatformInfo;
                        // Same all-NULL test as in getAll, so both read paths decide the same way
                        // when platform info is present.
                        if (!(_cursor.isNull(_cursorIndexOfCciObjects) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight))) {
                            final String _tmpCciObjects;
                            _tmpCciObjects = _cursor.getString(_cursorIndexOfCciObjects);
                            final String _tmpCover;
                            _tmpCover = _cursor.getString(_cursorIndexOfCover);
                            final long _tmpSize;
                            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                            final Size _tmpDimensions;
                            if (_cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight)) {
                                _tmpDimensions = null;
                            } else {
                                final int _tmpWidth;
                                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                final int _tmpHeight;
                                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                _tmpDimensions = new Size(_tmpWidth, _tmpHeight);
                            }
                            _tmpPlatformInfo = new REPIssuePlatformInfo(_tmpCciObjects, _tmpCover, _tmpSize, _tmpDimensions);
                        } else {
                            _tmpPlatformInfo = null;
                        }
                        _result = new REPIssueEntity(_tmpIssueId, _tmpScopes, _tmpPublication, _tmpOrganization, _tmpFolder, _tmpIssue, _tmpDigest, _tmpVisible, _tmpTimestamp, _tmpOrder, _tmpHeaderImage, _tmpHeadLines, _tmpPlatformInfo, _tmpFeedType);
                    } else {
                        // With no matching row the callable returns null instead of an entity.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void clear() {
        // Borrowed from the shared statement and handed back in the finally block, so the compiled
        // DELETE can be reused by the next clear.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        // Running the delete inside a transaction means it either removes all rows or, if it
        // throws, removes none.
        this.__db.beginTransaction();
        try {
            // Emptying the table also triggers the Flowables from getAll and the finders to
            // re-run, so getAll then emits an empty list.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction so the statement is never handed to another caller
            // while this transaction is still open.
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public Flowable<REPIssueEntity> findByIssueId(String issueId) {
        // Matches one issue by its issue_id; returns the first matching row or null.
        final String _sql = "SELECT * FROM Issues WHERE issue_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL; since issue_id = NULL is never true in SQL, the lookup then finds
        // no row and the callable returns null.
        if (issueId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, issueId);
        }
        // Like the other readers, this re-queries with the same bound id each time the Issues
        // table changes, so a later insert of that id produces a new result.
        return RxRoom.createFlowable(__db, new String[]{"Issues"}, new Callable<REPIssueEntity>() {
            @Override
            public REPIssueEntity call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfIssueId = _cursor.getColumnIndexOrThrow("issue_id");
                    final int _cursorIndexOfScopes = _cursor.getColumnIndexOrThrow("scopes");
                    final int _cursorIndexOfPublication = _cursor.getColumnIndexOrThrow("publication");
                    final int _cursorIndexOfOrganization = _cursor.getColumnIndexOrThrow("organization");
                    final int _cursorIndexOfFolder = _cursor.getColumnIndexOrThrow("folder");
                    final int _cursorIndexOfIssue = _cursor.getColumnIndexOrThrow("issue");
                    final int _cursorIndexOfDigest = _cursor.getColumnIndexOrThrow("digest");
                    final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
                    final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("issue_epoch");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    final int _cursorIndexOfHeaderImage = _cursor.getColumnIndexOrThrow("header_image");
                    final int _cursorIndexOfHeadlines = _cursor.getColumnIndexOrThrow("headlines");
                    final int _cursorIndexOfFeedType = _cursor.getColumnIndexOrThrow("feedType");
                    final int _cursorIndexOfCciObjects = _cursor.getColumnIndexOrThrow("platform_cciObjects");
                    final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("platform_cover");
                    final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("platform_size");
                    final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    final REPIssueEntity _result;
                    // Same mapping as in findByScopes; only the first row is used if more than one
                    // matches.
                    if (_cursor.moveToFirst()) {
                        final String _tmpIssueId;
                        _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
                        final List<String> _tmpScopes;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfScopes);
                        _tmpScopes = converters.stringToList(_tmp);
                        final String _tmpPublication;
                        _tmpPublication = _cursor.getString(_cursorIndexOfPublication);
                        final String _tmpOrganization;
                        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
                        final String _tmpFolder;
                        _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                        final String _tmpIssue;
                        _tmpIssue = _cursor.getString(_cursorIndexOfIssue);
                        final String _tmpDigest;
                        _tmpDigest = _cursor.getString(_cursorIndexOfDigest);
                        final boolean _tmpVisible;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
                        _tmpVisible = _tmp_1 != 0;
                        final Date _tmpTimestamp;
                        final long _tmp_2;
                        _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
                        _tmpTimestamp = converters.timestampToDate(_tmp_2);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpHeaderImage;
                        _tmpHeaderImage = _cursor.getString(_cursorIndexOfHeaderImage);
                        final List<String> _tmpHeadLines;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfHeadlines);
                        _tmpHeadLines = converters.stringToList(_tmp_3);
                        final String _tmpFeedType;
                        _tmpFeedType = _cursor.getString(_cursorIndexOfFeedType);
                        final REPIssuePlatformInfo _tmpPlatformInfo;
                        // A row whose five flattened columns are all NULL gives an entity with
                        // null platform info; otherwise the nested objects are rebuilt as in
                        // getAll.
                        if (!(_cursor.isNull(_cursorIndexOfCciObjects) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight))) {
                            final String _tmpCciObjects;
                            _tmpCciObjects = _cursor.getString(_cursorIndexOfCciObjects);
                            final String _tmpCover;
                            _tmpCover = _cursor.getString(_cursorIndexOfCover);
                            final long _tmpSize;
                            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                            final Size _tmpDimensions;
                            if (_cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight)) {
                                _tmpDimensions = null;
                            } else {
                                final int _tmpWidth;
                                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                final int _tmpHeight;
                                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                _tmpDimensions = new Size(_tmpWidth, _tmpHeight);
                            }
                            _tmpPlatformInfo = new REPIssuePlatformInfo(_tmpCciObjects, _tmpCover, _tmpSize, _tmpDimensions);
                        } else {
                            _tmpPlatformInfo = null;
                        }
                        _result = new REPIssueEntity(_tmpIssueId, _tmpScopes, _tmpPublication, _tmpOrganization, _tmpFolder, _tmpIssue, _tmpDigest, _tmpVisible, _tmpTimestamp, _tmpOrder, _tmpHeaderImage, _tmpHeadLines, _tmpPlatformInfo, _tmpFeedType);
                    } else {
                        // No row with this id: the callable yields null rather than throwing.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query only once the callable is unreachable, since every
                // re-query reuses the bound id.
                _statement.release();
            }
        });
    }
}
