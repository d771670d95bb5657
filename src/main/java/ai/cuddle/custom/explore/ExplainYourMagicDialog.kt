package ai.cuddle.custom.explore

import ai.cuddle.models.PillsDomain
import androidx.fragment.app.DialogFragment

/** Explanation dialog of an explore pill. */
class ExplainYourMagicDialog : DialogFragment() {
    var answerDomain: PillsDomain? = null
}
