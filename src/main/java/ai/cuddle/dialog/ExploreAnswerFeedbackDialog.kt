/*
 * Shows a transparent full-screen dialog that redraws a saved card snapshot at its original screen
 * position and attaches a thumbs up/down tooltip to it. onCreateView sets up the RelativeLayout
 * root. onActivityCreated then reads the image path, bounds, context JSON and group name from the
 * arguments, adds the snapshot view to the root and shows the tooltip. Either feedback button goes
 * through sendFeedback, which reads groupName, callback and userContextRelationVO from the dialog.
 * It then hides all tooltips and dismisses the dialog.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.onboarding.OnBoardingWidgetUtil
import ai.cuddle.onboarding.OnboardingType
import ai.cuddle.onboarding.renderparams.FeedbackToolTipRenderParams
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

class ExploreAnswerFeedbackDialog : DialogFragment() {
    /**
     * Assigned in onCreateView, which the framework runs before onActivityCreated adds the
     * snapshot and click listener to it.
     */
    private lateinit var parent: RelativeLayout
    /**
     * Parsed from the CONTEXT argument when present and passed unchanged to the callback with the
     * feedback; stays null otherwise.
     */
    var userContextRelationVO: UserContextRelationVO? = null
    /**
     * Set in onAttach only when the host implements IGlobalCallback and cleared in onDetach; while
     * null, feedback is only logged to analytics.
     */
    var callback: IGlobalCallback? = null
    /**
     * An empty value makes sendFeedback log a plain event instead of one segmented by group_name.
     */
    var groupName = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.attributes?.windowAnimations = R.style.ExploreFeedbackDialogAnimation

        // The screen height in pixels is used both to crop the snapshot and to choose the tooltip
        // side.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val deviceHeight = displayMetrics.heightPixels
        // IMAGE_FILE is required; without it the dialog dismisses itself and shows nothing.
        if (arguments?.getString("IMAGE_FILE") != null) {
            val fileName = arguments?.getString("IMAGE_FILE")!!
            // Missing bounds default to 0, so the snapshot view is then placed at the top-left
            // corner with zero size.
            val left = this.arguments?.getInt("LEFT", 0) ?: 0
            val top = this.arguments?.getInt("TOP", 0) ?: 0
            val imageWidth = this.arguments?.getInt("WIDTH", 0) ?: 0
            val imageHeight = this.arguments?.getInt("HEIGHT", 0) ?: 0
            val userContextString = this.arguments?.getString("CONTEXT")
            groupName = this.arguments?.getString("GROUP_NAME", "") ?: ""
            if(userContextString != null) {
                userContextRelationVO = Utility.createObjectMapper().readValue(userContextString, UserContextRelationVO::class.java)
            }
            val context = this.context
            val imageView = ImageView(context)
            val id: Int = View.generateViewId()

            imageView.id = id
            // The margins place the view at the same left/top pixel offsets the card had, measured
            // from the corner of the full-screen root.
            val params = RelativeLayout.LayoutParams(imageWidth,imageHeight)
            params.topMargin = top
            params.leftMargin = left
            imageView.layoutParams = params
            // Clipping to the outline makes the image take the shape of the card background
            // drawable set next.
            imageView.clipToOutline = true
            imageView.background = ContextCompat.getDrawable(AskApplication.getAppContext(), R.drawable.explore_card_background)
            var bitmap = BitmapFactory.decodeFile(fileName)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // If decoding fails, the view keeps only its background and the tooltip is still
            // shown.
            if(bitmap != null) {
                // Crop the snapshot to the part that fits on the screen
                if (top + imageHeight > deviceHeight) {
                    // Example: deviceHeight 2000, top 1800, imageHeight 400 gives diff 200, so the
                    // rect and the new bitmap are imageWidth by 200 pixels.
                    val diff = (top + imageHeight) - deviceHeight
                    val btmrect = Rect(left, top, left + imageWidth, top + (imageHeight - diff) )
                    var btmBitmap = Bitmap.createBitmap(btmrect.right - btmrect.left,
                        btmrect.bottom - btmrect.top, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(btmBitmap)
                    // The source is drawn at the origin, so the copy keeps the top rows of the
                    // decoded bitmap; the rect's left and top only set the size.
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                    imageView.setImageBitmap(btmBitmap)
                    // The full-size bitmap is released once copied, because the view holds only
                    // the cropped one.
                    bitmap.recycle()
                } else {
                    imageView.setImageBitmap(bitmap)
                }
            }

            parent.addView(imageView)
            val tooltipView = ViewTooltip(ViewTooltip.MyContext(this), imageView)
            tooltipView.tooltipView.setWithShadow(false)
            tooltipView.tooltipView.setClickToHide(true)
            tooltipView.tooltipView.setAlign(ViewTooltip.ALIGN.START)
            tooltipView.autoHide(false, 20000)
            tooltipView.tooltipView.setCorner(30)
            val blueColor: Int = ContextCompat.getColor(AskApplication.getAppContext(), R.color.white)
            tooltipView.tooltipView.setColor(blueColor)
            tooltipView.tooltipView.setArrowHeight(Utility.dpToPxFromSystem(10))
            tooltipView.tooltipView.setArrowWidth(Utility.dpToPxFromSystem(10))
            val toolBarHeight = Utility.dpToPxFromSystem(56)
            // Example at 3x density: toolBarHeight is 168px, so top 100 fails this test. If top +
            // imageHeight is 900, below a 2000px screen, the tooltip goes under the card. A card
            // that neither clears the toolbar nor fits on screen still gets TOP.
            if (top - toolBarHeight > 0) {
                tooltipView.tooltipView.setPosition(ViewTooltip.Position.TOP)
            } else if (top + imageHeight < deviceHeight) {
                tooltipView.tooltipView.setPosition(ViewTooltip.Position.BOTTOM)
            } else {
                tooltipView.tooltipView.setPosition(ViewTooltip.Position.TOP)
            }

            // Both buttons send feedback before dismissing, so sendFeedback reads the dialog's
            // fields while it is still attached.
            val onBoardingView = FeedbackToolTipRenderParams().apply {
                onboardingType = OnboardingType.FEEDBACK_TOOLTIP
                this.negativeClickListener = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        sendFeedback(this@ExploreAnswerFeedbackDialog,false)
                        ViewTooltip.hideAll()
                        dismiss()
                    }
                }
                this.positiveClickListener = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        sendFeedback(this@ExploreAnswerFeedbackDialog, true)
                        ViewTooltip.hideAll()
                        dismiss()
                    }
                }
            }
            parent.setOnClickListener(DialogCloseClickListener(this))
            val tooltipViews = OnBoardingWidgetUtil(onBoardingView, AskApplication.getAppContext())
            tooltipView.tooltipView.setCustomView(tooltipViews.createView())
            tooltipView.show()
        } else {
            dismiss()
        }
    }

    /**
     * Stretching the window to match the parent lets the root span the screen, so the LEFT/TOP
     * margins line up with screen coordinates.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IGlobalCallback) {
            callback = context
        }
    }

    /**
     * The layout's root must be a RelativeLayout, or the cast throws a ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.explore_feedback_dialog,container, false)
        parent = view as RelativeLayout
        return parent
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

}

/**
 * Logs feedback_up or feedback_down, adding a group_name segment when groupName is set. It then
 * forwards the choice and the parsed context to the callback, if one is attached.
 */
private fun sendFeedback(dialog: ExploreAnswerFeedbackDialog, thumbsUp: Boolean) {
    if(dialog.groupName.isEmpty()) {
        AnalyticsHelper.logEvent(if(thumbsUp) "feedback_up" else "feedback_down")
    } else {
        AnalyticsHelper.logSegmentedEvent(if(thumbsUp) "feedback_up" else "feedback_down", AnalyticsHelper.pairsToMap(Pair("group_name",dialog.groupName)))
    }
    dialog.callback?.onExploreAnswerFeedback(thumbsUp, dialog.userContextRelationVO)
}
