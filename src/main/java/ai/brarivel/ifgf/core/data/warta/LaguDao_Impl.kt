/*
 * Implements LaguDao on a RoomDatabase with explicit SQL and row mapping. Every insert goes
 * through one EntityInsertAdapter built in init, whose bind positions must match the column list
 * of its INSERT. The read prepares a statement, binds the ibadah id, maps each row into a
 * LaguEntity and closes the statement in finally. observeByIbadah queries again after changes to
 * the lagu table, while insert and deleteByIbadah each run in a write transaction.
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

public class LaguDao_Impl(
  private val __db: RoomDatabase,
) : LaguDao {
  private val __insertAdapterOfLaguEntity: EntityInsertAdapter<LaguEntity>
  init {
    this.__insertAdapterOfLaguEntity = object : EntityInsertAdapter<LaguEntity>() {
      // nullif(?, 0) turns id 0, the LaguEntity default, into NULL, so SQLite assigns a fresh
      // rowid. A non-zero id is stored as given, and if it clashes with an existing row, OR ABORT
      // fails the statement with an exception.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `lagu` (`id`,`edition_id`,`ibadah_id`,`nomor`,`judul`,`buku`,`ayat`,`nada_dasar`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Positions are 1-based and follow createQuery's column order. Null fields bind SQL NULL,
      // not an empty string, so they read back as null.
      protected override fun bind(statement: SQLiteStatement, entity: LaguEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.editionId)
        statement.bindLong(3, entity.ibadahId)
        val _tmpNomor: String? = entity.nomor
        if (_tmpNomor == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpNomor)
        }
        val _tmpJudul: String? = entity.judul
        if (_tmpJudul == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpJudul)
        }
        val _tmpBuku: String? = entity.buku
        if (_tmpBuku == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBuku)
        }
        val _tmpAyat: String? = entity.ayat
        if (_tmpAyat == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpAyat)
        }
        val _tmpNadaDasar: String? = entity.nadaDasar
        if (_tmpNadaDasar == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpNadaDasar)
        }
        statement.bindLong(9, entity.sortOrder.toLong())
      }
    }
  }

  /**
   * Each collector gets the current rows for the ibadah and then a fresh list after each write to
   * lagu. An ibadah with no rows yields an empty list, never null.
   */
  public override fun observeByIbadah(ibadahId: Long): Flow<List<LaguEntity>> {
    val _sql: String = "SELECT * FROM lagu WHERE ibadah_id = ? ORDER BY sort_order"
    // false keeps the read outside a transaction; only tables named in this array trigger a
    // re-query.
    return createFlow(__db, false, arrayOf("lagu")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ibadahId)
        // Columns are located by name once per run, not per row; a missing column throws before
        // any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEditionId: Int = getColumnIndexOrThrow(_stmt, "edition_id")
        val _columnIndexOfIbadahId: Int = getColumnIndexOrThrow(_stmt, "ibadah_id")
        val _columnIndexOfNomor: Int = getColumnIndexOrThrow(_stmt, "nomor")
        val _columnIndexOfJudul: Int = getColumnIndexOrThrow(_stmt, "judul")
        val _columnIndexOfBuku: Int = getColumnIndexOrThrow(_stmt, "buku")
        val _columnIndexOfAyat: Int = getColumnIndexOrThrow(_stmt, "ayat")
        val _columnIndexOfNadaDasar: Int = getColumnIndexOrThrow(_stmt, "nada_dasar")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
        val _result: MutableList<LaguEntity> = mutableListOf()
        // step is true once per row and false after the last. Rows with equal sort_order come in
        // an order SQL leaves unfixed.
        while (_stmt.step()) {
          val _item: LaguEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEditionId: String
          _tmpEditionId = _stmt.getText(_columnIndexOfEditionId)
          val _tmpIbadahId: Long
          _tmpIbadahId = _stmt.getLong(_columnIndexOfIbadahId)
          val _tmpNomor: String?
          if (_stmt.isNull(_columnIndexOfNomor)) {
            _tmpNomor = null
          } else {
            _tmpNomor = _stmt.getText(_columnIndexOfNomor)
          }
          val _tmpJudul: String?
          if (_stmt.isNull(_columnIndexOfJudul)) {
            _tmpJudul = null
          } else {
            _tmpJudul = _stmt.getText(_columnIndexOfJudul)
          }
          val _tmpBuku: String?
          if (_stmt.isNull(_columnIndexOfBuku)) {
            _tmpBuku = null
          } else {
            _tmpBuku = _stmt.getText(_columnIndexOfBuku)
          }
          val _tmpAyat: String?
          if (_stmt.isNull(_columnIndexOfAyat)) {
            _tmpAyat = null
          } else {
            _tmpAyat = _stmt.getText(_columnIndexOfAyat)
          }
          val _tmpNadaDasar: String?
          if (_stmt.isNull(_columnIndexOfNadaDasar)) {
            _tmpNadaDasar = null
          } else {
            _tmpNadaDasar = _stmt.getText(_columnIndexOfNadaDasar)
          }
          val _tmpSortOrder: Int
          // sort_order is read as a Long. toInt keeps the low 32 bits, so any value that insert
          // wrote from an Int comes back unchanged.
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = LaguEntity(_tmpId,_tmpEditionId,_tmpIbadahId,_tmpNomor,_tmpJudul,_tmpBuku,_tmpAyat,_tmpNadaDasar,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the adapter's INSERT in a write transaction. The new rowid is not returned to the caller.
   */
  public override suspend fun insert(item: LaguEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLaguEntity.insert(_connection, item)
  }

  public override suspend fun deleteByIbadah(ibadahId: Long) {
    val _sql: String = "DELETE FROM lagu WHERE ibadah_id = ?"
    // Removes all lagu rows for the ibadah in one transaction; no matching rows is not an error.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ibadahId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every column maps to Long, Int or String, so the list of converters is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
