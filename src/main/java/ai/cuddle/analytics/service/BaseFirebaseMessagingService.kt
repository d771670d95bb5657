package ai.cuddle.analytics.service

import com.google.firebase.messaging.FirebaseMessagingService

/** Base of the app's Firebase messaging service (see CallbackDispatcher kind 3: opens a notification's web link). */
abstract class BaseFirebaseMessagingService : FirebaseMessagingService()
