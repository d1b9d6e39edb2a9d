/*
 * Looks up, inserts, updates and prunes ibadah rows, either within an edition or by a name, date
 * and time key.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface IbadahDao {
    @Query("SELECT * FROM ibadah WHERE edition_id = :editionId ORDER BY sort_order")
    fun observeByEdition(editionId: String): Flow<List<IbadahEntity>>

    @Query("SELECT * FROM ibadah WHERE id = :id")
    fun observeById(id: Long): Flow<IbadahEntity?>

    /**
     * A row whose tanggal is NULL never matches, since SQL equality with NULL is never true.
     */
    @Query("SELECT * FROM ibadah WHERE nama = :nama AND tanggal = :tanggal AND jam = :jam LIMIT 1")
    suspend fun findByNaturalKey(nama: String, tanggal: String, jam: String): IbadahEntity?

    @Insert
    suspend fun insert(item: IbadahEntity): Long

    @Update
    suspend fun update(item: IbadahEntity)

    /**
     * Removes the edition's rows whose id is not listed; an empty keepIds removes all of them.
     */
    @Query("DELETE FROM ibadah WHERE edition_id = :editionId AND id NOT IN (:keepIds)")
    suspend fun deleteByEditionExcept(editionId: String, keepIds: List<Long>)
}
