/*
 * Holds process-wide state for the app and starts its services when the process is created.
 * onCreate sets the static context and initialises date-time data, push notifications, a
 * notification channel and crash reporting. It then opens the Couchbase Lite manager and
 * repository and hands them to AlertManager. Static setters publish user config, onboarding
 * questions, time zone and projects through BehaviorSubjects, so late subscribers still get the
 * latest value. Theme and time zone choices are also saved to shared preferences. The preference,
 * theme and trackboard helpers read appContext, so they need onCreate to have run first.
 */
package ai.cuddle;

import ai.cuddle.alertlibrary.AlertManager;
import ai.cuddle.data.ServiceLocator;
import ai.cuddle.data.source.CuddleRepository;
import ai.cuddle.models.TimezoneSettings;
import ai.cuddle.models.auth.permission.EffectivePermissions;
import ai.cuddle.models.configurations.Guides;
import ai.cuddle.models.onboarding.questions.OnboardingQuestions;
import ai.cuddle.event.wrapper.TrackEvent;
import ai.cuddle.models.tracks.TrackedInsightMetadata;
import ai.cuddle.models.user.info.Trackboard;
import ai.cuddle.models.user.info.UserConfig;
import ai.cuddle.service.AddToTrackService;
import ai.cuddle.models.user.info.UserProjects;
import ai.cuddle.models.whitelabelling.Theme;
import ai.cuddle.models.whitelabelling.Tokens;
import ai.cuddle.salespulse.R;
import ai.cuddle.utils.EnvironmentPropertyUtil;
import ai.cuddle.utils.Utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.onesignal.OneSignal;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AskApplication extends MultiDexApplication {

    /**
     * Set to the Application instance in onCreate and null until then, so static helpers that pass
     * it to preferences, broadcasts or services must not run earlier.
     */
    public static Context appContext;

    // section of an analysis output's main answer; the driver analysis screen's source opened from a board; report export formats
    public static final String MAIN_ANSWER_SECTION_NAME = "MAIN_ANSWER";
    public static final String ANALYSIS_FRAGMENT_TRACK = "ANALYSIS_FRAGMENT_TRACK";
    public static final String PDF = "PDF";
    public static final String EXCEL = "EXCEL";
    /**
     * Assigned only on API 26 and above in onCreate, so it stays null on older devices.
     */
    public static NotificationManager notificationManager;
    /**
     * In-memory theme; getTokens falls back to the stored copy from Utility.getTheme when this is
     * null.
     */
    public static Theme theme;
    public static CuddleRepository cuddleRepository;
    public static Manager couchbaseManager;

    /**
     * Last list given to setOnboardingQuestions, null included, whereas the subject only ever
     * receives non-null lists.
     */
    public static List<OnboardingQuestions> onboardingQuestions;
    public static List<Guides> guides;

    /**
     * Behaviour Subjects to get initial events even if the event occurs before code handling
     * (listeners subscription is done)
     */
    public static final Subject<UserConfig> userConfigSubject = BehaviorSubject.create();
    public static final Subject<List<OnboardingQuestions>> onboardingQuestionsSubject =
            BehaviorSubject.create();
    public static final Subject<EffectivePermissions> permissionsSubject = BehaviorSubject.create();

    public static final Subject<TimezoneSettings> timezoneSubject = BehaviorSubject.create();

    public static final Subject<UserProjects> userProjectsSubject = BehaviorSubject.create();

    public static final Subject<List<Guides>> guidesSubject = BehaviorSubject.create();



    /**
     * Null is replaced by an empty UserConfig so subscribers always get a non-null value;
     * addToTrackboard later reads the subject's latest value.
     */
    public static void setUserConfig(UserConfig userConfig) {
        if (userConfig == null) {
            userConfigSubject.onNext(new UserConfig());
        } else {
            userConfigSubject.onNext(userConfig);
        }
    }

    public static void setOnboardingQuestions(List<OnboardingQuestions> onboardingQuestions) {
        AskApplication.onboardingQuestions = onboardingQuestions;
        if (onboardingQuestions != null) {
            onboardingQuestionsSubject.onNext(onboardingQuestions);
        }
    }



    /**
     * Only updates the static field.
     */
    public static void setGuides(List<Guides> guides) {
        AskApplication.guides = guides;
    }

    /**
     * Null settings are ignored. Otherwise the settings are emitted, and the chosen value is
     * looked up as a key in the options map. For example, value "k" with options {"k" ->
     * "Europe/Paris"} stores "Europe/Paris" under the preferred-timezone preference, while a value
     * missing from the map leaves the stored preference unchanged.
     */
    public static void setTimezone(TimezoneSettings timezoneSettings) {
        if (timezoneSettings != null) {
            timezoneSubject.onNext(timezoneSettings);
            if (timezoneSettings.getOptions() != null &&
                    timezoneSettings.getValue() != null &&
                    timezoneSettings.getOptions().containsKey(timezoneSettings.getValue())) {
                Utility.putStringPreference(appContext, "SHARED_PREF_PREFERRED_TIMEZONE",
                        timezoneSettings.getOptions().get(timezoneSettings.getValue()));
            }
        }
    }



    public static void setUserProjects(UserProjects userProjects) {
        if (userProjects == null) {
            userProjectsSubject.onNext(new UserProjects());
        } else {
            userProjectsSubject.onNext(userProjects);
        }
    }



    /**
     * Prefers the in-memory theme, then the theme read back by Utility.getTheme, and returns null
     * when neither exists; only the light variant's tokens are used. Callers that dereference the
     * result directly need a theme to be set or stored.
     */
    public static Tokens getTokens(Context context) {
        if (theme != null) {
            return theme.getLight().getTokens();
        } else if (Utility.getTheme(context) != null) {
            return Utility.getTheme(context).getLight().getTokens();
        }
        return null;
    }

    /**
     * Same lookup as the overload above, using appContext instead of a passed context.
     */
    public static Tokens getTokens() {
        if (theme != null) {
            return theme.getLight().getTokens();
        } else if (Utility.getTheme(appContext) != null) {
            return Utility.getTheme(appContext).getLight().getTokens();
        }
        return null;
    }

    /**
     * A null argument reloads the stored theme, while a non-null one is first persisted as JSON so
     * it can be read back later. The logo URL is saved only when non-empty, so an earlier logo
     * stays stored when the new theme has none.
     */
    public static void setTheme(Theme theme) {
        if (theme == null) {
            theme = Utility.getTheme(appContext);
        } else {
            Utility.putStringPreference(appContext, "THEME_SHARED_PREF_KEY",
                    new Gson().toJson(theme));
        }
        AskApplication.theme = theme;
        if (theme != null && !TextUtils.isEmpty(theme.getLogo())) {
            Utility.putStringPreference(appContext, "IMAGE_URL_KEY", theme.getLogo());
        }

        // Sent in every case, including when no theme exists, so receivers of
        // UPDATE_THEME_BROADCAST can restyle.
        Intent intent = new Intent("UPDATE_THEME_BROADCAST");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * Drops the in-memory theme and overwrites both preferences; Gson serialises null as the text
     * "null", which is what the theme key then holds.
     */
    public static void clearThemeCache() {
        theme = null;
        Utility.putStringPreference(appContext, "IMAGE_URL_KEY", null);
        Utility.putStringPreference(appContext, "THEME_SHARED_PREF_KEY",
                new Gson().toJson((Object) null));
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Adds the given insights to the trackboard through AddToTrackService (its bulk-add request). */
    public static void updateAddOrRemoveFavourites(String trackboardId, boolean add, Set<TrackedInsightMetadata> insightSet) {
        // When add is false nothing happens, so this call never removes insights.
        if (add) addToTrackboard(trackboardId, insightSet, null);
    }

    /** Adds the answers with these insight ids to the trackboard, for the given source. */
    public static void updateAddOrRemoveFavouritesForAssistant(String trackboardId, boolean add, Set<String> insightIds, String source) {
        // Returns without any request when add is false or the id set is null; otherwise each id
        // is wrapped in a TrackedInsightMetadata.
        if (!add || insightIds == null) return;
        Set<TrackedInsightMetadata> insightSet = new HashSet<>();
        for (String insightId : insightIds) insightSet.add(new TrackedInsightMetadata(insightId));
        addToTrackboard(trackboardId, insightSet, source);
    }

    /**
     * Resolves the board name by scanning the latest user config; if several boards share the id
     * the last one wins, and the name stays null when the config, its list or a match is missing.
     * The service is started before the event is posted, which works because a sticky event is
     * kept by EventBus for subscribers that register later. trackboardId must be non-null whenever
     * the config holds boards.
     */
    private static void addToTrackboard(String trackboardId, Set<TrackedInsightMetadata> insightSet, String source) {
        String name = null;
        // The cast holds because the field is created with BehaviorSubject.create(); getValue is
        // null before the first setUserConfig.
        UserConfig userConfig = ((BehaviorSubject<UserConfig>) userConfigSubject).getValue();
        if (userConfig != null && userConfig.getTrackboards() != null) {
            for (Trackboard trackboard : userConfig.getTrackboards()) {
                if (trackboardId.equals(trackboard.getId())) name = trackboard.getName();
            }
        }
        Intent intent = new Intent(appContext, AddToTrackService.class);
        intent.putExtra("SOURCE", source);
        appContext.startService(intent);
        EventBus.getDefault().postSticky(new TrackEvent(insightSet, name, trackboardId));
    }

    /**
     * appContext is assigned before any other setup because the setters and helpers called
     * afterwards read it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        // Loads the time-zone data used by the ThreeTen backport.
        AndroidThreeTen.init(this);
        // OneSignal is given the context before the app id is set.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel channel;
                String id = "ly.count.android.sdk.CountlyPush.CHANNEL_ID";
                String name = "General Notifications";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                channel = new NotificationChannel(id, name, importance);
                channel.setDescription("Cuddle V2 desc");
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (!"0.0.245".toLowerCase().contains("firebase")) {
            FirebaseCrashlytics.getInstance()
                    .setCrashlyticsCollectionEnabled(true);
        }
        // An IOException in this block is only printed, so couchbaseManager, cuddleRepository and
        // the AlertManager fields may be left unset and later users must cope with null.
        try {
            // Create an instance of the CBLite database manager class.
            couchbaseManager = new Manager(new AndroidContext(this), Manager.DEFAULT_OPTIONS);
            // Reuse the repository if one was already created
            CuddleRepository repository;
            // Checking and creating under the ServiceLocator.INSTANCE lock reuses an existing
            // repository instead of building a second one; a reused repository keeps the manager
            // it was built with.
            synchronized (ServiceLocator.INSTANCE) {
                repository = ServiceLocator.cuddleRepository;
                if (repository == null) {
                    repository = ServiceLocator.INSTANCE.createCuddleRepository(this, couchbaseManager);
                }
            }
            cuddleRepository = repository;
            // Also update the AlertManager
            AlertManager.getInstance().couchbaseManager = couchbaseManager;
            // AlertManager receives the same manager instance plus the sync gateway URL from the
            // environment properties.
            AlertManager.getInstance().syncGatewayUrl = EnvironmentPropertyUtil
                    .getInstance(this).getSyncGatewayUrl();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
