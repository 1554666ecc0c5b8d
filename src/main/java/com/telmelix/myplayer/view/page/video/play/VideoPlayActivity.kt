/*
 * Plays the video file named by the intent's "video_path" extra on a SurfaceView through a
 * MediaPlayer, with a control group that shows on tap and hides itself, 5-second skips, a speed
 * menu and an orientation toggle. initData reads the path and duration, then registers the surface
 * callback. Only once the surface exists does the player get its source and prepare. When
 * preparation finishes, playback and a 500 ms progress timer start. The timer, the buffering
 * listener and the click handler share the player, the duration and the
 * controlsVisible/hideCounter pair. onPause pauses the player, and onDestroy releases it and
 * cancels the timer.
 */
package com.telmelix.myplayer.view.page.video.play

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.BaseVMActivity
import com.telmelix.myplayer.utils.TimeFormatter

import logging.LogUtil

import java.util.Timer
import java.util.TimerTask

@SuppressLint("SetTextI18n")
class VideoPlayActivity : BaseVMActivity<VideoPlayViewModel>(), View.OnClickListener {

    /**
     * Null makes initData finish the activity at once. Otherwise getVideoDuration and
     * setDataSource both read this path.
     */
    private var videoPath: String? = null
    private val mSurfaceView by lazy { findViewById<SurfaceView>(R.id.surface_view) }
    private val mGuideTop by lazy { findViewById<Guideline>(R.id.guide_top) }
    private val mBtnBack by lazy { findViewById<ImageView>(R.id.btn_back) }
    private val mBtnSpeed by lazy { findViewById<TextView>(R.id.btn_speed) }

    private val mGroupParent by lazy { findViewById<ConstraintLayout>(R.id.group_parent) }
    private val mGroupControl by lazy { findViewById<ConstraintLayout>(R.id.group_control) }
    private val mBtnPlay by lazy { findViewById<ImageView>(R.id.btn_play) }
    private val mBtnBackUp by lazy { findViewById<ImageView>(R.id.btn_back_up) }
    private val mBtnGoForward by lazy { findViewById<ImageView>(R.id.btn_go_forward) }
    private val mGroupProgress by lazy { findViewById<LinearLayout>(R.id.group_progress) }
    private val mValueCurrentTime by lazy { findViewById<TextView>(R.id.value_current_time) }
    private val mProgressBar by lazy { findViewById<ProgressBar>(R.id.progress_bar) }
    private val mValueCountTime by lazy { findViewById<TextView>(R.id.value_count_time) }
    private val mBtnFullScreen by lazy { findViewById<ImageView>(R.id.btn_full_screen) }

    private val mediaPlayer by lazy { MediaPlayer() }
    /**
     * Marks the orientation the full-screen button asks for next. It starts true, so the first
     * press requests landscape, and it flips after every press.
     */
    private var isLandscape = true
    /**
     * Length in milliseconds from the file's metadata, or 0 when that is missing. It sets the
     * total-time label and the bar's maximum, and caps forward skips.
     */
    private var duration = 0L
    /**
     * One Timer carries the single repeating progress task. onDestroy cancels it.
     */
    private val progressTimer by lazy { Timer() }
    /**
     * While true, each timer tick adds one to hideCounter. Reaching hideDelayTicks hides the
     * controls, clears this flag and resets the counter to 0.
     */
    private var controlsVisible = false
    private var hideCounter = 0
    /**
     * Keeps setDataSource and the listener setup to one run per player. A later surfaceCreated
     * only rebinds the display.
     */
    private var sourceSet = false
    private val hideDelayTicks = 4

