package app.listener;

import app.model.Observer;

public interface ItemListener {

    /**
     * Both callbacks pass the Observer shown in the dialog: one to make it the admin, one to
     * remove it.
     */
    void onMakeAdmin(Observer observer);

    void onItemRemoved(Observer observer);
}
