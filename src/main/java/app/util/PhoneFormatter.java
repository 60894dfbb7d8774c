/*
 * Formats a phone number in international style with libphonenumber, parsing it against the
 * upper-cased region. Null input gives an empty string, and a parse failure falls back to "+" plus
 * the raw number with every "w" removed.
 */
package app.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class PhoneFormatter {
    public static String formatPhone(String phoneNumber, String region) {
        if (phoneNumber == null) return "";
        if (region == null) return "";

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            return phoneUtil.format(phoneUtil.parse(phoneNumber, region.toUpperCase()), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        catch (Exception e) {
            // The exception is only printed, and control falls through to the fallback.
            e.printStackTrace();
        }
        // убираем лишний символ.
        return phoneNumber == null ? "" : "+" + phoneNumber.replace("w", "");
    }

}
