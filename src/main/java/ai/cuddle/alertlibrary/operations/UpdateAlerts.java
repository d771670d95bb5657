package ai.cuddle.alertlibrary.operations;

/**
 * An update of alert documents (status, cleared), done through a document updater.
 */
public final class UpdateAlerts {
}
