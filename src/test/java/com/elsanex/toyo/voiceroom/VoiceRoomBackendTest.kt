package com.elsanex.toyo.voiceroom

import android.app.Application
import backend.BackendServer
import kotlinx.coroutines.runBlocking
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The voice-room requests of the app's ApiService against the stand-in backend: the list, a
 * sign-up, the host opening the room (its NERoom ids) and an ended room's recording.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceRoomBackendTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(EasyHttpUtils.BACKEND_URL_PROPERTY, server.url())
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        System.clearProperty(EasyHttpUtils.BACKEND_URL_PROPERTY)
        server.stop()
    }

    private fun <T> ok(result: Result<T>): T = (result as Result.Success).data

    private fun token(phone: String): String {
        val store = server.store()
        @Suppress("UNCHECKED_CAST")
        val user = store.addUser(phone, "山友", "hike2024") as Map<String, Any>
        return store.issueToken(user)
    }

    @Test
    fun listSignUpOpenAndPlayBack() = runBlocking {
        val listener = token("13900000009")
        val rooms = ok(execute { getApi().getNERoomList(mapOf("token" to listener, "page" to "1")) })
        assertEquals(listOf("102", "101", "103"), rooms.map { it.id })

        assertEquals(1, ok(execute { getApi().applyNERoom(mapOf("token" to listener, "room_id" to "101")) }).apply)
        val signedUp = ok(execute { getApi().getNERoomInfo(mapOf("token" to listener, "room_id" to "101")) })
        assertEquals(1, signedUp.apply)
        assertEquals("1", signedUp.apply_num)

        val refused = execute { getApi().createNERoom(mapOf("token" to listener, "room_id" to "101")) }
        assertEquals(403, (refused as Result.Error).code)
        val host = token("13800000101")
        val created = ok(execute { getApi().createNERoom(mapOf("token" to host, "room_id" to "101")) })
        assertEquals("neroom-101", created.room_uuid)
        assertEquals(2, ok(execute { getApi().getNERoomInfo(mapOf("token" to listener, "room_id" to "101")) }).status)

        val record = ok(execute { getApi().getNERoomRecordInfo(mapOf("token" to listener, "room_id" to "103")) })
        assertEquals("https://media.example/voiceroom/103/record.mp3", record.file_url)
    }
}
