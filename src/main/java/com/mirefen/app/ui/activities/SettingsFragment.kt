/*
 * Builds an audio settings screen that creates an Equalizer on the session id passed in the
 * launching intent, draws its bands in an EqualizerView, restores saved band levels and writes
 * each slider move back to both the effect and stored settings. It also lists output devices in a
 * spinner and changes AudioManager routing when the user picks one, and binds the autostart,
 * background playback and smooth start switches to App.preferences. Background playback depends on
 * notification permission: a runtime request, then a dialog offering system settings, with a
 * single stored callback that each path invokes and then clears. In init, setupMedia must run
 * first, because the later setup steps dereference the equalizer with !!.
 */
package com.mirefen.app.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.audiofx.Equalizer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.switchmaterial.SwitchMaterial
import com.mirefen.app.App
import com.mirefen.app.AppSettings
import com.mirefen.app.LogViewerActivity
import com.mirefen.app.R
import com.mirefen.app.feature.Preset
import com.mirefen.app.view.EqualizerView
import com.mirefen.app.viewmodels.MainViewModel

import org.json.JSONObject

import timber.log.Timber

/**
 * Registers itself through setBandListener, so EqualizerView slider moves arrive in
 * onBandLevelChanged.
 */
class SettingsFragment : AppCompatActivity(), CompoundButton.OnCheckedChangeListener,
    EqualizerView.EventListener {
    private val TAG = "SettingsFragment"

    lateinit var preferenceBackgroundPlayback: SwitchMaterial

    /**
     * True while a background-playback change is being resolved or while onResume sets the switch;
     * the switch listener returns early in that case, so setting isChecked from code does not
     * start another permission round.
     */
    var changeInProgress: Boolean = false;

    private lateinit var switch_eq: SwitchMaterial
    private lateinit var view_eq: EqualizerView
    /**
     * Null until setupMedia builds it; released in onDestroy.
     */
    private var equalizer: Equalizer? = null
    private lateinit var layoutEqualizer: LinearLayout
    private lateinit var outputDeviceSpinner: Spinner

    /**
     * Holds the effect's preset names in preset order, followed by one trailing "User" entry. The
     * order matters because setSelectedPreset treats any position below numberOfPresets as the
     * effect's own preset index.
     */
    private val presetList = ArrayList<Preset>(0)
    private lateinit var resetEq: ImageView
    private lateinit var viewModelSettings: MainViewModel
    val viewModel: MainViewModel by viewModels()

    private lateinit var preferenceAutostart: SwitchMaterial
    private lateinit var preferenceSmoothStart: SwitchMaterial
    /**
     * Maps a band index, as a string, to that band's level stored as an offset above the minimum
     * band level.
     */
    private var cachedBandSettings: JSONObject? = null

    private lateinit var logsButton: Button

    private lateinit var closeButton: AppCompatImageButton

    private lateinit var root: View

    /**
     * Holds one pending result handler; the permission paths below invoke it and then null it, so
     * an old handler cannot run on a later result.
     */
    private var notificationsPermissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Runs on return from the app notification settings screen. It ignores the result code, checks
     * the permission again, stores the outcome as the background playback preference and passes it
     * to the pending callback.
     */
    private val activityResultCallback =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            App.preferences.isBackgroundPlaybackEnabled = checkNotificationsPermission()
            notificationsPermissionCallback?.invoke(checkNotificationsPermission())
            notificationsPermissionCallback = null
        }


    private val handler = Handler(Looper.getMainLooper())


    /**
     * When the permission is granted, passes true straight to the callback. When it is denied,
     * shows a dialog whose settings button opens the app notification settings through
     * activityResultCallback and whose cancel button passes false.
     */
    private val notificationsPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                notificationsPermissionCallback?.invoke(granted)
                notificationsPermissionCallback = null
            } else {
                val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_notifications_title)
                    .setMessage(R.string.dialog_notifications_message)
                    .setPositiveButton(R.string.dialog_notifications_settings) { dialog, which ->
                        // No new-task flag: in a new task the result would come back cancelled at
                        // once.
                        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(
                                Settings.EXTRA_APP_PACKAGE,
                                packageName
                            )
                        activityResultCallback.launch(intent)
                    }
                    .setNegativeButton(R.string.dialog_notifications_cancel) { dialog, which ->
                        notificationsPermissionCallback?.invoke(granted)
                        notificationsPermissionCallback = null
                    }
                    .create()

                // Gives both buttons the message text colour, or black if the message view is not
                // found, once the dialog's views exist.
                dialog.setOnShowListener {
                    val color = dialog.findViewById<TextView>(android.R.id.message)?.currentTextColor
                        ?: ContextCompat.getColor(this, R.color.black)

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color)
                }

                dialog.show()
            }
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_fragment)

        view_eq = findViewById<EqualizerView>(R.id.view_eq)
        switch_eq = findViewById<SwitchMaterial>(R.id.eq_switch)

        layoutEqualizer = findViewById<LinearLayout>(R.id.layoutEqualiser)
        resetEq = findViewById<ImageView>(R.id.resetEq)
        balanceSeekBar = findViewById<AppCompatSeekBar>(R.id.balanceSeekBar)
        outputDeviceSpinner = findViewById<Spinner>(R.id.spinnerOutputDevice)

        viewModelSettings = viewModel
        preferenceAutostart = findViewById<SwitchMaterial>(R.id.preference_autostart)
        preferenceBackgroundPlayback = findViewById<SwitchMaterial>(R.id.preference_background_playback)
        preferenceSmoothStart = findViewById<SwitchMaterial>(R.id.preference_smooth_start)

        logsButton = findViewById<Button>(R.id.logsButton)
        closeButton = findViewById<AppCompatImageButton>(R.id.close_button)
        root = findViewById<View>(R.id.main)


        // Only the speaker, A2DP and wired headphone types get a label, so every other output is
        // left out, and two devices of the same type add the same label twice.
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

        val deviceNames = mutableListOf<String>()

        for (device in audioDevices) {
            when (device.type) {
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> {
                    deviceNames.add("Динамики")
                }

                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                    deviceNames.add("Bluetooth наушники")
                }

                AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> {
                    deviceNames.add("Проводные наушники")
                }


            }

        }

        // The placeholder matches no branch in the selection listener, so choosing it changes no
        // routing.
        if (deviceNames.isEmpty()) {
            deviceNames.add("Нет доступных устройств")
        }


        val adapter = ArrayAdapter(this, R.layout.spinner_item, deviceNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        outputDeviceSpinner.adapter = adapter
        // Settles the first entry before the listener is set, so opening the screen switches no
        // output; only the user's choice does.
        outputDeviceSpinner.setSelection(0, false)

        outputDeviceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Routing is chosen by the label text, so these strings must match the labels
                // added above exactly.
                val selectedDevice = parent?.getItemAtPosition(position).toString()
                when (selectedDevice) {
                    "Динамики" -> switchToSpeaker(audioManager)
                    "Bluetooth наушники" -> switchToBluetooth(audioManager)
                    "Проводные наушники" -> switchToWiredHeadphones(audioManager)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }


        }

        preferenceAutostart.isChecked = App.preferences.isAutoStartEnabled;
        preferenceAutostart.setOnCheckedChangeListener { compoundButton, isEnable ->
            App.preferences.isAutoStartEnabled = isEnable
        }

        // При включении проверяем разрешение уведомлений.
        preferenceBackgroundPlayback.isChecked = App.preferences.isBackgroundPlaybackEnabled && checkNotificationsPermission()
        // If the permission is already held, the new state is stored directly. Otherwise the
        // permission is requested, and the callback sets both the switch and the preference to
        // isEnable && permission. That isChecked assignment fires this listener again, but it
        // returns early because changeInProgress is still true.
        preferenceBackgroundPlayback.setOnCheckedChangeListener { compoundButton, isEnable ->
            if (changeInProgress) return@setOnCheckedChangeListener
            changeInProgress = true
            if (checkNotificationsPermission()) {
                App.preferences.isBackgroundPlaybackEnabled = isEnable
                changeInProgress = false
            } else {
                requestNotificationsPermission {
                    val newState = isEnable && checkNotificationsPermission()
                    preferenceBackgroundPlayback.isChecked = newState
                    App.preferences.isBackgroundPlaybackEnabled = newState
                    changeInProgress = false
                }
            }
        }

        // Настройка плавного запуска потока
        preferenceSmoothStart.isChecked = App.preferences.isSmoothStartEnabled
        preferenceSmoothStart.setOnCheckedChangeListener { compoundButton, isEnable ->
            App.preferences.isSmoothStartEnabled = isEnable
        }

        // Runs after every view field is bound, since init and the setup steps it calls use them.
        init()
    }

    private fun init() {
        switch_eq.isChecked = App.preferences.equaliserActive
        // Stores the flag in both AppSettings and App.preferences, and shows or hides the band
        // layout together with enabling or disabling the effect.
        switch_eq.setOnCheckedChangeListener { buttonView, isChecked ->
            AppSettings.setSetting(this, AppSettings.EQUALIZER_ENABLED, isChecked)
            layoutEqualizer.visibility = if (isChecked) View.VISIBLE else View.GONE
            enableEqualizer(isChecked)
            App.preferences.equaliserActive = isChecked
        }


        resetEq.setOnClickListener {
            resetEqualizerSettings()
        }

        closeButton.setOnClickListener {
            onBackPressed()
        }

        logsButton.setOnClickListener {
            val intent = Intent(this, LogViewerActivity::class.java)
            startActivity(intent)
        }

        // The equalizer has to exist before the view is sized, the preset list is built and saved
        // levels are restored.
        setupMedia()
        setupEqualizerView()
        setupPresetList(AppSettings.getSettingAsString(this, AppSettings.EQUALIZER_PRESET))
        setupPreviousSettings()

    }

    /**
     * Moves every band to the middle of the level range. With a range of -1500..1500, middle is 0,
     * each band is set to 0 and the view gets 0 - (-1500) = 1500, because the view works in
     * offsets from the minimum. The stored band map is then replaced with an empty object, so the
     * next restore leaves every band where it is.
     */
    private fun resetEqualizerSettings() {
        equalizer?.let { eq ->
            val numberOfBands = eq.numberOfBands
            val minLevel = eq.bandLevelRange?.get(0) ?: 0
            val maxLevel = eq.bandLevelRange?.get(1) ?: 0
            val middleLevel = (maxLevel + minLevel) / 2

            for (band in 0 until numberOfBands) {
                setBandLevel(band.toShort(), middleLevel.toShort())
                // Обновляем ползунки
                view_eq.setBandLevel(band, middleLevel - minLevel)
            }
            // Ресетаем все настройки
            setupPresetList("Normal")
            AppSettings.setSetting(this, AppSettings.EQUALIZER_PRESET, "Normal")
            cachedBandSettings = JSONObject()
            AppSettings.setSettingList(this, AppSettings.EQUALIZER_BAND_SETTINGS, cachedBandSettings!!)
            view_eq.invalidate()
        }
    }


    /**
     * Priority 0 is used, and the session id comes from the "session_id" intent extra, defaulting
     * to 0. The effect starts enabled or disabled to match the switch.
     */
    private fun setupMedia() {
        val enable = switch_eq.isChecked
        equalizer = Equalizer(0, intent.getIntExtra("session_id", 0))
        equalizer?.setEnabled(enable)
        layoutEqualizer.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * The view's maximum is the span of the range, so -1500..1500 gives 3000. getCenterFreq
     * returns milliHertz, so dividing by 1000 turns, for example, 60000 into 60.
     */
    private fun setupEqualizerView() {
        val numberOfBands = equalizer?.numberOfBands!!
        val range = equalizer!!.bandLevelRange
        val maxLevel = range[1] - range[0]
        val listCenterFreq = ArrayList<Int>(0)

        for (band in 0 until numberOfBands) {
            val centerFreq = equalizer!!.getCenterFreq(band.toShort()) / 1000
            listCenterFreq.add(centerFreq)
        }

        // Логируем частоты
        listCenterFreq.forEach { frequency ->
            Log.d(TAG, "Center frequency: $frequency Hz")
        }


        view_eq.setBands(listCenterFreq)
        view_eq.setMax(maxLevel)
        view_eq.setBandListener(this)
        view_eq.draw()

    }


    /**
     * Rebuilds the list on every call. With 10 effect presets, "User" ends up at index 10, which
     * equals numberOfPresets.
     */
    private fun setupPresetList(default: String?) {
        presetList.clear()
        val numberOfPresets = equalizer?.numberOfPresets!!
        (0 until numberOfPresets).map { equalizer?.getPresetName(it.toShort()) }
            .forEach { presetList.add(Preset(it)) }
        presetList.add(Preset("User"))
    }


    /**
     * For each band that has a stored entry, the saved offset is turned back into a level by
     * adding the minimum, so an offset of 1500 with a minimum of -1500 sets 0, and the slider gets
     * the offset unchanged. Bands without an entry keep their current level.
     */
    private fun setupPreviousSettings() {
        cachedBandSettings = AppSettings.getSettingList(this, AppSettings.EQUALIZER_BAND_SETTINGS)
        Timber.tag("CACHED").d("cachedBandSettings: $cachedBandSettings")
        val numberOfBands = equalizer?.numberOfBands!!

        for (band in 0 until numberOfBands) {
            if (cachedBandSettings!!.has(band.toString())) {
                val levelString = cachedBandSettings!!.getString(band.toString())
                val level = levelString.toInt()
                val minLevel = equalizer?.bandLevelRange?.get(0)!!
                setBandLevel(band.toShort(), (level + minLevel).toShort())
                view_eq.setBandLevel(band, level)
            }
        }
    }

    private fun enableEqualizer(enable: Boolean) {
        equalizer?.setEnabled(enable)
    }


    /**
     * When the check passes, the preset name is stored. For a real effect preset, the preset is
     * applied and each slider is redrawn from the effect's actual level minus the minimum. For
     * "User", whose index equals numberOfPresets, only the name is stored.
     */
    private fun setSelectedPreset(position: Int, preset: Preset) {
        if (AppSettings.getSettingAsString(this, AppSettings.EQUALIZER_PRESET) !== preset.name) {
            AppSettings.setSetting(
                this,
                AppSettings.EQUALIZER_PRESET,
                preset.name!!
            )
            val numberOfPresets = equalizer?.numberOfPresets!!
            if (position < numberOfPresets) {
                equalizer?.usePreset(position.toShort())
                val numberOfBands = equalizer?.numberOfBands!!
                val minLevel = equalizer?.bandLevelRange?.get(0)!!
                for (band in 0 until numberOfBands) {
                    view_eq.setBandLevel(band, equalizer!!.getBandLevel(band.toShort()) - minLevel)
                }

            }
        }
    }

    //EqualizerView.EventListener overrides
    override fun onBandLevelChanged(bandId: Int, value: Int, fromUser: Boolean) {
        // Ignores updates the code pushes into the view, so restoring levels or applying a preset
        // writes nothing back to storage.
        if (!fromUser) return

        // The view reports offsets from the minimum, so a value of 1200 with a minimum of -1500
        // becomes -300. The offset, not the level, is what gets stored under the band index.
        val minLevel = equalizer?.bandLevelRange?.get(0) ?: 0
        val calcLevel = value + minLevel
        AppSettings.addSettingToList(this, bandId.toString(), value)

        // Posted to the main looper, so the effect changes after this callback returns.
        handler.post { setBandLevel(bandId.toShort(), calcLevel.toShort()) }

        // Any manual slider move marks the "User" entry as the selected preset.
        val index = presetList.indexOfFirst { it.name == "User" }
        if (index != -1) setSelectedPreset(index, presetList[index])
    }

    /**
     * Clamps the level into the band range before applying it, so 2000 with a range of -1500..1500
     * is applied as 1500. The return inside let leaves the whole function when the range is
     * missing or has fewer than two values. Effect errors are logged and do not propagate.
     */
    private fun setBandLevel(band: Short, level: Short) {
        try {
            equalizer?.let { eq ->
                // Устанавливаем уровень только если он в допустимом диапазоне
                val bandLevelRange = eq.bandLevelRange
                if (bandLevelRange == null || bandLevelRange.size < 2) return

                val minLevel = bandLevelRange[0]
                val maxLevel = bandLevelRange[1]

                // Ограничиваем значение в допустимых пределах
                val safeLevel = level.coerceIn(minLevel, maxLevel)

                eq.setBandLevel(band, safeLevel)
            }
        } catch (e: IllegalStateException) {
            // Логируем ошибку, но не крашим приложение
            Timber.e(e, "Equalizer is in invalid state, cannot set band level")
        } catch (e: UnsupportedOperationException) {
            // Некоторые устройства могут не поддерживать эквалайзер
            Timber.e(e, "Equalizer operation not supported")
        } catch (e: Exception) {
            // Общий обработчик для других исключений
            Timber.e(e, "Unexpected error setting band level")
        }
    }


    /**
     * Switches to communication mode, stops SCO and turns the speakerphone on.
     */
    private fun switchToSpeaker(audioManager: AudioManager) {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = true
    }

    private fun switchToBluetooth(audioManager: AudioManager) {
        // Media reaches stereo (A2DP) headphones in normal mode; SCO would be the call channel.
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = false

    }

    /**
     * Returns to normal mode with the speakerphone off and leaves the SCO state as it is.
     */
    private fun switchToWiredHeadphones(audioManager: AudioManager) {
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = false
    }


    /**
     * Below API 33 the notification permission is not requested at runtime, so this always returns
     * true there.
     */
    fun checkNotificationsPermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Stores the callback first, because both branches deliver the result through the field. If no
     * request is needed, the callback receives true 250 ms later on the root view's queue.
     */
    private fun requestNotificationsPermission(callback: (granted: Boolean) -> Unit) {
        this.notificationsPermissionCallback = callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !checkNotificationsPermission()) {
            notificationsPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            root.postDelayed({
                notificationsPermissionCallback?.invoke(true)
                notificationsPermissionCallback = null
            }, 250)


        }

    }

    /**
     * Resyncs the switch with the stored preference and the current permission, which may have
     * changed outside the app. changeInProgress makes the listener ignore this assignment.
     */
    override fun onResume() {
        super.onResume()
        changeInProgress = true
        preferenceBackgroundPlayback.isChecked = App.preferences.isBackgroundPlaybackEnabled && checkNotificationsPermission()
        changeInProgress = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each opening builds its own native effect, so it is freed with the screen.
        equalizer?.release()
    }

    /**
     * Stores the equalizer flag and applies it to the effect, the same way the switch listener in
     * init does.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppSettings.setSetting(this, AppSettings.EQUALIZER_ENABLED, isChecked)
        enableEqualizer(isChecked)
    }

    private var balanceSeekBar: AppCompatSeekBar? = null
}
