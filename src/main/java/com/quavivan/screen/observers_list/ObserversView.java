package com.quavivan.screen.observers_list;

import app.model.SwitchItem;
import app.model.Observer;
import app.ui.view.ScreenView;

import java.util.List;

public interface ObserversView extends ScreenView {
    void showObservers(List<Observer> observers, SwitchItem adminInfo);
    void setLoading(boolean isLoading);
    /**
     * The presenter passes its isParent as isObserversUnderAdmin and its canDelete as isAdmin.
     */
    void showObserverDialog(Observer main, boolean isObserversUnderAdmin, boolean isAdmin);
    void finishWithResult();
    void updateAdminItem();
}
