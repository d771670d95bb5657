package ai.cuddle

import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.utils.WidgetUtil
import com.annimon.stream.function.Predicate

/** Keeps the suggested visualization types that the app can render (switcher icons, selection change). */
class VisualizationTypeFilter private constructor() : Predicate<PreferredType> {

    override fun test(value: PreferredType): Boolean = WidgetUtil.isSupportedType(value.type)

    companion object {
        @JvmField val FOR_SWITCHER = VisualizationTypeFilter()
        @JvmField val FOR_SELECTION_CHANGE = VisualizationTypeFilter()
    }
}
