/*
 * Implements RenunganDao on a RoomDatabase, reading at most one renungan per edition. insert binds
 * entity fields through an EntityInsertAdapter built once in init. observeByEdition steps the
 * result once and maps the row or returns null. Both insert and deleteByEdition run in write
 * transactions, and observeByEdition re-reads after writes to renungan. Together, deleteByEdition
 * followed by insert replaces an edition's renungan.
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

public class RenunganDao_Impl(
  private val __db: RoomDatabase,
) : RenunganDao {
  private val __insertAdapterOfRenunganEntity: EntityInsertAdapter<RenunganEntity>
  init {
    this.__insertAdapterOfRenunganEntity = object : EntityInsertAdapter<RenunganEntity>() {
      // Id 0 becomes NULL through nullif, so SQLite picks the key. A non-zero id that already
      // exists makes OR ABORT throw.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `renungan` (`id`,`edition_id`,`judul`,`ayat_ref`,`ayat_teks`,`isi`,`penulis`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // judul and editionId are bound with no null check because both are non-null in
      // RenunganEntity. The four optional texts bind SQL NULL when absent.
      protected override fun bind(statement: SQLiteStatement, entity: RenunganEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.editionId)
        statement.bindText(3, entity.judul)
        val _tmpAyatRef: String? = entity.ayatRef
        if (_tmpAyatRef == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAyatRef)
        }
        val _tmpAyatTeks: String? = entity.ayatTeks
        if (_tmpAyatTeks == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpAyatTeks)
        }
        val _tmpIsi: String? = entity.isi
        if (_tmpIsi == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpIsi)
        }
        val _tmpPenulis: String? = entity.penulis
        if (_tmpPenulis == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPenulis)
        }
      }
    }
  }

  public override fun observeByEdition(editionId: String): Flow<RenunganEntity?> {
    val _sql: String = "SELECT * FROM renungan WHERE edition_id = ? LIMIT 1"
    // Re-runs after each change to renungan. It emits null while the edition has no row, and a
    // RenunganEntity once one is inserted.
    return createFlow(__db, false, arrayOf("renungan")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEditionId: Int = getColumnIndexOrThrow(_stmt, "edition_id")
        val _columnIndexOfJudul: Int = getColumnIndexOrThrow(_stmt, "judul")
        val _columnIndexOfAyatRef: Int = getColumnIndexOrThrow(_stmt, "ayat_ref")
        val _columnIndexOfAyatTeks: Int = getColumnIndexOrThrow(_stmt, "ayat_teks")
        val _columnIndexOfIsi: Int = getColumnIndexOrThrow(_stmt, "isi")
        val _columnIndexOfPenulis: Int = getColumnIndexOrThrow(_stmt, "penulis")
        val _result: RenunganEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEditionId: String
          _tmpEditionId = _stmt.getText(_columnIndexOfEditionId)
          val _tmpJudul: String
          // judul is read with no isNull check, which relies on the column never holding NULL.
          _tmpJudul = _stmt.getText(_columnIndexOfJudul)
          val _tmpAyatRef: String?
          if (_stmt.isNull(_columnIndexOfAyatRef)) {
            _tmpAyatRef = null
          } else {
            _tmpAyatRef = _stmt.getText(_columnIndexOfAyatRef)
          }
          val _tmpAyatTeks: String?
          if (_stmt.isNull(_columnIndexOfAyatTeks)) {
            _tmpAyatTeks = null
          } else {
            _tmpAyatTeks = _stmt.getText(_columnIndexOfAyatTeks)
          }
          val _tmpIsi: String?
          if (_stmt.isNull(_columnIndexOfIsi)) {
            _tmpIsi = null
          } else {
            _tmpIsi = _stmt.getText(_columnIndexOfIsi)
          }
          val _tmpPenulis: String?
          if (_stmt.isNull(_columnIndexOfPenulis)) {
            _tmpPenulis = null
          } else {
            _tmpPenulis = _stmt.getText(_columnIndexOfPenulis)
          }
          _result = RenunganEntity(_tmpId,_tmpEditionId,_tmpJudul,_tmpAyatRef,_tmpAyatTeks,_tmpIsi,_tmpPenulis)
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
   * One row per call, inside a write transaction; the assigned rowid is not returned.
   */
  public override suspend fun insert(item: RenunganEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRenunganEntity.insert(_connection, item)
  }

  public override suspend fun deleteByEdition(editionId: String) {
    val _sql: String = "DELETE FROM renungan WHERE edition_id = ?"
    // Deletes every renungan row for the edition; an edition with none is left unchanged without
    // error.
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
    /**
     * All columns are Long or String, so no converters are listed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
