/*
 * Clickable span for an in-app banner. A tap opens the banner's link through an app chooser.
 * Drawing underlines the span and colors it white, or text_03 for permanent banners.
 */
package ai.cuddle

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.banner.Banner
import ai.cuddle.salespulse.R

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

class AbstractMainActivityOnCreateClosure28x1x1(val banner: Banner, val activity: AbstractMainActivity) :
    ClickableSpan() {
    override fun onClick(textView: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.link))
        // The new-task flag goes on the inner view intent, while the chooser is started from the
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            val intentChooser = Intent.createChooser(intent, "Open with")
            activity.startActivity(intentChooser)
        } catch (e: ActivityNotFoundException) {
            LoggerUtility.log("InApp Banner", "Activity Not found")
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.setUnderlineText(true)
        // -0x1 is 0xFFFFFFFF, opaque white in ARGB, which PERMANENT banners override next.
        ds.setColor(-0x1)
        if (banner.bannerType != null && banner.bannerType == "PERMANENT") {
            ds.setColor(ContextCompat.getColor(AskApplication.appContext, R.color.text_03))
        }
    }
}
