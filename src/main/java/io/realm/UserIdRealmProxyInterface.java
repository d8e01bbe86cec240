/*
 * Each getter realmGet$ is paired with its setter realmSet$ for six fields; profilePictures is the
 * only field holding another model object instead of a plain String.
 */
package io.realm;

import com.torritra.models.statecall.offline.ProfilePictures;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.UserId. */
public interface UserIdRealmProxyInterface {
    public String realmGet$firstName();
    public void realmSet$firstName(String str);
    public String realmGet$id();
    public void realmSet$id(String str);
    public String realmGet$lastName();
    public void realmSet$lastName(String str);
    public String realmGet$organisationName();
    public void realmSet$organisationName(String str);
    public ProfilePictures realmGet$profilePictures();
    public void realmSet$profilePictures(ProfilePictures profilePictures);
    public String realmGet$userId();
    public void realmSet$userId(String str);
}
