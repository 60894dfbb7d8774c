package com.quavivan.screen.observers_list;

import app.model.SwitchItem;
import app.model.Observer;
import app.ui.view.ScreenView;

import java.util.List;

public interface ObserversView extends ScreenView {
    void showObservers(List<Observer> observers, SwitchItem canAddFlag);
    void setLoading(boolean isLoading);
    /**
     * canTransferAdmin shows the dialog's admin button and canDelete its remove button.
     */
    void showObserverDialog(Observer observer, boolean canTransferAdmin, boolean canDelete);
    void finishWithResult();
    void updateCanAddItem();
}
