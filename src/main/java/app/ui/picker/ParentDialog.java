/*
 * Dialog showing one Observer's number and name, with optional make-admin and remove buttons.
 * Callers set the observer, the listener and the button visibility before showing it. onCreateView
 * sizes the window and inflates the layout, and onViewCreated binds the four views and calls
 * updateViews. Each button notifies the listener, when one is set, and then dismisses the dialog.
 */
package app.ui.picker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivan.R;

import app.listener.ItemListener;
import app.model.Observer;

public class ParentDialog extends DialogFragment {

    private TextView phoneView;
    private TextView nameView;
    private Button adminButton;
    private Button removeButton;
    private View root;
    private Observer parent;
    private ItemListener listener;
    /**
     * Both flags start false, so both buttons stay hidden unless setButtonVisibility is called.
     */
    private boolean removeVisible;
    private boolean adminVisible;

    public ParentDialog() {
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setParent(Observer parent) {
        this.parent = parent;
    }

    /**
     * Only stores the flags; they reach the buttons when updateViews runs, as onViewCreated does,
     * so call this before the views exist or call updateViews again afterwards.
     */
    public void setButtonVisibility(boolean adminVisible, boolean removeVisible){
        this.removeVisible =  removeVisible;
        this.adminVisible = adminVisible;
    }
    public void updateViews(){
        adminButton.setVisibility(adminVisible ? View.VISIBLE : View.GONE);
        removeButton.setVisibility( removeVisible ? View.VISIBLE : View.GONE);
        // The shown number is the observer's user id with a plus sign in front, so id 123 shows as
        // "+123".
        phoneView.setText( "+" + parent.getUserId());
        nameView.setText(parent.getName() != null ? parent.getName() : "");
        adminButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMakeAdmin(parent);
                }
                dismiss();
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemRemoved(parent);
                }
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the dialog window span the full width while its height follows the content.
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        root = inflater.inflate(R.layout.fragment_parent_dialog, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneView = view.findViewById(R.id.parentPhone);
        nameView = view.findViewById(R.id.parentName);
        adminButton = view.findViewById(R.id.setAdmin);
        removeButton = view.findViewById(R.id.remove);
        updateViews();
    }
}
