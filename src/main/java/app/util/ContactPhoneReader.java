/*
 * Resolves a contact picked by URI to its mobile number with two content-provider queries. The
 * first query reads the _ID column of the first row under the given URI into contactId. The second
 * looks up Phone rows with that contact id and the mobile type. The first number found is returned
 * with every non-digit removed, or null when nothing matches or a query yields no cursor.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactPhoneReader {
    private Context context;
    private Uri uri;

    /**
     * Kept as a field, so it is null on the first call when the URI has no rows.
     */
    private String contactId;

    public ContactPhoneReader(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public String getPhoneNumber() {
        String contactPhoneNumber = null;

        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone._ID};
        Cursor cursor = context.getContentResolver().query(uri,
                projection, null, null, null);

        if (cursor == null) {
            return null;
        }

        if (cursor.moveToFirst()) {
            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
        }

        cursor.close();

        EventPoster.reportEvent("Contact ID: " + contactId);

        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{contactId}, null);
        if (phones == null) {
            return null;
        }

        if (phones.moveToFirst()) {
            contactPhoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }

        phones.close();

        EventPoster.reportEvent("Contact Phone Number: " + contactPhoneNumber);

        // For example "+1 (23) 4-5" becomes "12345".
        return contactPhoneNumber != null ? contactPhoneNumber.replaceAll("[^\\d]", "") : contactPhoneNumber;
    }
}
