/*
 * Hosts two pages in a ViewPager2 with matching tabs: position 0 shows StartTimerFragment and
 * position 1 shows StopTimerFragment.
 */
package com.mirefen.app.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mirefen.app.R
import com.mirefen.app.databinding.FragmentTimerBinding

class TimerFragment: BaseFragment<FragmentTimerBinding>(FragmentTimerBinding::inflate) {

    private class TimerFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle): FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            // Any position other than 0 yields StopTimerFragment. The count of 2 must stay equal
            // to the size of tabNames.
            return if (position == 0) StartTimerFragment() else StopTimerFragment()
        }

        override fun getItemCount(): Int {
            return 2
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Swiping is turned off, so pages change only when a tab is tapped.
        binding.pager.isUserInputEnabled = false
        binding.pager.adapter = TimerFragmentAdapter(childFragmentManager, lifecycle)

        // Titles are indexed by adapter position, so their order must match createFragment: alarm
        // first, then timer.
        val tabNames = intArrayOf(R.string.title_alarm_fragment, R.string.title_timer_fragment)
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab: TabLayout.Tab, position: Int ->
            tab.setText(tabNames[position])
        }.attach()
    }
}
