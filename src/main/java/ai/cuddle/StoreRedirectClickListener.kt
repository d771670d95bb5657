/*
 * Handles a dialog button click. For a main activity, it opens the app's own Play Store listing,
 * then dismisses the dialog and finishes the activity. For a splash activity, it only dismisses
 * the dialog and finishes.
 */
package ai.cuddle

import ai.cuddle.salespulse.activities.SplashActivity

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class StoreRedirectClickListener : DialogInterface.OnClickListener {
    /**
     * Set by the chosen constructor: 0 for AbstractMainActivity and 1 for SplashActivity. onClick
     * uses it to cast activity back.
     */
    private val mode: Int
    private val activity: Any

    constructor(activity: AbstractMainActivity) {
        mode = 0
        this.activity = activity
    }

    constructor(activity: SplashActivity) {
        mode = 1
        this.activity = activity
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                try {
                    activity as AbstractMainActivity
                    activity.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
                            ).setPackage("com.android.vending")
                    )
                } catch (e: ActivityNotFoundException) {
                    // A missing store app is only logged, so the dialog still closes and the
                    // activity still finishes.
                    e.printStackTrace()
                }
                dialog.dismiss()
                (activity as AbstractMainActivity).finish()
            }

            else -> {
                dialog.dismiss()
                (activity as SplashActivity).finish()
            }
        }
    }
}
