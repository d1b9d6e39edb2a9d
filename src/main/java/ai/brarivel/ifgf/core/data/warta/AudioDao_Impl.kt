/*
 * Implements AudioDao against a RoomDatabase using prepared SQLite statements. Writes run through
 * performSuspending, and the insert adapter binds each AudioEntity field to the INSERT OR REPLACE
 * placeholders in column order. Reads are wrapped in createFlow over the audio_items table, so
 * each query runs again and emits after that table changes. Each row is mapped back to an
 * AudioEntity by looking up column indexes by name. Every statement is closed in a finally block,
 * even when binding or reading throws.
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

public class AudioDao_Impl(
  private val __db: RoomDatabase,
) : AudioDao {
  /**
   * Built once in init and reused by insertAll for every list, so the insert SQL and binding rules
   * live in one place.
   */
  private val __insertAdapterOfAudioEntity: EntityInsertAdapter<AudioEntity>
  init {
    this.__insertAdapterOfAudioEntity = object : EntityInsertAdapter<AudioEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid; e.g. AudioEntity(id
      // = 0) gets the next id, while id = 5 replaces any existing row 5 because of OR REPLACE.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `audio_items` (`id`,`edition_id`,`judul`,`pembicara`,`durasi`,`url`,`tanggal`,`urutan`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Placeholder indexes 1 to 8 must match the column list in createQuery; absent nullable text
      // fields bind SQL NULL instead of text.
      protected override fun bind(statement: SQLiteStatement, entity: AudioEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.editionId)
        statement.bindText(3, entity.judul)
        val _tmpPembicara: String? = entity.pembicara
        if (_tmpPembicara == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPembicara)
        }
        val _tmpDurasi: String? = entity.durasi
        if (_tmpDurasi == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDurasi)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpUrl)
        }
        val _tmpTanggal: String? = entity.tanggal
        if (_tmpTanggal == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTanggal)
        }
        // urutan is stored as an integer; the Int widens to Long with no loss, and reads narrow it
        // back with toInt.
        statement.bindLong(8, entity.urutan.toLong())
      }
    }
  }

  /**
   * The arguments ask for a writable connection (read-only false) inside a transaction (true), so
   * the whole list is written as one unit; an empty list inserts nothing.
   */
  public override suspend fun insertAll(items: List<AudioEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAudioEntity.insert(_connection, items)
  }

  /**
   * Emits the edition's items sorted by urutan, querying again whenever audio_items is
   * invalidated; an unknown edition yields an empty list, not null.
   */
  public override fun observeByEdition(editionId: String): Flow<List<AudioEntity>> {
    val _sql: String = "SELECT * FROM audio_items WHERE edition_id = ? ORDER BY urutan"
    return createFlow(__db, false, arrayOf("audio_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        // Indexes are resolved by name, so a missing column throws here rather than reading the
        // wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEditionId: Int = getColumnIndexOrThrow(_stmt, "edition_id")
        val _columnIndexOfJudul: Int = getColumnIndexOrThrow(_stmt, "judul")
        val _columnIndexOfPembicara: Int = getColumnIndexOrThrow(_stmt, "pembicara")
        val _columnIndexOfDurasi: Int = getColumnIndexOrThrow(_stmt, "durasi")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTanggal: Int = getColumnIndexOrThrow(_stmt, "tanggal")
        val _columnIndexOfUrutan: Int = getColumnIndexOrThrow(_stmt, "urutan")
        val _result: MutableList<AudioEntity> = mutableListOf()
        // step() advances one row per call and returns false after the last, ending the loop.
        while (_stmt.step()) {
          val _item: AudioEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEditionId: String
          _tmpEditionId = _stmt.getText(_columnIndexOfEditionId)
          val _tmpJudul: String
          _tmpJudul = _stmt.getText(_columnIndexOfJudul)
          val _tmpPembicara: String?
          if (_stmt.isNull(_columnIndexOfPembicara)) {
            _tmpPembicara = null
          } else {
            _tmpPembicara = _stmt.getText(_columnIndexOfPembicara)
          }
          val _tmpDurasi: String?
          if (_stmt.isNull(_columnIndexOfDurasi)) {
            _tmpDurasi = null
          } else {
            _tmpDurasi = _stmt.getText(_columnIndexOfDurasi)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpTanggal: String?
          if (_stmt.isNull(_columnIndexOfTanggal)) {
            _tmpTanggal = null
          } else {
            _tmpTanggal = _stmt.getText(_columnIndexOfTanggal)
          }
          val _tmpUrutan: Int
          // Converted with toInt, so a stored value outside the Int range keeps only its low 32
          // bits instead of failing.
          _tmpUrutan = _stmt.getLong(_columnIndexOfUrutan).toInt()
          _item = AudioEntity(_tmpId,_tmpEditionId,_tmpJudul,_tmpPembicara,_tmpDurasi,_tmpUrl,_tmpTanggal,_tmpUrutan)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row for the edition inside a write transaction; changing audio_items also makes
   * open flows over that table query again.
   */
  public override suspend fun deleteByEdition(editionId: String) {
    val _sql: String = "DELETE FROM audio_items WHERE edition_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        // A single step executes the DELETE; it yields no rows, so the result is ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the row with this id, or null when none exists, running again after any audio_items
   * change.
   */
  public override fun observeById(id: Long): Flow<AudioEntity?> {
    val _sql: String = "SELECT * FROM audio_items WHERE id = ?"
    return createFlow(__db, false, arrayOf("audio_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEditionId: Int = getColumnIndexOrThrow(_stmt, "edition_id")
        val _columnIndexOfJudul: Int = getColumnIndexOrThrow(_stmt, "judul")
        val _columnIndexOfPembicara: Int = getColumnIndexOrThrow(_stmt, "pembicara")
        val _columnIndexOfDurasi: Int = getColumnIndexOrThrow(_stmt, "durasi")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTanggal: Int = getColumnIndexOrThrow(_stmt, "tanggal")
        val _columnIndexOfUrutan: Int = getColumnIndexOrThrow(_stmt, "urutan")
        val _result: AudioEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEditionId: String
          _tmpEditionId = _stmt.getText(_columnIndexOfEditionId)
          val _tmpJudul: String
          _tmpJudul = _stmt.getText(_columnIndexOfJudul)
          val _tmpPembicara: String?
          if (_stmt.isNull(_columnIndexOfPembicara)) {
            _tmpPembicara = null
          } else {
            _tmpPembicara = _stmt.getText(_columnIndexOfPembicara)
          }
          val _tmpDurasi: String?
          if (_stmt.isNull(_columnIndexOfDurasi)) {
            _tmpDurasi = null
          } else {
            _tmpDurasi = _stmt.getText(_columnIndexOfDurasi)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpTanggal: String?
          if (_stmt.isNull(_columnIndexOfTanggal)) {
            _tmpTanggal = null
          } else {
            _tmpTanggal = _stmt.getText(_columnIndexOfTanggal)
          }
          val _tmpUrutan: Int
          _tmpUrutan = _stmt.getLong(_columnIndexOfUrutan).toInt()
          _result = AudioEntity(_tmpId,_tmpEditionId,_tmpJudul,_tmpPembicara,_tmpDurasi,_tmpUrl,_tmpTanggal,_tmpUrutan)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps to Long, Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
