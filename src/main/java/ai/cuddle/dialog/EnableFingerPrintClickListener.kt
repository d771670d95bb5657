/*
 * Handles the two buttons of the fingerprint-enable prompt. Action 0 dismisses the dialog if
 * biometrics are already enabled. Otherwise, if no environment was saved for biometrics, it logs
 * the user out: it records an analytics event, starts a server call to unregister the device,
 * broadcasts LOGOUT_BROADCAST locally and clears the session. If an environment was saved, the
 * listener is told biometrics stay off. Any other action reports "don't ask again" and closes the
 * dialog.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.RxActions
import ai.cuddle.ResultCallback
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.models.device.DeviceDetails
import ai.cuddle.service.ITokenServices
import ai.cuddle.utils.Utility
import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import kotlin.Pair

class EnableFingerPrintClickListener(private val dialog: EnableFingerPrintDialog, private val action: Int): View.OnClickListener {
	override fun onClick(view: View?) {
		when (action) {
			0 -> {
				dialog.apply {
					// Biometrics already turned on means there is nothing left to decide.
					if (Utility.getBooleanPreference(context, "IS_BIOMETRIC_ENABLED", false)) {
						dismiss()
					} else {
						// No saved biometric environment sends this path into a full logout.
						if (Utility.getStringPreference(
								context,
								"SAVED_ENVIRONMENT_FOR_BIOMETRIC",
								null
							) == null
						) {
							// biometricEnabled only chooses the "From" label: profile toggle or
							// onboarding.
							if (biometricEnabled) {
								AnalyticsHelper.trackEvent("Logged Out", AnalyticsHelper.pairsToJson(
										Pair("From", "Biometric Profile Toggle")))
							} else {
								AnalyticsHelper.trackEvent("Logged Out", AnalyticsHelper.pairsToJson(
										Pair("From", "Biometric Onboarding")))
							}
							val token = Utility.getStringPreference(
								context,
								"FCM_TOKEN_PREFERENCE",
								null
							)
							val deviceDetails = DeviceDetails("Android", token, Utility.getUserId(
									context))
							// The subscription is not kept, so the unregister call keeps running
							// after the dialog and session are gone.
							Utility.createRetrofit().create(
								ITokenServices::class.java
							)
								.unregisterDevice(deviceDetails)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribeOn(Schedulers.io())
								.subscribe(
									ResultCallback.fingerPrintDialogResult,
									ResultCallback.fingerPrintDialogError,
									RxActions.logoutDeviceComplete,
									Functions.emptyConsumer()
								)
							// The broadcast and logout run right after the call starts, without
							// waiting for the server's answer.
							val intent = Intent("LOGOUT_BROADCAST")
							LocalBroadcastManager.getInstance(AskApplication.appContext).sendBroadcast(intent)
							Utility.logout(AskApplication.appContext)
						} else {
							dismiss()
							// Both flags are false: biometrics were not enabled.
							listener?.onBiometricEnabled(false,false)
						}
					}
				}
			}
			else -> {
				dialog.apply {
					// The listener is notified before dismiss, while the dialog is still showing.
					listener?.onDontAskAgain()
					dismiss()
				}
			}
		}
	}
}
