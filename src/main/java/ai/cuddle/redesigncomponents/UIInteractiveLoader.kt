/*
 * Plays a Lottie animation and, each time the view becomes visible, recolors it with a shared
 * color filter, but only when AskApplication tokens are available.
 */
package ai.cuddle.redesigncomponents

import ai.cuddle.AskApplication
import ai.cuddle.fragments.FragmentFunctions

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath

class UIInteractiveLoader:LottieAnimationView {

    internal var context: Context

    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }

    constructor(context: Context) : super(context) {
        this.context = context

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
    }

    fun applyLottieTint() {

        if (AskApplication.getTokens(context) != null) {
            // KeyPath("**") matches every key path in the composition, so the filter applies to
            // all layers.
            this.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, FragmentFunctions.UI_INTERACTIVE_COLOR_FILTER)
        }
    }


    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) applyLottieTint()
    }
}
