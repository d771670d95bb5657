/*
 * Shared enums for the request source, the CRUD operation and the path names.
 */
package ai.cuddle.common.utils;

public final class Constants {

    public enum REQUEST_TYPE {
        CB, REST
    }

    public enum BASE_OPERATION {
        CREATE, READ, UPDATE, DELETE
    }

    /** Couchbase database / sync-gateway path names. */
    public enum PATH_NAME {
        USER_INFO("user-info"),
        USER_PROJECTS("user-projects"),
        NOTIFICATION("notifications"),
        EVENTS("events"),
        DOCUMENTS("documents"),
        ANSWER("answer"),
        COMMAND("command");

        public final String path;

        PATH_NAME(String path) {
            this.path = path;
        }

        @Override
        public String toString() {
            // Printing or concatenating a path name yields its path, so USER_INFO gives user-info,
            // not the constant's name.
            return path;
        }
    }
}
