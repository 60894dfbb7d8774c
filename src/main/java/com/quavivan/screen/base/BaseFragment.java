/*
 * Shared base for screens hosted by a BaseActivity. In onCreate it gets its storage, API and
 * geocode services from a Toothpick scope opened under the application. It passes loading, error,
 * message and dialog requests to the host activity, and keeps a CompositeDisposable that collects
 * subscriptions. The lifecycle sets the order: injection in onCreate, the disposable container in
 * onViewCreated, EventBus registration from onStart to onStop, then scope closing and disposal in
 * onDestroy.
 */
package com.quavivan.screen.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.quavivan.R;
import com.quavivan.data.ApiService;
import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.storage.KeyValueStorage;

import app.state.base.BaseState;
import app.ui.view.ScreenView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import toothpick.Scope;
import toothpick.Toothpick;

public class BaseFragment extends Fragment implements ScreenView {

    /**
     * Public so the member injector can assign it directly; null until onCreate has injected.
     */
    public KeyValueStorage mKeyValueStorage;
    public ApiService mRepository;
    public GeocodeRepository mGeocodeRepository;

    /**
     * Created only in onViewCreated, so adding a disposable before the view exists throws
     * NullPointerException; it is disposed in onDestroy.
     */
    public CompositeDisposable disposables;
    private Scope scope;

    /**
     * Not assigned in this class; setRefreshListener needs it set beforehand or it throws
     * NullPointerException.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void showLoading() {
        // getActivity returns null once the fragment is detached, so the call is skipped then; the
        // cast still requires the host to be a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null)
            activity.showProgressDialog();
    }

    @Override
    public void hideLoading() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null)
            activity.hideProgressDialog();
    }

    @Override
    public void showAlert(int title, int message, View.OnClickListener onClickListener) {
        // Both ids are resolved before the dialog is built, so a missing resource throws before
        // anything is shown.
        showDialog(getResources().getString(title), getResources().getString(message), onClickListener);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener){
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void disposeOnDestroy(Disposable disposable) {
        // Does the same as addDisposable; both add to the container that onDestroy disposes.
        disposables.add(disposable);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void showDialog(String title, String message, View.OnClickListener onClickListener) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (onClickListener != null) {
                            // The dialog button is not a View, so the listener always receives
                            // null.
                            onClickListener.onClick(null);
                        }
                    }
                })
                .show();
    }

    public void showInfoDialog(String title, String message, String buttonLabel) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Unlike showLoading, this has no null check, so calling it while detached throws
        // NullPointerException.
        baseActivity.showInfoDialog(title, message, buttonLabel);
    }

    @Override
    public void showError(Throwable t) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showError(t);
    }

    @Override
    public void showMessage(int label) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showMessage(label);
    }

    public void sendSupportEmail(){
        // instanceof is false for null, so this does nothing when the fragment is detached or has
        // another kind of host.
        if( getActivity() instanceof BaseActivity){
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.sendSupportEmail();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Open the application/fragment scope and inject the fields before the fragment is created
        scope = Toothpick.openScopes(getActivity().getApplication(), this);
        Toothpick.inject(this, scope);

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Closes the scope keyed by this fragment that onCreate opened, releasing what it bound.
        Toothpick.closeScope(this);

        // Still null if no view was ever created, because the container is only made in
        // onViewCreated.
        if (disposables != null) {
            disposables.dispose();
        }

        super.onDestroy();
    }

    /**
     * Gives EventBus a subscriber method for BaseState, since EventBus refuses to register an
     * object that has none; subclasses can override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseState state) {

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, so no main-thread event reaches a stopped fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        disposables = new CompositeDisposable();
    }
}
