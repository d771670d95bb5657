/*
 * Resizes the main screen's toolbar title and sets its elevation as the app bar collapses, or
 * reapplies a fragment's theme, depending on which constructor built the listener. The activity
 * constructor sets kind 0 and the fragment constructor sets kind 1, and the untyped field is cast
 * back according to that kind. For the activity, hasPendingState records whether the bar is fully
 * collapsed, so elevation changes only when that state flips.
 */
package ai.cuddle

import ai.cuddle.fragments.NudgesMoreInfoFragment
import ai.cuddle.salespulse.R

import android.util.TypedValue

import com.google.android.material.appbar.AppBarLayout

/**
 * kind must agree with the object passed in, because it decides the cast in onOffsetChanged.
 */
class MainActivityOffsetListener(
    private val kind: Int,
    private val activity: Any,
): AppBarLayout.OnOffsetChangedListener{

    constructor(activity: AbstractMainActivity) : this(0, activity )

    constructor(
        fragment: NudgesMoreInfoFragment,
    ) : this(1, fragment)

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        when(kind){
            1->{
                val fragment = activity as NudgesMoreInfoFragment
                // The theme is reapplied on every offset change, whatever the offset.
                fragment.applyThemeStyle()
            }
            else -> {
                val mainActivity = activity as AbstractMainActivity
                when {
                    // While the title matches the Ask tab title (ignoring case), offset changes
                    // are ignored.
                    mainActivity.topToolbar.equals(mainActivity.resources
                        .getString(R.string.TAB_CONTROLLER_ASK_TAB_TITLE),
                            true
                    )                    -> {}
                    else                    -> {
                        // appBarLayout is force-unwrapped. With totalScrollRange 200 and offset
                        // -50, collapsedOffset is -150 and finalHeight is 150 / collapseRange; a
                        // fully collapsed bar gives 0. DISPLACEMENT cancels out, so the size is
                        // pendingFloatX - maxScrollOffset * (1 - finalHeight).
                        val collapsedOffset = Math.abs(verticalOffset) - appBarLayout!!.totalScrollRange
                        val finalHeight = collapsedOffset * -1.0f / mainActivity.collapseRange
                        val binding = mainActivity.mainActivityBinding
                        val DISPLACEMENT = 100f
                        binding.toolbarTitle.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            mainActivity.pendingFloatX - (mainActivity.maxScrollOffset - finalHeight * DISPLACEMENT * mainActivity.maxScrollOffset / DISPLACEMENT)
                        )
                        if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                            if (!mainActivity.hasPendingState) {
                                mainActivity.hasPendingState = true
                                // On the Track tab with the multi-track fragment, the collapsed
                                // bar keeps elevation 0. Otherwise it gets maxItems, because the
                                // flag was just set to true.
                                if (mainActivity.topToolbar.
                                        contains(mainActivity.
                                        resources.
                                        getString(R.string.
                                                TAB_CONTROLLER_TRACK_TAB_TITLE
                                        ), false
                                    ) &&
                                    mainActivity.trackFragmentTag?.equals("MULTI_TRACK_FRAGMENT",
                                            true) == true
                                ){
                                    mainActivity.setToolbarElevation(0)
                                } else {
                                    mainActivity.setToolbarElevation( if (mainActivity.hasPendingState) mainActivity.maxItems else 0)
                                }
                            }
                        } else {
                            // Leaving the collapsed state clears the flag, drops elevation to 0
                            // and asks the title to lay out again. Because of the flag, repeated
                            // offsets in the same state do nothing.
                            if(mainActivity.hasPendingState) {
                                mainActivity.hasPendingState = false
                                mainActivity.setToolbarElevation(0)
                                mainActivity.mainActivityBinding.toolbarTitle.requestLayout()
                            }
                        }
                    }
                }
            }
        }
    }
}
