package ai.cuddle.custom.analysis

import ai.cuddle.salespulse.R

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DividerKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.ColorResources_androidKt

internal object ComposableSingletonsAutoAnalysisListComposeViewKtClosure2 : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) != 16 || !composer.skipping) {
            DividerKt.a(null, ColorResources_androidKt.a(R.color.analysis_empty_page_background, composer), 0f, 0f, composer, 0, 13)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
