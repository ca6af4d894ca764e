/*
 * Shows a dialog that lists the current server's channels as radio buttons and passes the chosen
 * one to the host activity. onCreateDialog reads the server from the activity's view model and the
 * saved channel id from App.preferences. It then builds one button per channel and keeps the
 * picked index in mChoice. The confirm button sends that channel to MainActivity.selectChannel and
 * dismisses the dialog. onStart makes the window background transparent and sets its width to 90%
 * of the screen.
 */
package com.mirefen.app.ui.dialogs

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mirefen.app.App
import com.mirefen.app.R
import com.mirefen.app.api.dto.Server
import com.mirefen.app.databinding.DialogChannelsBinding
import com.mirefen.app.ui.activities.MainActivity
import timber.log.Timber

class ChannelSelectDialog : DialogFragment() {
    private lateinit var binding: DialogChannelsBinding
    /**
     * Captured once in onCreateDialog; the confirm handler reads channels from this same object.
     */
    private var mServer: Server? = null
    /**
     * Index into the server's channel list, with -1 meaning nothing is chosen; confirm ignores
     * clicks while it lies outside the list's indices.
     */
    private var mChoice = -1

    companion object {
        private const val TAG = "ChannelSelectDialog"

        fun newInstance(): ChannelSelectDialog {
            return ChannelSelectDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws if the host activity is not a MainActivity.
        val activity = requireActivity() as MainActivity

        // Null when the service or its server is not available yet, which leaves the channel list
        // empty below.
        mServer = activity.viewModel.service.value?.currentServer()
        Timber.tag(TAG).i("onCreateDialog: selectedServer: %s", mServer?.title)

        // With no server the preference lookup uses id 0.
        val selectedChannel = App.preferences.getChannelForServer(mServer?.id ?: 0L)
        Timber.tag(TAG).i("onCreateDialog: selectedChannel: %s", selectedChannel)

        binding = DialogChannelsBinding.inflate(LayoutInflater.from(context))
        // orEmpty turns both a null server and a null channel list into an empty list, so the
        // branch below handles both.
        val channels = mServer?.channels.orEmpty()

        if (channels.isEmpty()) {
            binding.channelRadioGroup.visibility = View.GONE
            binding.confirmButton.isEnabled = false
        } else {
            binding.channelRadioGroup.visibility = View.VISIBLE
            binding.confirmButton.isEnabled = true

            // Dynamically create radio buttons for each channel
            channels.forEachIndexed { index, channel ->
                val radioButton = RadioButton(context).apply {
                    // Each button needs its own id so the RadioGroup can keep only one checked.
                    id = View.generateViewId()
                    
                    // Устанавливаем текст радио-кнопки в зависимости от типа канала
                    text = if (channel.type == "hls") {
                        context.getString(R.string.format_hls)
                    } else {
                        context.getString(R.string.channel, channel.bitrate, channel.format)
                    }
                    
                    setTextColor(context.getColor(R.color.font_color))
                    textSize = 16f
                    // Preselects the saved channel and sets mChoice, so confirm works without a
                    // tap; if several channels share that id, mChoice ends at the last match.
                    isChecked = channel.id == selectedChannel
                    if (isChecked) mChoice = index
                    
                    setOnClickListener {
                        // For example, tapping the third button sets mChoice to 2.
                        mChoice = index
                        Timber.tag(TAG).i("onChannelSelected: %s", index)
                    }
                    
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // setMargins takes raw pixels, so this is 8 px above and below.
                        setMargins(0, 8, 0, 8)
                    }
                    
                    // Checked buttons use the pressed theme colour and unchecked ones use white.
                    buttonTintList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(
                            context.getColor(R.color.main_theme_color_pressed),
                            context.getColor(R.color.white)
                        )
                    )
                }
                binding.channelRadioGroup.addView(radioButton)
            }
        }

        binding.confirmButton.setOnClickListener {
            // Keeps the dialog open when nothing is chosen (-1).
            if (mChoice in channels.indices) {
                Timber.tag(TAG).i("onChannelSelectionConfirmed: %s", mChoice)
                (this.activity as MainActivity).selectChannel(mServer?.id ?: 0L, mServer?.channels?.get(mChoice))
                dismiss()
            }
        }

        // Cancelable, so dismissing it this way does not call selectChannel.
        return AlertDialog.Builder(requireContext(), R.style.TransparentDialog)
            .setView(binding.root)
            .setCancelable(true)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart, and these settings are applied on every start.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.let { window ->
            val params = window.attributes
            // On a screen 1080 px wide, this gives 972 px.
            params.width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            window.attributes = params
        }
    }
}
