package ai.cuddle.fragments

import ai.cuddle.salespulse.R
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import com.google.accompanist.pager.PagerScope

// Content of the onboarding pager: one page per onboarding step, each with its own layer transform.
internal val ComposableSingletonsAutoAnalysisOnboardingFragmentKtClosure: @Composable PagerScope.(Int) -> Unit =
    { page ->
        if (page == 0) {
            val title = stringResource(id = R.string.AUTOANALYSIS_ONBOARDING_TITLE_1)
            val description = stringResource(id = R.string.AUTOANALYSIS_ONBOARDING_MESSAGE_1)
            val pageTransform = remember(this, page) {
                ComposableSingletonsAutoAnalysisOnboardingFragmentKtLambda1Closure1x1x1(this, page)
            }
            PagerView(
                title,
                description,
                Modifier.fillMaxWidth()
                    .graphicsLayer(pageTransform),
                ImageBitmap.imageResource(id = 2131230815)
            )
        } else if (page == 1) {
            val title = stringResource(id = R.string.AUTOANALYSIS_ONBOARDING_TITLE_2)
            val description = stringResource(id = R.string.AUTOANALYSIS_ONBOARDING_MESSAGE_2)
            val pageTransform = remember(this, page) {
                ComposableSingletonsAutoAnalysisOnboardingFragmentKtLambda1Closure1x2x1(this, page)
            }
            PagerView(
                title,
                description,
                Modifier.fillMaxWidth()
                    .graphicsLayer(pageTransform),
                ImageBitmap.imageResource(id = 2131230816)
            )
        }
    }
