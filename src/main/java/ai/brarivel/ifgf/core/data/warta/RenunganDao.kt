/*
 * Room queries on table renungan by edition id: an observed single row, an insert, and a delete of
 * the edition's rows. LIMIT 1 without ORDER BY returns any one matching row.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface RenunganDao {
    @Query("SELECT * FROM renungan WHERE edition_id = :editionId LIMIT 1")
    fun observeByEdition(editionId: String): Flow<RenunganEntity?>

    @Insert
    suspend fun insert(item: RenunganEntity)

    @Query("DELETE FROM renungan WHERE edition_id = :editionId")
    suspend fun deleteByEdition(editionId: String)
}
