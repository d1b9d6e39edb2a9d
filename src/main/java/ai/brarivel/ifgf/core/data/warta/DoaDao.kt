/*
 * Reads, inserts and deletes doa rows by edition_id; the observed list comes back in sort_order
 * and re-emits whenever doa changes.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DoaDao {
    @Query("SELECT * FROM doa WHERE edition_id = :editionId ORDER BY sort_order")
    fun observeByEdition(editionId: String): Flow<List<DoaEntity>>

    @Insert
    suspend fun insertAll(items: List<DoaEntity>)

    @Query("DELETE FROM doa WHERE edition_id = :editionId")
    suspend fun deleteByEdition(editionId: String)
}
