/*
 * Bundles the values for a profile update: name, gender, phone area code and number, cpf, an
 * SbtAddressInfo and an SbtBirthDate. The only constructor takes all seven values at once, and
 * setters can change any of them afterwards. Nothing is checked, so any field may be null.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtAddressInfo;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtBirthDate;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtGender;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtUpdateProfileRequest {
    private String name;
    private SbtGender gender;
    /**
     * Area code and number are kept as two separate strings, so a full phone number needs both;
     * neither is parsed or validated here.
     */
    private String phoneAreaCode;
    private String phoneNumber;
    private String cpf;
    private SbtAddressInfo addressInfo;
    private SbtBirthDate birthDate;

    /**
     * There is no no-argument constructor, so every instance is created with all seven values,
     * passing null where a value is absent.
     */
    public SbtUpdateProfileRequest(String name, SbtGender gender, String phoneAreaCode, String phoneNumber, String cpf,
                                   SbtAddressInfo addressInfo, SbtBirthDate birthDate) {
        this.name = name;
        this.gender = gender;
        this.phoneAreaCode = phoneAreaCode;
        this.phoneNumber = phoneNumber;
        this.cpf = cpf;
        this.addressInfo = addressInfo;
        this.birthDate = birthDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SbtGender getGender() {
        return gender;
    }

    public void setGender(SbtGender gender) {
        this.gender = gender;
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

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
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

    @Override
    public String toString() {
        // Writes every field verbatim, including phoneNumber and cpf. Strings appear in single
        // quotes, and gender, addressInfo and birthDate appear through their own toString.
        return "SbtUpdateProfileRequest{" +
                "name='" + name + '\'' +
                ", gender=" + gender +
                ", phoneAreaCode='" + phoneAreaCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", cpf='" + cpf + '\'' +
                ", addressInfo=" + addressInfo +
                ", birthDate=" + birthDate +
                '}';
    }
}
