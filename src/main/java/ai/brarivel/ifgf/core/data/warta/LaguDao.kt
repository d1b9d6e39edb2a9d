/*
 * Room queries on table lagu by ibadah id: an observed list in sort_order, a single-row insert,
 * and a delete of every row for that ibadah.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LaguDao {
    @Query("SELECT * FROM lagu WHERE ibadah_id = :ibadahId ORDER BY sort_order")
    fun observeByIbadah(ibadahId: Long): Flow<List<LaguEntity>>

    @Insert
    suspend fun insert(item: LaguEntity)

    @Query("DELETE FROM lagu WHERE ibadah_id = :ibadahId")
    suspend fun deleteByIbadah(ibadahId: Long)
}
