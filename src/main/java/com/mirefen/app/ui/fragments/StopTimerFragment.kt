/*
 * Lets the user pick a stop-timer duration in seconds on a circular dial, start or cancel that
 * timer on the service held by the main activity's view model, and show the countdown. The dial
 * value is saved as the default timer. onResume rebuilds the locked or idle look from the service
 * state. Countdown updates from the service's timeUntilStop drive resetTimer until zero restores
 * the idle look.
 */
package com.mirefen.app.ui.fragments

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.mirefen.app.App
import com.mirefen.app.R
import com.mirefen.app.databinding.FragmentTimerStopBinding
import com.triggertrap.seekarc.SeekArc
import timber.log.Timber

class StopTimerFragment : BaseFragment<FragmentTimerStopBinding>(FragmentTimerStopBinding::inflate) {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.timerSetup.setOnSeekArcChangeListener(object: SeekArc.OnSeekArcChangeListener {
            override fun onProgressChanged(seekArc: SeekArc, progress: Int, fromUser: Boolean) {
                // The label follows every progress change, including programmatic ones from
                // resetTimer. Only user drags are saved as the default and toggle the button, so
                // showing the countdown never overwrites the saved duration.
                binding.timer.text = App.formatSeconds(progress)
                if (fromUser) {
                    App.preferences.defaultTimer = progress
                    binding.startTimerButton.isEnabled = progress > 0
                }
            }

            override fun onStartTrackingTouch(seekArc: SeekArc) {}

            override fun onStopTrackingTouch(seekArc: SeekArc) {}
        })

        // This is set after the listener is attached, so the label shows the saved default at
        // once. fromUser is false here, so the preference is not rewritten.
        binding.timerSetup.progress = App.preferences.defaultTimer

        // The subscription is made only if the service already exists when the view is created,
        // and it is tied to the view lifecycle.
        mainActivity.viewModel.service.value?.timeUntilStop?.observe(viewLifecycleOwner) { onTimeUntilStopChange(it!!) }

        binding.startTimerButton.setOnClickListener {
            // While the dial is at zero, clicks do nothing.
            if (binding.timerSetup.progress > 0) {
                val service = mainActivity.viewModel.service.value
                // If the timer is already started -> stop it
                if (service?.isStopTimerStarted == true) {
                    service.stopTimer()
                    binding.timerSetup.isEnabled = true
                    binding.startTimerButton.setText(R.string.start_timer)
                    binding.startTimerButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.main_theme_color))
                } else {
                    service?.startTimer()
                    // Locking the dial while the timer runs keeps the user from dragging over the
                    // countdown shown on it.
                    binding.timerSetup.isEnabled = false
                    binding.startTimerButton.setText(R.string.stop_timer)
                    binding.startTimerButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stop_timer_color))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val service = mainActivity.viewModel.service.value
        if (service != null && service.isStopTimerStarted) {
            // Falls back to the saved default while the service has published no countdown value
            // yet.
            val timeUntilStop = service.timeUntilStop.value ?: App.preferences.defaultTimer
            binding.timerSetup.isEnabled = false
            binding.startTimerButton.setText(R.string.stop_timer)
            binding.startTimerButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stop_timer_color))
            resetTimer(timeUntilStop)
        } else {
            binding.timerSetup.isEnabled = true
            binding.startTimerButton.setText(R.string.start_timer)
            binding.startTimerButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.main_theme_color))
            resetTimer()
        }
    }

    private fun resetTimer() {
        resetTimer(App.preferences.defaultTimer)
    }

    private fun resetTimer(seconds: Int) {
        // Negative values leave the dial and label unchanged but are still logged.
        if (seconds >= 0) {
            binding.timerSetup.progress = seconds
            binding.timer.text = App.formatSeconds(seconds)
        }
        Timber.d("RESETTIMER: $seconds")
    }

    private fun onTimeUntilStopChange(secondsLeft: Int) {
        // Updates that arrive while the fragment is hidden are dropped, and onResume resyncs from
        // the service when it returns.
        if (!isVisible) {
            return
        }
        resetTimer(secondsLeft)

        // At zero the dial is unlocked and set back to the saved default, so the next start reuses
        // the last chosen duration.
        if (secondsLeft == 0 && activity != null) {
            binding.timerSetup.isEnabled = true
            resetTimer()
            binding.startTimerButton.setText(R.string.start_timer)
            binding.startTimerButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.main_theme_color))
        }
    }
}
