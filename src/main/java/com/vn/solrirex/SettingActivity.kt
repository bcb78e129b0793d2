/*
 * Shows the study reminder settings stored in the MY_REF preferences and lets each row change
 * them. onCreate gives every row a SettingClickListener with its own action number, binds the
 * views, fills them through loadSettings, and only then hooks the notify switch. loadSettings
 * reads the reminder count, the minutes and the notify flag from the preferences, but takes the
 * hours and the day flags from v_2. showTimePicker opens a dialog seeded from the same sources and
 * hands the chosen time to TimeSetListener together with its mode.
 */
package com.vn.solrirex

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import ads.AppUtils

import app.edit.SettingCheckListener
import app.ui.SettingClickListener
import app.ui.TimeSetListener

import com.facebook.login.v_2

import java.util.Locale

/**
 * Settings: the study reminder (on/off, times per day, start and end time, days), feedback, help,
 * the developer's page and rating. Values live in MY_REF; loadSettings shows them.
 */
class SettingActivity : Activity() {
    @JvmField var optionLabels: Array<CharSequence?>? = null
    @JvmField var optionValues: Array<String>? = null
    @JvmField var dayFlags: BooleanArray? = null
    lateinit var remindCountText: TextView
    lateinit var notifyCheck: CompoundButton
    lateinit var timeLayout: View
    lateinit var startTimeText: TextView
    lateinit var endTimeText: TextView
    lateinit var daysText: TextView
    /**
     * Two-digit strings rebuilt by each loadSettings; they hold the values last shown, not a live
     * link to the preferences.
     */
    var startHour = ""
    var startMinute = ""
    var endHour = ""
    var endMinute = ""

    fun loadSettings() {
        val prefs = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
        // A missing TIME_IN_DAY shows as 1, and concatenating with "" turns the Int into text.
        this.remindCountText.text = "" + prefs.getInt("TIME_IN_DAY", 1)
        // Locale.ENGLISH keeps ASCII digits in %02d whatever the device locale, so hour 7 and
        // minute 5 show as 07:05.
        this.startHour = String.format(Locale.ENGLISH, "%02d", v_2.getStartHour(this))
        this.startMinute = String.format(Locale.ENGLISH, "%02d", prefs.getInt("TIME_START_MINUTE", 0))
        this.endHour = String.format(Locale.ENGLISH, "%02d", v_2.getEndHour(this))
        this.endMinute = String.format(Locale.ENGLISH, "%02d", prefs.getInt("TIME_END_MINUTE", 0))
        this.startTimeText.text = "${this.startHour}:${this.startMinute}"
        this.endTimeText.text = "${this.endHour}:${this.endMinute}"
        // Days are matched to flags by index, so the flag array needs at least as many entries, in
        // the same order, as R.array.days; unchecked days are left out, and with none checked the
        // label is empty.
        val days = this.resources.getStringArray(R.array.days)
        val flags = v_2.getNotifyDays(this)
        val chosen = ArrayList<String>()
        for (i in days.indices) {
            if (flags[i]) chosen.add(days[i])
        }
        this.daysText.text = chosen.joinToString(", ")
        this.notifyCheck.isChecked = prefs.getBoolean("NOTIFY_STATE_REMIND", false)
        // GONE, rather than INVISIBLE, also frees the space of timeLayout while reminders are off;
        // the switch state set just above decides it.
        this.timeLayout.visibility = if (this.notifyCheck.isChecked) View.VISIBLE else View.GONE
    }

    /** Mode 1 picks the start time, 0 the end time; each dialog gets a fresh one-shot listener. */
    fun showTimePicker(mode: Int) {
        val prefs = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
        // Mode 1 reads the start pair and any other mode the end pair, so the dialog opens at the
        // stored time, with minute 0 when none is stored.
        val hour = if (mode == 1) v_2.getStartHour(this) else v_2.getEndHour(this)
        val minute = prefs.getInt(if (mode == 1) "TIME_START_MINUTE" else "TIME_END_MINUTE", 0)
        // The final true asks for a 24-hour picker, matching the HH:mm labels.
        TimePickerDialog(this, TimeSetListener(this, mode), hour, minute, true).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_setting)
        AppUtils.applyStatusBarTheme(this)
        // A caller may pass its own header colour as PUT_DATA_COLOR_HEADER; without one the theme
        // colour is used.
        this.findViewById<View>(R.id.setting_header).setBackgroundColor(
            this.intent.getIntExtra("PUT_DATA_COLOR_HEADER", this.resources.getColor(R.color.tf_theme_color))
        )
        (this.findViewById<View>(2131297020) as TextView).setText(R.string.settings)
        this.findViewById<View>(2131296389).visibility = View.GONE
        val backView = this.findViewById<View>(2131296598)
        backView.visibility = View.VISIBLE
        // The back view is action 1; the rows below use 0 and 2 to 9, and these numbers must stay
        // in step with the actions SettingClickListener runs for them.
        backView.setOnClickListener(SettingClickListener(this, 1))

        this.findViewById<View>(R.id.setting_feedback).setOnClickListener(SettingClickListener(this, 0))
        this.findViewById<View>(R.id.setting_count_row).setOnClickListener(SettingClickListener(this, 2))
        this.findViewById<View>(R.id.setting_start_row).setOnClickListener(SettingClickListener(this, 3))
        this.findViewById<View>(R.id.setting_end_row).setOnClickListener(SettingClickListener(this, 4))
        this.findViewById<View>(R.id.setting_notify_row).setOnClickListener(SettingClickListener(this, 5))
        this.findViewById<View>(R.id.setting_days_row).setOnClickListener(SettingClickListener(this, 6))
        this.findViewById<View>(R.id.setting_help).setOnClickListener(SettingClickListener(this, 7))
        this.findViewById<View>(R.id.setting_developer).setOnClickListener(SettingClickListener(this, 8))
        this.findViewById<View>(R.id.setting_rate).setOnClickListener(SettingClickListener(this, 9))

        // The views are bound before loadSettings because it writes to all of them, and a lateinit
        // property read before it is set throws.
        this.remindCountText = this.findViewById<View>(R.id.remind_count) as TextView
        this.notifyCheck = this.findViewById<View>(R.id.notify_check) as CompoundButton
        this.timeLayout = this.findViewById(R.id.time_layout)
        this.startTimeText = this.findViewById<View>(R.id.start_time) as TextView
        this.endTimeText = this.findViewById<View>(R.id.end_time) as TextView
        this.daysText = this.findViewById<View>(R.id.days_text) as TextView
        this.loadSettings()
        // Set after the first load, so showing the stored state writes nothing.
        this.notifyCheck.setOnCheckedChangeListener(SettingCheckListener(this, 3))
    }
}
