/*
 * Hosts the app's single screen: a bottom-navigation shell over a navigation host, tied to the
 * playback service in two ways. In onStart it builds a media controller and binds to the service
 * for its binder. While the station list is still unloaded, it also builds a short-lived media
 * browser to fetch that list. onStop stops playback if background playback is off, releases the
 * controller and unbinds. The shared MainViewModel carries the stations, playback state, metadata,
 * bound service and selected server and channel. onResume syncs the equaliser, asks for the
 * notification permission on first start and runs a periodic update check.
 */
package com.mirefen.app.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.app.KeyguardManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.common.util.concurrent.ListenableFuture
import com.mirefen.app.App
import com.mirefen.app.AppSettings
import com.mirefen.app.R
import com.mirefen.app.api.dto.Channel
import com.mirefen.app.api.dto.Server
import com.mirefen.app.databinding.ActivityMainBinding
import com.mirefen.app.databinding.ExitDialogBinding
import com.mirefen.app.feature.update.AppUpdateHandler
import com.mirefen.app.feature.update.GooglePlayUpdateHandler
import com.mirefen.app.feature.update.RuStoreUpdateHandler
import com.mirefen.app.service.MediaService
import com.mirefen.app.service.PlaybackState
import com.mirefen.app.viewmodels.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.math.abs

