package com.mirefen.app.api

import com.mirefen.app.App
import com.mirefen.app.Harness
import com.mirefen.app.Preferences
import com.mirefen.app.R
import com.mirefen.app.api.dto.Server
import com.mirefen.app.api.dto.VoteResult
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The request and vote answers as ApiClient maps them, through Server as the screens call it. Track 1015 and 1016
 * are never on air in stubs/backend, so no other test requests or votes on them.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private lateinit var lounge: Server

    @Before
    fun setUp() {
        Harness.startBackend()
        // This class has no Harness rule, so the singletons are renewed here for the current App.
        Harness.renewAppSingletons()
        val list = runBlocking { App.apiClient.getServerList().last() }
        // Throws if the server list fails to load. The first server is the one MediaSourceTest
        // lists as Mirefen Lounge.
        lounge = (list as ApiResult.Success).data.first()
    }

    @Test
    fun repeatedRequestOfTrackIsBlocked() = runBlocking {
        assertEquals(ApiResult.Success(R.string.track_request_successful), lounge.requestTrack("Ann", "Hi", 1015)!!.last())
        // A repeated request still succeeds as a call, but it answers with the blocked message.
        assertEquals(ApiResult.Success(R.string.track_request_blocked), lounge.requestTrack("Ann", "Again", 1015)!!.last())
    }

    @Test
    fun secondVoteOnTrackIsRefused() = runBlocking {
        assertEquals(ApiResult.Success(VoteResult(1, 0)), lounge.sendLike(1016)!!.last())
        val refused = lounge.sendLike(1016)!!.last()
        // The refusal is a Failure carrying an ApiException with HTTP 409, not a Success.
        assertEquals(409, ((refused as ApiResult.Failure).error as ApiException).code)
    }
}
