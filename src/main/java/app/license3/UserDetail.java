package app.license3;

import json.FieldAlias;

/**
 * User account details from JSON. toString includes the name and email address, so logging the
 * object writes them out.
 */
public class UserDetail {

	@FieldAlias("name")
	private String name;

	@FieldAlias("surname")
	private String surname;

	@FieldAlias("userName")
	private String userName;

	@FieldAlias("emailAddress")
	private String emailAddress;

	@FieldAlias("id")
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
