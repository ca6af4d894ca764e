package com.mirefen.app.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.google.android.flexbox.FlexboxLayout
import com.mirefen.app.R
import com.mirefen.app.api.dto.SocialLink
import com.mirefen.app.databinding.FragmentInfoBinding

class InfoFragment : BaseFragment<FragmentInfoBinding>(FragmentInfoBinding::inflate) {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Either one changes when the station does; both redraw from the service's current one.
        mainActivity.viewModel.service.observe(viewLifecycleOwner) { showServer() }
        mainActivity.viewModel.currentServer.observe(viewLifecycleOwner) { showServer() }
    }

    private fun showServer() {
        // While the service is unbound or no station has loaded, the views keep whatever they
        // showed before.
        val server = mainActivity.viewModel.service.value?.currentServer() ?: return
        binding.fragmentTitle.text = server.title
        binding.fragmentSubtitle.text = server.description
        binding.fragmentCopyright.text = server.copyrightTitle
        binding.fragmentCopyright.setOnClickListener {
            server.copyrightUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }

        val links = server.socialLinks.orEmpty()
        // Only the first email link drives the contact button; it still gets its own icon in the
        // row below.
        val email = links.firstOrNull { it.type == "email" }
        binding.contact.isVisible = email != null
        binding.contact.setOnClickListener { email?.let { startActivity(linkIntent(it)) } }

        val size = resources.getDimensionPixelSize(R.dimen.size_48dp)
        val margin = resources.getDimensionPixelSize(R.dimen.size_8dp)
        // Cleared first, so each redraw replaces the icons instead of adding to them.
        binding.flexboxLayout.removeAllViews()
        for (link in links) {
            // The link type is the name of its icon; an unknown type gets the web icon.
            val icon = resources.getIdentifier(link.type, "drawable", requireContext().packageName)
                .takeIf { it != 0 } ?: R.drawable.website
            val view = AppCompatImageView(requireContext()).apply {
                setImageResource(icon)
                contentDescription = link.title ?: link.type
                setOnClickListener { startActivity(linkIntent(link)) }
            }
            binding.flexboxLayout.addView(view, FlexboxLayout.LayoutParams(size, size).apply {
                setMargins(margin, margin, margin, margin)
            })
        }
    }

    /**
     * For example a link of type phone with value 555 opens the dialer on tel:555; any other type
     * besides phone and email needs a full URI in its value.
     */
    private fun linkIntent(link: SocialLink): Intent = when (link.type) {
        "phone" -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:${link.value}"))
        "email" -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${link.value}"))
        else -> Intent(Intent.ACTION_VIEW, Uri.parse(link.value))
    }
}
