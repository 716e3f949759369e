package com.brisano.listmanagement;

/**
 * MailListErrors helps to show the list of failed operations on the
 * <code>MailList</code> along with its failed reason.
 *
 */

public class MailListErrors {
	
	/**
	 * Holds the reason why assosiates <code>MailList</code> failed to create,modifiy,delete 
	 * opeartion.
	 */
	private String reasonFailure ;
	
	/**
	 * MailList assosiated with the failed operation.
	 */
	private ManList ml;
	
	/**
	 * Constructor with paramaters creates the instance with the specified
	 * values.
	 * @param ml <code>MailList</code>
	 * @param reasonFailure Reason for failure.
	 */
	public MailListErrors(ManList ml,String reasonFailure)
	{
		// Neither argument is checked, so nulls are stored as given.
		this.ml = ml;
		this.reasonFailure = reasonFailure;
	}
	
	/**
	 * Sets the reason for failure.
	 * @param reasonFailure Reason for failure.
	 */
	public void setReasonFailure(String reasonFailure)
	{
		this.reasonFailure = reasonFailure;
	}
	
	/**
	 * Gets the reason for failure.
	 * @return Reason for failure.
	 */
	public String getReasonFailure()
	{
		return this.reasonFailure;
	}
	
	/**
	 * Sets the Mailist which failed in the operation.
	 * @param ml MailList
	 */
	public void setMailList(ManList ml)
	{
		this.ml = ml;
	}
	
	/**
	 * Gets the MailList which had a failed operation.
	 * @return MailList
	 */
	public ManList getMailList()
	{
		return this.ml;
	}
	
	/**
	 * Indicates whethere <code>obj</code> is equal to <code>this</code> object.
	 * @param obj object to compare with <code>this</code> object.
	 * @return true if <code>obj</code> is equals to <code>this</code> object.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
		    return true;
		else if (obj == null)
		    return false;
		else if (getClass() != obj.getClass())
		    return false;
		else {
			MailListErrors ml = (MailListErrors) obj;
			// Two errors are equal when their lists match by ManList.equals, which compares unit
			// id and list name only, and their reasons match exactly. A null list or reason on
			// this object throws NullPointerException.
			return (this.ml.equals(ml.ml) && this.reasonFailure.equals(ml.reasonFailure));
		}

	}
	
	public String toString()
	{
		// The list must be non-null here, while a null reason just prints as "null".
		return this.getClass().getName() + "[MailList="+ml.toString()+",reasonFailure="+reasonFailure+"]";
	}

	
}
