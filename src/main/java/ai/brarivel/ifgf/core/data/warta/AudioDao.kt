/*
 * Room DAO for audio_items rows. It observes an edition's items in urutan order, or one item by
 * id, as flows. It also bulk-inserts with conflicting rows replaced and deletes a whole edition.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AudioDao {
    @Query("SELECT * FROM audio_items WHERE edition_id = :editionId ORDER BY urutan")
    fun observeByEdition(editionId: String): Flow<List<AudioEntity>>

    @Query("SELECT * FROM audio_items WHERE id = :id")
    fun observeById(id: Long): Flow<AudioEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<AudioEntity>)

    @Query("DELETE FROM audio_items WHERE edition_id = :editionId")
    suspend fun deleteByEdition(editionId: String)
}
