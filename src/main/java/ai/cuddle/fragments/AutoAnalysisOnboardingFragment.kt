/*
 * A bottom sheet dialog that shows a two-page swipeable onboarding carousel in Compose, with a
 * page indicator, a primary button and, on the first page only, a skip link. The host context is
 * kept as an IGlobalCallback between onAttach and onDetach, but only if it implements that
 * interface. The primary button hands that callback a mobile-only auto-analysis onboarding request
 * and then closes the sheet. The lifecycle order matters: onCreate applies the sheet theme,
 * onCreateView inflates the binding, and onViewCreated reads that binding to put OnboardingView
 * into its composeView.
 */
package ai.cuddle.fragments

import ai.cuddle.common.composable.CommonComposable
import ai.cuddle.databinding.FragmentAutoAnalysisOnboardingBinding
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.models.onboarding.OnboardingHelper
import ai.cuddle.salespulse.R
import ai.cuddle.utils.resources.CruxStyles
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AutoAnalysisOnboardingFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView, so any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAutoAnalysisOnboardingBinding
    /**
     * Stays null when the host does not implement IGlobalCallback, and then the primary button
     * only dismisses the sheet.
     */
    private var callback: IGlobalCallback? = null

    companion object

    /**
     * Lays out, top to bottom, the pager, the indicator, the primary button and the optional skip
     * link inside a white column whose top corners are rounded by 20dp to match the sheet.
     */
    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun OnboardingView() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
        ) {
            // The pager and the indicator both read this one count, so they always agree on the
            // number of pages.
            val pageCount = 2
            // Remembered across recompositions; its currentPage drives both the indicator and
            // whether the skip link is shown.
            val pagerState = rememberPagerState()
            // The 24dp horizontal content padding insets each page from the sheet edges.
            HorizontalPager(
                count = pageCount,
                state = pagerState,
                contentPadding = PaddingValues(horizontal = 24.dp),
                content = ComposableSingletonsAutoAnalysisOnboardingFragmentKtClosure
            )

            Spacer(modifier = Modifier
                .padding(top = 16.dp))

            Box(
                contentAlignment = Alignment.TopCenter,
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
            ) {
                // Reading pagerState.currentPage here makes the indicator recompose on every page
                // change, for example from 0 to 1 after one swipe.
                CommonComposable.PagerTabView(
                    pageCount,
                    pagerState.currentPage,
                    colorResource(id = R.color.ui_interactive),
                    colorResource(id = R.color.light_blue_grey)
                )
            }

            Spacer(modifier = Modifier
                .padding(top = 16.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
            ) {
                Button(
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(
                            id = R.color.ui_interactive
                        )
                    ),
                    modifier = Modifier
                        .fillMaxWidth(),
                    onClick = {
                        callback?.showOnboarding(OnboardingHelper.createMobileOnlyOnboardingRequest(OnboardingHelper.AUTO_ANALYSIS))
                        dismiss()
                    },
                    content = ComposableSingletonsAutoAnalysisOnboardingFragmentKtClosure2
                )

                // The skip link exists only on page index 0, so on the second page the primary
                // button is the only control left in the sheet.
                if (pagerState.currentPage == 0) {
                    Text(
                        text = stringResource(id = R.string.SKIP_CTA),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Skipping closes the sheet without calling the callback, so no
                                // onboarding request is sent.
                                dismiss()
                            },
                        textAlign = TextAlign.Center,
                        style = CruxStyles.bodyAliasTwo.copy(
                            color = colorResource(id = R.color.text_03),
                            textDecoration = TextDecoration.Underline
                        )
                    )
                }

                // A 12dp padding on all sides acts as the bottom gap under the buttons.
                Spacer(modifier = Modifier.padding(12.dp))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves callback null instead of causing a
        // cast failure.
        if (context is IGlobalCallback) {
            callback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The custom theme is applied in onCreate, before the dialog is created, so the sheet is
        // built with its styling.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentAutoAnalysisOnboardingBinding.inflate(inflater, container, false)

        return binding.root
    }


    override fun onDetach() {
        super.onDetach()

        // Clearing the reference here means the fragment holds no reference to the detached host.
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // composeView comes from the inflated layout, so this must run after onCreateView has
        // assigned binding.
        binding.composeView.apply {
            setContent {
                OnboardingView()
            }
        }
    }

}
