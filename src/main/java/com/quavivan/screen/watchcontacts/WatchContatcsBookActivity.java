/*
 * Lists the contacts stored for a child's device and lets the user add, edit or remove them.
 * `onCreate` requires a "child" extra and finishes without one. It then loads the contacts, and a
 * swipe reloads them. Taps open `AddContactActivity` for adding or editing, and a RESULT_OK with
 * request code 1 triggers a reload. A confirmed long press uploads the list without that contact.
 * The `contacts` field is null until the first load succeeds and otherwise holds the same list as
 * the adapter.
 */
package com.quavivan.screen.watchcontacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.quavivan.R;
import com.quavivan.screen.addcontact.AddContactActivity;
import com.quavivan.screen.base.BaseActivity;

import app.listener.ContactListener;
import app.model.Contact;
import app.model.Device;
import app.util.RxTransformers;
import app.core.util.decoration.DividerDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchContatcsBookActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ContactListener {

    private ContactAdapter adapter;
    private FrameLayout emptyView;
    private FloatingActionButton addContactButton;
    private Device child;
    private ArrayList<Contact> contacts;

    private void initViews() {
        addContactButton = (FloatingActionButton) findViewById(R.id.addContact);
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 10 contacts can be added. A null list means the first load has not
                // finished, and the user is told to wait instead.
                if (contacts != null && contacts.size() < 10) {
                    // An index of -1 opens the editor for a new contact, whereas a tap passes the
                    // contact's position.
                    AddContactActivity.start(WatchContatcsBookActivity.this, child, contacts, -1, 1);//add
                } else {
                    String hint = null;
                    if(contacts == null) {
                        hint = getResources().getString(R.string.progress_dialog)
                                + ". " + getResources().getString(R.string.progress_wait);
                    }else{
                        hint = getString(R.string.watch_max_contacts);
                    }
                    showShortToast(hint);
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_parents);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, false));
        // The adapter starts empty, so the empty view shows until the first load returns rows.
        adapter = new ContactAdapter(this, new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        emptyView = (FrameLayout) findViewById(R.id.fl_no_data);
        updateEmptyView();
    }

    private void loadContacts() {
        // The empty view is hidden while loading. The completion and error handlers decide again
        // from the adapter count.
        emptyView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        Disposable subscription = mRepository.getDeviceContacts(child.getUserId())
                .compose(RxTransformers.applySchedulers())
                .subscribe(response -> {
                    // The field and the adapter now share this list. The empty view is not updated
                    // here; the completion handler does that.
                    contacts = (ArrayList<Contact>) response.getData();
                    adapter.setContacts(contacts);
                    swipeRefreshLayout.setRefreshing(false);
                }, error -> {
                    showError(error);
                    updateEmptyView();
                    swipeRefreshLayout.setRefreshing(false);
                }, () -> {
                    updateEmptyView();
                    swipeRefreshLayout.setRefreshing(false);
                });
        compositeDisposable.add(subscription);
    }

    public void updateEmptyView() {
        // Decided from the adapter, so it reflects what is actually displayed.
        emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_contacts_book);
        setupToolbar();
        getSupportActionBar().setTitle(getString(R.string.watch_contacts));
        initViews();
        if (getIntent().hasExtra("child")) {
            child = (Device) getIntent().getSerializableExtra("child");
            loadContacts();
        } else {
            // Without a device there is nothing to load, and the screen closes.
            finish();
        }
    }

    @Override public void onRefresh() {
        loadContacts();
    }

    @Override public void onContactLongClick(Contact contact) {
        // The prompt names the contact, e.g. "<remove text> Anna ?".
        String body = getString(R.string.remove_parent_content) + " " + contact.getName() + " ?";
        new AlertDialog.Builder(this)
                .setTitle(R.string.remove_parent_title)
                .setMessage(body)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeContact(contact);
                    }
                }).show();
    }

    @Override public void onContactClick(Contact contact) {
        // `indexOf` matches by `equals`, so with duplicate equal contacts the first one is edited.
        // `contacts` is non-null here because the adapter only has rows after it is set.
        AddContactActivity.start(WatchContatcsBookActivity.this, child, contacts,
                contacts.indexOf(contact), 1);//edit
    }

    public void removeContact(Contact contact){
        // Works on a copy, so the shown list stays unchanged until the server accepts the removal.
        ArrayList<Contact> contactList = new ArrayList<>(contacts);
        // Removes only the first contact equal to the chosen one.
        contactList.remove(contact);
        JSONArray contactsJson = new JSONArray();
        try{
            // The request carries every remaining contact, with phone, country and name, rather
            // than only the removed one.
            for(Contact item : contactList) {
                JSONObject object = new JSONObject();
                object.put("phone", item.getPhone());
                object.put("country", item.getCountry());
                object.put("name", item.getName());
                contactsJson.put(object);
            }
        }catch (Exception e){}

        showProgressDialog();
        String now = "1";
        Disposable subscription = mRepository.updateDeviceContacts(child.getUserId(), contactsJson.toString(), now)
                .compose(RxTransformers.applySchedulers())
                .subscribe(result -> {
                    // The field and the adapter switch to the shortened list only on success. The
                    // progress dialog closes in the completion or error handler.
                    contacts = contactList;
                    adapter.setContacts(contactList);
                }, error -> {
                    hideProgressDialog();
                    showError(error);
                }, () -> {
                    hideProgressDialog();
                    // The empty view is updated, since removing the last contact leaves the list
                    // empty.
                    updateEmptyView();
                });
        compositeDisposable.add(subscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit results reload the list from the server instead of changing it locally.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1) {
                loadContacts();
            }
        }
    }
}
