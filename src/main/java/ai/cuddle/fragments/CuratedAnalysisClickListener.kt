/*
 * Handles a click on an alert in a ShowMoreDiagnosticFragment by either exploring the alert's
 * answer or opening a dialog to pick business objects. The action code given at construction picks
 * the branch. The dialog branch first dismisses onboarding, then opens only when the alert has
 * both result attributes and a follow-up query.
 */
package ai.cuddle.fragments

import ai.cuddle.dialog.CuratedAnalysisBOSelectionDialog
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.salespulse.R
import android.view.View
import androidx.fragment.app.DialogFragment

class CuratedAnalysisClickListener(val fragment: ShowMoreDiagnosticFragment, val alertWraper: AlertWraper, val action : Int) : View.OnClickListener {
    override fun onClick(v: View) {
     when (action){
         // Only action 0 explores; every other value, negatives included, takes the dialog path.
         0->{
          fragment.performExploreOnAnswer(alertWraper)
         }
         else->{
                fragment.globalCallback?.dismissCuratedAnalysisOnboarding()
                val fragmentManager = fragment.parentFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Removing an earlier dialog in the same transaction that shows the new one keeps
                // at most one dialog under this tag.
                val prev = fragmentManager.findFragmentByTag("CuratedAnalysisBOSelectionDialog")
                if (prev != null) {
                    transaction.remove(prev)
                }
                val attributes = alertWraper.alertResponse?.answer?.resultMetadata?.attributes
                // If the attributes or the query is null, nothing is shown, but onboarding has
                // already been dismissed.
                if (attributes != null) {
                    val query = alertWraper.alertResponse?.followUpQuery
                    if (query != null) {
                        // Requires the view binding to be present
                        fragment.binding!!.changeBoLayout.changeBoButton.isEnabled
                        val dialogFragment = CuratedAnalysisBOSelectionDialog.create(
                            query,
                            attributes,
                            "ASK_FRAGMENT",
                            MainExploreCallback(alertWraper, fragment),
                            BoCuratedAnalysisCallback(
                                query,
                                fragment
                            )
                        )
                        // The style is set before show so it applies when the dialog is built.
                        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                        dialogFragment.show(transaction, "CuratedAnalysisBOSelectionDialog")
                    }
                }
         }
     }
    }
}
