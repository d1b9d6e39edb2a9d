/*
 * Write-only access to galeri: deletes an edition's rows by edition_id and inserts new ones.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GaleriDao {
    @Insert
    suspend fun insertAll(items: List<GaleriEntity>)

    @Query("DELETE FROM galeri WHERE edition_id = :editionId")
    suspend fun deleteByEdition(editionId: String)
}
