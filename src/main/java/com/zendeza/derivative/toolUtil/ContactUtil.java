/*
 * Queries every phone row of the contacts provider and builds one ContactInfo per row, so a person
 * with two numbers appears twice. Numbers are cleaned of whitespace and hyphens, and a null cursor
 * gives an empty list.
 */
package com.zendeza.derivative.toolUtil;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.zendeza.derivative.info.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone book: one entry per phone number, spaces and dashes taken out of the number.
 */
public class ContactUtil {

    public static List<ContactInfo> readContacts(Context context) {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes 1 and 0 follow the order of columns above: name first, then number.
                String phone = cursor.getString(1);
                contacts.add(new ContactInfo(cursor.getString(0),
                        phone == null ? null : phone.replaceAll("[\\s-]", "")));
            }
        } finally {
            // Closed even if reading a row throws.
            cursor.close();
        }
        return contacts;
    }
}
