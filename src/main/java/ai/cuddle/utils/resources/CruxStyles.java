package ai.cuddle.utils.resources;

import ai.cuddle.salespulse.R;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontKt;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

/**
 * Text styles built on the Inter font family (regular, medium and semibold).
 */
@StabilityInferred(parameters = 0)
public final class CruxStyles {
    @NotNull
    public static final CruxStyles INSTANCE = new CruxStyles();

    @NotNull
    public static final TextStyle labelMedium;
    @NotNull
    public static final TextStyle labelLarge;
    @NotNull
    public static final TextStyle bodyLarge;
    @NotNull
    public static final TextStyle titleMedium;
    @NotNull
    public static final TextStyle bodyExtraLarge;
    @NotNull
    public static final TextStyle titleLarge;
    @NotNull
    public static final TextStyle titleMediumAlt;
    @NotNull
    public static final TextStyle titleLargeAlt;
    @NotNull
    public static final TextStyle bodyDefault;
    @NotNull
    public static final TextStyle bodyStyle;
    @NotNull
    public static final TextStyle labelStyle;
    @NotNull
    public static final TextStyle bodyAlias;
    @NotNull
    public static final TextStyle labelMediumStyle;
    @NotNull
    public static final TextStyle bodyAliasTwo;

    static {
        FontListFontFamily interFontFamily = new FontListFontFamily(ArraysKt.e(new Font[]{FontKt.a(R.font.inter_regular, FontWeight.Companion.getNormal(), 0, 0, 12), FontKt.a(R.font.inter_medium, FontWeight.Companion.getMedium(), 0, 0, 12), FontKt.a(R.font.inter_semibold, FontWeight.Companion.getSemiBold(), 0, 0, 12)}));
        new TextStyle(0, TextUnitKt.b(10), FontWeight.Companion.getNormal(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        labelMedium = new TextStyle(0, TextUnitKt.b(10), FontWeight.Companion.getMedium(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        new TextStyle(0, TextUnitKt.b(12), FontWeight.Companion.getNormal(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        labelLarge = new TextStyle(0, TextUnitKt.b(12), FontWeight.Companion.getMedium(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        bodyLarge = new TextStyle(0, TextUnitKt.b(14), FontWeight.Companion.getNormal(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        TextStyle titleSmall = new TextStyle(0, TextUnitKt.b(14), FontWeight.Companion.getMedium(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        titleMedium = new TextStyle(0, TextUnitKt.b(14), FontWeight.Companion.getSemiBold(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        bodyExtraLarge = new TextStyle(0, TextUnitKt.b(16), FontWeight.Companion.getNormal(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        titleLarge = new TextStyle(0, TextUnitKt.b(16), FontWeight.Companion.getSemiBold(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        titleMediumAlt = new TextStyle(0, TextUnitKt.b(18), FontWeight.Companion.getSemiBold(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        titleLargeAlt = new TextStyle(0, TextUnitKt.b(20), FontWeight.Companion.getSemiBold(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        bodyDefault = bodyLarge;
        new TextStyle(0, TextUnitKt.b(18), FontWeight.Companion.getSemiBold(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        new TextStyle(0, TextUnitKt.b(20), FontWeight.Companion.getSemiBold(), null, null, interFontFamily, null, 0, null, null, null, 0, null, null, null, null, 0, null, 262105);
        bodyStyle = bodyDefault;
        labelStyle = titleMedium;

        bodyAlias = bodyStyle;
        labelMediumStyle = titleSmall;
        bodyAliasTwo = bodyAlias;
    }
}
