/*
 * Declares access to kegiatan_reminders by kegiatan_id: observe one reminder, null when absent,
 * upsert it, or delete it.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface KegiatanReminderDao {
    @Query("SELECT * FROM kegiatan_reminders WHERE kegiatan_id = :id")
    fun observeById(id: Long): Flow<KegiatanReminderEntity?>

    @Upsert
    suspend fun upsert(item: KegiatanReminderEntity)

    @Query("DELETE FROM kegiatan_reminders WHERE kegiatan_id = :id")
    suspend fun delete(id: Long)
}
