/*
 * Chooses the text color and icon for a popup menu entry by comparing its label with localized
 * strings. Both methods compare labels ignoring case in a fixed order, and the first matching
 * branch wins. The two lookups cover different label sets, so a label can get a specific color but
 * no icon, or an icon with the default color.
 */
package ai.cuddle.utils;

import ai.cuddle.salespulse.R;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class PopupMenuUtility {

    /**
     * menuItem must be non-null. The selected thumbs-up label maps to green and the selected
     * thumbs-down label maps to red. The add, remove, follow, unfollow and unselected thumbs
     * labels all map to charcoal grey, and any other label maps to black.
     */
    public static int getMenuColor(Context context, String menuItem) {
        int color;
        // The comparison uses the current locale's strings, so a label built in another language
        // falls through to black.
        if (menuItem.equalsIgnoreCase(context.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_ADD_TO_BOARD))) {

            color = context.getResources().getColor(R.color.charcoalGrey);
        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.THUMBS_UP_MENU))) {
            color = context.getResources().getColor(R.color.charcoalGrey);

        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.THUMBS_DOWN_MENU))) {
            color = context.getResources().getColor(R.color.charcoalGrey);


        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_REMOVE_FROM_BOARD))) {
            color = context.getResources().getColor(R.color.charcoalGrey);
        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.THUMBS_UP_SELECTED_MENU))) {
            color = context.getResources().getColor(R.color.frog_green);


        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.THUMBS_DOWN_SELECTED_MENU))) {
            color = context.getResources().getColor(R.color.red);


        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_FOLLOW))) {
            color = context.getResources().getColor(R.color.charcoalGrey);


        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_UNFOLLOW))) {
            color = context.getResources().getColor(R.color.charcoalGrey);


        } else {
            color = context.getResources().getColor(android.R.color.black);
        }
        return color;
    }

    /**
     * Returns null for any unmatched label, follow and unfollow included, so callers must handle a
     * missing icon.
     */
    public static Drawable getMenuIcon(Context context, String menuItem) {
        Drawable drawable;
        if (menuItem.equalsIgnoreCase(context.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_ADD_TO_BOARD))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_addtotrackboard_bluishgrey_24dp);

        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.THUMBS_UP_MENU))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_thumb_up_bluishgrey_24dp);

        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.THUMBS_DOWN_MENU))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_thumb_down_bluishgrey_24dp);

        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.ASK_CARD_OPTION_BOTTOMSHEET_REMOVE_FROM_BOARD))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_remove_trackboard_bluishgrey_24dp);
        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.THUMBS_UP_SELECTED_MENU))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_thumb_up_active);

        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.THUMBS_DOWN_SELECTED_MENU))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_thumb_down_active);

        } else if (menuItem.equalsIgnoreCase(context.getString(R.string.NUDGE_DETAIL_SCREEN_CTA_VIEW_DETAIL))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_explore_card_bluishgrey_24dp);
        } else {
            drawable = null;
        }
        return drawable;
    }
}
