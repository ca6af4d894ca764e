/*
 * Edits the wake-up alarm: time, repeat days and an on/off button, all kept in preferences. Each
 * change of time or day is saved and passed to AlarmUtil.rescheduleAlarm, while the button calls
 * setAlarm or cancelAlarm depending on the saved enabled flag. showState then redraws the label
 * and button text from that flag.
 */
package com.mirefen.app.ui.fragments

import android.os.Bundle
import com.mirefen.app.AlarmUtil
import com.mirefen.app.App
import com.mirefen.app.R
import com.mirefen.app.databinding.FragmentTimerStartBinding
import java.util.Calendar

class StartTimerFragment : BaseFragment<FragmentTimerStartBinding>(FragmentTimerStartBinding::inflate) {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        val preferences = App.preferences
        binding.timePicker.setIs24HourView(true)
        // The saved values are set before the listener below is attached, so filling in the picker
        // neither writes back nor reschedules.
        binding.timePicker.hour = preferences.getAlarmHour()
        binding.timePicker.minute = preferences.getAlarmMinute()
        // A set alarm follows every change; rescheduleAlarm does nothing while it is off.
        binding.timePicker.setOnTimeChangedListener { _, hour, minute ->
            preferences.setAlarmHour(hour)
            preferences.setAlarmMinute(minute)
            AlarmUtil.rescheduleAlarm(requireContext())
        }

        // Days are keyed by Calendar's numbering, as AlarmUtil reads them.
        mapOf(
            Calendar.SUNDAY to binding.repeatSunday,
            Calendar.MONDAY to binding.repeatMonday,
            Calendar.TUESDAY to binding.repeatTuesday,
            Calendar.WEDNESDAY to binding.repeatWednesday,
            Calendar.THURSDAY to binding.repeatThursday,
            Calendar.FRIDAY to binding.repeatFriday,
            Calendar.SATURDAY to binding.repeatSaturday,
        ).forEach { (day, toggle) ->
            toggle.isChecked = preferences.getAlarmRepeatOn(day)
            // As with the picker, isChecked is set before the listener exists, so loading the
            // saved days triggers nothing.
            toggle.setOnCheckedChangeListener { _, isChecked ->
                preferences.setAlarmRepeatOn(day, isChecked)
                AlarmUtil.rescheduleAlarm(requireContext())
            }
        }

        binding.startTimerButton.setOnClickListener {
            // The saved flag decides the action, so the button toggles the alarm; showState then
            // reads the new flag.
            if (preferences.isAlarmEnabled()) {
                AlarmUtil.cancelAlarm(requireContext())
            } else {
                AlarmUtil.setAlarm(requireContext())
            }
            showState()
        }
        // Shows the saved state when the screen opens.
        showState()
    }

    private fun showState() {
        val isOn = App.preferences.isAlarmEnabled()
        binding.timerState.setText(if (isOn) R.string.timer_is_on else R.string.timer_is_off)
        binding.startTimerButton.setText(if (isOn) R.string.clear_alarm else R.string.set_alarm)
    }
}
