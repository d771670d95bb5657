/*
 * Opens the add-to-track dialog for a set of tracked insights and passes them to it over EventBus.
 * The set is cast unchecked to TrackedInsightMetadata and wrapped in an AddToTrackDialogEvent
 * marked as coming from "ASK_FRAGMENT".
 */
package ai.cuddle.fragments

import ai.cuddle.dialog.AddToTrackDialog
import ai.cuddle.event.wrapper.AddToTrackDialogEvent
import ai.cuddle.models.tracks.TrackedInsightMetadata
import ai.cuddle.salespulse.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import org.greenrobot.eventbus.EventBus

internal class AskFragmentOnActivityCreatedClosure14x1(val askFragment: AskFragment) : (Set<*>) -> Unit {

    override fun invoke(tracks: Set<*>) {
        val dataEvent = AddToTrackDialogEvent(null, "ASK_FRAGMENT", tracks as Set<TrackedInsightMetadata>)

        val fragmentTransaction: FragmentTransaction? = askFragment.activity?.supportFragmentManager?.beginTransaction()
        // Any fragment already shown under the "dialog" tag is removed in the same transaction, so
        // only one such dialog stays open.
        val prev: Fragment? = askFragment.activity?.supportFragmentManager?.findFragmentByTag("dialog")
        prev?.let {
            fragmentTransaction?.remove(prev)
        }

        // With no attached activity the transaction is null, and neither the dialog nor the event
        // appears.
        fragmentTransaction?.let {
            val addToTrackDialog = AddToTrackDialog()
            addToTrackDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
            addToTrackDialog.show(fragmentTransaction, "dialog")
            // Posted sticky, so EventBus retains it and also delivers it to subscribers that
            // register after this call.
            EventBus.getDefault().postSticky(dataEvent)
        }
    }
}
