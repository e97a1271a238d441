/*
 * Gson data model for a user account read from JSON; name, email address and id have getters,
 * while surname and user name appear only in toString.
 */
package app.license3;

import com.google.gson.annotations.SerializedName;

public class UserDetail {

	@SerializedName("name")
	private String name;

	@SerializedName("surname")
	private String surname;

	@SerializedName("userName")
	private String userName;

	@SerializedName("emailAddress")
	private String emailAddress;

	/**
	 * Read as a long, so ids beyond the int range fit.
	 */
	@SerializedName("id")
	private long id;

	public final String getEmailAddress() {
		return emailAddress;
	}

	public final long getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final String toString() {
		return "UserDetail{" +
				"name='" + name + '\'' +
				", surname='" + surname + '\'' +
				", userName='" + userName + '\'' +
				", emailAddress='" + emailAddress + '\'' +
				", id=" + id +
				'}';
	}

}
