/*
 * Writes galeri rows with a prepared insert adapter and a single DELETE statement, each inside a
 * writable transaction. No query here reads galeri, so no Flow watches it.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class GaleriDao_Impl(
  private val __db: RoomDatabase,
) : GaleriDao {
  private val __insertAdapterOfGaleriEntity: EntityInsertAdapter<GaleriEntity>
  init {
    this.__insertAdapterOfGaleriEntity = object : EntityInsertAdapter<GaleriEntity>() {
      // An id of 0 becomes NULL through nullif, letting SQLite pick the id; url is NOT NULL and
      // bound as text, while judul and tipe bind NULL when absent.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `galeri` (`id`,`edition_id`,`judul`,`url`,`tipe`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GaleriEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.editionId)
        val _tmpJudul: String? = entity.judul
        if (_tmpJudul == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpJudul)
        }
        statement.bindText(4, entity.url)
        val _tmpTipe: String? = entity.tipe
        if (_tmpTipe == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTipe)
        }
        statement.bindLong(6, entity.sortOrder.toLong())
      }
    }
  }

  /**
   * All items go in one transaction, so one failing row rolls back the whole batch.
   */
  public override suspend fun insertAll(items: List<GaleriEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGaleriEntity.insert(_connection, items)
  }

  public override suspend fun deleteByEdition(editionId: String) {
    val _sql: String = "DELETE FROM galeri WHERE edition_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        // Deletes every row of the edition; an edition with no rows is not an error.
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
