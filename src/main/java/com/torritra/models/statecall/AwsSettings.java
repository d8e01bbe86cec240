/*
 * Holds a bucket name, two key strings and a nested Options object, parsed by Gson and stored by
 * Realm.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Where the app uploads files: bucket, keys and upload options.
 */
public class AwsSettings extends RealmObject implements Serializable {
    @SerializedName("aws_bucket")
    @Expose
    private String awsBucket;

    @SerializedName("aws_access_key")
    @Expose
    private String awsAccessKey;

    @SerializedName("aws_secret_key")
    @Expose
    private String awsSecretKey;

    /**
     * Parsed from the nested "options" object and kept as a linked Realm object; it is null when
     * the JSON leaves it out.
     */
    @SerializedName("options")
    @Expose
    private Options options;

    public String getAwsBucket() {
        return awsBucket;
    }

    public String getAwsAccessKey() {
        return awsAccessKey;
    }

    public String getAwsSecretKey() {
        return awsSecretKey;
    }

    public Options getOptions() {
        return options;
    }
}
