/*
 * Tests the Media tab: edition audio and video listed together with the channel's feed videos, the
 * type filters, an empty channel list when the feed fails, and the sermon player. Each test skips
 * onboarding, waits until the first sync has finished with a channel id stored, signs in as a
 * member and opens Media. A hook runs just before opening, so a test can change the stored org
 * config first. Playback runs on Robolectric's ShadowMediaPlayer, which needs media info
 * registered for a URL before that URL can be prepared.
 */
package ai.brarivel.ifgf.media

import ai.brarivel.ifgf.appRule
import ai.brarivel.ifgf.core.data.auth.AuthRepository
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.data.warta.WartaSyncRepository
import ai.brarivel.ifgf.skipOnboarding
import ai.brarivel.ifgf.waitForText
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val rules = appRule()
    @get:Rule val chain = rules.first
    private val compose = rules.second
    /**
     * A getter, so the DAO comes from the Koin graph that the app started for the current test.
     */
    private val orgConfig get() = GlobalContext.get().get<OrgConfigDao>()

    /** After the first sync, signs in as a member and opens Media from the bottom bar. */
    private fun openMediaAsMember(beforeOpening: () -> Unit = {}) {
        compose.skipOnboarding()
        val sync = GlobalContext.get().get<WartaSyncRepository>()
        // Both conditions are required: the sync has stopped running, and the stored org has a
        // channel id for the Media tab to read.
        compose.waitUntil(15_000) { !sync.syncing.value && runBlocking { orgConfig.observe().first()?.youtubeChannelId } != null }
        runBlocking { GlobalContext.get().get<AuthRepository>().signIn("budi@gereja.test", "budi1234") }
        beforeOpening()
        compose.onNodeWithText("Media").performClick()
    }

    /**
     * Exact text match; a count of 0 asserts absence without any waiting.
     */
    private fun assertShown(text: String, count: Int) = compose.onAllNodesWithText(text).assertCountEquals(count)

    @Test fun listsEditionMediaAndChannelVideosAndFiltersNarrow() {
        openMediaAsMember()
        listOf("Khotbah: Tahun Baru, Hati Baru", "Renungan Pagi", "Ibadah Raya Minggu - Hidup dalam Kasih Karunia").forEach(compose::waitForText)

        compose.onNodeWithText("Audio").performClick()
        // The Audio filter must hide the video sermon; waitUntil is needed because the list
        // updates after the click.
        compose.waitUntil { compose.onAllNodes(hasText("Khotbah: Tahun Baru, Hati Baru")).fetchSemanticsNodes().isEmpty() }
        assertShown("Renungan Pagi", 1)
        assertShown("Ibadah Raya Minggu - Hidup dalam Kasih Karunia", 0)

        compose.onNodeWithText("YouTube").performClick()
        // Channel videos appear under YouTube, and edition audio is hidden there.
        compose.waitForText("Persekutuan Doa - Tekun dalam Doa")
        assertShown("Renungan Pagi", 0)
    }

    @Test fun feedFailureLeavesTheChannelListEmptyWithoutSpinner() {
        // A channel the feed does not know answers 404.
        openMediaAsMember { runBlocking { orgConfig.upsert(orgConfig.observe().first()!!.copy(youtubeChannelId = "UCgone")) } }
        compose.waitForText("Renungan Pagi")
        compose.onNodeWithText("YouTube").performClick()
        compose.waitForText("Belum ada media")
        // No indeterminate progress indicator remains, so loading has ended after the failure.
        compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertCountEquals(0)
    }

    @Test fun playerOpensTheChosenSermonAndPlays() {
        // Duration 750000 ms with no preparation delay for this URL; without it the shadow player
        // cannot prepare the source.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("http://127.0.0.1:8787/media/renungan.wav"),
            ShadowMediaPlayer.MediaInfo(750_000, 0),
        )
        openMediaAsMember()
        compose.waitForText("Renungan Pagi")
        compose.onNodeWithText("Renungan Pagi").performClick()
        compose.waitForText("Pemutar Khotbah")
        compose.waitForText("Ps. Ester Halim")
        // 750000 ms is 12 minutes 30 seconds, and it must be shown exactly once.
        assertShown("12:30", 1)

        compose.onNodeWithText("Putar").performClick()
        // Once playback starts, the Putar button turns into Jeda.
        compose.waitForText("Jeda")
    }
}
