/*
 * Shows a full-screen password-change form with an old-password field, a new-password field, a
 * change button, a back arrow and a hidden error banner. onCreateView builds the binding by hand,
 * fetching every required child view and throwing if any is missing. onActivityCreated then sets
 * up filters, listeners, focus and the keyboard, and depends on that binding already existing. Two
 * text watchers keep the button enabled only while both fields hold non-blank text. Clicks on the
 * arrow and the button go to ChangePasswordClickListener; showError is the way to show or hide the
 * banner.
 */
package ai.cuddle.dialog

import ai.cuddle.databinding.DialogChangePasswordBinding
import ai.cuddle.redesigncomponents.CuddleButtonLayout
import ai.cuddle.redesigncomponents.CuddleTextInputLayout
import ai.cuddle.salespulse.R
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.transitionseverywhere.TransitionManager
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

@StabilityInferred(parameters = 0)
class ChangePasswordDialog : DialogFragment() {

    /**
     * Assigned only in onCreateView, and only when every required view is found, so reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogChangePasswordBinding
    /**
     * Nullable and null by default, so whoever calls onChangePassword has to allow for no host
     * having set it.
     */
    var callback: IChangePasswordCallback? = null

    interface IChangePasswordCallback {
        fun onChangePassword()
    }

    /**
     * Showing the banner starts a delayed transition on animLayout so it animates in, while hiding
     * skips the transition and clears the text. For example, showError(true, "x") makes the banner
     * visible with "x", and showError(false, "y") hides it and sets the text to "".
     */
    fun showError(isShow: Boolean, text: String) {
        if (isShow) {
            TransitionManager.beginDelayedTransition(binding.animLayout, null)
        }
        binding.errorLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.errorText.text = if (isShow) text else ""
    }

    /**
     * Runs after onCreateView, which is why binding is safe to use here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        binding.newPasswordEdit.setInputType(-1)
        binding.oldPasswordEdit.setInputType(-1)
        // Stays disabled until one of the watchers below sees non-blank text in both fields.
        binding.changePassowrdBtn.isEnabled = false
        binding.newPasswordEdit.passwordEditTextView.requestFocus()
        binding.backArrow.setOnClickListener(ChangePasswordClickListener(this, 0))
        // Setting filters replaces any the edit texts already had rather than adding to them.
        binding.newPasswordEdit.passwordEditTextView.filters = arrayOf<InputFilter>(PasswordFilters.newPassword)
        binding.oldPasswordEdit.passwordEditTextView.filters = arrayOf<InputFilter>(PasswordFilters.oldPassword)

        // The button is enabled only while both fields hold non-blank text
        binding.oldPasswordEdit.passwordEditTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Checks both fields, not only s, and trims them, so whitespace counts as empty. For
            // example, old "abc" and new "  " leaves the button disabled, but old "abc" and new
            // "d" enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.oldPasswordEdit.passwordEditTextView.text!!
                        .trim().isNotEmpty() && binding.newPasswordEdit.passwordEditTextView.text!!
                        .trim().isNotEmpty()
                ) {
                    binding.changePassowrdBtn.isEnabled = true
                    // When both fields become non-blank, any error shown earlier is cleared.
                    showError(false, "")
                } else binding.changePassowrdBtn.isEnabled = false
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Repeats the check above, because either field can be the one that completes the pair.
        binding.newPasswordEdit.passwordEditTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.oldPasswordEdit.passwordEditTextView.text!!
                        .trim().isNotEmpty() && binding.newPasswordEdit.passwordEditTextView.text!!
                        .trim().isNotEmpty()
                ) {
                    binding.changePassowrdBtn.isEnabled = true
                    showError(false, "")
                } else binding.changePassowrdBtn.isEnabled = false
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Uses the same listener class as the back arrow, with the two told apart only by the
        // second argument.
        binding.changePassowrdBtn.setOnClickListener(ChangePasswordClickListener(this, 1))
        // The cast to a non-null InputMethodManager throws when context is null, so the fragment
        // must be attached here.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard open, together with the SOFT_INPUT_STATE_VISIBLE mode set in
        // onCreateDialog.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        // Focus is requested again after the keyboard toggle so typing lands in the new-password
        // field.
        binding.newPasswordEdit.passwordEditTextView.requestFocus()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Asks the window to show the soft keyboard when the dialog appears.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_change_password, container, false)
        // id always holds the ID of the lookup in progress, so when a lookup fails, the error
        // message names the first view that was missing.
        var id = R.id.animLayout
        val animLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
        if (animLayout != null) {
            id = R.id.backArrow
            val backArrow = ViewBindings.findChildViewById<ImageView>(view, id)
            if (backArrow != null) {
                id = R.id.changePassowrdBtn
                val changePassowrdBtn = ViewBindings.findChildViewById<CuddleButtonLayout>(view, id)
                if (changePassowrdBtn != null) {
                    id = R.id.errorLayout
                    val errorLayout = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                    if (errorLayout != null) {
                        id = R.id.errorSmallImage
                        val errorSmallImage = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (errorSmallImage != null) {
                            id = R.id.errorText
                            val errorText = ViewBindings.findChildViewById<TextView>(view, id)
                            if (errorText != null) {
                                id = R.id.newPasswordEdit
                                val newPasswordEdit = ViewBindings.findChildViewById<CuddleTextInputLayout>(view, id)
                                if (newPasswordEdit != null) {
                                    id = R.id.oldPasswordEdit
                                    val oldPasswordEdit = ViewBindings.findChildViewById<CuddleTextInputLayout>(view, id)
                                    if (oldPasswordEdit != null) {
                                        id = R.id.progressBar
                                        val progressBar = ViewBindings.findChildViewById<MaterialProgressBar>(view, id)
                                        if (progressBar != null) {
                                            // The layout root must be a ConstraintLayout or this
                                            // cast throws ClassCastException. It is passed to the
                                            // binding twice, as the root and as a second field.
                                            val root = view as ConstraintLayout
                                            id = R.id.titleText
                                            val titleText = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (titleText != null) {
                                                id = R.id.topPanel
                                                val topPanel = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                                                if (topPanel != null) {
                                                    binding = DialogChangePasswordBinding(
                                                        root,
                                                        animLayout,
                                                        backArrow,
                                                        changePassowrdBtn,
                                                        errorLayout,
                                                        errorSmallImage,
                                                        errorText,
                                                        newPasswordEdit,
                                                        oldPasswordEdit,
                                                        progressBar,
                                                        root,
                                                        titleText,
                                                        topPanel
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if errorText is absent, id is still R.id.errorText, and getResourceName
        // returns its fully qualified name for the message.
        val missingId: String = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, and setLayout here overrides the default dialog size so
        // the form fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    }


}
