/*
 * View holder with a phone number input, a name field and an add button, found by the same ids the
 * add-contact screen uses. Its only constructor passes null to BaseViewHolder.
 */
package com.quavivan.screen.adddevice;

import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;
import com.quavivan.widget.PhoneNumberView;

public class AddNumberViewHolder extends BaseViewHolder
{
    @BindView(R.id.phone_number_input)
    PhoneNumberView numberItem;

    @BindView(R.id.nameEdit)
    EditText mNameEdit;

    @BindView(R.id.addButton)
    Button mAddButton;


    protected AddNumberViewHolder() {
        super(null);
    }
}
