/*
 * Implements WartaDao on a RoomDatabase. An EntityInsertAdapter, created in init and shared by
 * every insertAll call, binds WartaEntity fields in the INSERT's column order. observeByEdition
 * binds the edition id, maps each row to a WartaEntity and closes its statement in finally,
 * re-running after writes to warta. Both insertAll and deleteByEdition run inside write
 * transactions.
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

public class WartaDao_Impl(
  private val __db: RoomDatabase,
) : WartaDao {
  private val __insertAdapterOfWartaEntity: EntityInsertAdapter<WartaEntity>
  init {
    this.__insertAdapterOfWartaEntity = object : EntityInsertAdapter<WartaEntity>() {
      // nullif(?, 0) makes id 0 NULL, so SQLite generates the key. A non-zero id that already
      // exists makes OR ABORT raise an exception.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `warta` (`id`,`edition_id`,`judul`,`isi`,`kategori`,`tanggal`,`jam`,`lokasi`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Positions 1 to 9 match createQuery's columns one for one. Nullable isi, kategori, tanggal,
      // jam and lokasi bind SQL NULL when null, and judul is bound directly because it is
      // non-null.
      protected override fun bind(statement: SQLiteStatement, entity: WartaEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.editionId)
        statement.bindText(3, entity.judul)
        val _tmpIsi: String? = entity.isi
        if (_tmpIsi == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpIsi)
        }
        val _tmpKategori: String? = entity.kategori
        if (_tmpKategori == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpKategori)
        }
        val _tmpTanggal: String? = entity.tanggal
        if (_tmpTanggal == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTanggal)
        }
        val _tmpJam: String? = entity.jam
        if (_tmpJam == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpJam)
        }
        val _tmpLokasi: String? = entity.lokasi
        if (_tmpLokasi == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpLokasi)
        }
        statement.bindLong(9, entity.sortOrder.toLong())
      }
    }
  }

  public override fun observeByEdition(editionId: String): Flow<List<WartaEntity>> {
    val _sql: String = "SELECT * FROM warta WHERE edition_id = ? ORDER BY sort_order"
    // Emits the edition's warta list at once and again after each write to the warta table. An
    // edition with no rows yields an empty list; only the warta table is watched.
    return createFlow(__db, false, arrayOf("warta")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        // Column positions are resolved by name once per query run, so a missing column fails
        // before any row is mapped.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEditionId: Int = getColumnIndexOrThrow(_stmt, "edition_id")
        val _columnIndexOfJudul: Int = getColumnIndexOrThrow(_stmt, "judul")
        val _columnIndexOfIsi: Int = getColumnIndexOrThrow(_stmt, "isi")
        val _columnIndexOfKategori: Int = getColumnIndexOrThrow(_stmt, "kategori")
        val _columnIndexOfTanggal: Int = getColumnIndexOrThrow(_stmt, "tanggal")
        val _columnIndexOfJam: Int = getColumnIndexOrThrow(_stmt, "jam")
        val _columnIndexOfLokasi: Int = getColumnIndexOrThrow(_stmt, "lokasi")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
        val _result: MutableList<WartaEntity> = mutableListOf()
        // One WartaEntity is added per step. sort_order sets the order, and entries with equal
        // sort_order follow no guaranteed order.
        while (_stmt.step()) {
          val _item: WartaEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEditionId: String
          _tmpEditionId = _stmt.getText(_columnIndexOfEditionId)
          val _tmpJudul: String
          _tmpJudul = _stmt.getText(_columnIndexOfJudul)
          val _tmpIsi: String?
          if (_stmt.isNull(_columnIndexOfIsi)) {
            _tmpIsi = null
          } else {
            _tmpIsi = _stmt.getText(_columnIndexOfIsi)
          }
          val _tmpKategori: String?
          if (_stmt.isNull(_columnIndexOfKategori)) {
            _tmpKategori = null
          } else {
            _tmpKategori = _stmt.getText(_columnIndexOfKategori)
          }
          val _tmpTanggal: String?
          if (_stmt.isNull(_columnIndexOfTanggal)) {
            _tmpTanggal = null
          } else {
            _tmpTanggal = _stmt.getText(_columnIndexOfTanggal)
          }
          val _tmpJam: String?
          if (_stmt.isNull(_columnIndexOfJam)) {
            _tmpJam = null
          } else {
            _tmpJam = _stmt.getText(_columnIndexOfJam)
          }
          val _tmpLokasi: String?
          if (_stmt.isNull(_columnIndexOfLokasi)) {
            _tmpLokasi = null
          } else {
            _tmpLokasi = _stmt.getText(_columnIndexOfLokasi)
          }
          val _tmpSortOrder: Int
          // sort_order comes back as a Long and toInt narrows it; values stored from an Int return
          // exactly.
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = WartaEntity(_tmpId,_tmpEditionId,_tmpJudul,_tmpIsi,_tmpKategori,_tmpTanggal,_tmpJam,_tmpLokasi,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes each item in list order inside one transaction; an exception on any row leaves the
   * block, so that transaction is not committed. An empty list inserts nothing.
   */
  public override suspend fun insertAll(items: List<WartaEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWartaEntity.insert(_connection, items)
  }

  public override suspend fun deleteByEdition(editionId: String) {
    // Clears every warta row for the edition; zero matches is not an error.
    val _sql: String = "DELETE FROM warta WHERE edition_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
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
