/*
 * Screen for adding or editing one entry in a device's contact list. start puts the device, the
 * whole list and a position into the intent, and onCreate hands them to AddContactPresenter. The
 * presenter fills the form when the position is 0 or more, and later uploads the full list. The
 * contact icon asks for READ_CONTACTS and opens the system picker, and onActivityResult passes the
 * picked entry to the presenter, which calls back showPhoneNumber. A successful save returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.quavivan.screen.addcontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.widget.PhoneNumberView;

import app.model.Contact;
import app.model.Country;
import app.model.Device;
import app.util.ContactPhoneReader;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

public class AddContactActivity extends BaseActivity implements AddContactView {
    @BindView(R.id.add_from_contact)
    ImageView mAddFromContact;
    @BindView(R.id.phone_number_input)
    PhoneNumberView mPhoneNumberView;
    @BindView(R.id.nameEdit)
    EditText mNameEdit;
    @BindView(R.id.addButton)
    Button mAddButton;

    private AddContactPresenter presenter;


    /**
     * Opens the picker only when the user grants READ_CONTACTS; a denial or a permission error
     * does nothing. The subscription is tied to the activity's lifetime through disposeOnDestroy.
     */
    private void pickContact() {
        disposeOnDestroy(new RxPermissions(this)
                .request("android.permission.READ_CONTACTS")
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("vnd.android.cursor.dir/contact");
                        // Request code 1 is the value onActivityResult checks for.
                        startActivityForResult(intent, 1);
                    }
                }, error -> {}));

    }

    /**
     * The context must be a BaseActivity because of the cast below, and the result comes back to
     * it under requestCode. Pass -1 as position to add a new entry, or an index into contacts to
     * edit that entry.
     */
    public static void start(Context context, Device child, ArrayList<Contact> contacts, int position, int requestCode) {
        Intent intent = new Intent(context, AddContactActivity.class);
        intent.putExtra("contacts", contacts);
        intent.putExtra("position", position);
        intent.putExtra("child", child);
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onContactSaved() {
        // The caller gets RESULT_OK with an intent that carries no extras.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showContact(Contact contact) {
        mNameEdit.setText(contact.getName());
        // The number is formatted for the contact's stored country, and the country selector is
        // then set to that same country code.
        mPhoneNumberView.getmPhoneNumber().setText(contact.formatPhone(AddContactActivity.this, contact.getCountry()));
        mPhoneNumberView.setCountry(Country.findByCode(this, contact.getCountry()));

    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        // Only a leading dial code is removed. For example, dial code "44" turns "441234" into
        // "1234", while "0207441234" stays whole.
        phoneNumber = phoneNumber.replaceFirst("^" + mPhoneNumberView.getCountry().getDialCode(), "");
        mPhoneNumberView.getmPhoneNumber().setText(phoneNumber);
        mPhoneNumberView.getmPhoneNumber().setSelection(phoneNumber.length());
    }

    @Override
    public void showButtonLabel(int text) {
        // Shows the save string on the add button; the presenter calls this only when editing an
        // existing entry.
        mAddButton.setText(getString(R.string.save));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker started by pickContact is handled. A cancelled pick is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.onContactPicked(new ContactPhoneReader(this, data.getData()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_contact);

        ButterKnife.bind(this);
        setupToolbar();
        actionBar.setTitle(getResources().getString(R.string.add_contact));

        String hint = getString(R.string.add_input);
        mPhoneNumberView.getmPhoneNumber().setHint(hint);
        mPhoneNumberView.getmPhoneNumber().setHintTextColor(getResources().getColor(R.color.textHint));

        presenter = new AddContactPresenter(this);
        if (getIntent().hasExtra("child")) {
            // The presenter gets the list, device and position only when the child extra is
            // present.
            Device child = (Device) getIntent().getSerializableExtra("child");
            ArrayList<Contact> contacts = (ArrayList<Contact>) getIntent().getSerializableExtra("contacts");
            // Defaults to -1, which the presenter treats as adding a new entry.
            int position = getIntent().getIntExtra("position", -1);

            presenter.load(mRepository, contacts, child, position);

        }

        // The country, number and name are read at click time, so the presenter validates what the
        // fields hold at that moment.
        mAddButton.setOnClickListener(v -> presenter.saveContact(mPhoneNumberView.getCountry(), mPhoneNumberView.getmPhoneNumber().getText().toString(), mNameEdit.getText().toString()));
        mAddFromContact.setOnClickListener(v -> pickContact());
    }
}
