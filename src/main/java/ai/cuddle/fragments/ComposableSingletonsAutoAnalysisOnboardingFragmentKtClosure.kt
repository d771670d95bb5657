/*
 * Renders the two pages of the auto-analysis onboarding pager, and draws nothing for any other
 * page index. Pages 0 and 1 each look up a title and message string and turn a drawable into a
 * square bitmap of fixed size, 150 px for page 0 and 180 px for page 1. These go to PagerView
 * together with a full-width modifier. That modifier's graphicsLayer reads the page's current
 * scroll offset on every frame, so a page fades and shrinks as it slides away from the centre.
 */
package ai.cuddle.fragments

import ai.cuddle.salespulse.R
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import kotlin.math.absoluteValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import com.google.accompanist.pager.PagerScope

// Content of the onboarding pager: one page per onboarding step, each with its own layer transform.
@OptIn(ExperimentalPagerApi::class)
internal val ComposableSingletonsAutoAnalysisOnboardingFragmentKtClosure: @Composable PagerScope.(Int) -> Unit =
    { page ->
        if (page == 0) {
            val title = stringResource(id = R.string.AUTOANALYSIS_ONBOARDING_TITLE_1)
            val description = stringResource(id = R.string.AUTOANALYSIS_ONBOARDING_MESSAGE_1)
            // PagerView takes the title, the description, the modifier and the image bitmap, in
            // that order.
            PagerView(
                title,
                description,
                Modifier.fillMaxWidth()
                    .graphicsLayer {
                        // fade and shrink the page as it moves away from the centre
                        val offset = calculateCurrentOffsetForPage(page).absoluteValue.coerceIn(0f, 1f)
                        // The offset is clamped to 0..1, so alpha runs from 1 at the centre down
                        // to 0.5 once the page is a full page away. For example, an offset of 0.4
                        // gives alpha 1 - 0.2 = 0.8.
                        alpha = 1f - 0.5f * offset
                        // Both axes use the same factor, so the page keeps its aspect ratio. An
                        // offset of 0.4 gives a scale of 0.94, and a page a full page away or more
                        // stays at 0.85.
                        scaleX = 1f - 0.15f * offset
                        scaleY = 1f - 0.15f * offset
                    },
                ContextCompat.getDrawable(LocalContext.current, R.drawable.onboarding_1)!!.toBitmap(150, 150).asImageBitmap()
            )
        } else if (page == 1) {
            // This page is built the same way as page 0; only its strings, its drawable and its
            // larger 180 px bitmap differ.
            val title = stringResource(id = R.string.AUTOANALYSIS_ONBOARDING_TITLE_2)
            val description = stringResource(id = R.string.AUTOANALYSIS_ONBOARDING_MESSAGE_2)
            PagerView(
                title,
                description,
                Modifier.fillMaxWidth()
                    .graphicsLayer {
                        // fade and shrink the page as it moves away from the centre
                        val offset = calculateCurrentOffsetForPage(page).absoluteValue.coerceIn(0f, 1f)
                        alpha = 1f - 0.5f * offset
                        scaleX = 1f - 0.15f * offset
                        scaleY = 1f - 0.15f * offset
                    },
                ContextCompat.getDrawable(LocalContext.current, R.drawable.onboarding_2)!!.toBitmap(180, 180).asImageBitmap()
            )
        }
    }
