/*
 * Loads a channel's recent videos from a YouTube Atom feed via Ktor and turns them into
 * YouTubeVideo values. fetchVideos requests the feed and passes the body to parseFeed. parseFeed
 * walks the XML with a pull parser, collects each entry's fields in a map, and emits one video per
 * entry that has a videoId. Any failure other than cancellation ends in an empty list, so an empty
 * feed and a failed one look the same to callers.
 */
package ai.brarivel.ifgf.core.data.warta

import ai.brarivel.ifgf.core.config.BuildProperties
import android.util.Xml
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import java.io.StringReader
import kotlin.coroutines.cancellation.CancellationException
import org.xmlpull.v1.XmlPullParser

class YouTubeRepository(
    private val httpClient: HttpClient,
    private val buildProperties: BuildProperties,
) {
    /** The channel's public video feed (Atom) at youtube.feedUrl; empty when the request or the parse fails. */
    suspend fun fetchVideos(channelId: String): List<YouTubeVideo> = try {
        val response = httpClient.get(buildProperties.get("youtube.feedUrl")) { parameter("channel_id", channelId) }
        if (response.status.isSuccess()) parseFeed(response.bodyAsText()) else emptyList()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger.w("YouTube") { "Feed failed: ${e.message}" }
        emptyList()
    }

    private fun parseFeed(xml: String): List<YouTubeVideo> {
        val parser = Xml.newPullParser()
        // With namespaces on, name is the local part, so prefixed tags match as thumbnail and
        // videoId.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
        parser.setInput(StringReader(xml))
        val videos = mutableListOf<YouTubeVideo>()
        // The fields of the entry being read; null outside an <entry>, so the feed's own title is skipped.
        var entry: MutableMap<String, String>? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            if (parser.eventType == XmlPullParser.START_TAG) {
                when {
                    name == "entry" -> entry = mutableMapOf()
                    entry == null -> Unit
                    name == "thumbnail" -> entry["thumbnail"] = parser.getAttributeValue(null, "url").orEmpty()
                    name == "link" && parser.getAttributeValue(null, "rel") == "alternate" ->
                        entry["link"] = parser.getAttributeValue(null, "href").orEmpty()
                    // nextText reads the text and moves past the end tag; a title outside the Atom
                    // namespace is skipped.
                    name == "videoId" || (parser.namespace == ATOM && (name == "title" || name == "published")) ->
                        entry[name] = parser.nextText()
                }
            } else if (parser.eventType == XmlPullParser.END_TAG && name == "entry") {
                val e = entry.orEmpty()
                // An entry with no videoId is dropped; other missing fields become empty strings.
                e["videoId"]?.let { id ->
                    videos += YouTubeVideo(id, e["title"].orEmpty(), e["published"].orEmpty(), e["thumbnail"].orEmpty(), e["link"].orEmpty())
                }
                entry = null
            }
        }
        return videos
    }

    private companion object {
        const val ATOM = "http://www.w3.org/2005/Atom"
    }
}