    override fun initData() {
        super.initData()
        videoPath = intent.getStringExtra("video_path")
        if (videoPath == null) {
            finish()
            return
        }
        // The duration is read from metadata before any surface exists, so the total label can be
        // filled in right away.
        duration = getVideoDuration()
        mValueCurrentTime.text = "00:00:00"
        mValueCountTime.text = TimeFormatter.instance.formatDuration(duration)

        // Setup continues in surfaceCreated once the surface exists.
        mSurfaceView.holder.addCallback(surfaceCallback)
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            LogUtil.d("surfaceCreated")
            // The bar counts whole seconds, matching the progress updates. For example, a 90,500
            // ms video gets a maximum of 90.
            mProgressBar.max = (duration / 1000).toInt()
            // Each new surface has to be bound to the player again, so this runs on every
            // creation.
            mediaPlayer.setDisplay(holder)
            // A surface created again (the user left and came back) only gets the display: the
            // player already has its source and is prepared.
            if (sourceSet) return
            sourceSet = true
            mediaPlayer.setDataSource(videoPath)
            //缓冲更新
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener)
            //播放完成监听
            mediaPlayer.setOnCompletionListener {
                // Seeking to 0 and starting again on completion makes playback loop.
                mediaPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST)
                mediaPlayer.start()
            }
            // 视频准备就绪
            mediaPlayer.setOnPreparedListener {
                LogUtil.d("surfaceCreated，start")
                mBtnPlay.setImageResource(R.mipmap.ic_play)
                // Only the flag is set here, which starts the hide countdown once the timer runs.
                // The control group's visibility is left as it is.
                controlsVisible = true
                // The video's width and height are known only after preparation, so sizing happens
                // here.
                adjustVideoSize()
                // Start and the timer run 50 ms later on the UI thread, posted through the play
                // button's handler.
                mBtnPlay.postDelayed({
                    mediaPlayer.start()
                    startProgressTimer()
                }, 50)
            }
            // prepareAsync returns at once. Playback then continues in the prepared listener.
            mediaPlayer.prepareAsync()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            LogUtil.d("surfaceChanged，width = $width,height = $height")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            LogUtil.d("surfaceDestroyed")
        }
    }

    private val bufferingListener=object : MediaPlayer.OnBufferingUpdateListener{
        override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
            LogUtil.d("onBufferingUpdate percent = $percent,mp.currentPosition:${mp?.currentPosition}")
            // Same units as the progress timer: formatted time, and whole seconds on the bar.
            mValueCurrentTime.text = TimeFormatter.instance.formatDuration(mp!!.currentPosition.toLong())
            mProgressBar.progress = mp.currentPosition / 1000
        }
    }

    override fun initView() {
        super.initView()
    }
    override fun initListener() {
        mBtnBack.setOnClickListener {
            finish()
        }
        mBtnSpeed.setOnClickListener(this)
        mBtnPlay.setOnClickListener(this)
        mBtnBackUp.setOnClickListener(this)
        mBtnGoForward.setOnClickListener(this)
        mBtnFullScreen.setOnClickListener(this)
        mGroupParent.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_play
    }

    /**
     * Scales the surface to fill the parent on one axis and keeps the video's aspect ratio. For a
     * 1920x1080 video in a 1080x2000 parent, videoRatio 1.78 beats screenRatio 0.54, giving 1080
     * wide and 1080*1080/1920 = 607 high. For 720x1280 in 2000x1080, the height is 1080 and the
     * width is 720*1080/1280 = 607, since integer division truncates.
     */
    private fun adjustVideoSize() {
        val videoWidth = mediaPlayer.videoWidth
        val videoHeight = mediaPlayer.videoHeight
        // The parent's current measured size is used, so this has to run after layout.
        val screenWidth = mGroupParent.width
        val screenHeight = mGroupParent.height
        LogUtil.d("videoWidth = $videoWidth,videoHeight = $videoHeight,screenWidth = $screenWidth,screenHeight = $screenHeight")
        val videoRatio = videoWidth.toFloat() / videoHeight
        val screenRatio = screenWidth.toFloat() / screenHeight
        val newWidth: Int
        val newHeight: Int
        if (videoRatio > screenRatio) {
            newWidth = screenWidth
            newHeight = videoHeight * screenWidth / videoWidth
        } else {
            newHeight = screenHeight
            newWidth = videoWidth * screenHeight / videoHeight
        }
        val layoutParams = mSurfaceView.layoutParams
        layoutParams.width = newWidth
        layoutParams.height = newHeight
        mSurfaceView.layoutParams = layoutParams
    }

    private fun startProgressTimer() {
        // Ticks every 500 ms from a background Timer thread, so view updates go through
        // runOnUiThread. With hideDelayTicks = 4, the controls hide after 4 ticks, about 2
        // seconds.
        progressTimer.schedule(object : TimerTask() {
            override fun run() {
                this@VideoPlayActivity.runOnUiThread {
                    try {
                        // The icon is synced every tick: ic_play while playing and ic_stop while
                        // paused, the same pairing the play button uses.
                        if (mediaPlayer.isPlaying) {
                            mBtnPlay.setImageResource(R.mipmap.ic_play)
                        } else {
                            mBtnPlay.setImageResource(R.mipmap.ic_stop)
                        }
                        mValueCurrentTime.text = TimeFormatter.instance.formatDuration(mediaPlayer.currentPosition.toLong())
                        mProgressBar.progress = mediaPlayer.currentPosition / 1000

                        // Only ticks that pass while the controls count as visible advance the
                        // hide countdown.
                        if (controlsVisible) {
                            hideCounter++
                            if (hideCounter >= hideDelayTicks) {
                                mGroupControl.visibility = View.INVISIBLE
                                controlsVisible = false
                                hideCounter = 0
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception in the tick is caught and only logged, so it never leaves
                        // the UI-thread runnable.
                        LogUtil.d("videoPlayActivity has finished")
                    }
                }
            }
        }, 0, 500)
    }

    /**
     * Reads the duration key in milliseconds and releases the retriever. It returns 0 when the key
     * is absent or isn't a number.
     */
    private fun getVideoDuration(): Long {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        retriever.release()
        return durationStr?.toLongOrNull() ?: 0L
    }

    /**
     * Builds a focusable popup with four speed choices and marks the current one. Tapping a choice
     * applies that speed and closes the popup.
     */
    private fun showSpeedPopup() {
        val popupView = LayoutInflater.from(this).inflate(R.layout.layout_speed_control, null)
        val width = resources.getDimension(R.dimen.speed_popup_width).toInt()
        val popupWindow = PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        val speed05 = popupView.findViewById<TextView>(R.id.speed_0_5)
        val speed1 = popupView.findViewById<TextView>(R.id.speed_1_0)
        val speed2 = popupView.findViewById<TextView>(R.id.speed_2_0)
        val speed3 = popupView.findViewById<TextView>(R.id.speed_3_0)
        // Compared as exact floats. A speed other than the four listed leaves no choice selected.
        val currentSpeed = mediaPlayer.playbackParams.speed
        if (currentSpeed == 0.5f) {
            speed05.isSelected = true
        } else if (currentSpeed == 1.0f) {
            speed1.isSelected = true
        } else if (currentSpeed == 2.0f) {
            speed2.isSelected = true
        } else if (currentSpeed == 3.0f) {
            speed3.isSelected = true
        }
        // 设置点击事件
        speed05.setOnClickListener {
            setPlaybackSpeed(0.5f)
            popupWindow.dismiss()
        }
        speed1.setOnClickListener {
            setPlaybackSpeed(1.0f)
            popupWindow.dismiss()
        }
        speed2.setOnClickListener {
            setPlaybackSpeed(2.0f)
            popupWindow.dismiss()
        }
        speed3.setOnClickListener {
            setPlaybackSpeed(3.0f)
            popupWindow.dismiss()
        }
        popupWindow.isOutsideTouchable = true
        // Opens below the speed button, shifted 100 pixels to the left.
        popupWindow.showAsDropDown(mBtnSpeed, -100, 0)
    }

    /**
     * Builds fresh PlaybackParams with only the speed set, then assigns them to the player.
     */
    private fun setPlaybackSpeed(speed: Float) {
        val playbackParams = PlaybackParams()
        playbackParams.speed = speed
        mediaPlayer.playbackParams = playbackParams
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_speed -> {
                showSpeedPopup()
            }
            R.id.group_parent -> {
                // A tap on the background shows the controls and restarts the auto-hide countdown.
                mGroupControl.visibility = View.VISIBLE
                controlsVisible = true
            }
            R.id.btn_play -> {
                // Pause shows ic_stop and play shows ic_play, the same pairing the timer keeps.
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    mBtnPlay.setImageResource(R.mipmap.ic_stop)
                } else {
                    mediaPlayer.start()
                    mBtnPlay.setImageResource(R.mipmap.ic_play)
                }
            }
            R.id.btn_back_up -> {
                // Moves back 5 s, clamped at 0. From 12,000 ms it goes to 7,000, and from 3,200 ms
                // it goes to 0.
                if (mediaPlayer.currentPosition - 5000 > 0) {
                    mediaPlayer.seekTo(mediaPlayer.currentPosition - 5000L, MediaPlayer.SEEK_CLOSEST)
                } else {
                    mediaPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST)
                }
            }
            R.id.btn_go_forward -> {
                // Moves forward 5 s, clamped at duration. With duration 60,000 ms, 57,000 goes to
                // the end.
                if (mediaPlayer.currentPosition + 5000 < duration) {
                    mediaPlayer.seekTo(mediaPlayer.currentPosition + 5000L, MediaPlayer.SEEK_CLOSEST)
                } else {
                    mediaPlayer.seekTo(duration, MediaPlayer.SEEK_CLOSEST)
                }
            }
            R.id.btn_full_screen -> {
                if (isLandscape) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                isLandscape = !isLandscape
                // Resizing waits 100 ms so the parent has its new size after the orientation
                // change.
                mBtnFullScreen.postDelayed({
                    adjustVideoSize()
                     },100)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null) {
            mediaPlayer.release()
        }
        // Cancelling stops the timer from scheduling further ticks that would touch the released
        // player.
        progressTimer.cancel()
    }

    override fun onPause() {
        super.onPause()
        // The icon is switched to the paused state along with the player.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            mBtnPlay.setImageResource(R.mipmap.ic_stop)
        }
    }
}
