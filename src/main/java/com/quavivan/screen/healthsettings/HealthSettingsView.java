/*
 * Screen contract the presenter talks to: ScreenView plus delivery of a loaded profile.
 */
package com.quavivan.screen.healthsettings;

import app.model.UserProfile;
import app.ui.view.ScreenView;

public interface HealthSettingsView extends ScreenView {
    void showHealth(UserProfile result);
}
