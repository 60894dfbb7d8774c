/*
 * Static e-mail check built on Android's Patterns.EMAIL_ADDRESS; matches() requires the whole
 * string to fit, not just a part of it.
 */
package app.util;

import android.util.Patterns;

public class ValidationUtils {

    /**
     * True for a non-null text shaped like an e-mail address, e.g. "name@example.com".
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
