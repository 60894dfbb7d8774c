/*
 * Shows the list of contacts in a `RecyclerView` and passes taps on a row to a `ContactListener`.
 * Each bind fills a `ContactViewHolder` and sets fresh click listeners that look up the contact by
 * position. `setContacts` replaces the whole list and redraws every row.
 */
package com.quavivan.screen.watchcontacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivan.R;

import app.listener.ContactListener;
import app.model.Contact;

import java.util.List;

/**
 * A short tap reports onContactClick, which the book screen uses to open the editor. A long
 * press reports onContactLongClick, which asks before removing.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {

    private Context context;
    private List<Contact> contacts;
    private ContactListener listener;

    public ContactAdapter(Context context, List<Contact> contacts, ContactListener listener) {
        this.context = context;
        // The list is stored as given and must not be null, since `getItemCount` reads its size.
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        holder.bind(contacts.get(position));
        // Listeners are set again on every bind because holders are recycled across positions. The
        // position captured here is read against the current list when the tap happens.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onContactClick(contacts.get(position));
            }
        });
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                listener.onContactLongClick(contacts.get(position));
                // Returning true consumes the long press, so a short click is not delivered as
                // well.
                return true;
            }
        });
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
        // A full refresh rebinds every row, which also renews the captured positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false because the `RecyclerView` adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(context, view);
    }
}
