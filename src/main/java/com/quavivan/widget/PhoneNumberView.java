/*
 * Lets the user enter a phone number with a country dial code, kept as a Country plus the text of
 * the number field. Each constructor first inflates the input layout in parseAttributes and then
 * runs initView. initView binds the two fields, loads the country list, picks a starting country
 * and writes "+" followed by its dial code. Typing in the code field looks the country up again
 * and tapping it opens a CountryDialog; both routes end in updateCountryCode. The getters build
 * the result from country and the number field.
 */
package com.quavivan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

import app.listener.CountrySelectListener;
import app.model.Country;
import app.model.PhoneModel;
import app.ui.picker.CountryDialog;

import java.util.ArrayList;

public class PhoneNumberView extends LinearLayout {
    @BindView(R.id.countryCode)
    EditText mCountryCode;
    @BindView(R.id.login)
    EditText mPhoneNumber;
    /**
     * Country list from Country.loadCountries, used for lookup by code and for the picker's
     * labels.
     */
    private ArrayList<Country> countries;
    private Country country;
    private CountrySelectListener countrySelectListener;
    /**
     * Attached to mCountryCode only through updateCountryCode, which detaches it while writing the
     * field.
     */
    TextWatcher countryCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Two or more characters, such as "+7", trigger a country lookup. An emptied field
            // gets "+" back, and at length 1 that does not re-enter here.
            if (charSequence.length() > 1) {
                // A code with no match in countries leaves the current country and the typed text
                // as they are.
                setCountry(charSequence.toString());
            } else if (charSequence.toString().length() == 0) {
                mCountryCode.setText("+");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public PhoneNumberView(Context context) {
        super(context);
        parseAttributes(context, null);
        initView(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        initView(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
        initView(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseAttributes(context, attrs);
        initView(context);
    }

    public void updateCountryCode() {
        // The watcher is removed around setText; otherwise writing the code would call setCountry,
        // which calls this method again without end.
        mCountryCode.removeTextChangedListener(countryCodeWatcher);
        // With a dial code of "44" the field shows "+44"; country must be non-null here.
        mCountryCode.setText("+" + country.getDialCode());
        mCountryCode.addTextChangedListener(countryCodeWatcher);
        showKeyboard();
    }

    public void initView(Context context) {
        // Binding relies on parseAttributes having already inflated the layout into this view.
        ButterKnife.bind(this);
        countries = Country.loadCountries(context);
        if (country == null) {
            // Called from a constructor, country is still null, so a starting country is detected;
            // later calls keep the current country.
            country = new Country().detectCountry(context, Country.loadCountries(context));
        }
        mCountryCode.getBackground().clearColorFilter();
        mPhoneNumber.getBackground().clearColorFilter();
        updateCountryCode();
        setupListeners();
    }

    void parseAttributes(Context context, AttributeSet attrs) {
        // phoneInputLayout holds an optional layout reference. A value of 0 falls back to
        // partial_number_input.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneNumberView);
        if (typedArray != null) {
            int layoutId = typedArray.getResourceId(R.styleable.PhoneNumberView_phoneInputLayout, 0);
            if (layoutId > 0) {
                inflate(context, layoutId, this);
            } else {
                inflate(context, R.layout.partial_number_input, this);
            }
            typedArray.recycle();
        } else {
            inflate(context, R.layout.partial_number_input, this);
        }
    }

    public void setupListeners() {
        // A tap anywhere on the view raises the keyboard for the number field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
            }
        });
        mCountryCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host context must be a BaseActivity, or this cast throws.
                FragmentManager fm = ((BaseActivity) getContext()).getSupportFragmentManager();
                CountryDialog cd = new CountryDialog();

                // The picker gets labels from getCountriesArray and the Country list in the same
                // order.
                cd.setData(getCountriesArray(), countries, new CountrySelectListener() {
                    @Override
                    public void onCountrySelected(Country model) {
                        country = model;
                        // The external listener, if set, hears of the choice before the code field
                        // is rewritten.
                        if (countrySelectListener != null)
                            countrySelectListener.onCountrySelected(country);
                        updateCountryCode();
                    }
                });
                cd.show(fm, "dialog");
            }
        });
    }

    public void showKeyboard() {
        // mPhoneNumber can be replaced through setmPhoneNumber, including with null, so it is
        // checked first.
        if (mPhoneNumber != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mPhoneNumber, 0);
        }
    }

    public String[] getCountriesArray() {
        String[] values = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            // Each label is the name followed by "(+", the dial code and ")", for example
            // "France(+33)".
            values[i] = countries.get(i).getName() + "(+" + countries.get(i).getDialCode() + ")";
        }
        return values;
    }


    public Country getCountry() {
        return country;
    }

    public String getPhone() {
        // Returns only the typed number, without the dial code, or an empty string if there is no
        // number field.
        return mPhoneNumber != null ? mPhoneNumber.getText().toString() : "";
    }

    public PhoneModel getPhoneModel() {
        // Unlike getPhone, this does not check for a missing number field.
        PhoneModel model = new PhoneModel(country, mPhoneNumber.getText().toString());
        return model;
    }

    public String getPhoneWithCode() {
        // Joins dial code and number with no "+": code "44" and number "1234" give "441234".
        return mPhoneNumber != null ? country.getDialCode() + mPhoneNumber.getText().toString() : "";
    }

    public EditText getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setCountry(Country country) {
        this.country = country;
        updateCountryCode();
    }

    public void setCountry(String code) {
        // Any "+" is removed before the lookup, so "+44" and "44" find the same entry; a miss
        // changes nothing.
        Country e = Country.findInList(countries, code.replace("+", ""));
        if (e != null) {
            setCountry(e);
        }
    }

    public void setCountrySelect(CountrySelectListener countrySelect) {
        this.countrySelectListener = countrySelect;
    }

    public void setItem(PhoneNumberView phoneNumberView) {
        // Copies the other view's country and typed number; setCountry also rewrites the code
        // field and shows the keyboard.
        setCountry(phoneNumberView.getCountry());
        mPhoneNumber.setText(phoneNumberView.getPhone());
    }

    public void setPhoneModel(PhoneModel phoneModel) {
        setCountry(phoneModel.getCountry());
        mPhoneNumber.setText(phoneModel.getNumber());
        // Puts the cursor after the last character.
        mPhoneNumber.setSelection(mPhoneNumber.getText().length());
    }

    public void setmPhoneNumber(EditText mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }
}
