/*
 * Drives VideoPlayActivity under Robolectric against a shadowed MediaPlayer that knows one
 * 60-second file. It checks play and pause, pausing and resuming the activity, five-second seeks
 * held within the video, the speed popup, full-screen orientation, and that the screen finishes
 * without a path. DevicePlayer is installed for every MediaPlayer through @Config so playback
 * params can be read back. The create listener captures the player the activity builds. Playback
 * is only expected once the fake surface's surfaceCreated callbacks have run and the main looper
 * has been idled, so the steps must keep that order.
 */
package com.telmelix.myplayer.view.page.video

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.*
import android.os.Looper
import android.view.*
import android.widget.*
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.VaultMedia
import com.telmelix.myplayer.view.page.video.play.VideoPlayActivity
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VaultPlayerTest.DevicePlayer::class])
class VaultPlayerTest {
    /** The device's player: Robolectric's, plus the playback speed it leaves out. */
    @Implements(MediaPlayer::class)
    class DevicePlayer : ShadowMediaPlayer() {
        /**
         * Starts at speed 1, so the popup's 1.0 entry is the marked one; the setter only stores
         * the value, so a speed applied by the activity reads back unchanged.
         */
        private var params = PlaybackParams().setSpeed(1f)

        @Implementation
        protected fun getPlaybackParams(): PlaybackParams = params

        @Implementation
        protected fun setPlaybackParams(value: PlaybackParams) {
            params = value
        }
    }

    /**
     * Advances the paused main looper's clock by ms, running whatever was posted to fall due in
     * that window.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun playerPlaysPausesSeeksChangesSpeedTogglesFullScreenAndNeedsAPath() {
        val path = VaultMedia.file(VaultMedia.app.cacheDir, "movie.mp4").path
        // Duration metadata feeds the 00:01:00 total label, while MediaInfo gives the player the
        // same 60 000 ms length with no preparation delay, so seeks can be held to it; both are
        // keyed by the same path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        var player: MediaPlayer? = null
        // Runs for every MediaPlayer created, so player ends up holding the last one, and each is
        // set to emulate invalid-state errors with a 1280x720 video size.
        ShadowMediaPlayer.setCreateListener { created, shadow ->
            player = created
            shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
            ReflectionHelpers.setField(shadow, "videoWidth", 1280)
            ReflectionHelpers.setField(shadow, "videoHeight", 720)
        }
        val intent = Intent(VaultMedia.app, VideoPlayActivity::class.java).putExtra("video_path", path)
        val controller = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup()
        val screen = controller.get()
        fun <T : View> view(id: Int) = screen.findViewById<T>(id)
        fun click(id: Int) = VaultMedia.click(screen, id)
        assertEquals("00:01:00", view<TextView>(R.id.value_count_time).text.toString())

        val holder = shadowOf(view<SurfaceView>(R.id.surface_view)).fakeSurfaceHolder
        // The activity registered its callbacks on the fake holder during setup; firing
        // surfaceCreated by hand and idling is what the playing check after it depends on.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        idleFor(100)
        val mp = player!!
        assertTrue(mp.isPlaying)

        // Pause and resume.
        val play = view<ImageView>(R.id.btn_play)
        click(R.id.btn_play)
        assertFalse(mp.isPlaying)
        // Paused shows ic_stop and playing shows ic_play, checked by the resource each drawable
        // was created from.
        assertEquals(R.mipmap.ic_stop, shadowOf(play.drawable).createdFromResId)
        click(R.id.btn_play)
        assertTrue(mp.isPlaying)
        assertEquals(R.mipmap.ic_play, shadowOf(play.drawable).createdFromResId)

        // Leaving pauses; coming back creates the surface again, and the prepared player plays on.
        controller.pause()
        // Destroying and recreating the surface between pause and resume mimics leaving the
        // screen; the player stays paused afterwards, so it takes a tap to play again.
        holder.callbacks.forEach { it.surfaceDestroyed(holder); it.surfaceCreated(holder) }
        controller.resume()
        assertFalse(mp.isPlaying)
        click(R.id.btn_play)
        assertTrue(mp.isPlaying)

        // Five seconds forward and back, held within the video.
        click(R.id.btn_play)
        // The player was paused just before, so currentPosition stays still between reads and the
        // seeks can be compared exactly.
        val start = mp.currentPosition
        click(R.id.btn_go_forward)
        assertEquals(start + 5000, mp.currentPosition)
        click(R.id.btn_back_up)
        assertEquals(start, mp.currentPosition)
        click(R.id.btn_back_up)
        // With start under 5000 ms, a further step back would go negative and is held at 0.
        assertEquals(0, mp.currentPosition)
        // From 58 000 ms, +5000 would give 63 000, past the 60 000 ms length, so the step forward
        // stops at the end.
        mp.seekTo(58_000).also { VaultMedia.idle() }
        click(R.id.btn_go_forward)
        assertEquals(60_000, mp.currentPosition)

        // Speed: the current one is marked, another one is applied.
        click(R.id.btn_speed)
        // The speed control opens a PopupWindow, whose content view Robolectric hands back as the
        // latest popup.
        val popup = shadowOf(VaultMedia.app).latestPopupWindow.contentView
        assertTrue(popup.findViewById<View>(R.id.speed_1_0).isSelected)
        popup.findViewById<View>(R.id.speed_2_0).performClick()
        assertEquals(2f, mp.playbackParams.speed)

        // Full screen turns to landscape, then back.
        click(R.id.btn_full_screen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
        click(R.id.btn_full_screen)
        // The portrait check waits for 150 ms of looper time first.
        idleFor(150)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.requestedOrientation)
        controller.pause().stop().destroy()

        // Without a path there is nothing to play.
        assertTrue(Robolectric.buildActivity(VideoPlayActivity::class.java).setup().get().isFinishing)
    }
}
