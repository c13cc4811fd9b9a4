/*
 * Decodes server-shaped JSON with the app's shared json instance and the model serializers. The
 * tests check nested parts, defaults for absent fields, and that unknown keys are skipped instead
 * of failing the decode.
 */
package app.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The server's JSON decoded as the app decodes it: through [JsonHolder.json] and the models' serializers. */
class JsonDecodeTest {

    @Test
    fun messageWithAllPartsAndAnUnknownField() {
        // The body holds every optional part, a null durationMs, an extra reactions list, and
        // transcript objects at two levels, so each part must land in its own field.
        val body = """{"message":{"id":41,"chatId":7,"senderId":2,"kind":"call","createdAt":"2026-01-02T03:04:05Z",
            "file":{"id":"f1","name":"a.pdf","mime":"application/pdf","size":1234,"durationMs":null},
            "call":{"id":"c9","video":true,"result":"answered","duration":65,"recording":true,
                    "transcript":{"status":"ready"},"participants":[2,3]},
            "transcript":{"status":"done","text":"hello","lang":"en"},
            "system":{"type":"group.renamed","actorId":2,"userIds":[3],"title":"New"},
            "reactions":[]}}"""
        // MessageResponse wraps the message under the key message.
        val m = json.decodeFromString(MessageResponse.serializer(), body).message
        assertEquals(41L, m.id)
        assertEquals("a.pdf", m.file!!.name)
        assertEquals(1234L, m.file!!.size)
        assertTrue(m.call!!.video)
        assertEquals(65, m.call!!.duration)
        assertEquals(listOf(2, 3), m.call!!.participants)
        assertEquals("hello", m.transcript!!.text)
        assertEquals("group.renamed", m.system!!.type)
        assertEquals(listOf(3), m.system!!.userIds)
    }

    @Test
    fun defaultsWhenOptionalPartsAreAbsent() {
        // Only id, chatId and createdAt are given, so kind must default to text and file to null.
        // A CallInfo with only an id defaults its kind to direct.
        val m = json.decodeFromString(Message.serializer(), """{"id":1,"chatId":2,"createdAt":"x"}""")
        assertEquals("text", m.kind)
        assertNull(m.file)
        assertEquals("direct", json.decodeFromString(CallInfo.serializer(), """{"id":"c"}""").kind)
    }

    @Test
    fun userWithCompanyFromLoginAndMe() {
        // The company object carries an extra key and the response an unknown one; both must be
        // ignored.
        val login = json.decodeFromString(LoginResponse.serializer(),
            """{"token":"t1","user":{"id":3,"login":"ann","displayName":"Ann","canSendFiles":false,
                "company":{"id":1,"name":"Acme","theme":"sea","extra":1}},"unknown":true}""")
        assertEquals("t1", login.token)
        assertEquals(false, login.user.canSendFiles)
        assertEquals("sea", login.user.company!!.theme)
        val me = json.decodeFromString(MeResponse.serializer(), """{"user":{"id":3,"login":"ann","displayName":"Ann"}}""")
        // canCall is absent from this user and must default to true, while company defaults to
        // null.
        assertTrue(me.user.canCall)
        assertNull(me.user.company)
        assertEquals(5L, json.decodeFromString(ServerTimeResponse.serializer(), """{"serverTime":5}""").serverTime)
    }
}
