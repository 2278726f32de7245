/*
 * Runs the EQ-space flow against the local server. An EQ is shared with the raw network call, then
 * read, liked, favourited and searched through NetworkEqSpaceRepository. Each repository call
 * returns a flow whose first value is awaited, so the steps run strictly in order inside
 * runBlocking.
 */
package com.prirolin.peats.stub.backend

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkEqSpaceRepository_Factory
import com.prirolin.peats.v2.core.network.model.dto.request.CollectEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.LikeEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ShareEqRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** An EQ shared to the EQ space is listed for its device through NetworkEqSpaceRepository; a like counts, a favourite is listed, the device search lists the products. */
@RunWith(AndroidJUnit4::class)
class EqSpaceBackendTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun sharedEqIsListedLikedFavouritedAndDevicesSearched() = runBlocking {
        backend.userData.setUserId("42")
        val repo = NetworkEqSpaceRepository_Factory.newInstance(backend.network)
        // Sharing goes straight through backend.network rather than the repository. The string
        // "[62,250]" comes back below as the float list [62.0, 250.0] in fjson.
        backend.network.shareEqToSpace(ShareEqRequest("Warm bass", "7", "[62,250]", "[3.0,1.0]", "[1.0,1.0]", "PA01", "Peats Air", "42"))

        // Page 1 with 10 rows per page; single() asserts that the shared post is the only one
        // listed for PA01.
        val post = repo.getEQList("PA01", 1, 10).first().rows.single()
        assertEquals("Warm bass", post.content)
        assertEquals(listOf(62f, 250f), post.fjson)
        repo.likeEQ(LikeEQRequest(post.id, "42")).first()

        val liked = repo.getEqDetail(post.id).first()
        assertTrue(liked.upvote)
        assertEquals(1, liked.likesTimes)

        repo.collectEQ(CollectEQRequest(post.id, "42")).first()
        // The favourited post must be the only entry on the first page of the collected list.
        assertEquals(post.id, repo.getCollectedList(1, 10).first().rows.single().id)
        // The search list must hold exactly these two products, in this order, compared by
        // bluetoothName.
        assertEquals(listOf("Peats Air", "Peats Pro"), repo.getSearchList().first().map { it.bluetoothName })
    }
}
