package app.billing;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtAddressInfo;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtGender;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Request body sent to the server to update the SBT profile.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtUpdateProfileRequestTO {

	/**
	 * Shared and non-final; reassigning it changes how every update-profile body is written.
	 */
	public static RequestBodyMarshaller<SbtUpdateProfileRequestTO> requestTOJsonBodyMarshaller =
			new JsonBodyMarshaller<SbtUpdateProfileRequestTO>();

	private String appInstallId;
	private String userId;
	private String name;
	private SbtGender gender;
	private String phoneAreaCode;
	private String phoneNumber;
	private String cpf;
	private SbtAddressInfo addressInfo;
	/**
	 * This is a String, not a date type, so the JSON carries the text of getBirthDate().toString()
	 * unchanged.
	 */
	private String birthDate;

	/**
	 * The birth date is sent in its "year-month-day" string form; a null birth date stays null.
	 */
	public static SbtUpdateProfileRequestTO buildFromSbtUpdateProfileRequest(final SbtUpdateProfileRequest request, final UserInfo userInfo) {
		final SbtUpdateProfileRequestTO result = new SbtUpdateProfileRequestTO();
		// A null userInfo throws NullPointerException here, and a null request throws it at
		// getName.
		result.setAppInstallId(userInfo.getAppInstallId());
		result.setUserId(userInfo.getUserId());
		result.setName(request.getName());
		result.setGender(request.getGender());
		result.setPhoneAreaCode(request.getPhoneAreaCode());
		result.setPhoneNumber(request.getPhoneNumber());
		result.setCpf(request.getCpf());
		result.setAddressInfo(request.getAddressInfo());
		// This null check is needed because toString on a null birth date would throw. Every other
		// field is copied as it is, null included.
		result.setBirthDate(request.getBirthDate() != null ? request.getBirthDate().toString() : null);
		return result;
	}

	public String getAppInstallId() {
		return appInstallId;
	}

	public void setAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
}
