/*
 * Represents a selectable country: name, lowercase code, dial code and sort priority, read from a
 * CSV asset. loadCountries turns each row of countries/countries.txt into one Country and sorts
 * the list with compareTo, so higher priority comes first. findByCode and findInList search such a
 * list. detectCountry picks a default from the app's lang resource or the SIM country. Failed
 * lookups give null, or a Russia entry with priority 100, instead of throwing.
 */
package app.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;

import app.util.CsvReader;
import app.util.EventPoster;

import com.quavivan.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class Country implements Comparable,
                                 Serializable {

    private String name         = "";
    private String dialCode     = "";
    private String code         = "";
    private Integer priority    = 0;

    // getters
    public Integer getPriority() {
        return priority;
    }
    public String getName() {
        return name;
    }
    public String getDialCode() {
        return dialCode;
    }
    public String getCode() {
        return code;
    }

    /**
     * Fallback returned by detectCountry when nothing matches; priority 100 places it ahead of
     * lower-priority rows when sorted.
     */
    public Country() {
        name = "Russia(Россия)";
        dialCode = "7";
        code = "ru";
        priority = 100;
    }

    /**
     * Columns are name, code, dial code, priority. Errors are swallowed, so a bad row keeps
     * whatever was set before the failure: a three-column row, or one with a non-numeric fourth
     * column, ends with priority 0.
     */
    public Country(String[] line) {
        try {
            this.name = line[0];
            this.code = line[1];
            this.dialCode = line[2];
            this.priority = Integer.parseInt(line[3]);
        }
        catch (Exception e) { }
    }

    /**
     * Reloads the whole asset on every call and compares ignoring case, so "RU" finds "ru"; a null
     * code or a load failure returns null.
     */
    public static Country findByCode ( Context ctx, String code ) {

        try {
            ArrayList<Country> countries = loadCountries(ctx);
            for ( Country country: countries ) {
                if ( country.code.toLowerCase().equals(code.toLowerCase()) )
                    return country;
            }
        }
        catch (Exception e) { }

        return null;
    }

    /**
     * Compares the argument exactly with the dial code, or with the lowercased code, so a row with
     * dial code 7 and code ru matches both "7" and "ru"; the first match wins, and no match gives
     * null.
     */
    public static Country findInList( ArrayList<Country> list, String code ) {

        try {
            for ( Country country: list ) {
                if ( country.dialCode.equals(code)
                        ||
                     country.code.toLowerCase().equals(code) ) {
                    return country;
                }
            }
        }
        catch (Exception e) {  }

        return null;
    }

    public static ArrayList<Country> loadCountries ( Context ctx ) {

        ArrayList<Country> result = new ArrayList<Country>();
        try {
            AssetManager am = ctx.getAssets();
            InputStream ins = null;
            try {
                // If the asset can't be opened, ins stays null, the reader creation below throws,
                // and the outer catch leaves the list empty.
                ins = am.open("countries/countries.txt");
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            try {
                CsvReader csv = new CsvReader( new InputStreamReader(ins));
                String[] line;
                // Each row becomes a Country even when malformed; an IOException mid-file stops
                // reading but keeps the rows already added.
                while ((line = csv.readNext()) != null) {
                    EventPoster.reportEvent(line.toString());
                    Country ct = new Country(line);
                    result.add(ct);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {  }

        // Collections.sort is stable, so rows with equal priority keep their file order.
        Collections.sort(result);

        return result;
    }

    /**
     * Uses no instance fields, so any Country instance can run it.
     */
    public Country detectCountry( Context ctx, ArrayList<Country> countries ) {

        String lang = ctx.getResources().getString(R.string.lang);
        // With no lang value, the SIM country ISO (e.g. "ru" upper-cased to "RU") is matched
        // against codes ignoring case; a failure reading it, or no match, gives the default
        // Country.
        if ( lang.length() == 0 ) { // no prefer language
            String ciso = null;
            // try sim card
            try {
                TelephonyManager man = ((TelephonyManager)ctx
                                        .getApplicationContext()
                                        .getSystemService(Context.TELEPHONY_SERVICE));
                if ( man != null ) {
                    ciso = man.getSimCountryIso().toUpperCase();
                }
            }
            catch (Exception e) {
            }

            if ( ciso != null ) {
                for (Country country : countries) {
                    if (country.code.toUpperCase().equals(ciso.toUpperCase())) {
                        return country;
                    }
                }
                return new Country();
            }
            else {
                return new Country();
            }
        }
        else {
            // Here the code must equal lang exactly, case included.
            for (Country country : countries) {
                if (country.code.equals(lang)) {
                    return country;
                }
            }
        }

        return new Country();
    }

    @Override
    public int compareTo(Object o) {
        // Higher priority sorts first; equal priorities give 0.
        if ( getPriority() > ((Country) o).getPriority() ) {
            return -1;
        }
        return getPriority() < ((Country) o).getPriority() ? 1 : 0;
    }

}
