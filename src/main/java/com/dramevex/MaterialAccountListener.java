package com.dramevex;

/**
 * Callbacks for opening an account and for switching to another account.
 */
public interface MaterialAccountListener {
	/**
	 * Callback for account opening
	 * 
	 * @param account
	 *            - MaterialAccount
	 */
	public void onAccountOpening(MaterialAccount account);

	/**
	 * Callback for account changing
	 * 
	 * @param newAccount
	 *            - MaterialAccount
	 */
	public void onChangeAccount(MaterialAccount newAccount);
}
