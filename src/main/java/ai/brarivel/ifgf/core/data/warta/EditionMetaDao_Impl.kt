/*
 * Backs EditionMetaDao with an upsert adapter, two observed queries and two bulk updates on
 * edition_meta. Insert and update share one binding routine and both reads share one row reader,
 * so the column-to-field mapping lives in two places that have to agree. The observed queries
 * re-run whenever edition_meta is written, so a clearCurrent followed by setCurrent reaches
 * observers as two separate changes.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

public class EditionMetaDao_Impl(
  private val __db: RoomDatabase,
) : EditionMetaDao {
  private val __upsertAdapterOfEditionMetaEntity: EntityUpsertAdapter<EditionMetaEntity>
  init {
    // Upsert tries the INSERT first and runs the UPDATE instead when the primary key already
    // exists, so an existing id keeps its row but has every column overwritten, is_current
    // included.
    this.__upsertAdapterOfEditionMetaEntity = EntityUpsertAdapter<EditionMetaEntity>(object : EntityInsertAdapter<EditionMetaEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `edition_meta` (`id`,`org_id`,`date`,`title`,`is_published`,`is_current`,`last_synced_at`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EditionMetaEntity) {
        __bindEditionMetaEntity(statement, entity)
      }
    }, object : EntityDeleteOrUpdateAdapter<EditionMetaEntity>() {
      protected override fun createQuery(): String = "UPDATE `edition_meta` SET `id` = ?,`org_id` = ?,`date` = ?,`title` = ?,`is_published` = ?,`is_current` = ?,`last_synced_at` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: EditionMetaEntity) {
        __bindEditionMetaEntity(statement, entity)
        // Parameter 8 is the WHERE id; the first seven reuse the insert binding, so the id is
        // rewritten to itself.
        statement.bindText(8, entity.id)
      }
    })
  }

  public override fun observeAll(): Flow<List<EditionMetaEntity>> {
    // Dates are text and sort as strings, so this is newest first only when they are written in a
    // sortable form; rows with a NULL date come last.
    val _sql: String = "SELECT * FROM edition_meta ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("edition_meta")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _readRow: () -> EditionMetaEntity = __rowReaderOfEditionMetaEntity(_stmt)
        val _result: MutableList<EditionMetaEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_readRow())
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeCurrent(): Flow<EditionMetaEntity?> {
    val _sql: String = "SELECT * FROM edition_meta WHERE is_current = 1 LIMIT 1"
    return createFlow(__db, false, arrayOf("edition_meta")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _readRow: () -> EditionMetaEntity = __rowReaderOfEditionMetaEntity(_stmt)
        val _result: EditionMetaEntity?
        if (_stmt.step()) {
          _result = _readRow()
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The whole list is upserted in one writable transaction; a failure on any item rolls back the
   * rest.
   */
  public override suspend fun upsertAll(items: List<EditionMetaEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfEditionMetaEntity.upsert(_connection, items)
  }

  public override suspend fun clearCurrent() {
    // Clears the flag on every row, so no edition is current until setCurrent runs.
    val _sql: String = "UPDATE edition_meta SET is_current = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setCurrent(id: String) {
    // An id with no row matches nothing, which leaves every edition non-current if clearCurrent
    // ran before.
    val _sql: String = "UPDATE edition_meta SET is_current = 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __bindEditionMetaEntity(statement: SQLiteStatement, entity: EditionMetaEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.orgId)
    val _tmpDate: String? = entity.date
    if (_tmpDate == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpDate)
    }
    val _tmpTitle: String? = entity.title
    if (_tmpTitle == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpTitle)
    }
    // Booleans are stored as 1 or 0; the row reader treats any nonzero value as true.
    val _tmp: Int = if (entity.isPublished) 1 else 0
    statement.bindLong(5, _tmp.toLong())
    val _tmp_1: Int = if (entity.isCurrent) 1 else 0
    statement.bindLong(6, _tmp_1.toLong())
    statement.bindLong(7, entity.lastSyncedAt)
  }

  /**
   * Looks up the column indexes once, so a missing column throws before any row is read; the
   * returned function reads the EditionMetaEntity at the statement's current row.
   */
  private fun __rowReaderOfEditionMetaEntity(_stmt: SQLiteStatement): () -> EditionMetaEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "org_id")
    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfIsPublished: Int = getColumnIndexOrThrow(_stmt, "is_published")
    val _columnIndexOfIsCurrent: Int = getColumnIndexOrThrow(_stmt, "is_current")
    val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "last_synced_at")
    // The closure reads whatever row the statement currently sits on, so it is valid only after a
    // step that returned true and before the statement is closed.
    return {
      val _tmpId: String
      _tmpId = _stmt.getText(_columnIndexOfId)
      val _tmpOrgId: String
      _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
      val _tmpDate: String?
      if (_stmt.isNull(_columnIndexOfDate)) {
        _tmpDate = null
      } else {
        _tmpDate = _stmt.getText(_columnIndexOfDate)
      }
      val _tmpTitle: String?
      if (_stmt.isNull(_columnIndexOfTitle)) {
        _tmpTitle = null
      } else {
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
      }
      val _tmpIsPublished: Boolean
      val _tmp: Int
      _tmp = _stmt.getLong(_columnIndexOfIsPublished).toInt()
      _tmpIsPublished = _tmp != 0
      val _tmpIsCurrent: Boolean
      val _tmp_1: Int
      _tmp_1 = _stmt.getLong(_columnIndexOfIsCurrent).toInt()
      _tmpIsCurrent = _tmp_1 != 0
      val _tmpLastSyncedAt: Long
      _tmpLastSyncedAt = _stmt.getLong(_columnIndexOfLastSyncedAt)
      EditionMetaEntity(_tmpId,_tmpOrgId,_tmpDate,_tmpTitle,_tmpIsPublished,_tmpIsCurrent,_tmpLastSyncedAt)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
