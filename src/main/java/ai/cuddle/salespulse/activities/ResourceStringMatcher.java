/*
 * Checks whether the search text contains the activity's string resource, matching case or not as
 * the flag asks, through Kotlin's contains helper.
 */
package ai.cuddle.salespulse.activities;

import kotlin.text.StringsKt;

public final class ResourceStringMatcher {
   public static boolean containsStringResource(MainActivity activity, int stringResId, String searchText, boolean ignoreCase) {
      return StringsKt.contains(searchText, activity.getResources().getString(stringResId), ignoreCase);
   }
}
