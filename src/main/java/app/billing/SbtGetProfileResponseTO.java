package app.billing;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtAddressInfo;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtBirthDate;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtGender;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtProfile;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtGetProfileResponseStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;

/**
 * Response body of the SBT get-profile call, parsed from JSON; the profile fields come flat next to
 * the status and are turned into an SbtProfile by buildSbtProfile.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class SbtGetProfileResponseTO {

	/**
	 * Parsing matches JSON keys to this class's field names, so a key renamed on the server needs
	 * the field renamed too.
	 */
	public static ResponseBodyUnmarshaller<SbtGetProfileResponseTO> responseBodyUnmarshaller = new JsonBodyUnmarshaller<>(
			SbtGetProfileResponseTO.class);

	/**
	 * status and statusMessage describe the call itself and are not copied into the SbtProfile.
	 */
	private SbtGetProfileResponseStatusTO status;
	private String statusMessage;
	/**
	 * userHash is also left out of the SbtProfile; read it from this object.
	 */
	private String userHash;
	private String sbtId;
	private String name;
	private String phoneAreaCode;
	private String phoneNumber;
	private String email;
	private SbtGender gender;
	private String cpf;
	/**
	 * Kept as a string here; only buildSbtProfile parses it, while registerDate is already a Date
	 * when it arrives.
	 */
	private String birthDate;
	/**
	 * Parsed by the JSON mapper, so the accepted format depends on that mapper's date handling.
	 */
	private Date registerDate;
	private String profileImage;
	private SbtAddressInfo addressInfo;

	/**
	 * Copies the profile fields into a new SbtProfile. The birth date arrives as "year-month-day"
	 * and is parsed by SbtBirthDate.buildFromString, so a missing or malformed date gives null.
	 */
	public static SbtProfile buildSbtProfile(final SbtGetProfileResponseTO responseTO) {
		// status is never looked at here, so call this only after checking it. A null responseTO
		// throws NullPointerException, and every other field is passed on, nulls included.
		return new SbtProfile()
				.withSbtId(responseTO.getSbtId())
				.withName(responseTO.getName())
				.withPhoneAreaCode(responseTO.getPhoneAreaCode())
				.withPhoneNumber(responseTO.getPhoneNumber())
				.withEmail(responseTO.getEmail())
				.withGender(responseTO.getGender())
				.withCpf(responseTO.getCpf())
				.withBirthDate(SbtBirthDate.buildFromString(responseTO.getBirthDate()))
				.withRegisterDate(responseTO.getRegisterDate())
				.withProfileImage(responseTO.getProfileImage())
				.withAddressInfo(responseTO.getAddressInfo());
	}

	public SbtGetProfileResponseStatusTO getStatus() {
		return status;
	}

	public void setStatus(SbtGetProfileResponseStatusTO status) {
		this.status = status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getUserHash() {
		return userHash;
	}

	public void setUserHash(String userHash) {
		this.userHash = userHash;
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

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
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

	/**
	 * Only status and statusMessage are printed, so profile data never reaches logs through this
	 * method.
	 */
	@Override
	public String toString() {
		return "SbtGetProfileResponseTO{" + "status=" + status + ", statusMessage='" + statusMessage + '\'' + '}';
	}
}
