/*
 * Handles row taps for two dialogs through one View.OnClickListener. The private kind field
 * records which public constructor built the listener: 0 for ConnectedAppsDialog, 1 for
 * CountrySelectionDialog. For connected apps, it stores the tapped entry on the dialog and opens
 * ConnectedAppsDetailDialog with that entry's name, URL and key. For countries, it saves the
 * environment at the tapped position and moves on to LoginActivity.
 */
package ai.cuddle.salespulse.dialog

import ai.cuddle.activities.LoginActivity
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.salespulse.activities.ConnectedAppsDetailDialog
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility
import android.content.Intent
import android.os.Bundle
import android.view.View

class DialogClickListener private constructor(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any,
) : View.OnClickListener {

    constructor(owner: ConnectedAppsDialog, payload: ConnectedAppsDialog.ConnectedAppsDAO) : this(0, owner, payload)
    constructor(owner: CountrySelectionDialog, payload: CountrySelectionDialog.CountryViewHolder) : this(1, owner, payload)

    override fun onClick(view: View) {
        // kind tells which constructor built this listener
        when (kind) {
            // Any kind other than 0 falls to the country branch below.
            0 -> {
                val dialog = owner as ConnectedAppsDialog
                val appDetail = payload as ConnectedAppsDialog.ConnectedAppsDAO
                // The extras below are read back from dialog.dao, so this assignment has to come
                // first.
                dialog.dao = appDetail

                val `in` = Intent(dialog.activity, ConnectedAppsDetailDialog::class.java)
                val bundle = Bundle()
                bundle.putString("AppName", dialog.dao?.name)
                bundle.putString("AppUrl", dialog.dao?.appUrl)
                bundle.putString("AppKey", dialog.dao?.appKey)
                `in`.putExtras(bundle)
                dialog.activity?.startActivity(`in`)
            }
            else -> {
                val dialog = owner as CountrySelectionDialog
                val holder = payload as CountrySelectionDialog.CountryViewHolder

                AnalyticsHelper.trackEvent("Next_Click")
                // The position is read at click time, so tapping the third row uses
                // environments[2] both for the environment and for the saved preference.
                EnvironmentPropertyUtil.getInstance(dialog.context).setEnvironment(dialog.environments!![holder.adapterPosition])
                Utility.putStringPreference(
                    dialog.context,
                    "SAVED_ENVIRONMENT_FOR_BIOMETRIC",
                    dialog.environments!![holder.adapterPosition]
                )
                dialog.dismiss()

                val intent = Intent(dialog.context, LoginActivity::class.java)
                // Together with overridePendingTransition(0, 0) after finish, this keeps both the
                // switch to LoginActivity and the closing of the host activity free of animations.
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                dialog.startActivity(intent)
                dialog.activity?.finish()
                dialog.activity?.overridePendingTransition(0, 0)
            }
        }
    }
}
