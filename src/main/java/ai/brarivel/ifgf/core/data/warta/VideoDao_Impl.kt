/*
 * Implements VideoDao on a RoomDatabase. A single EntityInsertAdapter, set up in init, binds each
 * VideoEntity to an INSERT whose column order its bind must follow. observeByEdition maps every
 * matching row back into a VideoEntity and closes its statement in finally. It is re-queried after
 * writes to video_items. insertAll and deleteByEdition each run in one write transaction.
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

public class VideoDao_Impl(
  private val __db: RoomDatabase,
) : VideoDao {
  private val __insertAdapterOfVideoEntity: EntityInsertAdapter<VideoEntity>
  init {
    this.__insertAdapterOfVideoEntity = object : EntityInsertAdapter<VideoEntity>() {
      // nullif(?, 0) stores id 0 as NULL so SQLite assigns each new row its own key. Any non-zero
      // id is kept, and a duplicate aborts the insert.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `video_items` (`id`,`edition_id`,`judul`,`pembicara`,`durasi`,`url`,`tanggal`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Bind positions 1 to 8 follow createQuery's column order. pembicara, durasi, url and
      // tanggal bind SQL NULL when null.
      protected override fun bind(statement: SQLiteStatement, entity: VideoEntity) {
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
        statement.bindLong(8, entity.sortOrder.toLong())
      }
    }
  }

  public override fun observeByEdition(editionId: String): Flow<List<VideoEntity>> {
    val _sql: String = "SELECT * FROM video_items WHERE edition_id = ? ORDER BY sort_order"
    // Each collector gets the edition's current videos, then a new list after every write to
    // video_items. An unknown edition gives an empty list.
    return createFlow(__db, false, arrayOf("video_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        // Column positions are found by name once per run; a column that does not exist throws
        // here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEditionId: Int = getColumnIndexOrThrow(_stmt, "edition_id")
        val _columnIndexOfJudul: Int = getColumnIndexOrThrow(_stmt, "judul")
        val _columnIndexOfPembicara: Int = getColumnIndexOrThrow(_stmt, "pembicara")
        val _columnIndexOfDurasi: Int = getColumnIndexOrThrow(_stmt, "durasi")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTanggal: Int = getColumnIndexOrThrow(_stmt, "tanggal")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
        val _result: MutableList<VideoEntity> = mutableListOf()
        // Rows arrive in sort_order; videos sharing a sort_order have no fixed relative order.
        while (_stmt.step()) {
          val _item: VideoEntity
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
          val _tmpSortOrder: Int
          // The Long read is narrowed with toInt. Values written from an Int by insertAll
          // round-trip unchanged.
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = VideoEntity(_tmpId,_tmpEditionId,_tmpJudul,_tmpPembicara,_tmpDurasi,_tmpUrl,_tmpTanggal,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * All items are written in list order within one transaction, so an exception on any row stops
   * the block before the transaction commits. Items with id 0 each get their own rowid; an empty
   * list writes nothing.
   */
  public override suspend fun insertAll(items: List<VideoEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfVideoEntity.insert(_connection, items)
  }

  public override suspend fun deleteByEdition(editionId: String) {
    val _sql: String = "DELETE FROM video_items WHERE edition_id = ?"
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
