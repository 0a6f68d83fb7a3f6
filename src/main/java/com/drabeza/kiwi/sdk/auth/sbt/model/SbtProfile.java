/*
 * Mutable holder for one user's profile fields. Each field can be set through a plain setter or
 * through a with-method that assigns the same field and returns this instance, so calls chain on
 * one object. Nothing here validates values or rejects null, and toString renders every field on
 * one line.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Date;

@Keep
@KeepClassMemberNames
public class SbtProfile {

    private String sbtId;
    private String name;
    private String phoneAreaCode;
    private String phoneNumber;
    private String email;
    private SbtGender gender;
    private String cpf;
    /**
     * May be null: nothing here rejects it, and SbtBirthDate.buildFromString returns null for text
     * it cannot parse.
     */
    private SbtBirthDate birthDate;
    /**
     * Stored by reference: setRegisterDate and withRegisterDate keep the caller's Date object, so
     * changing that object later also changes this profile.
     */
    private Date registerDate;
    private String profileImage;
    private SbtAddressInfo addressInfo;

    /**
     * Leaves every field null; values come only from the setters or the with-methods.
     */
    public SbtProfile() {
    }

    public String getSbtId() {
        return sbtId;
    }

    public void setSbtId(String sbtId) {
        this.sbtId = sbtId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneAreaCode() {
        return phoneAreaCode;
    }

    public void setPhoneAreaCode(String phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public SbtGender getGender() {
        return gender;
    }

    public void setGender(SbtGender gender) {
        this.gender = gender;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public SbtAddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(SbtAddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public SbtBirthDate getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(SbtBirthDate birthDate) {
        this.birthDate = birthDate;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    /**
     * Sets the field on this object and returns the same object, not a copy, e.g. new
     * SbtProfile().withSbtId(a).withName(b) fills both fields of one instance; every other
     * with-method follows this pattern.
     */
    public SbtProfile withSbtId(String sbtId) {
        this.sbtId = sbtId;
        return this;
    }

    public SbtProfile withName(String name) {
        this.name = name;
        return this;
    }

    public SbtProfile withPhoneAreaCode(String phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
        return this;
    }

    public SbtProfile withPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public SbtProfile withEmail(String email) {
        this.email = email;
        return this;
    }

    public SbtProfile withGender(SbtGender gender) {
        this.gender = gender;
        return this;
    }

    public SbtProfile withCpf(String cpf) {
        this.cpf = cpf;
        return this;
    }

    public SbtProfile withBirthDate(SbtBirthDate birthDate) {
        this.birthDate = birthDate;
        return this;
    }

    public SbtProfile withRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
        return this;
    }

    public SbtProfile withProfileImage(String profileImage) {
        this.profileImage = profileImage;
        return this;
    }

    public SbtProfile withAddressInfo(SbtAddressInfo addressInfo) {
        this.addressInfo = addressInfo;
        return this;
    }

    @Override
    public String toString() {
        // String fields are quoted except phoneAreaCode and phoneNumber; null fields print as
        // null, gender prints its constant name such as FEMALE rather than its one-letter id, and
        // birthDate prints through SbtBirthDate.toString, e.g. 1990-05-07.
        return "SbtProfile{" +
                "sbtId='" + sbtId + '\'' +
                ", name='" + name + '\'' +
                ", phoneAreaCode=" + phoneAreaCode +
                ", phoneNumber=" + phoneNumber +
                ", email='" + email + '\'' +
                ", gender=" + gender +
                ", cpf='" + cpf + '\'' +
                ", birthDate=" + birthDate +
                ", registerDate=" + registerDate +
                ", profileImage='" + profileImage + '\'' +
                ", addressInfo=" + addressInfo +
                '}';
    }
}
