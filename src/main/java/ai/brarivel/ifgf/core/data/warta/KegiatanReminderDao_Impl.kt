/*
 * Implements KegiatanReminderDao for the kegiatan_reminders table, keyed by kegiatan_id, with at
 * most one row per id. upsert sends each entity through an adapter that tries a plain INSERT and
 * falls back to an UPDATE by kegiatan_id. observeById maps that one row, or null, into an entity
 * and reruns when the table changes. delete removes the row by id. The enabled flag is written as
 * 1 or 0 and read back as true for any non-zero value.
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

public class KegiatanReminderDao_Impl(
  private val __db: RoomDatabase,
) : KegiatanReminderDao {
  /**
   * Used only by upsert: the INSERT runs first, and a primary-key conflict on kegiatan_id switches
   * it to the UPDATE below.
   */
  private val __upsertAdapterOfKegiatanReminderEntity: EntityUpsertAdapter<KegiatanReminderEntity>
  init {
    this.__upsertAdapterOfKegiatanReminderEntity = EntityUpsertAdapter<KegiatanReminderEntity>(object : EntityInsertAdapter<KegiatanReminderEntity>() {
      // No conflict clause, so an existing kegiatan_id fails with the constraint error the upsert
      // adapter relies on.
      protected override fun createQuery(): String = "INSERT INTO `kegiatan_reminders` (`kegiatan_id`,`scheduled_at`,`enabled`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: KegiatanReminderEntity) {
        statement.bindLong(1, entity.kegiatanId)
        statement.bindLong(2, entity.scheduledAt)
        // true is stored as 1 and false as 0.
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(3, _tmp.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<KegiatanReminderEntity>() {
      protected override fun createQuery(): String = "UPDATE `kegiatan_reminders` SET `kegiatan_id` = ?,`scheduled_at` = ?,`enabled` = ? WHERE `kegiatan_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: KegiatanReminderEntity) {
        statement.bindLong(1, entity.kegiatanId)
        statement.bindLong(2, entity.scheduledAt)
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        // The WHERE key equals parameter 1, so the key itself never changes; only scheduled_at and
        // enabled are overwritten.
        statement.bindLong(4, entity.kegiatanId)
      }
    })
  }

  public override fun observeById(id: Long): Flow<KegiatanReminderEntity?> {
    val _sql: String = "SELECT * FROM kegiatan_reminders WHERE kegiatan_id = ?"
    // Reruns after every write to kegiatan_reminders, so an upsert or delete of this id produces a
    // new emission.
    return createFlow(__db, false, arrayOf("kegiatan_reminders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // Resolved before stepping, so a missing column throws even when no reminder exists for
        // the id.
        val _columnIndexOfKegiatanId: Int = getColumnIndexOrThrow(_stmt, "kegiatan_id")
        val _columnIndexOfScheduledAt: Int = getColumnIndexOrThrow(_stmt, "scheduled_at")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _result: KegiatanReminderEntity?
        if (_stmt.step()) {
          val _tmpKegiatanId: Long
          _tmpKegiatanId = _stmt.getLong(_columnIndexOfKegiatanId)
          val _tmpScheduledAt: Long
          _tmpScheduledAt = _stmt.getLong(_columnIndexOfScheduledAt)
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          // Any non-zero value reads as true, so a stored 1 gives true and 0 gives false.
          _tmpEnabled = _tmp != 0
          _result = KegiatanReminderEntity(_tmpKegiatanId,_tmpScheduledAt,_tmpEnabled)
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
   * Runs inside a write transaction, so the insert attempt and any fallback update happen
   * together.
   */
  public override suspend fun upsert(item: KegiatanReminderEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfKegiatanReminderEntity.upsert(_connection, item)
  }

  /**
   * Deleting an id with no reminder changes nothing and raises no error.
   */
  public override suspend fun delete(id: Long) {
    val _sql: String = "DELETE FROM kegiatan_reminders WHERE kegiatan_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because enabled is converted inline and the other columns are Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
