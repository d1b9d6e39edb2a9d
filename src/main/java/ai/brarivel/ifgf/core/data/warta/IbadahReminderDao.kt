/*
 * Declares access to ibadah_reminders by ibadah_id: observe one reminder, null when absent, upsert
 * it, or delete it.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface IbadahReminderDao {
    @Query("SELECT * FROM ibadah_reminders WHERE ibadah_id = :id")
    fun observeById(id: Long): Flow<IbadahReminderEntity?>

    @Upsert
    suspend fun upsert(item: IbadahReminderEntity)

    @Query("DELETE FROM ibadah_reminders WHERE ibadah_id = :id")
    suspend fun delete(id: Long)
}
