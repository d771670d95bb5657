package ai.cuddle;

public final class BuildConfig {

}
