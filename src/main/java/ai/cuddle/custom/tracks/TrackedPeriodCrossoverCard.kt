/*
 * A vertical LinearLayout that inflates the period-crossover onboarding card into itself and
 * exposes its okay button, so a host can attach a click handler.
 */
package ai.cuddle.custom.tracks

import ai.cuddle.salespulse.R
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class TrackedPeriodCrossoverCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, null) {
    var container: ViewGroup? = null
    var okayButton: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.period_crossover_onboarding_card, this)
        // This must run after inflate. If the view is missing, the non-null okayButton would throw
        // on assignment.
        okayButton = findViewById(R.id.okayBtn)
    }
}
