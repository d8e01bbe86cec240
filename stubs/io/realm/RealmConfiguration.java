/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

/**
 * Settings of the store. The stand-in keeps them but has no file to apply them to.
 */
public class RealmConfiguration {

    private final String mName;
    private final long mSchemaVersion;
    private final boolean mDeleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        mName = builder.mName;
        mSchemaVersion = builder.mSchemaVersion;
        mDeleteRealmIfMigrationNeeded = builder.mDeleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String mName = "default.realm";
        private long mSchemaVersion;
        private boolean mDeleteRealmIfMigrationNeeded;

        /**
         * Unlike Realm, whose no-argument Builder throws IllegalStateException until
         * Realm.init(Context) has run, this stub builder can be made at any time.
         */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            mName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException(
                        "Realm schema version numbers must be 0 (zero) or higher. Yours was: "
                                + schemaVersion);
            }
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            mDeleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
