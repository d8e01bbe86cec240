/*
 * Five fields, each getter followed by its setter; they match the UserId accessors without
 * organisationName, with profilePictures a link to a ProfilePictures object and the rest Strings.
 */
package io.realm;

import com.torritra.models.statecall.offline.ProfilePictures;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.LikedBy. */
public interface com_torritra_models_statecall_offline_LikedByRealmProxyInterface {
    public String realmGet$firstName();
    public void realmSet$firstName(String s);
    public String realmGet$id();
    public void realmSet$id(String s);
    public String realmGet$lastName();
    public void realmSet$lastName(String s);
    public ProfilePictures realmGet$profilePictures();
    public void realmSet$profilePictures(ProfilePictures profilePictures);
    public String realmGet$userId();
    public void realmSet$userId(String s);
}
