/*
 * The top-level object Gson builds from a social-login reply: a status, a message and a flag, an
 * optional title, button title and link, and the user record in data. The chain runs from
 * SocialLoginResponse to Data, and from Data to Settings and ProfilePictures, each read by Gson
 * from its nested JSON object.
 */
package com.torritra.models.socialLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLoginResponse {
    /**
     * The four-value constructor does not set title, buttonTitle or link. They are filled only by
     * Gson or their setters and are null otherwise.
     */
    @Expose
    @SerializedName("buttonTitle")
    private String buttonTitle;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("title")
    private String title;

    /**
     * The status and the flag are both kept as text, and this class gives neither a fixed set of
     * values.
     */
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Null when the reply has no "data" object, so check getData() before reaching into Data,
     * Settings or ProfilePictures.
     */
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("flag")
    private String flag;

    public SocialLoginResponse() {
    }

    /**
     * Sets only status, data, message and flag. The three display fields stay null.
     */
    public SocialLoginResponse(String status, Data data, String message, String flag) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.flag = flag;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public Data getData() {
        return data;
    }

    public String getFlag() {
        return flag;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
