/*
 * Collects user feedback: user id, contact, feedback text, app version, phone model and feedback
 * type. Values go in through setters and come out only through toString.
 */
package com.telberel.server_api.domain;

public class Feedback {
    private String userId;
    private String contact;
    private String retroaction;
    private String version;
    private String phoneModels;
    private int type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setRetroaction(String retroaction) {
        this.retroaction = retroaction;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPhoneModels(String phoneModels) {
        this.phoneModels = phoneModels;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A null field prints as the word null, because string concatenation turns a null
        // reference into that text.
        return "Feedback{userId=" + userId + ", contact=" + contact + ", version=" + version + ", phoneModels="
                + phoneModels + ", type=" + type + ", retroaction=" + retroaction + "}";
    }
}
