/*
 * Lists the servers known to the main activity's view model as a vertical list with dividers and
 * closes itself when one is chosen. The adapter takes its list once, when it is created. Each
 * row's holder remembers the server it last bound. A tap passes that server's id to the main
 * activity and then goes back.
 */
package com.mirefen.app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mirefen.app.R
import com.mirefen.app.api.dto.Server
import com.mirefen.app.databinding.FragmentServerSelectBinding
import com.mirefen.app.databinding.ListItemServerBinding
import com.mirefen.app.ui.controls.SimpleDividerItemDecoration

class ServerSelectFragment : BaseFragment<FragmentServerSelectBinding>(FragmentServerSelectBinding::inflate) {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.fragmentTitle.setText(R.string.title_server_select)
        binding.closeButton.setOnClickListener {
            mainActivity.onBackPressed()
        }

        binding.serverList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.serverList.adapter = ServerListAdapter()
        binding.serverList.addItemDecoration(
            SimpleDividerItemDecoration(
                context,
                ContextCompat.getColor(requireContext(), android.R.color.darker_gray),
                1
            )
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()

    }

    private inner class ServerListAdapter :
        RecyclerView.Adapter<ServerViewHolder>() {
        /**
         * Snapshot taken when the adapter is built, so later changes to the service's servers are
         * not shown; no service gives an empty list.
         */
        private val mServerList: List<Server> = mainActivity.viewModel.service.value?.servers() ?: emptyList()

        /**
         * Returns Server.id, but RecyclerView uses item ids only when stable ids are turned on,
         * and this adapter does not turn them on.
         */
        override fun getItemId(position: Int): Long {
            return getItem(position).id
        }

        override fun getItemCount(): Int {
            return mServerList.size
        }

        fun getItem(position: Int): Server {
            return mServerList[position]
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ServerViewHolder {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return ServerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_server, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
            holder.bindView(getItem(position), position)
        }
    }

    private inner class ServerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var mServer: Server? = null
        private val mBinding: ListItemServerBinding = ListItemServerBinding.bind(itemView)

        /**
         * Registered once per holder, and it reads mServer when clicked, so a recycled row selects
         * whatever server it was last bound to.
         */
        init {
            mBinding.root.setOnClickListener { view -> onItemSelected(view) }
        }

        fun bindView(item: Server, position: Int) {
            mServer = item
            mBinding.radioTitle.setText(item.title)
            // The image is decoded at 200 by 200 in RGB_565, which uses half the memory of
            // ARGB_8888. DiskCacheStrategy.ALL keeps both the source and the resized result on
            // disk.
            Glide.with(requireContext()).load(item.logoUrl).placeholder(R.drawable.cover).override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565).priority(Priority.NORMAL).into(mBinding.radioImage)
        }

        private fun onItemSelected(v: View) {
            // Passes null if the row was never bound.
            mainActivity.selectServer(mServer?.id)
            mainActivity.onBackPressed()
        }
    }
}
