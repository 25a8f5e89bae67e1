/* Stand-in for the management-console SDK's CredentialRegistry type: stored database credentials. */
package oracle.sysman.emSDK.client.omsClient;

import oracle.sysman.emSDK.common.credentials.DatabaseCredentials;

/**
 * Stored database credentials, keyed by database name.
 */
public interface CredentialRegistry
{
	/** Removes the credentials of a database. */
	void removeDBCredential(String dbName);

	/** Adds or replaces the credentials of a database. */
	void addDBCredential(String dbName, DatabaseCredentials credentials);

	/** Writes the store. */
	void save();
}
