package config;

/**
 * Build-wide switches of the app.
 */
public class AppConfig {
    /** screens draw no background picture */
    public static boolean disableBackground = false;
}
