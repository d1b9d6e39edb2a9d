/*
 * Implements IbadahDao against the ibadah table by binding SQLite statements directly. Writes go
 * through two adapters built once in init. Both fill their first twenty parameters through the
 * same binder, so the INSERT column list and the UPDATE SET list must keep one order. Reads share
 * a row reader that maps result columns back into IbadahEntity by name. The observe methods return
 * Flows that rerun their query when Room reports the ibadah table changed, while the suspend
 * methods run once, with writes inside a transaction. Each prepared statement is closed in a
 * finally block, even when binding or stepping throws.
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

/**
 * Every method borrows its connection from __db; the only other state is the two write adapters,
 * which are reused for every call.
 */
public class IbadahDao_Impl(
  private val __db: RoomDatabase,
) : IbadahDao {
  /**
   * Used only by insert; it binds an entity through __bindIbadahEntity and leaves the id handling
   * to the nullif in its SQL.
   */
  private val __insertAdapterOfIbadahEntity: EntityInsertAdapter<IbadahEntity>
  /**
   * Used only by update; it binds the same twenty values as the insert plus the id for the WHERE
   * clause.
   */
  private val __updateAdapterOfIbadahEntity: EntityDeleteOrUpdateAdapter<IbadahEntity>
  init {
    this.__insertAdapterOfIbadahEntity = object : EntityInsertAdapter<IbadahEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid: inserting
      // IbadahEntity(id = 0, …) might store id 12, and insertAndReturnId hands 12 back. A nonzero
      // id such as 5 is stored as 5, and if row 5 already exists OR ABORT fails the statement with
      // a constraint error instead of replacing the row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `ibadah` (`id`,`edition_id`,`nama`,`jam`,`tanggal`,`lokasi`,`tema`,`pelayan_firman`,`koordinator`,`liturgi`,`pelantun_mazmur_label`,`pelantun_mazmur_nama`,`bacaan_alkitab`,`majelis_bertugas`,`prokantor`,`pemusik`,`multimedia`,`youtube_url`,`kategori`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: IbadahEntity) {
        __bindIbadahEntity(statement, entity)
      }
    }
    this.__updateAdapterOfIbadahEntity = object : EntityDeleteOrUpdateAdapter<IbadahEntity>() {
      // The SET list repeats the insert's column order so one binder can fill parameters 1 to 20;
      // parameter 21 is the WHERE id. Because id is set to the same value it is matched by, the
      // row keeps its key.
      protected override fun createQuery(): String = "UPDATE OR ABORT `ibadah` SET `id` = ?,`edition_id` = ?,`nama` = ?,`jam` = ?,`tanggal` = ?,`lokasi` = ?,`tema` = ?,`pelayan_firman` = ?,`koordinator` = ?,`liturgi` = ?,`pelantun_mazmur_label` = ?,`pelantun_mazmur_nama` = ?,`bacaan_alkitab` = ?,`majelis_bertugas` = ?,`prokantor` = ?,`pemusik` = ?,`multimedia` = ?,`youtube_url` = ?,`kategori` = ?,`sort_order` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: IbadahEntity) {
        __bindIbadahEntity(statement, entity)
        // The WHERE id sits one past the twenty parameters the shared binder fills; if a column is
        // added, this index must move with it.
        statement.bindLong(21, entity.id)
      }
    }
  }

  /**
   * Emits the edition's rows ordered by sort_order, and an edition with no rows gives an empty
   * list, not null. The query reruns after any write to the ibadah table, including writes to
   * other editions.
   */
  public override fun observeByEdition(editionId: String): Flow<List<IbadahEntity>> {
    // Rows that share a sort_order come back in no fixed order, since the query has no second sort
    // key.
    val _sql: String = "SELECT * FROM ibadah WHERE edition_id = ? ORDER BY sort_order"
    // false keeps the query out of a transaction; the table array is what Room watches to decide
    // when to rerun this block.
    return createFlow(__db, false, arrayOf("ibadah")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, editionId)
        // The reader is created after binding and before the first step, then called once per row
        // in the loop below.
        val _readRow: () -> IbadahEntity = __rowReaderOfIbadahEntity(_stmt)
        val _result: MutableList<IbadahEntity> = mutableListOf()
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
   * Emits null while no row has this id; because it reruns on every change to the ibadah table, it
   * emits again when that row is later inserted, updated or deleted.
   */
  public override fun observeById(id: Long): Flow<IbadahEntity?> {
    val _sql: String = "SELECT * FROM ibadah WHERE id = ?"
    return createFlow(__db, false, arrayOf("ibadah")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _readRow: () -> IbadahEntity = __rowReaderOfIbadahEntity(_stmt)
        // id is the primary key, so at most one row can match and a single step is enough.
        val _result: IbadahEntity?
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
   * Runs once and reads without observing. The arguments are non-null and SQL's = never matches
   * NULL, so a row whose tanggal is NULL is never found by this lookup. The match is not limited
   * to one edition.
   */
  public override suspend fun findByNaturalKey(nama: String, tanggal: String, jam: String): IbadahEntity? {
    // LIMIT 1 with no ORDER BY: if two rows share the same nama, tanggal and jam, which one is
    // returned is not fixed.
    val _sql: String = "SELECT * FROM ibadah WHERE nama = ? AND tanggal = ? AND jam = ? LIMIT 1"
    // The flags mark the query read-only and outside a transaction, unlike the write methods
    // below, which pass false, true.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Argument positions follow the placeholders in the SQL: 1 is nama, 2 is tanggal, 3 is
        // jam.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, nama)
        _argIndex = 2
        _stmt.bindText(_argIndex, tanggal)
        _argIndex = 3
        _stmt.bindText(_argIndex, jam)
        val _readRow: () -> IbadahEntity = __rowReaderOfIbadahEntity(_stmt)
        val _result: IbadahEntity?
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
   * Returns the rowid SQLite gave the new row, which for this table is the id. It runs inside a
   * write transaction, and a constraint failure surfaces as an exception from this call.
   */
  public override suspend fun insert(item: IbadahEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfIbadahEntity.insertAndReturnId(_connection, item)
    _result
  }

  /**
   * Matches by entity.id; if no row has that id, nothing is written and no error is raised,
   * because the affected-row count from handle is discarded.
   */
  public override suspend fun update(item: IbadahEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfIbadahEntity.handle(_connection, item)
  }

  /**
   * Removes the rows of one edition whose ids are not in keepIds, and never touches other
   * editions. Example: editionId "e1" with keepIds [3, 7] builds DELETE FROM ibadah WHERE
   * edition_id = ? AND id NOT IN (?,?), binds "e1" at 1, 3 at 2 and 7 at 3, and deletes every
   * other "e1" row.
   */
  public override suspend fun deleteByEditionExcept(editionId: String, keepIds: List<Long>) {
    // The SQL is built on each call because the number of placeholders depends on keepIds.size.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM ibadah WHERE edition_id = ")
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
        // Ids start at position 2, so the n-th id lands on placeholder n + 1, matching the count
        // appendPlaceholders wrote.
        _argIndex = 2
        for (_item: Long in keepIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A DELETE returns no rows, so one step runs it to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills parameters 1 to 20 in the column order of the INSERT and UPDATE statements, binding null
   * fields as SQL NULL rather than as empty text. Both adapters depend on this order, so
   * reordering or adding a column means changing both queries, this method and the row reader
   * together.
   */
  private fun __bindIbadahEntity(statement: SQLiteStatement, entity: IbadahEntity) {
    // The raw id is bound here; the INSERT's nullif turns 0 into NULL, while the UPDATE writes the
    // id back unchanged.
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.editionId)
    statement.bindText(3, entity.nama)
    statement.bindText(4, entity.jam)
    val _tmpTanggal: String? = entity.tanggal
    if (_tmpTanggal == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpTanggal)
    }
    val _tmpLokasi: String? = entity.lokasi
    if (_tmpLokasi == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpLokasi)
    }
    val _tmpTema: String? = entity.tema
    if (_tmpTema == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpTema)
    }
    val _tmpPelayanFirman: String? = entity.pelayanFirman
    if (_tmpPelayanFirman == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpPelayanFirman)
    }
    val _tmpKoordinator: String? = entity.koordinator
    if (_tmpKoordinator == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpKoordinator)
    }
    val _tmpLiturgi: String? = entity.liturgi
    if (_tmpLiturgi == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpLiturgi)
    }
    val _tmpPelantunMazmurLabel: String? = entity.pelantunMazmurLabel
    if (_tmpPelantunMazmurLabel == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpPelantunMazmurLabel)
    }
    val _tmpPelantunMazmurNama: String? = entity.pelantunMazmurNama
    if (_tmpPelantunMazmurNama == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpPelantunMazmurNama)
    }
    val _tmpBacaanAlkitab: String? = entity.bacaanAlkitab
    if (_tmpBacaanAlkitab == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpBacaanAlkitab)
    }
    val _tmpMajelisBertugas: String? = entity.majelisBertugas
    if (_tmpMajelisBertugas == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpMajelisBertugas)
    }
    val _tmpProkantor: String? = entity.prokantor
    if (_tmpProkantor == null) {
      statement.bindNull(15)
    } else {
      statement.bindText(15, _tmpProkantor)
    }
    val _tmpPemusik: String? = entity.pemusik
    if (_tmpPemusik == null) {
      statement.bindNull(16)
    } else {
      statement.bindText(16, _tmpPemusik)
    }
    val _tmpMultimedia: String? = entity.multimedia
    if (_tmpMultimedia == null) {
      statement.bindNull(17)
    } else {
      statement.bindText(17, _tmpMultimedia)
    }
    val _tmpYoutubeUrl: String? = entity.youtubeUrl
    if (_tmpYoutubeUrl == null) {
      statement.bindNull(18)
    } else {
      statement.bindText(18, _tmpYoutubeUrl)
    }
    val _tmpKategori: String? = entity.kategori
    if (_tmpKategori == null) {
      statement.bindNull(19)
    } else {
      statement.bindText(19, _tmpKategori)
    }
    // sortOrder is an Int, widened because SQLite integers are bound as 64-bit values.
    statement.bindLong(20, entity.sortOrder.toLong())
  }

  /**
   * Looks up the column indexes once, so a missing column throws before any row is read; the
   * returned function reads the IbadahEntity at the statement's current row.
   */
  private fun __rowReaderOfIbadahEntity(_stmt: SQLiteStatement): () -> IbadahEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfEditionId: Int = getColumnIndexOrThrow(_stmt, "edition_id")
    val _columnIndexOfNama: Int = getColumnIndexOrThrow(_stmt, "nama")
    val _columnIndexOfJam: Int = getColumnIndexOrThrow(_stmt, "jam")
    val _columnIndexOfTanggal: Int = getColumnIndexOrThrow(_stmt, "tanggal")
    val _columnIndexOfLokasi: Int = getColumnIndexOrThrow(_stmt, "lokasi")
    val _columnIndexOfTema: Int = getColumnIndexOrThrow(_stmt, "tema")
    val _columnIndexOfPelayanFirman: Int = getColumnIndexOrThrow(_stmt, "pelayan_firman")
    val _columnIndexOfKoordinator: Int = getColumnIndexOrThrow(_stmt, "koordinator")
    val _columnIndexOfLiturgi: Int = getColumnIndexOrThrow(_stmt, "liturgi")
    val _columnIndexOfPelantunMazmurLabel: Int = getColumnIndexOrThrow(_stmt, "pelantun_mazmur_label")
    val _columnIndexOfPelantunMazmurNama: Int = getColumnIndexOrThrow(_stmt, "pelantun_mazmur_nama")
    val _columnIndexOfBacaanAlkitab: Int = getColumnIndexOrThrow(_stmt, "bacaan_alkitab")
    val _columnIndexOfMajelisBertugas: Int = getColumnIndexOrThrow(_stmt, "majelis_bertugas")
    val _columnIndexOfProkantor: Int = getColumnIndexOrThrow(_stmt, "prokantor")
    val _columnIndexOfPemusik: Int = getColumnIndexOrThrow(_stmt, "pemusik")
    val _columnIndexOfMultimedia: Int = getColumnIndexOrThrow(_stmt, "multimedia")
    val _columnIndexOfYoutubeUrl: Int = getColumnIndexOrThrow(_stmt, "youtube_url")
    val _columnIndexOfKategori: Int = getColumnIndexOrThrow(_stmt, "kategori")
    val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
    // The lambda captures the statement and the indexes, so it is only valid while the statement
    // is open, and it reads whatever row the last step left current.
    return {
      val _tmpId: Long
      // id, edition_id, nama and jam are read without a null check because the entity declares
      // them non-null; each later text column checks isNull first so that NULL maps to null.
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpEditionId: String
      _tmpEditionId = _stmt.getText(_columnIndexOfEditionId)
      val _tmpNama: String
      _tmpNama = _stmt.getText(_columnIndexOfNama)
      val _tmpJam: String
      _tmpJam = _stmt.getText(_columnIndexOfJam)
      val _tmpTanggal: String?
      if (_stmt.isNull(_columnIndexOfTanggal)) {
        _tmpTanggal = null
      } else {
        _tmpTanggal = _stmt.getText(_columnIndexOfTanggal)
      }
      val _tmpLokasi: String?
      if (_stmt.isNull(_columnIndexOfLokasi)) {
        _tmpLokasi = null
      } else {
        _tmpLokasi = _stmt.getText(_columnIndexOfLokasi)
      }
      val _tmpTema: String?
      if (_stmt.isNull(_columnIndexOfTema)) {
        _tmpTema = null
      } else {
        _tmpTema = _stmt.getText(_columnIndexOfTema)
      }
      val _tmpPelayanFirman: String?
      if (_stmt.isNull(_columnIndexOfPelayanFirman)) {
        _tmpPelayanFirman = null
      } else {
        _tmpPelayanFirman = _stmt.getText(_columnIndexOfPelayanFirman)
      }
      val _tmpKoordinator: String?
      if (_stmt.isNull(_columnIndexOfKoordinator)) {
        _tmpKoordinator = null
      } else {
        _tmpKoordinator = _stmt.getText(_columnIndexOfKoordinator)
      }
      val _tmpLiturgi: String?
      if (_stmt.isNull(_columnIndexOfLiturgi)) {
        _tmpLiturgi = null
      } else {
        _tmpLiturgi = _stmt.getText(_columnIndexOfLiturgi)
      }
      val _tmpPelantunMazmurLabel: String?
      if (_stmt.isNull(_columnIndexOfPelantunMazmurLabel)) {
        _tmpPelantunMazmurLabel = null
      } else {
        _tmpPelantunMazmurLabel = _stmt.getText(_columnIndexOfPelantunMazmurLabel)
      }
      val _tmpPelantunMazmurNama: String?
      if (_stmt.isNull(_columnIndexOfPelantunMazmurNama)) {
        _tmpPelantunMazmurNama = null
      } else {
        _tmpPelantunMazmurNama = _stmt.getText(_columnIndexOfPelantunMazmurNama)
      }
      val _tmpBacaanAlkitab: String?
      if (_stmt.isNull(_columnIndexOfBacaanAlkitab)) {
        _tmpBacaanAlkitab = null
      } else {
        _tmpBacaanAlkitab = _stmt.getText(_columnIndexOfBacaanAlkitab)
      }
      val _tmpMajelisBertugas: String?
      if (_stmt.isNull(_columnIndexOfMajelisBertugas)) {
        _tmpMajelisBertugas = null
      } else {
        _tmpMajelisBertugas = _stmt.getText(_columnIndexOfMajelisBertugas)
      }
      val _tmpProkantor: String?
      if (_stmt.isNull(_columnIndexOfProkantor)) {
        _tmpProkantor = null
      } else {
        _tmpProkantor = _stmt.getText(_columnIndexOfProkantor)
      }
      val _tmpPemusik: String?
      if (_stmt.isNull(_columnIndexOfPemusik)) {
        _tmpPemusik = null
      } else {
        _tmpPemusik = _stmt.getText(_columnIndexOfPemusik)
      }
      val _tmpMultimedia: String?
      if (_stmt.isNull(_columnIndexOfMultimedia)) {
        _tmpMultimedia = null
      } else {
        _tmpMultimedia = _stmt.getText(_columnIndexOfMultimedia)
      }
      val _tmpYoutubeUrl: String?
      if (_stmt.isNull(_columnIndexOfYoutubeUrl)) {
        _tmpYoutubeUrl = null
      } else {
        _tmpYoutubeUrl = _stmt.getText(_columnIndexOfYoutubeUrl)
      }
      val _tmpKategori: String?
      if (_stmt.isNull(_columnIndexOfKategori)) {
        _tmpKategori = null
      } else {
        _tmpKategori = _stmt.getText(_columnIndexOfKategori)
      }
      val _tmpSortOrder: Int
      // Read as a Long and narrowed to Int; values written through this DAO came from an Int, so
      // they fit.
      _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
      // Arguments are positional and must follow IbadahEntity's constructor order; swapping two
      // String columns here would still compile but would put data in the wrong fields.
      IbadahEntity(_tmpId,_tmpEditionId,_tmpNama,_tmpJam,_tmpTanggal,_tmpLokasi,_tmpTema,_tmpPelayanFirman,_tmpKoordinator,_tmpLiturgi,_tmpPelantunMazmurLabel,_tmpPelantunMazmurNama,_tmpBacaanAlkitab,_tmpMajelisBertugas,_tmpProkantor,_tmpPemusik,_tmpMultimedia,_tmpYoutubeUrl,_tmpKategori,_tmpSortOrder)
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to a Long, Int or String, so no type converter is
     * involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
