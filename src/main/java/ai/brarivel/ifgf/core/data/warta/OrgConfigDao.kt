/*
 * Streams the org_config row whose id is 'current', or null while none exists; upsert inserts or
 * replaces that row by key.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface OrgConfigDao {
    @Query("SELECT * FROM org_config WHERE id = 'current' LIMIT 1")
    fun observe(): Flow<OrgConfigEntity?>

    @Upsert
    suspend fun upsert(config: OrgConfigEntity)
}
