/*
 * Row-tap callbacks from the adapter; the two edit calls carry the profile currently displayed.
 */
package com.quavivan.screen.healthsettings;

import app.model.UserProfile;

public interface HealthSettingsListener {
    void openWalkTime();
    void editWeight(UserProfile health);
    void editStepLength(UserProfile health);
}
