/*
 * Login screen for this app. It attaches a layout listener to the outer container when one exists.
 * After login it opens the main activity in a fresh task, carrying the widget source and the
 * no-network message delay.
 */
package ai.cuddle.salespulse.activities;

import ai.cuddle.activities.LoginActivity;
import ai.cuddle.fragments.GlobalLayoutHandler;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class SalespulseLoginActivity extends LoginActivity {
   public static final int $stable = 0;

   @Override
   public void setupLoginViews() {
      ViewGroup rlOuter = this.getBinding().rlOuter;
      if (rlOuter != null) {
         ViewTreeObserver viewTree;
         // Both the container and its observer may be null, and then no listener is attached.
         if ((viewTree = rlOuter.getViewTreeObserver()) != null) {
            // The handler is built with this activity and is added to the observer's global layout
            // listeners; it is not removed here.
            viewTree.addOnGlobalLayoutListener(new GlobalLayoutHandler(this));
         }
      }

   }

   @Override
   public void navigateAfterLogin() {
      Intent intent = new Intent(this, MainActivity.class);
      // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the main screen
      // does not return to login.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.putExtra("WIDGET", this.widgetSource);
      intent.putExtra("MTB_DELAY_FROM_LOGIN", this.noNetworkMessageDuration);
      this.startActivity(intent);
   }
}
