/*
 * Stores consent as the string "true" under privacy_agreed through PrefsHelper. An absent key
 * reads as empty, so consent stays required until agree has written it.
 */
package settings;

import app.weather.PrefsHelper;

/**
 * Consent is required until the user has agreed once.
 */
public class PrivacySettings {
    private static final PrivacySettings instance = new PrivacySettings();

    public static PrivacySettings getInstance() {
        return instance;
    }

    public boolean isConsentRequired() {
        return !PrefsHelper.getString("privacy_agreed", "").equals("true");
    }

    public void agree() {
        PrefsHelper.putString("privacy_agreed", "true");
    }
}
