/*
 * Packs one of ten completion callbacks into a single RxJava Action. Each public constructor pairs
 * a source type with a fixed code, and run casts the source back to that type, then either tidies
 * its UI or logs. Because the primary constructor is private, the code and the source type always
 * match, so the casts in run cannot fail.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.fragments.ShowMoreAskFragment
import ai.cuddle.fragments.ShowMoreDiagnosticFragment
import ai.cuddle.fragments.ShowMoreFragment
import ai.cuddle.presenter.NudgesMoreInfoPresenter
import ai.cuddle.presenter.ShowMoreTrackPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.utils.Utility
import ai.cuddle.viewmodel.ExploreViewModel
import ai.cuddle.viewmodel.PillsViewModel

import android.view.View

import io.reactivex.functions.Action

/**
 * Completion action shared by several screens; the constructor used selects what runs.
 */
class DialogActionDispatcher private constructor(
    private val action: Int,
    private val source: Any
): Action {

    override fun run() {

        when(action) {
            0 -> {
                (source as PrivacyAndTermsDialog).handleErrorState(false)
            }

            1 -> {
                (source as TimezoneSettingDialog).run {
                    // Safe calls skip the update when the progress bar or save button is absent,
                    // but loading is cleared either way.
                    binding.progressBar?.setVisibility(View.GONE)
                    binding.saveBtn?.setText(AskApplication.appContext.getString(R.string.GENERAL_SAVE_CTA))
                    loading = false
                }
            }

            2 -> {
                (source as ShowMoreAskFragment).run {
                    binding.sharePanel.setVisibility(View.GONE)
                    binding.loadingPanel.setVisibility(View.GONE)
                }
            }

            3 -> {
                (source as ShowMoreDiagnosticFragment).binding!!.run {
                    contentLayout.background = null
                    contentLayout.setPadding(0, Utility.dpToPxFromSystem(0), 0, 0)
                    sharePanel.setVisibility(View.GONE)
                    loadingPanel.visibility = View.GONE
                }
            }

            4 -> {
                (source as ShowMoreFragment).run {
                    binding.sharePanel.setVisibility(View.GONE)
                    binding.loadingPanel.setVisibility(View.GONE)
                }
            }

            5 -> {
                // Codes 5 and 9 only log through the source's tag and change no state.
                LoggerUtility.log((source as NudgesMoreInfoPresenter).TAG, "Delete observable stopped")
            }

            6 -> {
                (source as ShowMoreTrackPresenter).view.showProgress(false)
            }

            7 -> {
                (source as MainActivity).mainActivityBinding.loadingOverlay.setVisibility(View.GONE)
            }

            8 -> {
                (source as ExploreViewModel).apply {
                    // Completion of the explore stream re-registers the view model under its own
                    // listenKey, so listening resumes after the stream ends.
                    startListening(listenKey, this)
                }
            }

            else -> {
                LoggerUtility.log((source as PillsViewModel).tag, "Read observable stopped listening for pill")
            }
        }
    }

    /**
     * Each secondary constructor fixes the code that run switches on; the PillsViewModel one gives
     * 9, which run reaches through its else branch.
     */
    constructor(source: PrivacyAndTermsDialog) : this(0, source)

    constructor(source: TimezoneSettingDialog) : this(1, source)

    constructor(source: ShowMoreAskFragment) : this(2, source)

    constructor(source: ShowMoreDiagnosticFragment) : this(3, source)

    constructor(source: ShowMoreFragment) : this(4, source)

    constructor(source: NudgesMoreInfoPresenter) : this(5, source)

    constructor(source: ShowMoreTrackPresenter) : this(6, source)

    constructor(source: MainActivity) : this(7, source)

    constructor(source: ExploreViewModel) : this(8, source)

    constructor(source: PillsViewModel) : this(9, source)
}
