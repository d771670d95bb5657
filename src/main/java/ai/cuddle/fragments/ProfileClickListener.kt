/*
 * Dispatches profile screen clicks by the action number given to the constructor: 0 to 6 each map
 * to one item, and every other value opens the language dialog. Most branches build a dialog, set
 * its style or target fragment, and show it through the activity's support fragment manager.
 * Branches that use a transaction first remove any fragment shown under the same tag in that
 * transaction. When the fragment has no activity, those dialogs are not shown. Analytics events
 * are sent before the dialog in the logout, password and language branches, and after showing it
 * in the timezone branch.
 */
package ai.cuddle.fragments

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.dialog.ChangePasswordDialog
import ai.cuddle.dialog.LogoutConfirmationDialog
import ai.cuddle.dialog.TimezoneSettingDialog
import ai.cuddle.salespulse.R
import ai.cuddle.utils.showDialogSafely
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class ProfileClickListener(
    val fragment: ProfileFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
      when (action) {
          // Terms and privacy both use showWebViewDialog, each passing a URL string resource and a
          // title string resource.
          0 -> {
              fragment.showWebViewDialog(
                  fragment.getString(R.string.terms_url),
                  fragment.getString(R.string.ACCOUNT_SCREEN_CTA_TERM_OF_USE),
              )
          }
          1 -> {
              fragment.showWebViewDialog(
                  fragment.getString(R.string.privacy_url),
                  fragment.getString(R.string.ACCOUNT_SCREEN_CTA_PRIVACY_POLICY),
              )
          }
          2 -> {
              // Calls the interaction listener with a null message, and nothing happens if the
              // listener is null.
              fragment.interactionListener?.showMessage(null)
          }
          3 -> {
              // The new dialog is stored on the fragment and given request code 900 with the
              // fragment as target, the same code the language dialog uses.
              fragment.projectChangeDialog = ProjectChangeDialog()
              fragment.projectChangeDialog!!.setTargetFragment(fragment, 900)
              if (fragment.activity?.supportFragmentManager != null && fragment.projectChangeDialog != null) {
                  fragment.projectChangeDialog!!.showDialogSafely(
                      fragment.activity?.supportFragmentManager as FragmentManager,
                      "Project Change Dialog - Profile"
                  )
              }
          }
          4 -> {

              // Both analytics events are sent as soon as logout is tapped, before the
              // confirmation dialog appears.
              AnalyticsHelper.logEvent("Logout_Click")

              AnalyticsHelper.trackEvent(
                  "Logged Out",
                  AnalyticsHelper.pairsToJson("From" to "User Initiated")
              )
              val newFragment = LogoutConfirmationDialog()
              val ft: FragmentTransaction? =
                  fragment.activity?.supportFragmentManager?.beginTransaction()
              // The logout dialog uses the DELETE_TRACK_DIALOG tag, so any fragment under that tag
              // is removed first.
              val prev: Fragment? = fragment.activity?.supportFragmentManager?.findFragmentByTag("DELETE_TRACK_DIALOG")
              if (prev != null && ft != null) {
                  ft.remove(prev)
              }
              newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
              if (ft != null) {
                  newFragment.show(ft, "DELETE_TRACK_DIALOG")
              }
          }
          5 -> {
              AnalyticsHelper.trackEvent("Change Password Clicked", null)
              val ft: FragmentTransaction? =
                  fragment.activity?.supportFragmentManager?.beginTransaction()
              val prev: Fragment? = fragment.activity?.supportFragmentManager?.findFragmentByTag("CHANGE_PASSWORD_DIALOG")
              if (prev != null && ft != null) {
                  ft.remove(prev)
              }
              val newFragment = ChangePasswordDialog()
              newFragment.callback = fragment
              newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
              if (ft != null) {
                  newFragment.show(ft, "CHANGE_PASSWORD_DIALOG")
              }
          }
          6 -> {
              // The app counts as connected only when connectionModel is present and its
              // isConnected is true.
              val isConnected =
                  fragment.connectionModel != null && fragment.connectionModel?.isConnected!!
              if (!isConnected) {
                  fragment.networkCallback?.onNetworkUnavailable()
              }
              if (isConnected) {
                  val ft: FragmentTransaction? =
                      fragment.activity?.supportFragmentManager?.beginTransaction()
                  // The timezone dialog is shown under the CHANGE_PASSWORD_DIALOG tag, so an open
                  // fragment under that tag is removed first.
                  val prev: Fragment? = fragment.activity?.supportFragmentManager?.findFragmentByTag("CHANGE_PASSWORD_DIALOG")
                  if (prev != null && ft != null) {
                      ft.remove(prev)
                  }
                  val newFragment = TimezoneSettingDialog()
                  newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                  if (ft != null) {
                      newFragment.show(ft, "CHANGE_PASSWORD_DIALOG")
                  }
                  AnalyticsHelper.logEvent("Timezone_click")
              } else {
                  fragment.networkCallback?.onNetworkUnavailable()
              }
          }
          else -> {
              AnalyticsHelper.trackEvent(
                  "Language Selection Tapped",
                  AnalyticsHelper.pairsToJson("From" to "Profile Screen")
              )
              // The current language is read before the dialog is created and is handed to it as
              // oldLanguage.
              val selectedLanguage =
                  fragment.selectedLanguage
              fragment.languageChangeDialog = LanguageChangeDialog()
              fragment.languageChangeDialog!!.oldLanguage = selectedLanguage
              fragment.languageChangeDialog!!.setTargetFragment(
                  fragment,
                  900
              )
              // The dialog is shown through showDialogSafely with the activity's support fragment
              // manager, and nothing is shown without an activity.
              if (fragment.activity?.supportFragmentManager != null && fragment.languageChangeDialog != null) {
                  fragment.languageChangeDialog!!.showDialogSafely(
                      fragment.activity?.supportFragmentManager as FragmentManager,
                      "Language Change Dialog - Profile"
                  )
              }
          }
      }
    }
}
