package com.dramevex;

/**
 * Notified when a MaterialSection is clicked.
 */
public interface MaterialSectionListener {

	/**
	 * MaterialSectionListener for section click
	 * 
	 * @param materialSection
	 *            - MaterialSection
	 */
	public void onClick(MaterialSection materialSection);

}
