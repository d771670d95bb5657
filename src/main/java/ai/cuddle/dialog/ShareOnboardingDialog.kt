package ai.cuddle.dialog

import androidx.fragment.app.DialogFragment

// Onboarding dialog of the share feature; its close button (DialogCloseClickListener) records ONBOARDING_SHARE_KEY
class ShareOnboardingDialog : DialogFragment()
