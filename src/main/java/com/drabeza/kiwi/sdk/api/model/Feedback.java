/*
 * Collects a user's feedback: two integer ratings, a contact email, a comment, free-form extra
 * info and whether a reply is wanted. Every field is a boxed type that stays null until set, so a
 * caller can tell an unset rating from a given one. Each with… method sets one field and returns
 * the same object for chaining, and the matching setter does the same without returning it. No
 * value is validated or bounded here.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class Feedback {
    // --------------------------------------
    // Fields
    // --------------------------------------

    private Integer like;
    /**
     * Boxed like the like rating, so null means not given; neither rating has an enforced range.
     */
    private Integer recommend;
    private String email;
    private String comment;
    private String extraInfo;
    /**
     * Boxed Boolean with three states: true, false, and null when never set. Code that unboxes it
     * to a primitive boolean throws NullPointerException in the null case.
     */
    private Boolean needResponse;

    // --------------------------------------
    // Constructors
    // --------------------------------------

    public Feedback() {
    }

    // --------------------------------------
    // Public methods
    // --------------------------------------

    public Feedback withLike(Integer like) {
        // Stores the value as given, including null or any integer, and returns this so the next
        // with… call can follow.
        this.like = like;
        return this;
    }

    public Feedback withRecommend(Integer recommend) {
        this.recommend = recommend;
        return this;
    }

    public Feedback withEmail(String email) {
        this.email = email;
        return this;
    }

    public Feedback withComment(String comment) {
        this.comment = comment;
        return this;
    }

    public Feedback withExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public Feedback withNeedResponse(Boolean needResponse) {
        this.needResponse = needResponse;
        return this;
    }

    // --------------------------------------
    // Getters & Setters
    // --------------------------------------

    public Integer getLike() {
        return like;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Boolean getNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(Boolean needResponse) {
        this.needResponse = needResponse;
    }

    @Override
    public String toString() {
        // Prints the email and comment exactly as stored; unset fields print as null.
        return "Feedback{" +
                "like=" + like +
                ", recommend=" + recommend +
                ", email='" + email + '\'' +
                ", comment='" + comment + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", needResponse=" + needResponse +
                '}';
    }
}
