/*
 * Lists the observers of either the user's own account or a given device through
 * ObserversPresenter, with pull-to-refresh. When opened with a device and its settings, the list
 * also begins with a switch row for the device's can-add setting. The SlimAdapter draws SwitchItem
 * rows with item_switch and all other rows, the observers, with item_parent. Tapping an observer
 * opens ParentDialog, whose choices reach the presenter, and a finished admin transfer closes the
 * screen with RESULT_OK.
 */
package com.quavivan.screen.observers_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.watchsettings.ChildSettingsActivity;

import app.listener.ItemListener;
import app.model.Device;
import app.model.SwitchItem;
import app.model.Observer;
import app.model.UserProfile;
import app.ui.picker.ParentDialog;
import app.util.PhoneFormatter;
import app.core.util.decoration.DividerDecoration;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;
import java.util.List;

public class ObserversActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ObserversView, ItemListener {

    private ObserversPresenter presenter;
    private RecyclerView parentsList;
    private SlimAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ObserversActivity.class));
    }

    /**
     * Opens the screen for one device: the device goes in the child extra and its settings in
     * child_settings, and the result returns to the caller under requestCode.
     */
    public static void startForObservers(ChildSettingsActivity activity, Device child, UserProfile userProfile, int requestCode) {
        Intent intent = new Intent(activity, ObserversActivity.class);
        intent.putExtra("child", child);
        intent.putExtra("child_settings", userProfile);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_admin);

        setupToolbar();

        getSupportActionBar().setTitle(getString(R.string.watch_observers));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        parentsList = (RecyclerView) findViewById(R.id.rv_parents);
        parentsList.setLayoutManager(new LinearLayoutManager(this));
        parentsList.addItemDecoration(new DividerDecoration(this, false));

        presenter = new ObserversPresenter(this, mKeyValueStorage, mRepository);

        // The adapter must exist before the presenter starts loading, because showObservers writes
        // into it.
        setupAdapter();

        // Only the child extra decides the mode; without it the user's own observers are loaded.
        if (getIntent().hasExtra("child")) {
            UserProfile userProfile = (UserProfile) getIntent().getSerializableExtra("child_settings");
            Device device = (Device) getIntent().getSerializableExtra("child");
            presenter.init(device, userProfile);
        } else presenter.showOwnObservers();
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    private void setupAdapter() {
        final SlimAdapter adapter = SlimAdapter.create();

        // Row for the SwitchItem. The switch is on when the value is 1.
        adapter.register(R.layout.item_switch, new SlimInjector<SwitchItem>() {
            @Override
            public void onInject(final SwitchItem flag, IViewInjector holder) {
                holder.text(R.id.text, getString(R.string.watch_can_add));
                holder.text(R.id.gray_text, "");
                holder.with(R.id.progressBar, view -> view.setVisibility(View.GONE));
                holder.with(R.id.switch1, new IViewInjector.Action<View>() {
                    @Override
                    public void action(final View view) {
                        final Switch canAddSwitch = (Switch) view;
                        // The listener is replaced on every bind. A toggle calls setCanAdd with the
                        // new state, and on failure the presenter rebinds row 0.
                        canAddSwitch.setOnCheckedChangeListener(null);
                        // Clearing the listener first keeps this setChecked from sending a
                        // setCanAdd request during a rebind. After a failed toggle the flag still
                        // holds its old value, so the rebind moves the switch back.
                        canAddSwitch.setChecked(flag.getValue() == 1);
                        // Enabled only for the device admin, as set in buildCanAddFlag.
                        canAddSwitch.setEnabled(flag.isEnabled());
                        canAddSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean currentState) {
                                presenter.setCanAdd(currentState);
                            }
                        });

                    }
                });

                // A tap on the row only checks rights: for a non-admin it shows the admin warning
                // message.
                holder.clicked(R.id.root_view, view -> presenter.checkAdminAccess());
            }
        });

        adapter.registerDefault(R.layout.item_parent, new SlimInjector<Observer>() {
            @Override
            public void onInject(final Observer observer, IViewInjector holder) {
                // A null or empty name falls back to the generic observer label.
                holder.with(R.id.parentName, new IViewInjector.Action<View>() {
                    @Override
                    public void action(View view) {
                        ((TextView) view).setText(observer.getName() != null && observer.getName().length() > 0 ? observer.getName() : getString(R.string.observer));
                    }
                });

                // Unlike ObserverViewHolder, this formats the phone with the observer's own
                // country.
                holder.text(R.id.parentPhone, PhoneFormatter.formatPhone(observer.getUserId(), observer.getCountry()));

                holder.with(R.id.acceptLayout, new IViewInjector.Action<View>() {
                    @Override
                    public void action(View view) {
                        // The accept area is hidden on every row of this list.
                        view.setVisibility(View.GONE);
                    }
                });

                holder.with(R.id.isAdmin, new IViewInjector.Action<View>() {
                    @Override
                    public void action(View view) {
                        // Same rule as ObserverViewHolder: the label shows only when getIsAdmin is
                        // 1.
                        view.setVisibility(observer.getIsAdmin() == 1 ? View.VISIBLE : View.GONE);
                    }
                });

                // Tapping the contact area lets the presenter decide which dialog buttons to
                // offer.
                holder.clicked(R.id.contactLayout, view -> presenter.showObserverDetails(observer));
            }
        });

        adapter.attachTo(parentsList);
        // Kept in the field so the view callbacks below can update it.
        this.adapter = adapter;
    }

    @Override
    public void showObservers(List<Observer> observers, SwitchItem canAddFlag) {
        List<Object> all = new ArrayList<>();


        // The flag row goes first so it sits at position 0, which updateCanAddItem relies on.
        // Without loaded settings it is left out.
        if (canAddFlag != null) {
            all.add(canAddFlag);
        }

        all.addAll(observers);

        // updateData replaces the whole list, so each load shows only the latest server data.
        adapter.updateData(all);
    }

    @Override
    public void onItemRemoved(Observer observer) {
        presenter.removeObserver(observer);
    }

    @Override
    public void updateCanAddItem() {
        // Rebinding row 0 runs the switch injector again with the unchanged SwitchItem; if there
        // is no flag row, position 0 is the first observer and is just redrawn.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Used by loadObservers; removal and transfer use showLoading and hideLoading instead.
        swipeRefreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void showObserverDialog(Observer observer, boolean canTransferAdmin, boolean canDelete) {
        final ParentDialog dialog = new ParentDialog();
        // The dialog answers through ItemListener: onItemRemoved deletes the observer and
        // onMakeAdmin transfers admin rights.
        dialog.setListener(this);
        // The presenter's rights checks decide which of the two buttons appear.
        dialog.setButtonVisibility(canTransferAdmin, canDelete);
        dialog.setParent(observer);
        dialog.show(getSupportFragmentManager(), "observer");
    }

    @Override
    public void onMakeAdmin(Observer observer) {
        presenter.onTransferAdmin(observer);
    }

    @Override
    public void finishWithResult() {
        // The empty intent carries no data, so the caller of startForObservers gets only RESULT_OK
        // after a successful admin transfer.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
