/*
 * Compose text styles that all share one Inter font family with regular, medium and semibold
 * faces. Each style is a size in sp and a weight. Several names are aliases that point to the same
 * instance rather than separate styles.
 */
package ai.cuddle.utils.resources

import ai.cuddle.salespulse.R
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles built on the Inter font family (regular, medium and semibold).
 */
object CruxStyles {
    private val interFontFamily = FontFamily(
        Font(R.font.inter_regular, FontWeight.Normal),
        Font(R.font.inter_medium, FontWeight.Medium),
        Font(R.font.inter_semibold, FontWeight.SemiBold)
    )

    /**
     * Sizes are given in sp, so they scale with the user's font-size setting.
     */
    private fun style(size: Int, weight: FontWeight) = TextStyle(fontSize = size.sp, fontWeight = weight, fontFamily = interFontFamily)

    val labelMedium = style(10, FontWeight.Medium)
    val labelLarge = style(12, FontWeight.Medium)
    val bodyMedium = style(12, FontWeight.Normal)
    val bodyLarge = style(14, FontWeight.Normal)
    /**
     * No Bold face is registered, so Compose's weight matching on the family decides how this
     * style is drawn.
     */
    val bodyBold = style(14, FontWeight.Bold)
    val titleMedium = style(14, FontWeight.SemiBold)
    val bodyExtraLarge = style(16, FontWeight.Normal)
    val titleLarge = style(16, FontWeight.SemiBold)
    val titleMediumAlt = style(18, FontWeight.SemiBold)
    val titleLargeAlt = style(20, FontWeight.SemiBold)
    /**
     * bodyDefault, bodyStyle, bodyAlias and bodyAliasTwo all resolve to bodyLarge (14 sp regular),
     * and labelStyle is titleMedium.
     */
    val bodyDefault = bodyLarge
    val bodyStyle = bodyDefault
    val labelStyle = titleMedium
    val bodyAlias = bodyStyle
    /**
     * This is 14 sp, unlike labelMedium at 10 sp.
     */
    val labelMediumStyle = style(14, FontWeight.Medium)
    val bodyAliasTwo = bodyAlias
}
