/*
 * Builds a titled text field as a vertical LinearLayout: it inflates a layout holding a title, a
 * plain EditText, a password EditText inside a TextInputLayout, an underline view and an error
 * label. The constructor reads styled attributes into resource-id fields, then applyStyles
 * resolves those ids onto the child views and installs focus listeners that recolor the shared
 * underline. Underline colors come from AskApplication tokens, parsed by Utility.parseColorString,
 * when tokens exist, and from the stored resource ids otherwise. setInputType chooses which edit
 * field is shown, and getText reads from whichever one is visible. Companion helpers tint the text
 * cursor, using reflection on platforms before Q.
 */
package ai.cuddle.redesigncomponents

import ai.cuddle.AskApplication
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.textfield.TextInputLayout

import java.lang.reflect.Field

class CuddleTextInputLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs, 0) {

    /**
     * Apart from editTextInputType, these fields hold resource ids for colors, strings and styles,
     * not resolved values, and stay -1 until init reads the attributes. applyStyles resolves them
     * with ContextCompat.getColor or getString, so an id that is not a valid resource throws
     * Resources.NotFoundException there.
     */
    var fillColor: Int = -1
    var title: Int = -1
    var titleTextStyle: Int = -1
    var errorTextStyle: Int = -1
    var underlineColorNormal: Int = -1
    var underlineColorActivated: Int = -1
    var underlineColorError: Int = -1
    var textStyle: Int = -1
    var textColor: Int = -1
    var errorText: Int = -1
    var titleTextColor: Int = -1
    var hintText: Int = -1
    var editTextInputType: Int = -1
    var editTextAutoFill: Int = -1


    /**
     * Assigned in init straight after inflation; every method below relies on them being set.
     */
    lateinit var titleTextView: TextView
    lateinit var errorTextView: TextView
    lateinit var editTextView: EditText
    lateinit var passwordEditTextView: EditText
    lateinit var passwordEditLayout: TextInputLayout

    /**
     * Several paths write the background color of this view (applyStyles, updateUnderline,
     * updateErrorState, the focus listeners), and the color from the most recent call is the one
     * that shows.
     */
    internal lateinit var underlineView: View

    /**
     * Read by applyStyles and both focus listeners; updateErrorState changes errorEnabled after
     * construction.
     */
    var titleEnabled: Boolean = false;
    var errorEnabled: Boolean = false;

