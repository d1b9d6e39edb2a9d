/*
 * Room queries on table warta by edition id: an observed list ordered by sort_order, a batch
 * insert, and removal of the edition's rows.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WartaDao {
    @Query("SELECT * FROM warta WHERE edition_id = :editionId ORDER BY sort_order")
    fun observeByEdition(editionId: String): Flow<List<WartaEntity>>

    @Insert
    suspend fun insertAll(items: List<WartaEntity>)

    @Query("DELETE FROM warta WHERE edition_id = :editionId")
    suspend fun deleteByEdition(editionId: String)
}
