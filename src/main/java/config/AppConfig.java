package config;

public class AppConfig {
    /**
     * Grid positions up to this one are free; the screens raise it to 500 once the person has
     * rated and invited.
     */
    public static int freeItemLimit = 10;
}
