package app;

public class AppFlags {

    /**
     * Mutable global switch; any class can change it at runtime.
     */
    public static boolean debug = false;

    /**
     * Shows the "add phone" entry (join a child as observer by code) on the add-device card.
     */
    public static boolean addPhoneEnabled = true;

}
