/*
 * Implements KegiatanDao against the kegiatan table. Two write adapters are built once in init and
 * share a binder that fills eight parameters in column order. A row reader maps result rows back
 * into KegiatanEntity by column name. The Flow from observeByEdition reruns when the kegiatan
 * table changes, while the suspend methods run once, with writes inside a transaction. Statements
 * are closed in finally blocks even when a step throws.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

public class KegiatanDao_Impl(
  private val __db: RoomDatabase,
) : KegiatanDao {
  private val __insertAdapterOfKegiatanEntity: EntityInsertAdapter<KegiatanEntity>
  private val __updateAdapterOfKegiatanEntity: EntityDeleteOrUpdateAdapter<KegiatanEntity>
  init {
    this.__insertAdapterOfKegiatanEntity = object : EntityInsertAdapter<KegiatanEntity>() {
      // An id of 0 becomes NULL through nullif, so SQLite assigns a new id that insert returns; a
      // nonzero id is kept as given, and one that already exists aborts the insert with a
      // constraint error.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `kegiatan` (`id`,`edition_id`,`nama`,`tanggal`,`jam`,`lokasi`,`keterangan`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: KegiatanEntity) {
        __bindKegiatanEntity(statement, entity)
      }
    }
    this.__updateAdapterOfKegiatanEntity = object : EntityDeleteOrUpdateAdapter<KegiatanEntity>() {
      // Parameters 1 to 8 repeat the insert's column order so the shared binder fits; parameter 9
      // is the WHERE id.
      protected override fun createQuery(): String = "UPDATE OR ABORT `kegiatan` SET `id` = ?,`edition_id` = ?,`nama` = ?,`tanggal` = ?,`jam` = ?,`lokasi` = ?,`keterangan` = ?,`sort_order` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: KegiatanEntity) {
        __bindKegiatanEntity(statement, entity)
        // One past the eight parameters the binder fills; this index must move if a column is
        // added.
        statement.bindLong(9, entity.id)
      }
    }
  }

  public override fun observeByEdition(editionId: String): Flow<List<KegiatanEntity>> {
    // Rows that share a sort_order come back in no fixed order, and any write to kegiatan, in any
    // edition, reruns this query.
    val _sql: String = "SELECT * FROM kegiatan WHERE edition_id = ? ORDER BY sort_order"
    return createFlow(__db, false, arrayOf("kegiatan")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        val _readRow: () -> KegiatanEntity = __rowReaderOfKegiatanEntity(_stmt)
        val _result: MutableList<KegiatanEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_readRow())
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * tanggal and jam are nullable columns, but the arguments are non-null and = never matches NULL,
   * so a row missing either value is never found. The match spans all editions, and with LIMIT 1
   * the choice among duplicates is not fixed.
   */
  public override suspend fun findByNaturalKey(nama: String, tanggal: String, jam: String): KegiatanEntity? {
    val _sql: String = "SELECT * FROM kegiatan WHERE nama = ? AND tanggal = ? AND jam = ? LIMIT 1"
    // Read-only and outside a transaction; the writes below pass false, true instead.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, nama)
        _argIndex = 2
        _stmt.bindText(_argIndex, tanggal)
        _argIndex = 3
        _stmt.bindText(_argIndex, jam)
        val _readRow: () -> KegiatanEntity = __rowReaderOfKegiatanEntity(_stmt)
        val _result: KegiatanEntity?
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
   * Returns the new row's id, which is the generated one when item.id was 0.
   */
  public override suspend fun insert(item: KegiatanEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfKegiatanEntity.insertAndReturnId(_connection, item)
    _result
  }

  /**
   * Matches by id; an id with no row updates nothing and raises no error.
   */
  public override suspend fun update(item: KegiatanEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfKegiatanEntity.handle(_connection, item)
  }

  /**
   * Deletes an edition's rows whose ids are not kept. Example: editionId "e1" with keepIds [4]
   * builds DELETE FROM kegiatan WHERE edition_id = ? AND id NOT IN (?), binds "e1" at 1 and 4 at
   * 2, and removes every other "e1" row.
   */
  public override suspend fun deleteByEditionExcept(editionId: String, keepIds: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM kegiatan WHERE edition_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND id NOT IN (")
    val _inputSize: Int = keepIds.size
    // SQLite accepts an empty list here, so an empty keepIds deletes every row of the edition.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        // Ids start at position 2, so each id's position is one more than its index in the list
        // plus one, matching the placeholders appended above.
        _argIndex = 2
        for (_item: Long in keepIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills parameters 1 to 8 in the INSERT column order, which the UPDATE SET list repeats; here
   * jam, like tanggal, is nullable and may be bound as NULL.
   */
  private fun __bindKegiatanEntity(statement: SQLiteStatement, entity: KegiatanEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.editionId)
    statement.bindText(3, entity.nama)
    val _tmpTanggal: String? = entity.tanggal
    if (_tmpTanggal == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpTanggal)
    }
    val _tmpJam: String? = entity.jam
    if (_tmpJam == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpJam)
    }
    val _tmpLokasi: String? = entity.lokasi
    if (_tmpLokasi == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpLokasi)
    }
    val _tmpKeterangan: String? = entity.keterangan
    if (_tmpKeterangan == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpKeterangan)
    }
    // sortOrder is widened from Int for SQLite's 64-bit integer binding.
    statement.bindLong(8, entity.sortOrder.toLong())
  }

  /**
   * Looks up the column indexes once, so a missing column throws before any row is read; the
   * returned function reads the KegiatanEntity at the statement's current row.
   */
  private fun __rowReaderOfKegiatanEntity(_stmt: SQLiteStatement): () -> KegiatanEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfEditionId: Int = getColumnIndexOrThrow(_stmt, "edition_id")
    val _columnIndexOfNama: Int = getColumnIndexOrThrow(_stmt, "nama")
    val _columnIndexOfTanggal: Int = getColumnIndexOrThrow(_stmt, "tanggal")
    val _columnIndexOfJam: Int = getColumnIndexOrThrow(_stmt, "jam")
    val _columnIndexOfLokasi: Int = getColumnIndexOrThrow(_stmt, "lokasi")
    val _columnIndexOfKeterangan: Int = getColumnIndexOrThrow(_stmt, "keterangan")
    val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
    // The lambda reads whichever row the last step left current and is valid only while the
    // statement stays open.
    return {
      val _tmpId: Long
      // id, edition_id and nama are non-null in the entity and read directly; every later text
      // column checks isNull first so that NULL maps to null.
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpEditionId: String
      _tmpEditionId = _stmt.getText(_columnIndexOfEditionId)
      val _tmpNama: String
      _tmpNama = _stmt.getText(_columnIndexOfNama)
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
      val _tmpKeterangan: String?
      if (_stmt.isNull(_columnIndexOfKeterangan)) {
        _tmpKeterangan = null
      } else {
        _tmpKeterangan = _stmt.getText(_columnIndexOfKeterangan)
      }
      val _tmpSortOrder: Int
      // Narrowed back to Int; values written through this DAO started as an Int.
      _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
      // Positional arguments must follow KegiatanEntity's constructor order; a swap between String
      // fields would compile but put data in the wrong fields.
      KegiatanEntity(_tmpId,_tmpEditionId,_tmpNama,_tmpTanggal,_tmpJam,_tmpLokasi,_tmpKeterangan,_tmpSortOrder)
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to a Long, Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
