/*
 * Runs DoaDao's three operations against the doa table. Inserts go through one prepared adapter,
 * the read query is wrapped in createFlow so it re-runs whenever doa is written, and the delete is
 * a single statement. Every statement is closed in a finally block, even when stepping throws, and
 * both writes run in a transaction on a writable connection.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

public class DoaDao_Impl(
  private val __db: RoomDatabase,
) : DoaDao {
  private val __insertAdapterOfDoaEntity: EntityInsertAdapter<DoaEntity>
  init {
    this.__insertAdapterOfDoaEntity = object : EntityInsertAdapter<DoaEntity>() {
      // nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns the next autoincrement
      // id. For example, DoaEntity(editionId = "e", isi = "x") is stored with a fresh id, while a
      // nonzero id that already exists makes OR ABORT throw.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `doa` (`id`,`edition_id`,`nama`,`isi`,`status`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DoaEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.editionId)
        val _tmpNama: String? = entity.nama
        // Nullable fields bind SQL NULL explicitly; isi and edition_id are non-null and are bound
        // as text directly.
        if (_tmpNama == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpNama)
        }
        statement.bindText(4, entity.isi)
        val _tmpStatus: String? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpStatus)
        }
        // sort_order is stored as a 64-bit integer and read back with toInt, which returns any Int
        // value unchanged.
        statement.bindLong(6, entity.sortOrder.toLong())
      }
    }
  }

  public override fun observeByEdition(editionId: String): Flow<List<DoaEntity>> {
    val _sql: String = "SELECT * FROM doa WHERE edition_id = ? ORDER BY sort_order"
    // false means the query runs without a transaction; the table list names the invalidations
    // that re-run it.
    return createFlow(__db, false, arrayOf("doa")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        // Indexes are resolved by name before the loop, so a missing column throws before any row
        // is built.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEditionId: Int = getColumnIndexOrThrow(_stmt, "edition_id")
        val _columnIndexOfNama: Int = getColumnIndexOrThrow(_stmt, "nama")
        val _columnIndexOfIsi: Int = getColumnIndexOrThrow(_stmt, "isi")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
        val _result: MutableList<DoaEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DoaEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEditionId: String
          _tmpEditionId = _stmt.getText(_columnIndexOfEditionId)
          val _tmpNama: String?
          if (_stmt.isNull(_columnIndexOfNama)) {
            _tmpNama = null
          } else {
            _tmpNama = _stmt.getText(_columnIndexOfNama)
          }
          val _tmpIsi: String
          _tmpIsi = _stmt.getText(_columnIndexOfIsi)
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = DoaEntity(_tmpId,_tmpEditionId,_tmpNama,_tmpIsi,_tmpStatus,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a writable transaction, so if one item fails the whole list is rolled back; an empty
   * list inserts nothing.
   */
  public override suspend fun insertAll(items: List<DoaEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDoaEntity.insert(_connection, items)
  }

  public override suspend fun deleteByEdition(editionId: String) {
    val _sql: String = "DELETE FROM doa WHERE edition_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        // One step executes the delete; an editionId with no rows is not an error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