class MainActivity : AppCompatActivity() {
    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Set in onCreate; reading it before any MainActivity has been created throws, as it is
         * lateinit.
         */
        lateinit var viewModelStatic: MainViewModel
        /**
         * Set only once the service connection reports in, so it stays uninitialised until the
         * first bind succeeds.
         */
        lateinit var mediaServiceBinder: MediaService.ServiceBinder
    }

    private lateinit var gestureDetector: GestureDetector
    /**
     * Decides whether the controller may prepare and play by itself once it connects; it is also
     * gated by the autostart preference.
     */
    var isAutoStartNeed = false
    private val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    /**
     * Replaced on every onStart and by each retry, so it always refers to the latest controller
     * request.
     */
    private lateinit var mediaControllerFuture: ListenableFuture<MediaController>
    val viewModel by viewModels<MainViewModel>()
    private var isBound = false
    /**
     * Returns null while the controller is still connecting; once the future is done, get()
     * returns at once. It must not be called before onStart has set the future.
     */
    fun currentMediaController() = if (mediaControllerFuture.isDone) {
        mediaControllerFuture.get()
    } else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        viewModelStatic = viewModel
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        navView.setupWithNavController(navController)
        // True on a fresh launch and false when the activity is recreated from saved state, so
        // recreation alone does not restart playback.
        isAutoStartNeed = savedInstanceState == null
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            private val SWIPE_THRESHOLD = 100
            private val SWIPE_VELOCITY_THRESHOLD = 100

            // A fling counts only when it is more horizontal than vertical, travels over 100 px
            // and moves faster than 100 px/s. For example, diffX -150, diffY 40 and velocityX -800
            // give a left swipe, which moves to the next server.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (e1 == null) return false
                val diffX = e2.x - e1.x
                val diffY = e2.y - e1.y
                if (abs(diffX) > abs(diffY) && abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight()
                    } else {
                        onSwipeLeft()
                    }
                    return true
                }
                return false
            }
        })
    }

    /**
     * Moves to the previous server. The position of the stored default server is looked up in the
     * cached list; at index 0 nothing happens.
     */
    private fun onSwipeRight() {
        val currentServerIndex = App.preferences.cachedServerList().indexOfFirst { it.id == App.preferences.defaultServer }
        if (currentServerIndex != 0) {
            selectServer(viewModel.service.value?.servers()?.getOrNull(currentServerIndex - 1)?.id)
        }
    }

    private fun onSwipeLeft() {
        val serverList = App.preferences.cachedServerList()
        val currentServerIndex = serverList.indexOfFirst { it.id == App.preferences.defaultServer }
        // At the last server nothing happens. The next server is taken from the service's list,
        // while the index comes from the cached list; past the end of the service's list,
        // getOrNull yields null and selectServer ignores it.
        if (currentServerIndex != serverList.size - 1) {
            selectServer(viewModel.service.value?.servers()?.getOrNull(currentServerIndex + 1)?.id)
        }
    }

    /**
     * Only touches that no child view consumed reach the activity, so swipes are detected on
     * uncovered areas.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun onStart() {
        super.onStart()
        Timber.i("onStart")
        // The controller is requested before the bind; both are undone in onStop.
        initializeMediaController()
        initializeServiceConnection()
        updateBottomNavigation(viewModel.config)
    }

    override fun onStop() {
        super.onStop()
        Timber.i("onStop")
        // Playback is stopped before the controller is released, because the released controller
        // can no longer be used.
        if (! App.preferences.isBackgroundPlaybackEnabled) {
            currentMediaController()?.stop()
        }
        releaseMediaController()
        // The binding made in onStart ends here, so stops and starts do not pile up bindings.
        if (isBound) {
            unbindService(serviceConnection)
            isBound = false
        }
        // When the activity stops while the device is unlocked, the next start may autostart; a
        // stop caused by locking the screen leaves it false.
        isAutoStartNeed = isScreenUnlocked()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Writes the stored on/off state to the shared equaliser only when it differs. Nothing
            // happens while no equaliser exists.
            if (MediaService.equalizer?.enabled != App.preferences.equaliserActive) {
                MediaService.equalizer?.enabled = App.preferences.equaliserActive
            }
        } catch (e: IllegalStateException) {
            Timber.e(e, "Попытка включить эквалайзер до инициализации или после сбоя")
        }

        // The first-start flag is cleared right after the request is made, so it is not repeated
        // on later resumes even while its dialog is still open. The permission outcome becomes the
        // background-playback setting.
        if (App.preferences.isFirstStart) {
            requestNotificationsPermission { result ->
                App.preferences.isBackgroundPlaybackEnabled = result
            }
            App.preferences.setAlreadyStarted()
        }
        checkForUpdate()
    }

    /**
     * Registered as a property because result launchers must be registered before the activity
     * starts. It runs when the user returns from the notification settings screen. The permission
     * is re-read there instead of using the returned result.
     */
    private val activityResultCallback = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        App.preferences.isBackgroundPlaybackEnabled = checkNotificationsPermission()
        notificationsPermissionCallback?.invoke(checkNotificationsPermission())
        notificationsPermissionCallback = null
    }

    /**
     * Below API 33 there is no runtime notification permission, so this returns true.
     */
    private fun checkNotificationsPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Holds one pending permission callback; a new request replaces it, and each path clears it
     * after invoking it once.
     */
    private var notificationsPermissionCallback: ((Boolean) -> Unit)? = null
    private val notificationsPermissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            notificationsPermissionCallback?.invoke(isGranted)
            notificationsPermissionCallback = null
        } else {
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.dialog_notifications_title)
                .setMessage(R.string.dialog_notifications_message)
                .setPositiveButton(R.string.dialog_notifications_settings) { _, _ ->
                    // No new-task flag: in a new task the result would come back cancelled at once.
                    val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    activityResultCallback.launch(intent)
                }
                .setNegativeButton(R.string.dialog_notifications_cancel) { _, _ ->
                    notificationsPermissionCallback?.invoke(isGranted)
                    notificationsPermissionCallback = null
                }
                .create()

            // Both buttons take the message's text colour, or black when the message view is not
            // found.
            dialog.setOnShowListener {
                val textView = dialog.findViewById<TextView>(android.R.id.message)
                val textColor = textView?.currentTextColor ?: ContextCompat.getColor(this, R.color.black)
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(textColor)
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(textColor)
            }
            dialog.show()
        }
    }

    /**
     * When the permission is already held or not needed, the callback gets true 250 ms later via
     * the root view's queue instead of inline.
     */
    private fun requestNotificationsPermission(callback: (Boolean) -> Unit) {
        notificationsPermissionCallback = callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !checkNotificationsPermission()) {
            notificationsPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            binding.root.postDelayed({
                notificationsPermissionCallback?.invoke(true)
                notificationsPermissionCallback = null
            }, 250)
        }
    }

    /**
     * Starts the session setup for one attempt. The browser part runs only while radioStations is
     * null. Both the browser and the controller path retry through retryInitialization until
     * attempt reaches maxAttempts. With defaults, attempts run as 1, 2, 3, each two seconds after
     * the failure before it.
     */
    private fun initializeMediaController(
        attempt: Int = 1,
        maxAttempts: Int = 3
    ) {
        val sessionToken = SessionToken(this, ComponentName(this, MediaService::class.java))
        if (viewModel.radioStations.value == null) {
            Timber.i("Initializing MediaBrowser = $sessionToken")
            val mediaBrowserFuture =
                MediaBrowser.Builder(this, sessionToken).buildAsync().apply {
                    addListener({
                        lifecycleScope.launch {
                            try {
                                // The future has already completed when this listener runs, so
                                // get() returns without waiting; the IO dispatcher keeps it off
                                // the main thread.
                                val mediaBrowser = withContext(Dispatchers.IO) { get() }
                                Timber.i("MediaBrowser initialized")

                                // Fetch the list of available children
                                val params = MediaLibraryService.LibraryParams.Builder().build()
                                // Page 0 with page size Int.MAX_VALUE asks for every root child in
                                // one page.
                                val result = mediaBrowser.getChildren("/", 0, Int.MAX_VALUE, params)
                                result.addListener({
                                    lifecycleScope.launch {
                                        try {
                                            val children = withContext(Dispatchers.IO) { result.get() }.value
                                            // Each station is carried as its metadata extras
                                            // bundle; children without extras are dropped, and a
                                            // null result value posts null.
                                            val bundles = children?.mapNotNull { it.mediaMetadata.extras }
                                            viewModel.radioStations.postValue(bundles)
                                        } catch (e: Exception) {
                                            Timber.e(e, "Failed to fetch MediaBrowser children")
                                        } finally {
                                            // The browser is only needed for this one fetch and is
                                            // released whether the fetch succeeded or not.
                                            mediaBrowser.release()
                                        }
                                    }
                                }, ContextCompat.getMainExecutor(this@MainActivity))
                            } catch (e: Exception) {
                                Timber.e(e, "Failed to initialize MediaBrowser (Attempt $attempt/$maxAttempts)")
                                if (attempt < maxAttempts) {
                                    retryInitialization(attempt + 1, maxAttempts)
                                }
                            }
                        }
                    }, ContextCompat.getMainExecutor(this@MainActivity))
                }
        }

        // The controller is built on every attempt, even when the browser part is skipped.
        val controllerFuture = MediaController.Builder(this, sessionToken).buildAsync()
        mediaControllerFuture = controllerFuture

        controllerFuture.addListener({
            lifecycleScope.launch {
                try {
                    val controller = withContext(Dispatchers.IO) {
                        mediaControllerFuture.get()
                    }
                    withContext(Dispatchers.Main) {
                        // Playback state and metadata are posted once here; after that the
                        // PlayerListener keeps them current.
                        controller.addListener(PlayerListener())
                        viewModel.playbackState.postValue(
                            PlaybackState.fromPlayerState(controller.playbackState))
                        viewModel.currentMetadata.postValue(controller.mediaMetadata)
                        // Autostart happens only when the player is not already ready, the flag is
                        // set and the autostart preference is on.
                        if (controller.playbackState != Player.STATE_READY) {
                            if (isAutoStartNeed && App.preferences.isAutoStartEnabled) {
                                Timber.e("PREPARE PLAYER MAINACTIVITY")
                                controller.prepare()

                                // Set the volume based on the smooth start setting
                                controller.volume = if (App.preferences.isSmoothStartEnabled)
                                    // With smooth start, the volume begins at a twentieth of the
                                    // default, e.g. 1.0 becomes 0.05.
                                    App.preferences.defaultVolume / 20
                                else
                                    App.preferences.defaultVolume

                                // Delay the start by 100ms using Handler
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({
                                    // 100 ms after prepare(), the controller seeks to 250 ms and
                                    // then plays.
                                    controller.seekTo(250)
                                    controller.play()
                                }, 100)

                                viewModel.startTimer()
                            }
                        }
                    }
                }
                catch (e: Exception) {
                    Timber.e(e, "Failed to initialize MediaController (Attempt $attempt/$maxAttempts)")
                    if (attempt < maxAttempts) {
                        retryInitialization(attempt + 1, maxAttempts)
                    }
                }
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Rebuilds after two seconds, releasing the failed attempt's controller first. The browser is
     * rebuilt as well if the stations are still missing.
     */
    private fun retryInitialization(attempt: Int, maxAttempts: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The controller built by the failed attempt is released with its listener.
            releaseMediaController()
            initializeMediaController(attempt, maxAttempts)
        }, 2000) // Retry after 2 seconds
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A launcher relaunch of the running activity re-arms autostart. The flag is read when the
        // next controller connects.
        if (intent.action == Intent.ACTION_MAIN) {
            isAutoStartNeed = true
        }
    }

    private fun initializeServiceConnection() {
        val intent = Intent(this, MediaService::class.java).apply {
            action = "ua.radio.enigmaticst.service.BIND_SERVICE"
        }
        // BIND_AUTO_CREATE creates the service if it is not already running; the binder arrives
        // later in serviceConnection.
        this.bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    private fun releaseMediaController() {
        // Releases the controller if it has connected, or cancels a pending request.
        MediaController.releaseFuture(mediaControllerFuture)
    }

    /**
     * Stores the config and sets tab visibility. Player and info are always shown and debug is
     * always hidden. Request and timer appear only when their flag is exactly true, so a null
     * config hides them.
     */
    fun updateBottomNavigation(config: Server.Config?) {
        viewModel.config = config;
        val navView: BottomNavigationView = binding.navView
        val menu = navView.menu

        menu.findItem(R.id.navigation_player).isVisible = true
        menu.findItem(R.id.navigation_request).isVisible = config?.isRequestAvailable == true
        menu.findItem(R.id.navigation_timer).isVisible = config?.displayTimer == true
        menu.findItem(R.id.navigation_debug).isVisible = false
        menu.findItem(R.id.navigation_info).isVisible = true
    }

    /**
     * A null id is ignored. Otherwise it persists the server as the default and stops playback
     * when autostart is off. It posts the id to observers and asks the bound service, if any, to
     * reload its streams.
     */
    fun selectServer(serverId: Long?) {
        if (serverId != null) {
            App.preferences.defaultServer = serverId
            if (!App.preferences.isAutoStartEnabled) currentMediaController()?.stop()
            viewModel.currentServer.postValue(serverId)
            viewModel.service.value?.reloadStreams()
        }
    }

    /**
     * Stores the channel for the given server, publishes it and reloads streams; a null channel
     * changes nothing.
     */
    fun selectChannel(serverId: Long, channel: Channel?) {
        if (channel != null) {
            App.preferences.setChannelForServer(serverId, channel.id)
            viewModel.currentChannel.postValue(channel)
            viewModel.service.value?.reloadStreams()
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Timber.i("onBackPressed()")
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // The exit dialog appears only at the root of the navigation back stack; elsewhere back
        // navigates as usual.
        if (navController.previousBackStackEntry == null) {
            val dialogBinding = ExitDialogBinding.inflate(layoutInflater)
            val dialog = AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(dialogBinding.root)
                .setCancelable(true)
                .create()

            dialogBinding.closeButton.setOnClickListener {
                dialog.dismiss()
            }

            dialogBinding.confirmButton.setOnClickListener {
                // Confirming stops the playback service as well as closing the activity, so
                // playback does not outlive the exit.
                stopService(Intent(this, MediaService::class.java))
                finish()
                dialog.dismiss()
            }

            // Set the dialog window's background to transparent
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            dialog.show()

            // Set dialog width to match parent
            dialog.window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                val params = attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = params
            }


        } else {
            super.onBackPressed()
        }
    }

    // Check for unlock
    private fun isScreenUnlocked(): Boolean {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return !keyguardManager.isKeyguardLocked
    }

    private val serviceConnection = object : ServiceConnection {
        // The bound service is published to the view model and its binder kept in the companion.
        // isBound is set here, so onStop unbinds only after a connection has arrived.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as MediaService.ServiceBinder
            viewModel.service.postValue(binder.service)
            mediaServiceBinder = binder
            isBound = true
            Timber.i("Service connected")
        }

        // The service is cleared from the view model, and a new bind is requested two seconds
        // later.
        override fun onServiceDisconnected(arg0: ComponentName) {
            viewModel.service.postValue(null)
            Timber.w("Service disconnected, retrying...")
            Handler(Looper.getMainLooper()).postDelayed({
                initializeServiceConnection()
            }, 2000)
        }
    }

    /**
     * Runs only when more than 30 days (2,592,000,000 ms) have passed since the stored check time.
     * The second handler is asked only when the first reports no update. The try covers only what
     * throws synchronously, not the callbacks that run later. When neither reports an update, no
     * time is saved, so the check repeats on the next resume.
     */
    private fun checkForUpdate() {
        try {
            val lastUpdateCheckTime = App.preferences.lastUpdateCheck
            val currentTime = System.currentTimeMillis()
            val thirtyDaysInMillis = 30L * 24 * 60 * 60 * 1000

            if (currentTime - lastUpdateCheckTime > thirtyDaysInMillis) {
                val googlePlayUpdateHandler = GooglePlayUpdateHandler(this)
                val ruStoreUpdateHandler = RuStoreUpdateHandler(applicationContext)

                googlePlayUpdateHandler.checkForUpdate { isUpdateAvailable ->
                    if (isUpdateAvailable) {
                        showUpdateDialog(googlePlayUpdateHandler, currentTime)
                    } else {
                        ruStoreUpdateHandler.checkForUpdate { isUpdateAvailable ->
                            if (isUpdateAvailable) {
                                showUpdateDialog(ruStoreUpdateHandler, currentTime)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Update check failures are ignored
        }
    }

    /**
     * Both buttons save the time the check started, not the time of the answer, so the next check
     * comes at least 30 days after it.
     */
    private fun showUpdateDialog(appUpdateHandler: AppUpdateHandler, checkTime: Long) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.update_available))
            .setMessage(getString(R.string.update_to_latest_version))
            .setPositiveButton(getString(R.string.update)) { dialog, _ ->
                appUpdateHandler.startUpdate()
                saveLastUpdateCheckTime(checkTime)
            }
            .setNegativeButton(getString(R.string.later)) { dialog, _ ->
                saveLastUpdateCheckTime(checkTime)
            }
            .show()
    }

    private fun saveLastUpdateCheckTime(time: Long) {
        App.preferences.lastUpdateCheck = time
    }

    inner class PlayerListener : Player.Listener {

        /**
         * Each state change republishes the state and reapplies the equaliser settings, as long as
         * the bound service exposes a player.
         */
        override fun onPlaybackStateChanged(state: Int) {
            Timber.i("onPlaybackStateChanged($state)")
            viewModel.playbackState.postValue(PlaybackState.fromPlayerState(state))
            viewModel.service.value?.exoPlayer?.let { player ->
                restartEqualiser(player.audioSessionId)
            }
        }

        /**
         * The session id only appears in the log message. It reapplies the on/off state and every
         * stored band level. Stored levels are offsets from the band minimum: with range [-1500,
         * 1500], a stored "1200" becomes -300. The result is clamped to the range, or to ±1500
         * when the range is null.
         */
        private fun restartEqualiser(audioSessionId: Int) {
            try {
                MediaService.equalizer?.let { eq ->

                    // Включить эквалайзер, если настройка активирована
                    eq.enabled = App.preferences.equaliserActive
                    // Загрузить настройки эквалайзера
                    val cachedBandSettings = AppSettings.getSettingList(this@MainActivity, AppSettings.EQUALIZER_BAND_SETTINGS)
                    Timber.tag("MediaService").i("cachedBandSettings: $cachedBandSettings")

                    val numberOfBands = eq.numberOfBands.toInt()
                    val bandLevelRange = eq.bandLevelRange

                    for (i in 0 until numberOfBands) {
                        // Bands without a stored entry keep their current level.
                        if (cachedBandSettings.has(i.toString())) {
                            val level = cachedBandSettings.getString(i.toString()).toInt() +
                                (bandLevelRange?.get(0)?.toInt() ?: 0)
                            eq.setBandLevel(
                                i.toShort(), level.coerceIn(
                                    bandLevelRange?.get(0)?.toInt() ?: -1500,
                                    bandLevelRange?.get(1)?.toInt() ?: 1500
                                ).toShort()
                            )
                        }
                    }
                } ?: run {
                    Timber.w("Equalizer is not initialized")
                }
            } catch (e: UnsupportedOperationException) {
                Timber.e(e, "Equalizer not supported on this device")
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "Invalid audio session ID: $audioSessionId")
            } catch (e: Exception) {
                Timber.e(e, "Error initializing Equalizer")
            }
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            Timber.i("onMediaMetadataChanged(${mediaMetadata.displayTitle}, ${mediaMetadata.description}) ")
            viewModel.currentMetadata.postValue(mediaMetadata)
        }

        /**
         * Transitions are only logged; metadata updates arrive through onMediaMetadataChanged.
         */
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            Timber.i("onMediaItemTransition(${mediaItem?.mediaMetadata?.displayTitle}, $reason)")
        }

    }

}
