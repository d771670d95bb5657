/*
 * Reacts to timezone-settings results for TimezoneSettingDialog, and action picks the branch.
 * Action 0 loads the fetched settings, builds the display list with the current zone first, and
 * enables save only when that zone differs from the dialog's selection. Action 1 stores the saved
 * settings app-wide, dismisses, and sends a local success broadcast. Any other action treats the
 * value as a Throwable: an open dialog shows the error in place, and a closed one sends a failure
 * broadcast.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.models.TimezoneSettings
import ai.cuddle.salespulse.R
import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.functions.Consumer
import java.util.ArrayList

class TimezoneSettingConsumer(private val dialog: TimezoneSettingDialog, private val action: Int): Consumer<Any?> {
	override fun accept(response: Any?) {
		when (action) {
			0 -> {
				dialog.apply {
					settings = response as TimezoneSettings?
					timeZones = settings?.options?.let { options -> ArrayList<String>().apply { options.entries.forEach { add(it.value) } } }
					if (settings?.value != null && settings?.options != null) {
						val selectedTimeZone = settings?.options?.get(settings?.value)
						if (timeZones?.contains(selectedTimeZone) == true) {
							// Removing first and then inserting at 0 keeps the selected zone at
							// the front without a duplicate, so [A, B, C] with B selected becomes
							// [B, A, C].
							timeZones?.removeAt(timeZones!!.indexOf(selectedTimeZone))
						}
						// This throws if settings.value is not a key in options, since get then
						// returns null.
						timeZones?.add(0, selectedTimeZone!!)
						selectedTimeZone!!.let {
							searchQuery = it
							// The comparison happens before the overwrite: save is enabled only if
							// the server value differs, ignoring case, from the previous
							// selection.
							binding?.saveBtn?.isEnabled = !it.equals(this.selectedTimeZone, true)
							this.selectedTimeZone = it
						}
					}

					// The list is attached only when it is non-empty; otherwise the RecyclerView
					// keeps what it had.
					if (timeZones?.isEmpty() == false) {
						adapter.timeZones = timeZones!!
						binding?.timezoneList?.adapter = adapter
						binding?.timezoneList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
						binding?.timezoneList?.requestLayout()
						adapter.notifyDataSetChanged()
					}
				}
			}
			1 -> {
				dialog.apply {
					AskApplication.setTimezone(response as TimezoneSettings?)
					dismiss()
					AnalyticsHelper.logEvent("Timezone_saved")
					AnalyticsHelper.trackEvent("Timezone Changed", null)
					Intent("TIMEZONE_CHANGED_BROADCAST").apply {
						putExtra("Message", context?.getString(R.string.CHANGE_TIMEZONE_SCREEN_ACTION_SAVE_SUCCESS))
					}.also {
						LocalBroadcastManager.getInstance(AskApplication.appContext).sendBroadcast(it)
					}
				}
			}
			else -> {
				dialog.apply {
					(response as Throwable).printStackTrace()

					// isVisible decides who reports the failure: the open dialog shows it in
					// place, and otherwise the broadcast carries the fail message.
					if (isVisible) {
						showError()
						binding?.progressBar?.visibility = View.GONE
						binding?.saveBtn?.text = AskApplication.appContext.getString(R.string.GENERAL_SAVE_CTA)
						loading = false
					} else {
						Intent("TIMEZONE_CHANGED_BROADCAST").apply { putExtra("Message", context?.getString(R.string.CHANGE_TIMEZONE_SCREEN_ACTION_SAVE_FAIL)) }
							.also {
								LocalBroadcastManager.getInstance(AskApplication.appContext).sendBroadcast(it)
							}
					}
				}
			}
		}
	}
}
