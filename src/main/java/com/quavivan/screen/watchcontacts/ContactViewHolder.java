/*
 * Holds one contact row and fills it with the name and a formatted phone number. Country data is
 * loaded on each holder creation, before any bind can run.
 */
package com.quavivan.screen.watchcontacts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

import app.model.Contact;
import app.model.Country;
import app.util.PhoneFormatter;

public class ContactViewHolder extends BaseViewHolder {

    private View itemView;
    private TextView nameText;
    private TextView numberText;

    public ContactViewHolder(Context context, View itemView) {
        super(itemView);
        this.itemView = itemView;
        Country.loadCountries(context);
        findViews();
    }

    public View getItemView() {
        return itemView;
    }

    public void bind(Contact contact) {
        // The name and raw number are set first. The formatted number then replaces the raw one
        // when a phone is present. Any exception is swallowed, leaving whatever text was already
        // set.
        try {
            nameText.setText(contact.getName());
            numberText.setText(contact.getPhone());
            if(contact != null && contact.getPhone() != null) {
                numberText.setText(PhoneFormatter.formatPhone(contact.getPhone(), contact.getCountry()));
            }
        }catch (Exception e){}
    }

    public void findViews() {
        // Called from the constructor after `itemView` is assigned, so `bind` always finds these
        // views set.
        nameText = (TextView) itemView.findViewById(R.id.contactName);
        numberText = (TextView) itemView.findViewById(R.id.contactNumber);
    }
}
