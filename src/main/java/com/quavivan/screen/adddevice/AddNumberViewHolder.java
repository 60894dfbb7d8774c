package com.quavivan.screen.adddevice;

import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.quavivan.screen.base.BaseViewHolder;
import com.quavivan.widget.PhoneNumberView;

/**
 * Holder for a number, name and add button, with fields filled by its ViewBinding.
 */
public class AddNumberViewHolder extends BaseViewHolder
{
    @BindView
    PhoneNumberView numberItem;

    @BindView
    EditText mNameEdit;

    @BindView
    Button mAddButton;


    /**
     * Has no item view: null is passed to BaseViewHolder.
     */
    protected AddNumberViewHolder() {
        super(null);
    }
}
