/*
 * Wraps the reply to a login or signup call: Gson reads status, message, flag, link, buttonTitle
 * and title as strings and nests the user record under data as a Data object. The four-argument
 * constructor sets status, data, message and flag; link, buttonTitle and title are filled only by
 * Gson or their setters.
 */
package com.torritra.models.loginAndSignup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginAndSignupResponse implements Serializable {

    public LoginAndSignupResponse(String status, Data data, String message, String flag) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.flag = flag;
    }

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("flag")
    private String flag;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("buttonTitle")
    private String buttonTitle;
    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Leaves all fields null; a response parsed without a data key gives null from getData, so
     * callers must check it before reading the user record.
     */
    public LoginAndSignupResponse() {

    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
