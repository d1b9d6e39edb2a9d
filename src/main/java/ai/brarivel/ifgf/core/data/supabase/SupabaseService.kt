/*
 * Declares table-keyed data access where every row is a map of column name to value. Reads come
 * either as one-shot suspend calls or as flows over a whole table or a single record. Writes
 * insert, upsert, patch or delete a row by id, and insert returns a string.
 */
package ai.brarivel.ifgf.core.data.supabase

import kotlinx.coroutines.flow.Flow

interface SupabaseService {
    suspend fun getAll(tableName: String): List<Map<String, Any?>>
    suspend fun getById(tableName: String, id: String): Map<String, Any?>?
    fun observeTable(tableName: String): Flow<List<Map<String, Any?>>>
    fun observeRecord(tableName: String, id: String): Flow<Map<String, Any?>?>
    suspend fun insert(tableName: String, data: Map<String, Any?>): String
    suspend fun upsert(tableName: String, id: String, data: Map<String, Any?>)
    suspend fun update(tableName: String, id: String, fields: Map<String, Any?>)
    suspend fun delete(tableName: String, id: String)
    suspend fun query(
        tableName: String,
        field: String,
        op: String,
        value: Any?,
    ): List<Map<String, Any?>>

    suspend fun getAll(
        tableName: String,
        whereField: String,
        equalsValue: String,
    ): List<Map<String, Any?>>
}
