package app;

public class AppFlags {

    /**
     * Mutable global switch; any class can change it at runtime.
     */
    public static boolean debug = false;

}
