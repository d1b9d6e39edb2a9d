// Stand-in state: the backend stand-in's data, kept in memory.
package ai.brarivel.ifgf.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * The stand-in's data. Every write goes through [changed], so `data_version` moves whenever the
 * data does.
 */
class StubState(seed: JsonObject) {
    var org: JsonObject = seed["org"]!!.jsonObject
    val editions: MutableList<JsonObject> = seed["editions"]?.jsonArray?.map { it.jsonObject }?.toMutableList() ?: mutableListOf()
    val users: MutableList<JsonObject> = seed["users"]?.jsonArray?.map { it.jsonObject }?.toMutableList() ?: mutableListOf()
    /** access token -> user id */
    val tokens: MutableMap<String, String> = mutableMapOf()
    val deviceTokens: MutableList<JsonObject> = mutableListOf()
    /** upload path -> (content type, bytes) */
    val uploads: MutableMap<String, Pair<String, ByteArray>> = mutableMapOf()
    /** PostgREST tables by name */
    val tables: MutableMap<String, MutableList<JsonObject>> =
        seed["tables"]?.jsonObject?.mapValues { (_, rows) -> rows.jsonArray.map { it.jsonObject }.toMutableList() }?.toMutableMap()
            ?: mutableMapOf()
    val documents: MutableList<JsonObject> = mutableListOf()
    val youtubeVideos: JsonArray = seed["youtube_videos"]?.jsonArray ?: JsonArray(emptyList())

    var dataVersion: Int = 1
        private set

    fun changed() {
        dataVersion++
    }
}
