/*
 * Declares the kegiatan queries Room implements: watch an edition's rows in sort_order, find one
 * by nama, tanggal and jam, insert, update by id, and prune an edition.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface KegiatanDao {
    @Query("SELECT * FROM kegiatan WHERE edition_id = :editionId ORDER BY sort_order")
    fun observeByEdition(editionId: String): Flow<List<KegiatanEntity>>

    @Query("SELECT * FROM kegiatan WHERE nama = :nama AND tanggal = :tanggal AND jam = :jam LIMIT 1")
    suspend fun findByNaturalKey(nama: String, tanggal: String, jam: String): KegiatanEntity?

    @Insert
    suspend fun insert(item: KegiatanEntity): Long

    @Update
    suspend fun update(item: KegiatanEntity)

    /**
     * :keepIds is expanded to one placeholder per id in the list.
     */
    @Query("DELETE FROM kegiatan WHERE edition_id = :editionId AND id NOT IN (:keepIds)")
    suspend fun deleteByEditionExcept(editionId: String, keepIds: List<Long>)
}
