/*
 * Builds a device settings list from a UserProfile. The device type and isWearable pick one of
 * three arrays of view types, and that array fixes both the row count and the type at each
 * position. onCreateViewHolder inflates a header, switch, remove or value layout for each type.
 * onBindViewHolder fills the row from the profile and forwards taps and switch changes to the
 * ControlListener. The profile is shared state: update swaps it and rebinds every row, setBalance
 * writes into it and rebinds one row, and refresh rebinds a fixed set of positions, so these last
 * two depend on the array layouts.
 */
package com.quavivan.screen.watchsettings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

import app.listener.ControlListener;
import app.model.UserProfile;
import app.util.PhoneFormatter;

public class WatchSettingsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    // Item view types, in display order, for each kind of device
    static int[] defaultTypes = new int[]{
        4,5,1,6,10,15
    };
    /**
     * This array has 22 rows. refresh and setBalance refer to rows by index into these
     * arrays, so inserting or reordering an entry changes which row they rebind. Index 2 must stay
     * type 3 (balance) here and in extendedTypes.
     */
    static int[] watchTypes = new int[]{
        25,2,3,4,5,1,6,10,7,8,20,9,23,12,11,
        14,21,13,18,16,17,15
    };
    /**
     * Matches watchTypes up to index 13, then leaves out types 11, 21 and 13, giving 19 rows.
     * Positions 0 to 13 therefore hold the same types in both arrays, which lets refresh and
     * setBalance use positions 2, 6, 9 and 10 for either one.
     */
    static int[] extendedTypes = new int[]{
        25,2,3,4,5,1,6,10,7,8,20,9,23,12,14,18,16,17,15
    };

    private Context context;
    /**
     * Replaced by update and changed in place by setBalance. getItemCount and getItemViewType read
     * it on every call, so the row layout always follows the profile held at that moment.
     */
    private UserProfile settings;
    /**
     * Receives every tap and switch change. Apart from the balance in setBalance, the adapter
     * never changes the profile itself and only reports events here.
     */
    private ControlListener actions;

    public WatchSettingsAdapter(Context context, UserProfile settings, ControlListener actions){
        this.context = context;
        this.settings = settings;
        this.actions = actions;
    }

    /**
     * Rebinds the rows whose content can change while the screen is open. Positions index
     * watchTypes for watches and extendedTypes otherwise. In both, 6 is the push-notification
     * switch (type 6). With watchTypes, 9 is the power switch (type 8), 15, 16 and 18 hold types
     * 14, 21 (off-hand) and 18 (LBS), and 19 and 20 are the SMS switches (16, 17). With
     * extendedTypes, 14 to 17 hold types 14, 18, 16 and 17.
     */
    public void refresh(){
        // Uses the same "WATCH" test as getItemCount, so the branch matches the array that
        // produced the current positions.
        boolean isWatch = settings.getDeviceType().equals("WATCH");

        notifyItemChanged(6);
        if(isWatch){
            notifyItemChanged(9);
            // Position 10 holds type 20, the center-phone row, in both watchTypes and
            // extendedTypes, so both branches rebind it.
            notifyItemChanged(10);
            notifyItemChanged(15);
            notifyItemChanged(16);
            notifyItemChanged(18);
            notifyItemChanged(19);
            notifyItemChanged(20);
        } else {
            notifyItemChanged(9);
            notifyItemChanged(10);
            notifyItemChanged(14);
            notifyItemChanged(15);
            notifyItemChanged(16);
            notifyItemChanged(17);
        }
    }

    /**
     * Binds by the holder's view type rather than by position i, so one case per type serves
     * whichever array is active. Each case casts to the holder class that onCreateViewHolder
     * creates for that type. If a type were moved to a different layout there, the cast here would
     * throw ClassCastException.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        // Clears any long-click listener left on a recycled value row. None of the cases below
        // sets one, so every value row binds without a long-click action.
        if(holder instanceof ValueItem){
            ValueItem valueItem = (ValueItem)holder;
            valueItem.getItemView().setOnLongClickListener(null);
        }

        switch (holder.getItemViewType()){
            case 1:
                ValueItem phoneItem = (ValueItem)holder;
                phoneItem.setContentHidden(false);
                phoneItem.getTextView().setText(context.getString(R.string.phone));
                // Starts with getCallPhone and is overwritten below whenever getPhone is non-null.
                // A profile with a phone therefore shows the formatted phone, and one without
                // shows the raw call phone.
                phoneItem.getValueText().setText(settings.getCallPhone());
                phoneItem.getValueText().setTextColor(context.getResources().getColor(R.color.textPrimary));
                if(settings.getPhone()!=null){
                    // The country code is upper-cased before it is passed to PhoneFormatter along
                    // with the phone.
                    phoneItem.getValueText().setText(PhoneFormatter.formatPhone(settings.getPhone(), settings.getPhoneCountry().toUpperCase()));
                }
                phoneItem.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onPhoneClick();
                    }
                });
                break;
            case 2:
                ValueItem deviceIdItem = (ValueItem) holder;
                deviceIdItem.setContentHidden(false);
                deviceIdItem.getTextView().setText(context.getString(R.string.device_id));
                deviceIdItem.getValueText().setTextColor(context.getResources().getColor(R.color.textSecondary));

                // substring(1) drops the first character for display, so "w123" shows as "123".
                // The length check keeps an empty id from throwing
                // StringIndexOutOfBoundsException, and an empty id is shown as it is.
                if(settings.getUserId().length() > 0) {
                    deviceIdItem.getValueText().setText(settings.getUserId().substring(1));
                } else{
                    deviceIdItem.getValueText().setText(settings.getUserId());
                }
                deviceIdItem.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String notifyText = context.getString(R.string.device_id)+" "
                        +context.getString(R.string.watch_text_copied);
                        // The copied text is built differently from the displayed one. Every "w"
                        // is removed wherever it appears, rather than the first character being
                        // dropped, so "w123" also copies as "123".
                        actions.onCopyText(settings.getUserId().replace("w", ""),
                                notifyText);
                    }
                });
                break;
            case 3:
                ValueItem balanceItem = (ValueItem) holder;
                balanceItem.getTextView().setText(context.getString(R.string.balance));
                balanceItem.getValueText().setTextColor(context.getResources().getColor(R.color.textSecondary));

                // The row's content is hidden for profiles that are not funded. update likewise
                // requests a balance only for funded profiles.
                if(settings.isFunded()) {
                    balanceItem.setContentHidden(false);
                }
                else{
                    balanceItem.setContentHidden(true);
                }

                if (settings.getBalance() != null) {
                    balanceItem.getValueText().setTextColor(context.getResources().getColor(R.color.textSecondary));
                    // Math.round on the Double gives a whole number, followed by a space and the
                    // character with code 0x20BD. For example, 153.6 is shown as "154" followed by
                    // that character.
                    balanceItem.getValueText().setText(String.valueOf(Math.round(settings.getBalance())
                            + " " + String.valueOf((char) 0x20BD)));
                    // The color test uses the unrounded value, so 19.6 is drawn in red even though
                    // it displays as 20.
                    if (settings.getBalance() < 20.0) {
                        balanceItem.getValueText().setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        balanceItem.getValueText().setTextColor(context.getResources().getColor(R.color.accent));
                    }
                }
                else
                {
                    // A null balance shows "-" in the secondary color set above.
                    balanceItem.getValueText().setText("-");
                }
                // The no-op listener makes the row clickable, but a tap on it starts no action.
                balanceItem.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                break;
            case 4:
                HeaderHolder commonPrefsHeaderHolder = (HeaderHolder) holder;
                commonPrefsHeaderHolder.getTitleView().setText(context.getString(R.string.common_prefs));
                break;
            case 5:
                ValueItem nameItem = (ValueItem) holder;
                nameItem.setContentHidden(false);
                nameItem.getTextView().setText(context.getString(R.string.name_input_hint));
                nameItem.getValueText().setTextColor(context.getResources().getColor(R.color.textPrimary));
                nameItem.getValueText().setText(settings.getName());
                nameItem.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onNameClick();
                    }
                });
                break;
            case 6:
                SwitchHolder pushItem = (SwitchHolder) holder;
                pushItem.getSwitchView().setEnabled(true);
                // setChecked fires OnCheckedChangeListener, and a recycled holder still carries
                // the listener from its last binding. Removing that listener first keeps the
                // profile's own value from being reported to actions as if the user had toggled
                // it.
                pushItem.getSwitchView().setOnCheckedChangeListener(null);
                pushItem.getTitleView().setText(context.getString(R.string.push_notification));
                pushItem.getSubtitleView().setText("");
                pushItem.getSwitchView().setChecked(settings.getAllowNotification() == 1);
                // Attached only after the checked state is set, so from here on it fires only for
                // the user's toggles.
                pushItem.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        actions.onPushNotificationChanged(b);
                    }
                });

                // The no-op root listener makes the row clickable, so a tap outside the switch
                // does nothing and does not change the setting.
                pushItem.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;

            case 7:
                HeaderHolder deviceInfoHeaderHolder = (HeaderHolder) holder;
                deviceInfoHeaderHolder.getTitleView().setText(context.getString(R.string.watch_prefs));
                break;

            case 8:
                SwitchHolder powerItem = (SwitchHolder) holder;
                // Enabled first, because the branch below may disable the switch again.
                powerItem.getSwitchView().setEnabled(true);
                powerItem.getSwitchView().setOnCheckedChangeListener(null);

                StringBuilder stringBuilder = new StringBuilder();
                // The subtitle shows the power-on string only when the value is exactly 1. Any
                // other value shows the power-off string.
                stringBuilder.append((settings.getDevicePower() == 1) ? context.getString(R.string.watch_power_on) :
                        context.getString(R.string.watch_power_off));
                powerItem.getSubtitleView().setText(stringBuilder.toString());
                powerItem.getTitleView().setText(
                        context.getString(R.string.gps_watch));

                // A power value of 1 gives a checked, enabled switch. Any other value, for example
                // 0, gives an unchecked, disabled one. From this row the switch can therefore only
                // go from on to off.
                if (settings.getDevicePower() == 1){
                    powerItem.getSwitchView().setChecked((settings.getDevicePower() == 1));
                    powerItem.getSwitchView().setEnabled((settings.getDevicePower() == 1));
                }
                else {
                    powerItem.getSwitchView().setChecked(false);
                    powerItem.getSwitchView().setEnabled(false);
                }

                // Only a change to unchecked reaches onPowerOffClick. Turning the switch on is ignored.
                powerItem.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (!b)
                            actions.onPowerOffClick();
                    }
                });
                break;

            case 9:
                ValueItem intervalItem = (ValueItem) holder;
                intervalItem.setContentHidden(false);
                intervalItem.getTextView().setText(context.getString(R.string.gps_upload_timeout));
                intervalItem.getValueText().setTextColor(context.getResources().getColor(R.color.textPrimary));

                // The profile formats the interval itself, given the context.
                String intervalText = settings.formatInterval(context);

                intervalItem.getValueText().setText(intervalText);
                intervalItem.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onIntervalClick();
                    }
                });
                break;

            case 10:
                final ValueItem watchObservers = (ValueItem) holder;
                watchObservers.setContentHidden(false);
                watchObservers.getTextView().setText(context.getString(R.string.watch_observers));
                watchObservers.getValueText().setTextColor(context.getResources().getColor(R.color.textPrimary));

                // Shows the list size as a number, for example "0" for an empty observer list.
                // getObservers must return a list, because size() is called on it.
                watchObservers.getValueText().setText(String.valueOf(settings.getObservers().size()));
                watchObservers.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onObserversClick();
                    }
                });
                break;

            case 11:
                ValueItem watchContacts = (ValueItem) holder;
                watchContacts.setContentHidden(false);
                watchContacts.getTextView().setText(context.getString(R.string.watch_contacts));
                watchContacts.getValueText().setTextColor(context.getResources().getColor(R.color.textPrimary));

                // Shows the number of contacts in the same way, so getContactList must also return
                // a non-null list.
                watchContacts.getValueText().setText(String.valueOf(settings.getContactList().size()));
                watchContacts.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onContactsClick();
                    }
                });
                break;

            case 12:
                ValueItem watchTime = (ValueItem) holder;
                watchTime.setContentHidden(false);
                watchTime.getTextView().setText(context.getString(R.string.watch_time));
                watchTime.getValueText().setTextColor(context.getResources().getColor(R.color.textPrimary));

                // Cleared on each bind. The time, alarm and SOS rows (types 12, 13 and 14) show
                // only a label and forward taps to actions.
                watchTime.getValueText().setText("");
                watchTime.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onTimeClick();
                    }
                });
                break;

            case 13:
                ValueItem watchAlarm = (ValueItem) holder;
                watchAlarm.setContentHidden(false);
                watchAlarm.getTextView().setText(context.getString(R.string.watch_alarm_clock));
                watchAlarm.getValueText().setTextColor(context.getResources().getColor(R.color.textPrimary));

                watchAlarm.getValueText().setText("");
                watchAlarm.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onAlarmsClick();
                    }
                });
                break;

            case 14:
                ValueItem watchSos = (ValueItem) holder;
                watchSos.setContentHidden(false);
                watchSos.getTextView().setText(context.getString(R.string.watch_sos));
                watchSos.getValueText().setTextColor(context.getResources().getColor(R.color.textPrimary));

                watchSos.getValueText().setText("");
                watchSos.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onSosClick();
                    }
                });
                break;

            case 15:
                RemoveHolder removeHolder = (RemoveHolder)holder;
                // The remove view is the whole row, so a tap anywhere on it calls onRemoveClick().
                removeHolder.getRemoveView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onRemoveClick();
                    }
                });
                break;

            case 16:
                SwitchHolder smsSos = (SwitchHolder) holder;
                smsSos.getSwitchView().setEnabled(true);
                // Cleared before setChecked, as in the push row, so binding this row does not call
                // onSosSmsChanged.
                smsSos.getSwitchView().setOnCheckedChangeListener(null);
                smsSos.getTitleView().setText(context.getString(R.string.watch_sms_alarm));

                smsSos.getSubtitleView().setText("");
                // Checked only when getSosSms is exactly 1.
                smsSos.getSwitchView().setChecked(settings.getSosSms() == 1);
                smsSos.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        actions.onSosSmsChanged(b);
                    }
                });

                // A no-op row tap, as in the push row, so only the switch itself changes the SMS
                // setting.
                smsSos.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;

            case 17:
                SwitchHolder smsLowBattery = (SwitchHolder) holder;
                smsLowBattery.getSwitchView().setEnabled(true);
                // The same listener reset keeps setChecked below from calling
                // onLowBatterySmsChanged.
                smsLowBattery.getSwitchView().setOnCheckedChangeListener(null);
                smsLowBattery.getTitleView().setText(context.getString(R.string.watch_sms_low_battery));

                smsLowBattery.getSubtitleView().setText("");
                smsLowBattery.getSwitchView().setChecked(settings.getLowbatAlarm() == 1);
                smsLowBattery.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        actions.onLowBatterySmsChanged(b);
                    }
                });

                smsLowBattery.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;

            case 18:
                SwitchHolder lbsSwitch = (SwitchHolder) holder;
                lbsSwitch.getSwitchView().setEnabled(true);
                // The same reset keeps setChecked below from calling onLbsChanged. The switch is
                // checked only when getAllowLbs is 1.
                lbsSwitch.getSwitchView().setOnCheckedChangeListener(null);
                lbsSwitch.getTitleView().setText(context.getString(R.string.watch_lbs));

                lbsSwitch.getSubtitleView().setText("");
                lbsSwitch.getSwitchView().setChecked(settings.getAllowLbs() == 1);
                lbsSwitch.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        actions.onLbsChanged(b);
                    }
                });

                lbsSwitch.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;

            case 20:
                ValueItem centerPhoneItem = (ValueItem) holder;
                centerPhoneItem.setContentHidden(false);
                centerPhoneItem.getTextView().setText(
                        context.getString(R.string.watch_center_phone));
                centerPhoneItem.getValueText().setTextColor(
                        context.getResources().getColor(R.color.textPrimary));

                // The test is on getCenterUser, while the number and country come from
                // getCenterUserPhone. With no center user the value shows "-".
                if(settings.getCenterUser()!=null) {
                    centerPhoneItem.getValueText().setText(PhoneFormatter.formatPhone(
                            settings.getCenterUserPhone().getPhone(),
                            settings.getCenterUserPhone().getCountry().toUpperCase()));
                } else {
                    centerPhoneItem.getValueText().setText("-");
                }
                centerPhoneItem.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onCenterPhoneClick();
                    }
                });
                break;

            case 21:
                SwitchHolder offHandItem = (SwitchHolder) holder;
                offHandItem.getSwitchView().setEnabled(true);
                // The same reset keeps setChecked below from calling onHandOffNotificationChanged.
                // The switch is checked only when getAllowRemoveDevice is 1.
                offHandItem.getSwitchView().setOnCheckedChangeListener(null);
                offHandItem.getTitleView().setText(context.getString(R.string.push_hand_notification));
                offHandItem.getSubtitleView().setText("");
                offHandItem.getSwitchView().setChecked(settings.getAllowRemoveDevice() == 1);
                offHandItem.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        actions.onHandOffNotificationChanged(b);
                    }
                });
                offHandItem.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;

            case 22:
                SwitchHolder canAddHolder = (SwitchHolder) holder;

                // The switch is editable only when an admin user id is present and
                // actions.isOwnDevice() returns true. Without an admin id it is always disabled.
                if(settings.getAdminUserId()!=null) {
                    canAddHolder.getSwitchView().setEnabled(actions.isOwnDevice());
                } else {
                    canAddHolder.getSwitchView().setEnabled(false);
                }
                canAddHolder.getSwitchView().setOnCheckedChangeListener(null);
                canAddHolder.getTitleView().setText(context.getString(R.string.watch_can_add));
                canAddHolder.getSubtitleView().setText("");
                // The listener was cleared above, so restoring the state here does not call
                // onCanAddChanged.
                canAddHolder.getSwitchView().setChecked(settings.getCanAdd() == 1);
                canAddHolder.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        actions.onCanAddChanged(b);
                    }
                });
                // Unlike the other switch rows, tapping the row calls onCanAddClick, and it does so even
                // while the switch is disabled.
                canAddHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onCanAddClick();
                    }
                });
                break;

            case 23:
                ValueItem soundType = (ValueItem) holder;
                soundType.setContentHidden(false);
                soundType.getTextView().setText(context.getString(R.string.watch_sound_type));
                soundType.getValueText().setTextColor(context.getResources().getColor(R.color.textPrimary));

                // getSoundTypeStringRes supplies a string resource id, which is resolved with the
                // adapter's context.
                soundType.getValueText().setText(
                        context.getString(settings.getSoundTypeStringRes()));
                soundType.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actions.onSoundTypeClick();
                    }
                });
                break;
            case 24:
                SwitchHolder bluetoothItem = (SwitchHolder) holder;
                // The same listener reset keeps setChecked below from calling onBluetoothChanged.
                bluetoothItem.getSwitchView().setOnCheckedChangeListener(null);
                bluetoothItem.getTitleView().setText(context.getString(R.string.watch_bluetooth));

                bluetoothItem.getSubtitleView().setText("");
                bluetoothItem.getSwitchView().setChecked(settings.getAllowBt() == 1);
                bluetoothItem.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        actions.onBluetoothChanged(b);
                    }
                });

                bluetoothItem.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
            case 25:
                ValueItem deviceTypeItem = (ValueItem) holder;
                deviceTypeItem.setContentHidden(false);
                deviceTypeItem.getTextView().setText(context.getString(R.string.device_type));
                deviceTypeItem.getValueText().setTextColor(context.getResources().getColor(R.color.textSecondary));

                // Each of four known type strings maps to its own label. For any other string,
                // this binding sets no value text.
                if(settings.getDeviceType().equals("WATCH")){
                    deviceTypeItem.getValueText().setText(context.getString(R.string.device_type_watch));
                }
                else if(settings.getDeviceType().equals("COLLAR")){
                    deviceTypeItem.getValueText().setText(context.getString(R.string.device_type_collar));
                }
                else if(settings.getDeviceType().equals("CHARM")){
                    deviceTypeItem.getValueText().setText(context.getString(R.string.device_type_pendant));
                }
                else if(settings.getDeviceType().equals("MEDALION")){
                    deviceTypeItem.getValueText().setText(context.getString(R.string.device_type_medallion));
                }

                deviceTypeItem.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
        }
    }

    /**
     * The row count can change with the device type, so every row is rebound instead of single
     * positions. actions.loadBalance() is requested only for funded profiles, after the new profile is
     * in place.
     */
    public void update(UserProfile settings){
        this.settings = settings;
        // Makes RecyclerView ask getItemCount and getItemViewType again. A switch between a
        // "WATCH", a wearable and a plain profile, for example from 22 rows to 6, is then laid out
        // from the new array.
        notifyDataSetChanged();

        if(settings.isFunded()) {
            actions.loadBalance();
        }
    }

    /**
     * Stores the balance on the current profile object, where case 3 of onBindViewHolder reads it.
     * A later update with another profile replaces that object.
     */
    public void setBalance(Double balance){
        // When isWearable is false, the balance is neither stored nor rebound. For a profile that
        // is neither "WATCH" nor wearable, the list comes from defaultTypes, where position 2 is
        // the phone row (type 1) rather than the balance.
        if(settings.isWearable()){
            settings.setBalance(balance);
            // Position 2 is type 3, the balance row, in both watchTypes and extendedTypes.
            notifyItemChanged(2);
        }
    }

    @Override
    public int getItemCount() {
        // A "WATCH" profile always uses watchTypes, whatever isWearable returns. A null device
        // type skips that test and falls through to isWearable. For example, a watch gives 22
        // rows, another wearable 19 and any other profile 6.
        if(settings.getDeviceType()!=null && settings.getDeviceType().equals("WATCH"))
            return watchTypes.length;

        if(settings.isWearable()) {
            return extendedTypes.length;
        }
        else {
            return defaultTypes.length;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must pick the array exactly as getItemCount does. Otherwise a position that is valid for
        // the count could index past the end of a shorter array.
        if(settings.getDeviceType()!=null && settings.getDeviceType().equals("WATCH"))
            return watchTypes[position];

        if(settings.isWearable())
            return extendedTypes[position];
        else
            return defaultTypes[position];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Types 4 and 7 share the header layout, and their binding only sets the title text.
        if(i == 4 || i == 7){
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_header, viewGroup, false);
            return new HeaderHolder(context, headerView);
        } else if(i == 6 || i == 22 || i == 21 || i == 8 || i == 18 || i == 16 || i == 17 || i == 24){
            View switchView = LayoutInflater.from(context).inflate(R.layout.item_switch, viewGroup, false);
            return new SwitchHolder(context, switchView);
        } else if (i == 15) {
            View removeView = LayoutInflater.from(context).inflate(R.layout.item_remove, viewGroup, false);
            return new RemoveHolder(removeView);
        } else {
            View valueView = LayoutInflater.from(context).inflate(R.layout.item_value, viewGroup, false);
            return new ValueItem(context, valueView);
        }
    }
}
