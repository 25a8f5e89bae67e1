/* Stand-in for the management-console SDK's DatabaseCredentials class: a database login. */
package oracle.sysman.emSDK.common.credentials;

/**
 * A database login: user, password and role.
 */
public class DatabaseCredentials
{
	private String m_user;
	private String m_password;
	private String m_role;

	/**
	 * Creates the credentials.
	 * @param user the user name
	 * @param password the password
	 * @param role the role, such as "Normal"
	 */
	public DatabaseCredentials(String user, String password, String role)
	{
		m_user = user;
		m_password = password;
		m_role = role;
	}

	/** Returns the user name. */
	public String getUser()
	{
		return m_user;
	}

	/** Returns the password. */
	public String getPassword()
	{
		return m_password;
	}

	/** Returns the role. */
	public String getRole()
	{
		return m_role;
	}
}
