/*
 * Holds the contact list being edited for one device and turns each save into a single upload of
 * the whole list. load stores the repository, list, device and position, and fills the form for an
 * existing entry. saveContact validates the input, edits or appends the entry, and serializes
 * every contact to a JSON array. It sends that array with updateDeviceContacts and shows a loading
 * state while the request runs. A picked phone contact only prefills the number field.
 */
package com.quavivan.screen.addcontact;

import com.quavivan.R;
import com.quavivan.data.ApiService;

import app.model.Contact;
import app.model.Country;
import app.model.Device;
import app.util.ContactPhoneReader;
import app.util.RxTransformers;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddContactPresenter {
    private AddContactView view;
    private Device child;
    /**
     * An index into contacts for the entry being edited, or a negative value when a new entry is
     * to be added.
     */
    private int position = 0;
    private ArrayList<Contact> contacts;
    private ApiService repository;

    public AddContactPresenter(AddContactView view) {
        this.view = view;
    }

    public void load(ApiService repository, ArrayList<Contact> contacts, Device child, int position) {
        this.repository = repository;
        this.contacts = contacts;
        this.child = child;
        this.position = position;

        if (this.position >= 0) {
            view.showContact(contacts.get(position));
            view.showButtonLabel(R.string.save);
        }
    }

    public void saveContact(Country country, String phoneNumber, String name) {
        if (!validateInput(country, phoneNumber, name)) {
            return;
        }
        if (position >= 0) {
            Contact contact = contacts.get(position);
            // Stores the dial code and the local number as one string; for example, dial code 44
            // and number 1234 give 441234.
            contact.setPhone(country.getDialCode() + phoneNumber);
            contact.setCountry(country.getCode());
            contact.setName(name);
        } else {
            Contact contact = new Contact(name, country.getDialCode() + phoneNumber, country.getCode());
            contacts.add(contact);
            // A retry after a failed save edits this entry instead of adding it again.
            position = contacts.size() - 1;
        }
        // The whole list is sent, not just the changed entry, each contact as an object with
        // phone, country and name.
        JSONArray jsonArray = new JSONArray();
        try {
            for (Contact contact : contacts) {
                JSONObject object = new JSONObject();
                object.put("phone", contact.getPhone());
                object.put("country", contact.getCountry());
                object.put("name", contact.getName());
                jsonArray.put(object);
            }
        } catch (JSONException e) {

        }

        // Loading is shown on subscribe and hidden through doFinally on success and error alike.
        // On success the view closes with RESULT_OK, and on error it shows the error and stays
        // open.
        Disposable req = repository.updateDeviceContacts(child.getUserId(), jsonArray.toString(), "1")
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .subscribe(response -> {
                    view.onContactSaved();
                }, err -> {
                    view.showError(err);
                });
        // Ties the request to the view's lifetime.
        view.disposeOnDestroy(req);
    }

    public void onContactPicked(ContactPhoneReader reader) {
        String contactPhone = reader.getPhoneNumber();
        // A contact without a readable number leaves the field unchanged.
        if (contactPhone != null) {
            view.showPhoneNumber(contactPhone);
        }
    }

    /**
     * Checks name, then number, then the full number for the country, and shows a message for the
     * first failure only. A parse failure (NumberParseException) and an invalid number both show phone_error.
     */
    public boolean validateInput(Country country, String phoneNumber, String name) {
        if (name.length() == 0) {
            view.showMessage(R.string.login_name_empty);
            return false;
        }
        if (phoneNumber.length() == 0) {
            view.showMessage(R.string.login_phone_user);
            return false;
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // The dial code goes in front of the local number, and the country code is upper-cased
            // as the region, so a code of "gb" is passed as "GB".
            if (phoneUtil.isValidNumber(phoneUtil.parse(country.getDialCode() + phoneNumber, country.getCode().toUpperCase()))) {
                return true;
            } else {
                view.showMessage(R.string.phone_error);
            }
            return false;
        } catch (NumberParseException e) {
            view.showMessage(R.string.phone_error);
        }
        return false;
    }

}
