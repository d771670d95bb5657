/*
 * Applies a visualization picked from a list to the answer and tints the tapped icon. When the
 * pick differs from the current visualization, it also notifies the hosting fragment and redraws
 * that fragment's alternate-visualization panel. Two public constructors fix the type: a
 * ShowMoreAskFragment host gives 0 and a ShowMoreFragment host gives 1. onClick casts fragment
 * back to the class that type stands for, and each branch repeats the same steps against its own
 * fragment class.
 */
package ai.cuddle.fragments

import ai.cuddle.event.wrapper.AlternateVisEvent
import ai.cuddle.models.PillsDomain
import ai.cuddle.salespulse.R

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView

/**
 * fragment is stored as Any so one class serves both hosts. Because the primary constructor is
 * private, it is reached only through the two below, which keeps type matching the fragment's
 * class.
 */
class VisualizationOptionClickListener private constructor(
    val type: Int,
    val answer: PillsDomain?,
    val visualizationTypeList: List<String?>,
    val position: Int,
    val fragment: Any,
    val currentVisualization: String?,
    val icon: ImageView,
    val positionInList: Int
) : View.OnClickListener {
    /**
     * The parameter named type here is passed on as positionInList, while the stored type is
     * always 0.
     */
    constructor(
        answer: PillsDomain?,
        visualizationTypeList: List<String?>,
        position: Int,
        fragment: ShowMoreAskFragment,
        currentVisualization: String?,
        type: Int,
        icon: ImageView

    ) : this(
        0,
        answer,
        visualizationTypeList,
        position,
        fragment,
        currentVisualization,
        icon,
        type
    )


    /**
     * This mirrors the constructor above for a ShowMoreFragment host: the stored type is 1 and i
     * becomes positionInList.
     */
    constructor(
        answer: PillsDomain?,
        visualizationTypeList: List<String?>,
        position: Int,
        fragment: ShowMoreFragment,
        currentVisualization: String?, i: Int,
        icon: ImageView
    ) : this(
        1,
        answer,
        visualizationTypeList,
        position,
        fragment,
        currentVisualization,
        icon,
        i
    )

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The selection is saved and the icon tinted ink before the change check, so both
                // happen even when the current visualization is picked again.
                answer?.setSelectedVisualization(visualizationTypeList[position])
                (fragment as ShowMoreAskFragment).context?.resources?.let { resources ->
                    icon.setColorFilter(
                        resources.getColor(
                            R.color.ink
                        ), PorterDuff.Mode.SRC_IN
                    )
                }

                // The comparison ignores case, and a null currentVisualization counts as
                // different. For example, "bar" against "BAR" is no change, while null against
                // "bar" is a change.
                if (!currentVisualization.equals(visualizationTypeList[position], true)) {
                    //visualization was updated, so notify about the event.
                    fragment.alternateVisualizationCallbackFromBottomSheet(
                        AlternateVisEvent(
                            selectedVis = visualizationTypeList.get(position),
                            source = fragment.sourceTag,
                            positionInList = positionInList
                        )
                    )
                    // The panel is redrawn with answer?.selectedVisualization, which is null when
                    // answer is null.
                    fragment.binding.alternateVisualizationPanel.showVisualization(
                        visualizationTypeList,
                        answer?.selectedVisualization
                    )
                }

            }
            else -> {
                // These are the same steps as branch 0, run against a ShowMoreFragment host.
                answer?.setSelectedVisualization(visualizationTypeList.get(position))
                (fragment as ShowMoreFragment).context?.resources?.let { resources ->
                    icon.setColorFilter(
                        resources.getColor(
                            R.color.ink
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
                // The same case-insensitive check decides whether to notify and redraw, with a
                // null current value counting as a change.
                if (!currentVisualization.equals(visualizationTypeList.get(position), true)) {

                    //visualization was updated, so notify about the event.
                    fragment.alternateVisualizationCallbackFromBottomSheet(
                        AlternateVisEvent(
                            selectedVis = visualizationTypeList.get(position),
                            positionInList = positionInList,
                            source = fragment.sourceTag
                        )
                    )
                    fragment.binding.alternateVisualizationPanel.showVisualization(
                        visualizationTypeList,
                        answer?.selectedVisualization
                    )
                }

            }
        }

    }
}
