/*
 * Draws a styled button as a vertical LinearLayout that wraps an inflated layout holding a text
 * view, an image view and a Lottie loader. Construction reads XML attributes into fields, then
 * applyState pushes them onto the child views: background, text colour list, label, which children
 * are visible, text appearance and loader animation. applyState ends by reassigning
 * isButtonEnable, whose setter lays colours from the app's design tokens over the resource-based
 * ones and enables or disables the whole view tree. showLoader and hideLoader later swap the
 * loader with the label and image, and setButtonLabel and setIsNegativeButton each change one
 * field.
 */
package ai.cuddle.redesigncomponents

import ai.cuddle.salespulse.R

import androidx.core.view.children

class CuddleButtonLayout @kotlin.jvm.JvmOverloads constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null) : android.widget.LinearLayout(context, attrs, 0) {
    /**
     * Resource ids start at -1 and are overwritten from attributes in init.
     */
    var backgroundDrawable = -1
    var textStyle = -1
    var textColorState = -1
    /**
     * Stays -1 unless an image attribute is given, and both applyState and hideLoader treat -1 as
     * meaning there is no icon.
     */
    var image = -1
    var text = -1
    /**
     * Raw Lottie resource for the loader, set only from attributes because it is private.
     */
    private var loaderAnimation = -1
    /**
     * Label from setButtonLabel. When non-null, applyState shows it instead of the text string
     * resource, so a restyle does not revert the label.
     */
    private var customLabel: kotlin.String? = null
    /**
     * When false, the isButtonEnable setter only stores the value and skips both the token
     * colouring and setViewTreeEnabled.
     */
    private var enableStateUpdates = true
    private val binding: ai.cuddle.databinding.LayoutCuddleButtonBinding
    var outlineButton: kotlin.Boolean = false
    var textOnlyButton: kotlin.Boolean = false
    var imageOnlyButton: kotlin.Boolean = false
    var showProgressBar: kotlin.Boolean = false
    /**
     * The setter recolours from tokens only when getTokens returns non-null. Text-only buttons
     * change just the text colour, and negativeInteraction forces text04 whatever the value.
     * Filled buttons change background and text, while outline buttons get no token colours.
     * Example: a filled button set to false gets a uiInteractiveDisabled background and
     * textDisabled text.
     */
    @get:kotlin.jvm.JvmName("getIsButtonEnable")
    @set:kotlin.jvm.JvmName("setIsButtonEnable")
    var isButtonEnable: kotlin.Boolean = false
        set(value) {
            // Stored before the early return, so a later reassignment in applyState still sees the
            // latest value.
            field = value
            if (!enableStateUpdates) {
                return
            }
            if (ai.cuddle.AskApplication.getTokens(context) != null) {
                if (textOnlyButton) {
                    if (negativeInteraction) {
                        val buttonText = binding.buttonText
                        if (buttonText != null) {
                            buttonText.setTextColor(
                                ai.cuddle.utils.Utility.parseColorString(
                                    ai.cuddle.AskApplication.getTokens().text04
                                )
                            )
                        }
                    } else {
                        if (value) {
                            // negativeAction only matters for an enabled text-only button that is
                            // not negativeInteraction. Otherwise the interactive colour helper is
                            // used.
                            if (negativeAction) {
                                val buttonText = binding.buttonText
                                if (buttonText != null) {
                                    buttonText.setTextColor(
                                        ai.cuddle.utils.Utility.parseColorString(
                                            ai.cuddle.AskApplication.getTokens()
                                                .textInteractiveNegative
                                        )
                                    )
                                }
                            } else {
                                val buttonText = binding.buttonText
                                if (buttonText != null) {
                                    ai.cuddle.activities.InteractiveTextColorUtil.applyInteractiveColor(
                                        buttonText
                                    )
                                }
                            }
                        } else {
                            val buttonText = binding.buttonText
                            if (buttonText != null) {
                                buttonText.setTextColor(
                                    ai.cuddle.utils.Utility.parseColorString(
                                        ai.cuddle.AskApplication.getTokens().textInteractiveDisabled
                                    )
                                )
                            }
                        }
                    }
                } else {
                    if (value) {
                        if (!outlineButton) {
                            setBackgroundColor(
                                ai.cuddle.utils.Utility.parseColorString(
                                    ai.cuddle.AskApplication.getTokens().uiInteractive
                                )
                            )
                            val buttonText = binding.buttonText
                            if (buttonText != null) {
                                buttonText.setTextColor(
                                    ai.cuddle.utils.Utility.parseColorString(
                                        ai.cuddle.AskApplication.getTokens().text05
                                    )
                                )
                            }
                        }
                    } else {
                        if (!outlineButton) {
                            setBackgroundColor(
                                ai.cuddle.utils.Utility.parseColorString(
                                    ai.cuddle.AskApplication.getTokens()
                                        .uiInteractiveDisabled
                                )
                            )
                            val buttonText = binding.buttonText
                            if (buttonText != null) {
                                buttonText.setTextColor(
                                    ai.cuddle.utils.Utility.parseColorString(
                                        ai.cuddle.AskApplication.getTokens().textDisabled
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Runs whether or not tokens exist, so this layout and every descendant follow the
            // flag.
            setViewTreeEnabled(this, value)
        }
    var negativeInteraction: kotlin.Boolean = false
    var negativeAction: kotlin.Boolean = false

    init {
        orientation = android.widget.LinearLayout.VERTICAL
        // Inflated with attachToRoot false and then added by hand, making the binding root this
        // layout's child.
        binding = ai.cuddle.databinding.LayoutCuddleButtonBinding.inflate(
            android.view.LayoutInflater.from(context),
            this,
            false
        )
        addView(binding.root)
        val theme = context.theme
        if (theme != null) {
            // Attributes are read by styleable index, and each call supplies the default used when
            // that attribute is absent.
            val array = theme.obtainStyledAttributes(attrs, R.styleable.CuddleButtonLayout, 0, 0)
            if (array != null) {
                try {
                    textStyle = array.getResourceId(13, R.style.BodySubtleMedium)
                    outlineButton = array.getBoolean(7, false)
                    textOnlyButton = array.getBoolean(8, false)
                    imageOnlyButton = array.getBoolean(4, false)
                    showProgressBar = array.getBoolean(10, false)
                    loaderAnimation = array.getResourceId(9, R.raw.cuddle_loader_white)
                    negativeInteraction = array.getBoolean(6, false)
                    negativeAction = array.getBoolean(5, false)
                    enableStateUpdates = array.getBoolean(2, true)
                    // The default background depends on the flags read just above, so those reads
                    // must stay first. Outline wins over text-only, and plain filled is chosen
                    // only when neither text-only nor image-only is set.
                    backgroundDrawable = array.getResourceId(
                        0,
                        if (outlineButton) R.drawable.cuddle_button_outline_drawable
                        else if (!textOnlyButton && !imageOnlyButton) R.drawable.cuddle_button_normal_drawable
                        else R.drawable.cuddle_button_without_outline_drawable
                    )
                    // Buttons that are neither outline nor text-only get the normal text colour
                    // list, and all others get the outline one.
                    textColorState = array.getResourceId(
                        11,
                        if (!outlineButton && !textOnlyButton) R.drawable.cuddle_button_normal_text_color_state
                        else R.drawable.cuddle_button_outline_text_color_state
                    )
                    image = array.getResourceId(1, -1)
                    text = array.getResourceId(12, R.string.default_text)
                    // Assigning here already runs the setter, and applyState in the finally block
                    // runs it again after the views are styled.
                    isButtonEnable = array.getBoolean(3, true)
                } finally {
                    // Recycling in finally releases the TypedArray even if a read throws.
                    // applyState then still runs with whatever fields were already set.
                    array.recycle()
                    applyState()
                }
            }
        }
    }

    /** Applies the enabled state to the given view and all of its descendants. */
    fun setViewTreeEnabled(view: android.view.View, enabled: kotlin.Boolean) {
        view.isEnabled = enabled
        if (view is android.view.ViewGroup) {
            val group = view

            for (child in group.children) {
                setViewTreeEnabled(child, enabled)
            }
        }
    }

    /**
     * Pushes every field onto the child views and can be called again after fields change, as
     * setIsNegativeButton does.
     */
    fun applyState() {
        setBackgroundResource(backgroundDrawable)
        val buttonText = binding.buttonText
        if (buttonText != null) {
            buttonText.setTextColor(
                androidx.core.content.res.ResourcesCompat.getColorStateList(
                    context.resources,
                    textColorState,
                    null
                )
            )
        }
        if (buttonText != null) {
            // Falls back to the string resource in text when no custom label was set.
            buttonText.setText(customLabel ?: context.getString(text))
        }
        // Branches are tried in order: image-only with an image, text-only, progress bar (which
        // hides both), any image (icon beside text), and otherwise text alone. Example:
        // imageOnlyButton true with image -1 skips the first branch and falls through to a later
        // one.
        if (imageOnlyButton && image != -1) {
            if (buttonText != null) {
                buttonText.setVisibility(android.view.View.GONE)
            }
            val buttonImg = binding.buttonImg
            if (buttonImg != null) {
                buttonImg.setVisibility(android.view.View.VISIBLE)
            }
            if (buttonImg != null) {
                buttonImg.setImageResource(image)
            }
        } else if (textOnlyButton) {
            if (buttonText != null) {
                buttonText.setVisibility(android.view.View.VISIBLE)
            }
            val buttonImg = binding.buttonImg
            if (buttonImg != null) {
                buttonImg.setVisibility(android.view.View.GONE)
            }
        } else if (showProgressBar) {
            if (buttonText != null) {
                buttonText.setVisibility(android.view.View.GONE)
            }
            val buttonImg = binding.buttonImg
            if (buttonImg != null) {
                buttonImg.setVisibility(android.view.View.GONE)
            }
        } else if (image != -1) {
            if (buttonText != null) {
                buttonText.setVisibility(android.view.View.VISIBLE)
            }
            val buttonImg = binding.buttonImg
            if (buttonImg != null) {
                buttonImg.setVisibility(android.view.View.VISIBLE)
            }
            if (buttonImg != null) {
                buttonImg.setImageResource(image)
            }
        } else {
            if (buttonText != null) {
                buttonText.setVisibility(android.view.View.VISIBLE)
            }
            val buttonImg = binding.buttonImg
            if (buttonImg != null) {
                buttonImg.setVisibility(android.view.View.GONE)
            }
        }
        // The single-argument setTextAppearance exists from API 23, and older releases need the
        // Context overload.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (buttonText != null) {
                buttonText.setTextAppearance(textStyle)
            }
        } else {
            if (buttonText != null) {
                buttonText.setTextAppearance(context, textStyle)
            }
        }
        // A failure while setting the loader animation is caught and printed, so the enabled state
        // below is still applied.
        try {
            val buttonLoader = binding.buttonLoader
            if (buttonLoader != null) {
                buttonLoader.setAnimation(loaderAnimation)
            }
        } catch (e: kotlin.Exception) {
            e.printStackTrace()
        }
        // Self-assignment reruns the setter, so token colours and the enabled tree override the
        // colour state list set above.
        isButtonEnable = isButtonEnable
    }

    /**
     * Tints every loader layer with the shared text05 filter when tokens exist, then shows only
     * the loader. The value callback stays registered after hideLoader.
     */
    fun showLoader() {
        if (ai.cuddle.AskApplication.getTokens() != null) {
            binding.buttonLoader.addValueCallback(
                com.airbnb.lottie.model.KeyPath("**"),
                com.airbnb.lottie.LottieProperty.COLOR_FILTER,
                ai.cuddle.fragments.FragmentFunctions.TEXT05_COLOR_FILTER
            )
        }
        val buttonLoader = binding.buttonLoader
        if (buttonLoader != null) {
            buttonLoader.setVisibility(android.view.View.VISIBLE)
        }
        val buttonText = binding.buttonText
        if (buttonText != null) {
            buttonText.setVisibility(android.view.View.GONE)
        }
        val buttonImg = binding.buttonImg
        if (buttonImg != null) {
            buttonImg.setVisibility(android.view.View.GONE)
        }
    }

    fun hideLoader() {
        val buttonLoader = binding.buttonLoader
        if (buttonLoader != null) {
            buttonLoader.setVisibility(android.view.View.GONE)
        }
        val buttonText = binding.buttonText
        if (buttonText != null) {
            // The text is hidden only for an image-only button that has an image.
            buttonText.setVisibility(
                if (imageOnlyButton && image != -1) android.view.View.GONE else android.view.View.VISIBLE
            )
        }
        val buttonImg = binding.buttonImg
        if (buttonImg != null) {
            // The image shows when one is set and the button is image-only or not text-only.
            // Example: text-only with an image gives GONE. Unlike applyState, showProgressBar is
            // not consulted here.
            buttonImg.setVisibility(
                if (image != -1 && (imageOnlyButton || !textOnlyButton)) android.view.View.VISIBLE else android.view.View.GONE
            )
        }
    }

    /**
     * Remembering the label in customLabel keeps it across later applyState calls.
     */
    fun setButtonLabel(buttonLabel: kotlin.String) {
        customLabel = buttonLabel
        binding.buttonText.setText(buttonLabel)
    }

    /**
     * Reapplies the full state so the setter can pick the negative text colour for text-only
     * buttons.
     */
    fun setIsNegativeButton(isNegative: kotlin.Boolean) {
        negativeAction = isNegative
        applyState()
    }

    fun setLoading(isLoading: kotlin.Boolean) {}
}
