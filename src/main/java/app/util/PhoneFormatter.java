package app.util;

import e.d.c.a.h_2;

public class PhoneFormatter {
    /**
     * A null number or region gives an empty string. The region is upper-cased before parsing.
     */
    public static String formatPhone(String phoneNumber, String region) {
        if (phoneNumber == null) return "";
        if (region == null) return "";

        h_2 phoneUtil = h_2.a();
        try {
            return phoneUtil.a(phoneUtil.a(phoneNumber, region.toUpperCase()), h_2.c_2.INTERNATIONAL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // убираем лишний символ.
        return phoneNumber == null ? "" : "+" + phoneNumber.replace("w", "");
    }

}
