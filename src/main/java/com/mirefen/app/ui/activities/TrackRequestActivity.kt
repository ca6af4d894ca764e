/*
 * Shows a request form for one track, taking its title, cover and id from intent extras, and sends
 * the request through the Server passed as ARG_PAGE. onCreate fills the header and wires the back
 * and send buttons. sendRequest reads the form on an IO coroutine tied to the activity lifecycle
 * and collects the flow that requestTrack returns. On each success it switches to the main thread
 * to show a dialog, and dismissing that dialog finishes the activity.
 */
package com.mirefen.app.ui.activities

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import coil.load
import com.mirefen.app.R
import com.mirefen.app.api.ApiResult
import com.mirefen.app.api.dto.Server
import com.mirefen.app.databinding.FragmentRequestTrackBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrackRequestActivity : AppCompatActivity() {
    /**
     * Lazy, so the layout is inflated the first time onCreate reads binding.root, once
     * layoutInflater is available.
     */
    private val binding: FragmentRequestTrackBinding by lazy { FragmentRequestTrackBinding.inflate(layoutInflater) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        binding.backBtn.setOnClickListener {
            finish()
        }
        // A missing title extra leaves the text view empty.
        val trackTitle = intent.getStringExtra("ARG_TRACK_TITLE")
        binding.trackTitle.text = trackTitle

        val trackImage = intent.getStringExtra("ARG_TRACK_IMAGE")
        // While the image loads, the placeholder shows; a null URL shows the cover drawable
        // instead.
        binding.trackImage.load(trackImage) {
            placeholder(R.drawable.placeholder_song)
            fallback(R.drawable.cover)
        }

        binding.sendBroadcast.setOnClickListener {
            sendRequest()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground scrolls the form back to the top.
        binding.scrollContainer.scrollTo(0, 0)
    }

    private fun sendRequest() {
        // The typed overload exists from API 33; older versions need the deprecated generic form.
        val page = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("ARG_PAGE", Server::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Server>("ARG_PAGE")
        }
        // The request belongs to this screen: leaving it cancels the request and its dialog.
        lifecycleScope.launch(Dispatchers.IO) {
            // Without a Server there is nothing to send through, so the click has no effect.
            if (page == null) {
                return@launch
            }
            // Fields are read at click time, so empty inputs are sent as empty strings.
            val requestedBy = binding.requestName.text.toString()
            val message = binding.requestMessage.text.toString()
            // A missing track id is sent as 0.
            val trackId = intent.getLongExtra("ARG_TRACK_ID", 0)

            // A null flow sends nothing, and results other than Success are ignored, so no dialog
            // appears in those cases.
            page.requestTrack(requestedBy, message, trackId)?.collect { result ->
                if (result is ApiResult.Success) {
                    withContext(Dispatchers.Main) {
                        // The success payload is a string resource id for the dialog text.
                        val responseMessage = result.data
                        val dialog = AlertDialog.Builder(this@TrackRequestActivity)
                            .setMessage(responseMessage)
                            .setNeutralButton(R.string.button_close, null)
                            .setOnDismissListener {
                                finish()
                            }
                            .create()
                        // The neutral button only exists once the dialog is shown, so its colour
                        // is set here. It copies the message text colour, or uses black if the
                        // message view is not found.
                        dialog.setOnShowListener {
                            val color = dialog.findViewById<TextView>(android.R.id.message)
                                ?.currentTextColor
                                ?: ContextCompat.getColor(this@TrackRequestActivity, R.color.black)

                            dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                                .setTextColor(color)
                        }
                        dialog.show()
                    }
                }
            }
        }
    }
}
