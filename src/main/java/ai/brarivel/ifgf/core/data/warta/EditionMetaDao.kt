/*
 * Lists editions newest first, merges synced editions by id, and moves the single is_current flag
 * between rows.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface EditionMetaDao {
    @Query("SELECT * FROM edition_meta ORDER BY date DESC")
    fun observeAll(): Flow<List<EditionMetaEntity>>

    /**
     * Emits null when no row is flagged; when several rows are flagged, LIMIT 1 returns one of
     * them without a defined choice.
     */
    @Query("SELECT * FROM edition_meta WHERE is_current = 1 LIMIT 1")
    fun observeCurrent(): Flow<EditionMetaEntity?>

    @Upsert
    suspend fun upsertAll(items: List<EditionMetaEntity>)

    /**
     * Pairs with setCurrent: clearing first keeps at most one row flagged.
     */
    @Query("UPDATE edition_meta SET is_current = 0")
    suspend fun clearCurrent()

    @Query("UPDATE edition_meta SET is_current = 1 WHERE id = :id")
    suspend fun setCurrent(id: String)
}
