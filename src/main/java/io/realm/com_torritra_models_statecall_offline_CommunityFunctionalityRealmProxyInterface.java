/*
 * Eight String fields with upper-case names, each getter followed by its setter; the suffix of
 * each method matches the field name exactly, case included.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.CommunityFunctionality. */
public interface com_torritra_models_statecall_offline_CommunityFunctionalityRealmProxyInterface {
    /**
     * The values are Strings, not Booleans, so any check on them is a text comparison, and a value
     * never set can read as null.
     */
    public String realmGet$POST();
    public void realmSet$POST(String POST);
    public String realmGet$VOTE();
    public void realmSet$VOTE(String VOTE);
    public String realmGet$PHOTO();
    public void realmSet$PHOTO(String PHOTO);
    public String realmGet$INTRO();
    public void realmSet$INTRO(String INTRO);
    public String realmGet$VIDEO();
    public void realmSet$VIDEO(String VIDEO);
    public String realmGet$POLL();
    public void realmSet$POLL(String POLL);
    public String realmGet$AGENDA();
    public void realmSet$AGENDA(String AGENDA);
    public String realmGet$COMMENT();
    public void realmSet$COMMENT(String COMMENT);
}
