// Stand-in for the video platform's public channel feed (youtube.feedUrl), which can't be had here,
// and for the church's media files: the placeholders in stubs/backend/media/ that the seed names.
package ai.brarivel.ifgf.stub

import java.io.File
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** An Atom feed of `youtube_videos` for the org's youtube_channel_id; any other channel is not found. */
fun StubBackend.mediaRoutes() {
    route("GET", "/media/([^/]+)") { _, match ->
        val file = File(seed.parentFile, "media/${match.groupValues[1]}")
        if (!file.isFile) return@route errorResponse(404, "No such media file")
        val type = mapOf("png" to "image/png", "jpg" to "image/jpeg", "wav" to "audio/wav")[file.extension] ?: "application/octet-stream"
        StubResponse(200, file.readBytes(), type)
    }

    route("GET", "/feeds/videos\\.xml") { req, _ ->
        val channelId = req.query["channel_id"]
        if (channelId.isNullOrBlank() || channelId != state.org["youtube_channel_id"]?.jsonPrimitive?.content) {
            return@route errorResponse(404, "Unknown channel")
        }
        val entries = state.youtubeVideos.joinToString("") { element ->
            val video = element.jsonObject.mapValues { it.value.jsonPrimitive.content.xmlEscaped() }
            val id = video["video_id"]
            """
            <entry>
              <id>yt:video:$id</id>
              <yt:videoId>$id</yt:videoId>
              <yt:channelId>$channelId</yt:channelId>
              <title>${video["title"]}</title>
              <link rel="alternate" href="https://www.youtube.com/watch?v=$id"/>
              <published>${video["published"]}</published>
              <media:group>
                <media:title>${video["title"]}</media:title>
                <media:thumbnail url="https://i.ytimg.com/vi/$id/hqdefault.jpg" width="480" height="360"/>
              </media:group>
            </entry>"""
        }
        // YouTube's own channel feed also carries elements such as author, updated and each
        // entry's media:description. This feed holds only the channel title and the entries built
        // above.
        val feed = """<?xml version="1.0" encoding="UTF-8"?>
            <feed xmlns:yt="http://www.youtube.com/xml/schemas/2015" xmlns:media="http://search.yahoo.com/mrss/" xmlns="http://www.w3.org/2005/Atom">
              <title>${state.org["org_name"]?.jsonPrimitive?.content.orEmpty().xmlEscaped()}</title>$entries
            </feed>"""
        StubResponse(200, feed.encodeToByteArray(), "application/atom+xml; charset=UTF-8")
    }
}

private fun String.xmlEscaped() =
    replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
