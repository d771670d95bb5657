/*
 * Chooses what happens at app launch. A rooted device gets a non-cancellable exit dialog and has
 * its default preferences cleared. A launch carrying a WIDGET extra goes straight to login. Any
 * other launch resets some preferences and files, then runs a DispatchRunnable after one second.
 * initAndFetchVoiceConfig sends a user with no stored id to login; otherwise it sets the analytics
 * profile and starts CheckVoiceConfiguration, which fetches configuration settings in the
 * background and then always opens the main activity, passing on any deep link.
 */
package ai.cuddle.salespulse.activities;

import ai.cuddle.AskApplication;
import ai.cuddle.StoreRedirectClickListener;
import ai.cuddle.activities.BaseActivity;
import ai.cuddle.activities.DispatchRunnable;
import ai.cuddle.alertlibrary.AlertManager;
import ai.cuddle.analytics.AnalyticsHelper;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.models.config.Configuration;
import ai.cuddle.salespulse.R;
import ai.cuddle.service.IConfigurationSettings;
import ai.cuddle.utils.EnvironmentPropertyUtil;
import ai.cuddle.utils.Utility;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Stream;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.IOException;
import java.util.Objects;

import kotlin.Pair;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class SplashActivity extends BaseActivity {
   /**
    * True when Mixpanel already has an identified user. It is read once in onCreate and decides in
    * initAndFetchVoiceConfig whether to identify the user again.
    */
   public boolean mixpanelUserRegistered;
   /**
    * WIDGET extra of the launching intent, null on a normal launch; forwarded to the login
    * activity.
    */
   public String widgetAction;
   /**
    * Intent data, captured only when there is no widget extra; onPostExecute forwards it to the
    * main activity.
    */
   public Uri deepLinkUri;
   public static final int $stable = 0;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.mixpanelUserRegistered = MixpanelAPI.getInstance(AskApplication.appContext, this.getString(R.string.mixpanle_token), true).getPeople().isIdentified();
      this.widgetAction = this.getIntent().getStringExtra("WIDGET");
      // Only a launch without a widget extra sets the splash layout and grape status bar and
      // records the deep link.
      if (this.widgetAction == null) {
         this.setContentView(R.layout.activity_splash);
         this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.grape));
         this.deepLinkUri = this.getIntent().getData();
      }

      // The root check comes before everything else, so a rooted device reaches neither login nor
      // dispatch, even from a widget.
      if (CommonUtils.isRooted()) {
         AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
         String rootAlertMessage = this.getString(R.string.root_device_alert_msg);
         exitDialogBuilder.setMessage(rootAlertMessage);
         exitDialogBuilder.setPositiveButton(this.getString(R.string.exit_app), new StoreRedirectClickListener(this));
         // With cancel disabled, the exit button is the only way to dismiss the dialog.
         exitDialogBuilder.setCancelable(false);
         exitDialogBuilder.create().show();
         Runtime runtime = Utility.runtime;
         // Removes every value in the default shared preferences file; apply() writes the change
         // asynchronously.
         SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
         editor.clear();
         editor.apply();
         AlertManager.getInstance().syncGatewayUrl = EnvironmentPropertyUtil.getInstance(this).getSyncGatewayUrl();
      } else if (this.widgetAction != null) {
         AnalyticsHelper.Companion analyticsHelper = AnalyticsHelper.Companion;
         analyticsHelper.trackEvent("AppLaunch", analyticsHelper.pairsToJson(new Pair[]{new Pair<>("From", "Widget")}));
         this.launchLoginActivity();
      } else {
         // On this path the widget action is null, so the layout set above is set again, and white
         // replaces the grape status bar.
         this.setContentView(R.layout.activity_splash);
         AnalyticsHelper.Companion.trackEvent("AppLaunch", null);
         this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
         String userId = Utility.getUserId(this);
         // Blanks the entered question and clears the files directory, then forces the grid view
         // and the multi-trackboard list as defaults.
         Utility.putStringPreference(AskApplication.appContext, "ENTERED_QUESTION_SHARED_PREF_KEY", "");
         Utility.deleteFilesDir(this);
         Utility.putBooleanPreference(this, "IS_GRID_ENABLE", true);
         Utility.putStringPreference(this, "DEFAULT_TRACKBOARD_VIEW", "MULTITRACKBOARD_LIST_TAG");
         Handler handler = new Handler();
         // A null user id is passed as an empty string; the runnable runs on this thread's looper
         // after 1000 ms.
         DispatchRunnable dispatchRunnable = new DispatchRunnable(this, userId == null ? "" : userId);
         handler.postDelayed(dispatchRunnable, 1000L);
      }

   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   /**
    * Stores the mdlz_env environment both in EnvironmentPropertyUtil and in the biometric
    * preference before opening login. finish() takes the splash off the back stack.
    */
   public final void launchLoginActivity() {
      EnvironmentPropertyUtil.getInstance(this).setEnvironment(this.getString(R.string.mdlz_env));
      Utility.putStringPreference(this, "SAVED_ENVIRONMENT_FOR_BIOMETRIC", this.getString(R.string.mdlz_env));
      Intent intent = new Intent(this, SalespulseLoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent.putExtra("WIDGET", this.widgetAction);
      this.startActivity(intent);
      this.finish();
   }

   /**
    * Takes the activity explicitly. A null or empty user id sends the user to login. Otherwise the
    * display name is first and last name joined by a space and trimmed, so a stored first name
    * with an empty last name gives just the first name.
    */
   public static void initAndFetchVoiceConfig(SplashActivity activity, String userId) {
      if (userId != null && !userId.isEmpty()) {
         AnalyticsHelper.Companion analyticsHelper = AnalyticsHelper.Companion;
         String username = Objects.toString(Utility.getUsername(activity), "");
         String name = Objects.toString(Utility.getStringPreference(activity, "FIRS_TNAME", ""), "") + " " + Objects.toString(Utility.getStringPreference(activity, "LAST_NAME", ""), "");
         analyticsHelper.setUserProfile(name.trim(), username, NotificationManagerCompat.from(activity).areNotificationsEnabled());
         // Identification runs only once Mixpanel reports no identified user; the registered flag
         // is reset to false just before.
         if (!activity.mixpanelUserRegistered) {
            Utility.putBooleanPreference(activity, "PREF_SALESPULSE_MIXPANEL_USER_DATA_REGISTERED", false);
            analyticsHelper.identifySalesPulseUser(userId, activity);
         }

         // Inner AsyncTask, created on this activity's instance; the empty Void array means it
         // takes no inputs.
         activity.new CheckVoiceConfiguration().execute(new Void[0]);
      } else {
         activity.launchLoginActivity();
      }

   }

   /**
    * Fetches configuration off the main thread. The Boolean result is not used by onPostExecute,
    * which opens the main activity whatever the result.
    */
   public class CheckVoiceConfiguration extends AsyncTask<Void, Void, Boolean> {
      public static final int $stable = 0;
      public final SplashActivity splashActivity = SplashActivity.this;

      @Override
      public Boolean doInBackground(Void... args) {
         String userId = Utility.getUserId(SplashActivity.this.getApplicationContext());
         // The stored environment becomes the Retrofit base URL.
         String voiceTsUrl = EnvironmentPropertyUtil.getInstance(SplashActivity.this.getApplicationContext()).getEnvironment();
         // make sure the url uses https
         if (!voiceTsUrl.contains("https://") && !voiceTsUrl.contains("http://")) {
            voiceTsUrl = new StringBuilder("https://").append(voiceTsUrl.toLowerCase().trim()).toString();
         } else if (voiceTsUrl.contains("http://")) {
            voiceTsUrl = voiceTsUrl.replace("http://", "https://");
         }

         // With no user id the task returns false without any network call.
         if (userId != null && !userId.isEmpty() && voiceTsUrl != null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(voiceTsUrl);
            OkHttpClient.Builder httpClientBuilder = Utility.createHttpClientBuilder();
            retrofitBuilder.client(httpClientBuilder.build());
            JacksonConverterFactory converterFactory = JacksonConverterFactory.create();
            retrofitBuilder.addConverterFactory(converterFactory);
            Call<Configuration> call = retrofitBuilder.build().create(IConfigurationSettings.class).getConfiguration();
            try {
               // execute() blocks until the response arrives, which is why the call sits in
               // doInBackground.
               Response<Configuration> result = call.execute();
               // A non-successful HTTP status gives false.
               if (!result.isSuccessful()) {
                  return false;
               }

               Configuration response = result.body();
               if (response != null) {
                  // The voice key and URL are blanked before settings are applied, so a body with
                  // no settings leaves both empty.
                  Utility.putStringPreference(SplashActivity.this.getApplicationContext(), "VOICE_SUBSCRIPTION_KEY", "");
                  Utility.putStringPreference(SplashActivity.this.getApplicationContext(), "VOICE_URL", "");
                  if (response.getSettings() != null && response.getSettings().size() > 0) {
                     // Each setting goes to a MainActivityListener built with this task. True
                     // comes back only when at least one setting exists.
                     Stream.of(response.getSettings()).forEach(new MainActivityListener(this)::accept);
                     return true;
                  }
               }
            } catch (IOException e) {
               // IO failures are printed and logged, then fall through to false.
               e.printStackTrace();
               LoggerUtility.logError("Configuration Worker", "Error in fetching configuration " + e.getMessage());
            }
         }

         return false;
      }

      @Override
      public void onPostExecute(Boolean status) {
         // Opens the main activity in a new cleared task and sets the deep link as its data when
         // one was captured.
         Intent intent = new Intent(SplashActivity.this, MainActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         if (SplashActivity.this.deepLinkUri != null) {
            intent.setData(SplashActivity.this.deepLinkUri);
         }

         SplashActivity.this.startActivity(intent);
         SplashActivity.this.finish();
      }
   }
}