    companion object {
        /**
         * On Q and later it builds a solid gradient (the same color at both ends) 2sp wide and as
         * tall as the text size in pixels. For example, with 3 px per sp and a 42 px text size,
         * the cursor is 6 x 42 px. Earlier platforms reach into TextView internals through
         * reflection.
         */
        fun tintCursor(editText: TextView, @ColorInt color: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Q and later accept a cursor drawable directly
                val gd = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(color, color))
                // Resources.getSystem() is used only when the context is null, and it scales the
                // 2sp width by the system display metrics.
                val resources = editText.context?.resources ?: Resources.getSystem()
                val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2.toFloat(), resources.displayMetrics)
                val height = editText.textSize.toInt()
                gd.setSize(width.toInt(), height)
                editText.setTextCursorDrawable(gd)
            } else {
                // Older use Drawable
                var editor: Any? = null
                var mEditorField: Field? = null
                try {
                    // If the field lookup fails, mEditorField stays null, and both the editor
                    // object and the class searched below fall back to the TextView itself.
                    mEditorField = TextView::class.java.getDeclaredField("mEditor")
                    mEditorField.isAccessible = true
                } catch (e: Throwable) {
                    mEditorField = null
                }

                try {
                    if (mEditorField != null) editor = mEditorField.get(editText)
                    if (editor == null) editor = editText
                    val editorClass: Class<*> = if (mEditorField == null) TextView::class.java else editor.javaClass

                    var cursorDrawableId = 0
                    // The cursor resource id is read from TextView on every path. If getDrawable
                    // throws for that id, the outer catch absorbs it; if it returns null, the
                    // method returns with the cursor left unchanged.
                    val cursorResField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                    cursorResField.isAccessible = true
                    cursorDrawableId = cursorResField.getInt(editText)
                    val cursorDrawable = ContextCompat.getDrawable(editText.context, cursorDrawableId)
                            ?: return
                    val tintedCursorDrawable = tintDrawable(cursorDrawable, color)

                    // From P the editor holds a single cursor drawable; before P it holds an array
                    // of two, and both slots get the same tinted drawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val drawableForCursor = editorClass.getDeclaredField("mDrawableForCursor")
                        drawableForCursor.isAccessible = true
                        drawableForCursor.set(editor, tintedCursorDrawable)
                    } else {
                        val drawables = editorClass.getDeclaredField("mCursorDrawable")
                        drawables.isAccessible = true
                        drawables.set(editor, arrayOf(tintedCursorDrawable, tintedCursorDrawable))
                    }
                } catch (e: Throwable) {
                    // Any reflection failure is only printed, and the cursor keeps its default
                    // color.
                    e.printStackTrace()
                }

            }
        }

        /**
         * Vector drawables of either type are tinted in place through setTintList. Any other
         * drawable is wrapped with DrawableCompat, tinted and unwrapped, and the caller receives
         * the unwrapped drawable.
         */
        fun tintDrawable(drawable: Drawable, @ColorInt color: Int): Drawable {
            var drawable = drawable
            val vectorDrawableCompat = if (drawable is VectorDrawableCompat) drawable else null
            if (vectorDrawableCompat != null) {
                // For VectorDrawableCompat
                vectorDrawableCompat.setTintList(ColorStateList.valueOf(color))
                drawable = vectorDrawableCompat
            } else if (drawable is VectorDrawable) {
                drawable.setTintList(ColorStateList.valueOf(color))
            } else {
                // For other types
                drawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(drawable, color)
                drawable = DrawableCompat.unwrap(drawable)
            }

            return drawable
        }


    }

    /**
     * The layout must be inflated into this view before the findViewById calls, or the lateinit
     * fields would have nothing to bind to.
     */
    init {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.layout_cuddle_text_input, this)
        titleTextView = findViewById(R.id.titleTextView)
        errorTextView = findViewById(R.id.errorTextView)
        editTextView = findViewById(R.id.inputEditText)
        passwordEditTextView = findViewById(R.id.passwordEditText)
        passwordEditLayout = findViewById(R.id.cuddlePasswordEditLayout)
        underlineView = findViewById(R.id.underlineView)

        val theme = context.theme
        if (theme != null) {
            // The numeric arguments below are positions in the R.styleable.CuddleTextInputLayout
            // array, so they must follow that array's order. Each second argument is the value
            // used when the attribute is absent.
            val ta = theme.obtainStyledAttributes(attrs, R.styleable.CuddleTextInputLayout, 0, 0)
            if (ta != null) {
                try {
                    fillColor = ta.getResourceId(3, R.color.space_dark)
                    titleEnabled = ta.getBoolean(6, false)
                    title = ta.getResourceId(10, R.string.default_text)
                    titleTextStyle = ta.getResourceId(11, R.style.Caption)
                    errorEnabled = ta.getBoolean(5, false)
                    errorTextStyle = ta.getResourceId(2, R.style.CaptionError)
                    underlineColorNormal = ta.getResourceId(14, android.R.color.transparent)
                    underlineColorActivated = ta.getResourceId(12, R.color.ui_interactive)
                    underlineColorError = ta.getResourceId(13, R.color.error_base)
                    textStyle = ta.getResourceId(8, R.style.BodySubtle)
                    textColor = ta.getResourceId(7, R.color.ink)
                    errorText = ta.getResourceId(1, R.string.default_text)
                    titleTextColor = ta.getResourceId(9, R.color.text_03)
                    // Read with getInt as an InputType flag value, not as a resource id, and
                    // applied only to the plain edit field.
                    editTextInputType = ta.getInt(0, InputType.TYPE_CLASS_TEXT)
                    hintText = ta.getResourceId(4, R.string.no_hint)
                } finally {
                    ta.recycle()
                    applyStyles()
                }
            }


        }
    }

    /**
     * The first branch picks the focus or normal color; the error block runs after it, so while
     * errorEnabled is true the error color always wins. getTokens() is queried again for each
     * color.
     */
    fun updateUnderline(isActive: Boolean) {
        if (isActive) {
            if (AskApplication.getTokens() != null)
                underlineView.setBackgroundColor(Utility.parseColorString(AskApplication.getTokens()?.uiFocus))
            else
                underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorActivated))
        } else {
            if (AskApplication.getTokens() != null)
                underlineView.setBackgroundColor(Utility.parseColorString(AskApplication.getTokens()?.line01))
            else
                underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorNormal))
        }

        if (errorEnabled) {
            if (AskApplication.getTokens() != null)
                underlineView.setBackgroundColor(Utility.parseColorString(AskApplication.getTokens()?.uiInteractiveNegative))
            else
                underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorError))
        }
    }

    /**
     * Pushes every stored field onto the child views, so changes made to the fields after
     * construction take effect only when this is called again. The underline is painted several
     * times here, and the final color comes from the error and focus block further down.
     */
    fun applyStyles() {
        editTextView.setBackgroundColor(ContextCompat.getColor(context, fillColor))
        underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorNormal))
        // Here the token lookup passes the context, and the cursors are tinted only when tokens
        // exist.
        if (AskApplication.getTokens(context) != null) {
            tintCursor(editTextView, Utility.parseColorString(AskApplication.getTokens()?.uiFocus))
            tintCursor(passwordEditTextView, Utility.parseColorString(AskApplication.getTokens()?.uiFocus))
        }
        // setTextAppearance(int) exists from API 23; older platforms need the overload that takes
        // a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleTextView.setTextAppearance(this.titleTextStyle)
            errorTextView.setTextAppearance(this.errorTextStyle)
            editTextView.setTextAppearance(this.textStyle)
            passwordEditTextView.setTextAppearance(this.textStyle)
        } else {
            titleTextView.setTextAppearance(context, this.titleTextStyle)
            errorTextView.setTextAppearance(context, this.errorTextStyle)
            editTextView.setTextAppearance(context, this.textStyle)
            passwordEditTextView.setTextAppearance(context, this.textStyle)
        }

        editTextView.setHint(this.hintText)
        editTextView.setTextColor(ContextCompat.getColor(context, this.textColor))
        titleTextView.setTextColor(ContextCompat.getColor(context, this.titleTextColor))
        editTextView.inputType = this.editTextInputType


        // The cast assumes the edit field's parent in the inflated layout is a LinearLayout,
        // otherwise it throws ClassCastException. The top margin is 0 without a title and 8dp with
        // one.
        val editTextParams: LinearLayout.LayoutParams = editTextView.layoutParams as LinearLayout.LayoutParams
        if (!this.titleEnabled) {
            titleTextView.visibility = View.GONE
            editTextParams.topMargin = 0
        } else {
            titleTextView.visibility = View.VISIBLE
            editTextParams.topMargin = Utility.dpToPxFromSystem(8)
        }


        if (this.errorEnabled) {
            underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorError))
            if (!TextUtils.isEmpty(this.errorText.toString())) {
                errorTextView.visibility = View.VISIBLE
                errorTextView.text = context.getString(this.errorText)
            } else {
                errorTextView.visibility = View.GONE
            }
        } else {
            if (hasFocus()) {
                if (AskApplication.getTokens() != null)
                    underlineView.setBackgroundColor(Utility.parseColorString(AskApplication.getTokens()?.uiFocus))
                else
                    underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorActivated))
            } else {
                underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorNormal))
            }
        }

        // This line sets the final visibility of the error label whatever the block above chose:
        // it is visible exactly when errorEnabled is true.
        errorTextView.visibility = if (this.errorEnabled) View.VISIBLE else View.GONE
        titleTextView.text = context.getString(this.title)

        // While errorEnabled is true, focus changes leave the underline alone, so it keeps
        // whatever error color was set before. Otherwise the listener hides the error label and
        // picks the focus color on focus gain, or the line01 token or normal resource color on
        // loss.
        editTextView.onFocusChangeListener = View.OnFocusChangeListener { v,
                                                                          hasFocus ->
            if (this.errorEnabled) {
                if (!TextUtils.isEmpty(this.errorText.toString())) {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.text = context.getString(this.errorText)
                } else {
                    errorTextView.visibility = View.GONE
                }
            } else {
                errorTextView.visibility = View.GONE
                if (hasFocus) {
                    if(AskApplication.getTokens() != null)
                        setUnderlineColor(Utility.parseColorString(AskApplication.getTokens()?.uiFocus))
                    else
                        setUnderlineColor(ContextCompat.getColor(context, underlineColorActivated))
                } else {
                    if (AskApplication.getTokens() != null) {
                        setUnderlineColor(Utility.parseColorString(AskApplication.getTokens()?.line01))

                    } else {
                        setUnderlineColor(ContextCompat.getColor(context, underlineColorNormal))
                    }
                }
            }
        }
        // Identical to the plain field's listener, so focus moving in either field recolors the
        // same underline.
        passwordEditTextView.onFocusChangeListener = View.OnFocusChangeListener { v,
                                                                          hasFocus ->
            if (this.errorEnabled) {
                if (!TextUtils.isEmpty(this.errorText.toString())) {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.text = context.getString(this.errorText)
                } else {
                    errorTextView.visibility = View.GONE
                }
            } else {
                errorTextView.visibility = View.GONE
                if (hasFocus) {
                    if(AskApplication.getTokens() != null)
                        setUnderlineColor(Utility.parseColorString(AskApplication.getTokens()?.uiFocus))
                    else
                        setUnderlineColor(ContextCompat.getColor(context, underlineColorActivated))
                } else {
                    if (AskApplication.getTokens() != null)
                        setUnderlineColor(Utility.parseColorString(AskApplication.getTokens()?.line01))
                    else
                        setUnderlineColor(ContextCompat.getColor(context, underlineColorNormal))
                }
            }
        }
    }


    /**
     * Stores the flag that applyStyles and the focus listeners read later, then recolors only the
     * underline; the error label's visibility is not touched. hasFocus() on this layout is true
     * when either child field holds focus, which picks the focus color over the normal one.
     */
    fun updateErrorState(errorOn: Boolean) {
        this.errorEnabled = errorOn;
        if (errorOn) {
            if (AskApplication.getTokens() != null) {
                underlineView.setBackgroundColor(Utility.parseColorString(AskApplication.getTokens()?.uiInteractiveNegative))
            } else {
                underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorError))
            }

        } else {
            if (hasFocus()) {
                if (AskApplication.getTokens() != null) {
                    underlineView.setBackgroundColor(Utility.parseColorString(AskApplication.getTokens()?.uiFocus))
                } else {
                    underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorActivated))
                }

            } else {
                if (AskApplication.getTokens() != null) {
                    underlineView.setBackgroundColor(Utility.parseColorString(AskApplication.getTokens()?.line01))
                } else {
                    underlineView.setBackgroundColor(ContextCompat.getColor(context, underlineColorNormal))
                }

            }
        }

    }


    /**
     * Visibility decides the source. After setInputType(-1) the plain field is GONE, so the
     * password field is read. After -3 the plain field keeps its visibility, so it is still the
     * one read, now with a password input type.
     */
    fun getText(): String {
        return if (editTextView.visibility == View.VISIBLE) {
            editTextView.text.toString()
        } else {
            passwordEditTextView.text.toString()
        }

    }

    /**
     * Stores the id, so later focus changes and applyStyles show this message. Visibility follows
     * errorEnabled without changing it, and the text is set even while the label is hidden.
     */
    fun setError(errorText: Int) {

        if (errorEnabled) {
            errorTextView.visibility = View.VISIBLE
        } else {
            errorTextView.visibility = View.GONE
        }
        this.errorText = errorText
        errorTextView.text = context.getString(this.errorText)
    }

    /**
     * The string is not stored in errorText. While errorEnabled is true, the next focus change or
     * applyStyles call replaces it with the string for the stored errorText id.
     */
    fun setError(errorTxt: String) {

        if (errorEnabled) {
            errorTextView.visibility = View.VISIBLE
        } else {
            errorTextView.visibility = View.GONE
        }
        errorTextView.text = errorTxt
    }

    /**
     * Takes a resolved color int, not a resource id.
     */
    fun setUnderlineColor(color: Int) {
        underlineView.setBackgroundColor(color)
    }

    // negative settings select a preset input mode; other values are ignored
    fun setInputType(setting: Int) {
        // -2 shows the plain field without changing its input type. -3 changes only the input type
        // and leaves visibility as it is. -1 sets the plain field's type but hides that field and
        // shows the password layout instead.
        when (setting) {
            -2 -> {
                editTextView.visibility = View.VISIBLE
                passwordEditLayout.visibility = View.GONE
            }
            -1 -> {
                editTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                editTextView.visibility = View.GONE
                passwordEditLayout.visibility = View.VISIBLE
            }
            -6 -> {
                editTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                editTextView.visibility = View.VISIBLE
                passwordEditLayout.visibility = View.GONE
            }
            -5 -> {
                editTextView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                editTextView.visibility = View.VISIBLE
                passwordEditLayout.visibility = View.GONE
            }
            -4 -> {
                editTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                editTextView.visibility = View.VISIBLE
                passwordEditLayout.visibility = View.GONE
            }
            -3 -> {
                editTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }

        }
    }
}
