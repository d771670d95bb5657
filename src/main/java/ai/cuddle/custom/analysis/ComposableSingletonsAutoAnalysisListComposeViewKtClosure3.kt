package ai.cuddle.custom.analysis

import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.ColorResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle

internal object ComposableSingletonsAutoAnalysisListComposeViewKtClosure3 : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) != 16 || !composer.skipping) {
            TextKt.b(StringResources_androidKt.a(R.string.GENERAL_LOAD_MORE_CTA, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                TextStyle.a(CruxStyles.labelMediumStyle, ColorResources_androidKt.a(R.color.text_03, composer), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, 262142), composer, 0, 0, 32766)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
