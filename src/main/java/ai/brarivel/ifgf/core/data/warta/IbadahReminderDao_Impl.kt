/*
 * Implements IbadahReminderDao for the ibadah_reminders table. ibadah_id is the primary key, so
 * each id has at most one reminder. upsert goes through an adapter that pairs a plain INSERT with
 * an UPDATE keyed by ibadah_id. observeById reads the single row into an entity, and delete
 * removes it. The enabled flag is stored as the integer 1 or 0 and read back as true for any
 * non-zero value.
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

public class IbadahReminderDao_Impl(
  private val __db: RoomDatabase,
) : IbadahReminderDao {
  /**
   * Pairs the two statements below: upsert tries the INSERT first and, when it fails on the
   * primary-key conflict, runs the UPDATE for the same ibadah_id instead.
   */
  private val __upsertAdapterOfIbadahReminderEntity: EntityUpsertAdapter<IbadahReminderEntity>
  init {
    this.__upsertAdapterOfIbadahReminderEntity = EntityUpsertAdapter<IbadahReminderEntity>(object : EntityInsertAdapter<IbadahReminderEntity>() {
      // A plain INSERT with no conflict clause, so an existing ibadah_id raises the constraint
      // error that makes the upsert adapter fall back to the update.
      protected override fun createQuery(): String = "INSERT INTO `ibadah_reminders` (`ibadah_id`,`created_at`,`enabled`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: IbadahReminderEntity) {
        statement.bindLong(1, entity.ibadahId)
        statement.bindLong(2, entity.createdAt)
        // Booleans are stored as 1 for true and 0 for false.
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(3, _tmp.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<IbadahReminderEntity>() {
      protected override fun createQuery(): String = "UPDATE `ibadah_reminders` SET `ibadah_id` = ?,`created_at` = ?,`enabled` = ? WHERE `ibadah_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: IbadahReminderEntity) {
        statement.bindLong(1, entity.ibadahId)
        statement.bindLong(2, entity.createdAt)
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        // Parameter 4 is the WHERE key and equals parameter 1, so the row keeps its key and only
        // created_at and enabled change.
        statement.bindLong(4, entity.ibadahId)
      }
    })
  }

  public override fun observeById(id: Long): Flow<IbadahReminderEntity?> {
    val _sql: String = "SELECT * FROM ibadah_reminders WHERE ibadah_id = ?"
    // Reruns whenever ibadah_reminders changes, so it emits null again once the reminder is
    // deleted.
    return createFlow(__db, false, arrayOf("ibadah_reminders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // Indexes are resolved before stepping, so a missing column throws even when no row
        // matches.
        val _columnIndexOfIbadahId: Int = getColumnIndexOrThrow(_stmt, "ibadah_id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        // ibadah_id is the primary key, so one step finds the only possible row.
        val _result: IbadahReminderEntity?
        if (_stmt.step()) {
          val _tmpIbadahId: Long
          _tmpIbadahId = _stmt.getLong(_columnIndexOfIbadahId)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          // Any non-zero value reads as true: a stored 1 gives true and 0 gives false.
          _tmpEnabled = _tmp != 0
          _result = IbadahReminderEntity(_tmpIbadahId,_tmpCreatedAt,_tmpEnabled)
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
  public override suspend fun upsert(item: IbadahReminderEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfIbadahReminderEntity.upsert(_connection, item)
  }

  /**
   * Deleting an id that has no reminder changes nothing and raises no error.
   */
  public override suspend fun delete(id: Long) {
    val _sql: String = "DELETE FROM ibadah_reminders WHERE ibadah_id = ?"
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
     * Empty because enabled is converted to an integer inline and the other columns are Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
