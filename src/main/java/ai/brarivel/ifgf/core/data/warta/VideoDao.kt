/*
 * Room queries on table video_items by edition id: an observed list in sort_order, a batch insert,
 * and a delete of the edition's rows.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface VideoDao {
    @Query("SELECT * FROM video_items WHERE edition_id = :editionId ORDER BY sort_order")
    fun observeByEdition(editionId: String): Flow<List<VideoEntity>>

    @Insert
    suspend fun insertAll(items: List<VideoEntity>)

    @Query("DELETE FROM video_items WHERE edition_id = :editionId")
    suspend fun deleteByEdition(editionId: String)
}
