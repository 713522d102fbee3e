/*
 * Key names for the current version, a force-to-update flag and an update note.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

public class RemoteConfig {
    public static final String CURRENT_VERSION="version";
    public static final String FORCE_TO_UPDATE="force_to_update";
    public static final String UPDATE_NOTE="update_note";
}
