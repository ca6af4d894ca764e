/*
 * A list row that inflates a song layout and fills it from a Track. Tapping a filled row opens
 * TrackRequestActivity with the track's id, title and image and the given Server as extras.
 * updateContent both fills and clears the row, so passing a null track resets a reused view.
 */
package com.mirefen.app.ui.controls

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import coil.load
import com.mirefen.app.R
import com.mirefen.app.api.dto.Server
import com.mirefen.app.api.dto.Track
import com.mirefen.app.databinding.ListItemSongBinding
import com.mirefen.app.ui.activities.TrackRequestActivity

class TrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated without a parent, then attached in init.
     */
    private val binding: ListItemSongBinding = ListItemSongBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
    }

    /**
     * Clicks go to the inner root rather than this FrameLayout, so the row's own layout receives
     * the taps.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.root.setOnClickListener(l)
    }

    fun updateContent(track: Track?, page: Server?) {
        // A null track clears the icon (resource 0), the title and the click listener.
        if (track == null) {
            binding.songIcon.setImageResource(0)
            binding.songTitle.text = ""
            setOnClickListener(null)
        } else {
            binding.songIcon.load(track.image) {
                placeholder(R.drawable.placeholder_song)
                error(R.drawable.placeholder_song)
            }
            binding.songTitle.text = track.fullMetadata
            // The listener captures this call's track and page, so each later updateContent
            // replaces it.
            setOnClickListener {
                val intent =
                    Intent(context, TrackRequestActivity::class.java)
                intent.putExtra("ARG_TRACK_ID", track.id)
                intent.putExtra("ARG_TRACK_TITLE", track.fullMetadata)
                intent.putExtra("ARG_TRACK_IMAGE", track.image)
                // page may be null; the request screen then does nothing on send.
                intent.putExtra("ARG_PAGE", page)
                context.startActivity(intent)
            }
        }
    }
}
