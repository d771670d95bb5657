package ai.cuddle

import android.text.TextUtils

/** Given the permanent banner's line count: a long banner shows two lines and opens fully on tap. */
class AbstractMainActivityOnCreateClosure28x1x2(val activity: AbstractMainActivity) : (Int) -> Unit {
    override fun invoke(lineCount: Int) {
        val bannerText = activity.mainActivityBinding.permanantBannerText
        if (lineCount > 2) {
            bannerText.maxLines = 2
            bannerText.ellipsize = TextUtils.TruncateAt.END
            bannerText.setOnClickListener {
                bannerText.maxLines = Int.MAX_VALUE
                bannerText.ellipsize = null
            }
        }
    }
}
