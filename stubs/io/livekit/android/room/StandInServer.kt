// Stand-in for a LiveKit media server: an in-process registry of rooms by name, so clients of one app that join the same room see each other.
package io.livekit.android.room

import io.livekit.android.room.track.TrackPublication
import java.net.URI
import java.net.URLDecoder
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

internal object StandInServer {
    class Grant(val room: String, val identity: String, val name: String?)

    private val rooms = HashMap<String, MutableList<Room>>()

    /**
     * What a token grants. The stand-in chat server (stubs/server) issues url `livekit-stub://<callId>` and the user's
     * numeric id as token: the room is the callId, the identity the token. Also taken: a ws(s):// or http(s):// url
     * whose room is its `room` query parameter, else its last path segment, else the url; and a LiveKit JWT
     * (header.payload.signature, signature not checked) whose `sub`, `name` and `video.room` give identity, name and
     * room, refused when `exp` has passed or `video.roomJoin` is false.
     */
    fun grant(url: String, token: String): Grant {
        val uri = runCatching { URI(url.trim()) }.getOrNull()
        val scheme = uri?.scheme?.lowercase()
        require(uri != null && scheme in setOf("livekit-stub", "ws", "wss", "http", "https") && !uri.rawAuthority.isNullOrEmpty()) {
            "invalid url: $url"
        }
        require(token.isNotBlank()) { "empty token" }
        val queryRoom = uri.rawQuery?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it.size == 2 && it[0] == "room" }?.let { URLDecoder.decode(it[1], "UTF-8") }
        val urlRoom = when {
            scheme == "livekit-stub" -> (uri.rawAuthority + uri.rawPath.orEmpty()).trimEnd('/')
            queryRoom != null -> queryRoom
            else -> uri.path?.trim('/')?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: url.trim().trimEnd('/')
        }
        val claims = jwtClaims(token) ?: return Grant(urlRoom, token.trim(), null)
        val video = claims["video"] as? JsonObject
        val exp = claims["exp"]?.jsonPrimitive?.longOrNull
        if (exp != null && exp * 1000 < System.currentTimeMillis()) throw SecurityException("token is expired")
        if (video?.get("roomJoin")?.jsonPrimitive?.booleanOrNull == false) throw SecurityException("token does not grant roomJoin")
        val identity = claims["sub"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotEmpty() }
            ?: throw SecurityException("token has no identity")
        val room = video?.get("room")?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotEmpty() } ?: urlRoom
        return Grant(room, identity, claims["name"]?.jsonPrimitive?.contentOrNull)
    }

    private fun jwtClaims(token: String): JsonObject? {
        val parts = token.trim().split('.')
        if (parts.size != 3) return null
        return runCatching {
            Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1].trimEnd('=')), Charsets.UTF_8)).jsonObject
        }.getOrNull()
    }

    /**
     * Adds the room's client; an older client with the same identity is disconnected, as LiveKit does. Rooms belong to
     * one application: clients of an earlier Application object (an earlier test's) are dropped without a word.
     */
    @Synchronized
    fun join(room: Room, name: String) {
        val app = room.context.applicationContext
        rooms[name]?.removeAll { it.context.applicationContext !== app }
        val identity = room.localParticipant.identity
        rooms[name].orEmpty().filter { it.localParticipant.identity == identity }.forEach { old ->
            leave(old)
            old.onLeft(IllegalStateException("another client joined as ${identity?.value}"))
        }
        val members = rooms.getOrPut(name) { mutableListOf() }
        room.roomName = name
        for (other in members) {
            other.onRemoteJoined(room.localParticipant)
            room.onRemoteJoined(other.localParticipant)
        }
        members += room
    }

    /** Removes the room's client; false when it was in no room. */
    @Synchronized
    fun leave(room: Room): Boolean {
        val name = room.roomName ?: return false
        val members = rooms[name] ?: return false
        if (!members.remove(room)) return false
        if (members.isEmpty()) rooms.remove(name)
        members.forEach { it.onRemoteLeft(room.localParticipant.identity) }
        return true
    }

    @Synchronized
    fun publish(room: Room, publication: TrackPublication) {
        room.onLocalPublished(publication)
        peers(room).forEach { it.onRemotePublished(room.localParticipant.identity, publication) }
    }

    @Synchronized
    fun setMuted(room: Room, publication: TrackPublication, muted: Boolean) {
        if (publication.muted == muted) return
        room.onLocalMuted(publication, muted)
        peers(room).forEach { it.onRemoteMuted(room.localParticipant.identity, publication.source, muted) }
    }

    private fun peers(room: Room): List<Room> = rooms[room.roomName].orEmpty().filter { it !== room }
}
