/*
 * Shows one track from the fragment arguments (title and cover image) and sends a listener request
 * for it, built from the typed name and message, to the server the main activity's view model
 * currently holds. Only a Success result produces a dialog, which shows the returned message and
 * moves to the player screen once it is dismissed.
 */
package com.mirefen.app.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import coil.load
import com.mirefen.app.R
import com.mirefen.app.api.ApiResult
import com.mirefen.app.databinding.FragmentRequestTrackBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RequestTrackFragment : BaseFragment<FragmentRequestTrackBinding>(FragmentRequestTrackBinding::inflate){
    private var mNavController: NavController? = null

    companion object {
        const val ARG_SERVER = "ARG_PAGE"
        const val ARG_TRACK_TITLE = "ARG_TRACK_TITLE"
        const val ARG_TRACK_IMAGE = "ARG_TRACK_IMAGE"
        const val ARG_TRACK_ID = "ARG_TRACK_ID"
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Kept so the dialog's dismiss listener can navigate later without looking the controller
        // up again.
        mNavController = Navigation.findNavController(binding.root)
        binding.backBtn.setOnClickListener { view ->
            Navigation.findNavController(binding.root).navigateUp()
        }

        // requireArguments throws if the fragment was created without an arguments bundle.
        binding.trackTitle.text = requireArguments().getString(ARG_TRACK_TITLE)

        val imageUrl = requireArguments().getString(ARG_TRACK_IMAGE)
        // Coil shows the placeholder while loading and the fallback when the URL is null.
        binding.trackImage.load(imageUrl) {
            placeholder(R.drawable.placeholder_song)
            fallback(R.drawable.cover)
        }

        binding.sendBroadcast.setOnClickListener { view ->
            sendRequest(view)
        }
    }

    private fun sendRequest(v: View) {
        // Read on the main thread before launching; if there is no service or no current server,
        // the coroutine returns without doing anything.
        val server = mainActivity.viewModel.service.value?.currentServer()
        // Tied to the view: navigating away cancels the request and its dialog.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if(server == null) return@launch
            // A missing track id reads as 0, and a null flow means nothing is collected.
            val flow: Flow<ApiResult<Int>>? = server.requestTrack(binding.requestName.getText().toString(), binding.requestMessage.text.toString(), requireArguments().getLong(ARG_TRACK_ID))
            flow?.collect(){
                // Any other result is dropped, so the user gets no feedback for it.
                if(it is ApiResult.Success){
                    withContext(Dispatchers.Main) {
                        // The data is an Int, so this picks the resource-id overload of setMessage
                        // and the server's reply must be a string resource id.
                        val dialog = AlertDialog.Builder(requireContext())
                            .setMessage(it.data)
                            .setNeutralButton(R.string.button_close, null)
                            .setOnDismissListener {
                                // Runs on every kind of dismissal (close button, back or outside
                                // tap), so each one leads to the player.
                                mNavController?.navigate(R.id.navigation_player)
                            }
                            .create()
                        // The message view and the buttons exist only once the dialog is shown, so
                        // the close button is recoloured here to match the message text, or black
                        // if the message view is not found.
                        dialog.setOnShowListener {
                            var messageColor : Int = dialog.findViewById<TextView>(android.R.id.message)?.currentTextColor ?:
                                ContextCompat.getColor(requireContext(), R.color.black)

                            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(messageColor)
                        }
                        dialog.show()
                    }
                }
            }
        }
    }
}
