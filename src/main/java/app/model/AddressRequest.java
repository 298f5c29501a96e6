/*
 * Adds no fields beyond ClientInfo; the constructor only passes the PreferencesStore on to
 * ClientInfo's constructor.
 */
package app.model;

import ir.evlerix.imi24.app.utils.PreferencesStore;

/**
 * Request for the saved addresses; the body is the client info alone.
 */
public class AddressRequest extends ClientInfo {

    public AddressRequest(PreferencesStore sharedPreferences) {
        super(sharedPreferences);
    }
}
