/*
 * Handles the settings screen's time picker, for the start time in mode 1 and the end time in any
 * other mode. A start time is kept only if it is earlier than v_2.getEndHour with the stored
 * TIME_END_MINUTE. An end time is kept only if it is later than v_2.getStartHour with the stored
 * TIME_START_MINUTE. Kept values are saved in MY_REF, zero-padded and shown on screen; rejected
 * ones call showSettingsTakeEffect.
 */
package app.ui

import android.content.Context
import android.widget.TimePicker
import com.facebook.login.v_2
import app.util.AppHelper

class TimeSetListener(val act: com.vn.solrirex.SettingActivity, val mode: Int) : android.app.TimePickerDialog.OnTimeSetListener 
{ // Only the first callback is handled; later ones are ignored.
var fired: Int = 0
override fun onTimeSet(view: TimePicker, hour: Int, minute: Int): Unit 
{ if(fired!=0) return
  fired++
  if(mode==1) { if(hour<v_2.getEndHour(act)||(hour==v_2.getEndHour(act)&&minute<act.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_END_MINUTE", 0))) { act.startHour = "$hour"
   act.startMinute = "$minute"
   // Padding gives two digits each, so 7:5 shows as 07:05.
   if(hour<10) act.startHour = "0$hour"
   if(minute<10) act.startMinute = "0$minute"
   // Hour and minute are written in separate commits, so the hour is saved before the minute.
   act.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().run { putInt("TIME_START_HOUR", hour); this.commit() }
   act.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().run { putInt("TIME_START_MINUTE", minute); this.commit() }
   act.startTimeText.text = "${act.startHour}:${act.startMinute}" }
  else
   AppHelper.showSettingsTakeEffect(act) }
  else
  if(hour>v_2.getStartHour(act)||(hour==v_2.getStartHour(act)&&minute>act.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_START_MINUTE", 0))) { act.endHour = "$hour"
   act.endMinute = "$minute"
   // Padding matches the start branch, so 9:0 shows as 09:00.
   if(hour<10) act.endHour = "0$hour"
   if(minute<10) act.endMinute = "0$minute"
   act.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().run { putInt("TIME_END_HOUR", hour); this.commit() }
   act.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().run { putInt("TIME_END_MINUTE", minute); this.commit() }
   act.endTimeText.text = "${act.endHour}:${act.endMinute}" }
  else
   AppHelper.showSettingsTakeEffect(act) }}
