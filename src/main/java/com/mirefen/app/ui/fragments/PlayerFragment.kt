/*
 * Drives the player screen from the view model's playback state and metadata: the play button,
 * station title, track text, cover and vote buttons. Play and stop go through the activity's media
 * controller, not through the service directly. showMetadata runs on each metadata update, applies
 * any station config carried in the extras, and then decides what to show from the view model's
 * config. vote sends a like or dislike for the track whose id sits in the metadata and shows the
 * returned counts.
 */
package com.mirefen.app.ui.fragments

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.navigation.Navigation
import coil.load
import com.google.gson.Gson
import com.mirefen.app.R
import com.mirefen.app.api.ApiResult
import com.mirefen.app.api.dto.Server
import com.mirefen.app.databinding.FragmentPlayerBinding
import com.mirefen.app.service.PlaybackState
import com.mirefen.app.ui.activities.SettingsFragment
import com.mirefen.app.ui.dialogs.ChannelSelectDialog
import kotlinx.coroutines.launch
import timber.log.Timber

class PlayerFragment : BaseFragment<FragmentPlayerBinding>(FragmentPlayerBinding::inflate) {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        val viewModel = mainActivity.viewModel
        // The spinner shows only while preparing, and any state other than Stopped shows the pause
        // icon.
        viewModel.playbackState.observe(viewLifecycleOwner) { state ->
            binding.playPauseProgress.isVisible = state == PlaybackState.Preparing
            binding.playPauseBtn.setImageResource(
                if (state == PlaybackState.Stopped) R.drawable.ic_play else R.drawable.ic_pause
            )
        }
        viewModel.currentMetadata.observe(viewLifecycleOwner) { metadata ->
            if (metadata != null) showMetadata(metadata)
        }

        binding.playPauseBtn.setOnClickListener {
            // Without a connected controller the tap is ignored.
            val controller = mainActivity.currentMediaController() ?: return@setOnClickListener
            if (viewModel.playbackState.value == PlaybackState.Stopped) {
                // A stopped player is idle, so it has to be prepared before play can start the
                // stream.
                if (controller.playbackState == Player.STATE_IDLE) controller.prepare()
                controller.play()
            } else {
                // A live stream is stopped rather than paused, so playing again starts at the
                // live edge, the way MainActivity stops it too.
                controller.stop()
            }
        }
        binding.channelSelect.setOnClickListener {
            Navigation.findNavController(binding.root).navigate(R.id.navigation_server_select)
        }
        binding.qualityBtn.setOnClickListener {
            ChannelSelectDialog.newInstance().show(parentFragmentManager, "ChannelSelectDialog")
        }
        // The extra is 0 while the service is unbound.
        binding.settings.setOnClickListener {
            startActivity(
                Intent(requireContext(), SettingsFragment::class.java).putExtra(
                    "session_id", viewModel.service.value?.exoPlayer?.audioSessionId ?: 0
                )
            )
        }
        binding.likeBtn.setOnClickListener { vote(like = true) }
        binding.dislikeBtn.setOnClickListener { vote(like = false) }
    }

    private fun showMetadata(metadata: MediaMetadata) {
        val extras = metadata.extras
        val server = mainActivity.viewModel.service.value?.currentServer()
        // Only the station's metadata carries its config; an update without it keeps the tabs.
        extras?.getString(Server.extraConfig)?.let {
            mainActivity.updateBottomNavigation(Gson().fromJson(it, Server.Config::class.java))
        }
        // With no config the track text stays visible and the vote buttons are hidden.
        val config = mainActivity.viewModel.config

        binding.radioTitle.text = extras?.getString(Server.extraTitle) ?: server?.title
        // The stream's track text is the description; the station's own metadata has none.
        binding.mediaMetadataText.text = metadata.description
        binding.mediaMetadataText.isVisible = config?.hideMeta != true

        // The extras store a missing logo as the text "null".
        val logo = server?.logo
            ?: extras?.getString(Server.extraPngLogoUri)?.takeIf { it != "null" }?.toUri()
        // Embedded artwork bytes win over an artwork URI; with neither the logo is used, and the
        // station's own logo wins over the one in the extras. When all are missing the cover
        // drawable shows.
        val cover = metadata.artworkData?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?: metadata.artworkUri
        binding.radioImage.load(cover ?: logo) {
            placeholder(R.drawable.cover)
            error(R.drawable.cover)
            fallback(R.drawable.cover)
        }

        val voteAllowed = config?.isVoteAllowed == true
        binding.likeBtn.isVisible = voteAllowed
        binding.likeCount.isVisible = voteAllowed
        // Dislike needs voting to be allowed and not hidden; its count is shown exactly when the
        // button is.
        binding.dislikeBtn.isVisible = voteAllowed && config?.hideDislike != true
        binding.dislikeCount.isVisible = binding.dislikeBtn.isVisible
    }

    private fun vote(like: Boolean) {
        // Returns silently without a station or a track number.
        val server = mainActivity.viewModel.service.value?.currentServer() ?: return
        // MediaMetadataEntry stores the playing track's id as the track number.
        val trackId = mainActivity.viewModel.currentMetadata.value?.trackNumber?.toLong() ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // A null flow means nothing is sent and nothing is shown.
            val flow = if (like) server.sendLike(trackId) else server.sendDislike(trackId)
            flow?.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        binding.likeCount.text = result.data.likes.toString()
                        binding.dislikeCount.text = result.data.dislikes.toString()
                    }
                    is ApiResult.Failure -> {
                        Timber.w(result.error, "Vote for track $trackId refused")
                        // Every failure is reported to the user as an already-cast vote.
                        Toast.makeText(requireContext(), R.string.error_already_voted, Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        }
    }
}
