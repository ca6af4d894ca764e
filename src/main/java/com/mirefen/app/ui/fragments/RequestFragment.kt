package com.mirefen.app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mirefen.app.R
import com.mirefen.app.api.ApiResult
import com.mirefen.app.api.dto.Track
import com.mirefen.app.databinding.FragmentRequestBinding
import com.mirefen.app.ui.controls.TrackView
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The station's tracks in pages of request_grid_cols x request_grid_rows; each page is one
 * getTracks call, made when the page is first shown.
 */
class RequestFragment : BaseFragment<FragmentRequestBinding>(FragmentRequestBinding::inflate) {
    /**
     * For example, 3 columns × 3 rows gives 9 tracks per page, so page 2 starts at offset 18. A
     * page view has nine cells, track_1 to track_9.
     */
    private val pageSize: Int
        get() = resources.getInteger(R.integer.request_grid_cols) * resources.getInteger(R.integer.request_grid_rows)
    private var query: String? = null
    /**
     * Keyed by page index. A missing key means the page has not been answered yet.
     */
    private val pages = HashMap<Int, List<Track>>()
    /**
     * Stays 0 until the first answer arrives, so the pager shows no pages before it.
     */
    private var pageCount = 0
    private val adapter = PageAdapter()

    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.songListContainer.adapter = adapter
        binding.songListContainer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showPosition()
            }
        })
        // The slider and the pager follow each other; setting the value the other already has
        // ends the round trip.
        binding.songListSeekBar.addOnChangeListener { _, value, _ ->
            if (binding.songListContainer.currentItem != value.toInt()) {
                binding.songListContainer.setCurrentItem(value.toInt(), false)
            }
        }
        binding.searchField.doAfterTextChanged { text ->
            query = text?.toString()?.takeIf { it.isNotBlank() }
            reload()
        }
        // Loads as soon as the service is there, and again if it reconnects.
        mainActivity.viewModel.service.observe(viewLifecycleOwner) { reload() }
    }

    private fun reload() {
        pages.clear()
        pageCount = 0
        adapter.notifyDataSetChanged()
        // The first page also tells how many pages there are.
        loadPage(0)
    }

    private fun loadPage(page: Int) {
        val server = mainActivity.viewModel.service.value?.currentServer() ?: return
        // Captured so an answer can be matched with the query it was asked for.
        val forQuery = query
        viewLifecycleOwner.lifecycleScope.launch {
            server.getTracks(limit = pageSize, offset = page * pageSize, query = forQuery)?.collect { result ->
                // An answer for a query that has since changed is dropped.
                if (forQuery != query) return@collect
                when (result) {
                    // Posted, as the answer may arrive while the pager is laying out its pages.
                    is ApiResult.Success -> binding.songListContainer.post {
                        pages[page] = result.data.tracks
                        // Rounds up: a total of 20 with a page size of 9 gives 3 pages, and a
                        // total of 0 gives 0.
                        val count = (result.data.total + pageSize - 1) / pageSize
                        // A new count redraws every page; otherwise only the answered page is
                        // rebound.
                        if (count != pageCount) {
                            pageCount = count
                            adapter.notifyDataSetChanged()
                        } else if (page < count) {
                            adapter.notifyItemChanged(page)
                        }
                        showPosition()
                    }
                    is ApiResult.Failure -> Timber.e(result.error, "Failed to load tracks page $page")
                    else -> {}
                }
            }
        }
    }

    private fun showPosition() {
        val position = binding.songListContainer.currentItem
        if (pageCount == 0) {
            binding.songListPages.setText(R.string.song_select_no_tracks_available)
        } else {
            binding.songListPages.text = "${position + 1} / $pageCount"
        }
        // The slider needs two values at least, so it shows only with more than one page.
        binding.songListSeekBar.isVisible = pageCount > 1
        if (pageCount > 1) {
            binding.songListSeekBar.valueTo = (pageCount - 1).toFloat()
            // valueTo is set first and the value is clamped to 0..pageCount-1, keeping it inside
            // the slider's range.
            binding.songListSeekBar.value = position.coerceIn(0, pageCount - 1).toFloat()
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<PageViewHolder>() {
        override fun getItemCount() = pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_request_page, parent, false)
        )

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            val tracks = pages[position]
            // A missing page is requested and shows empty cells until its answer rebinds it.
            if (tracks == null) loadPage(position)
            holder.bind(tracks.orEmpty())
        }
    }

    private inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cells = listOf(
            R.id.track_1, R.id.track_2, R.id.track_3, R.id.track_4, R.id.track_5,
            R.id.track_6, R.id.track_7, R.id.track_8, R.id.track_9
        ).map { itemView.findViewById<TrackView>(it) }

        fun bind(tracks: List<Track>) {
            val server = mainActivity.viewModel.service.value?.currentServer()
            // Cells past the end of the page's tracks get null.
            cells.forEachIndexed { i, cell -> cell.updateContent(tracks.getOrNull(i), server) }
        }
    }
}
