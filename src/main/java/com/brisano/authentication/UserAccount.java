/*
 * Mutable holder for one user's login details, account status, first and last name, email and
 * account type, kept as Strings that start null. Callers fill it through setters, which store
 * values without checks, and read it through getters. getUserName is the one derived value; it is
 * built from the first and last names on each call rather than stored.
 */
package com.brisano.authentication;

public class UserAccount {

    /**
     * All ten fields start null and are independent of one another; for example, setting the
     * status code leaves the status ID and description as they were.
     */
    private String mAuthID = null;
    private String mUserID = null;
    private String mLoginName = null;
    private String mAcctStatusID = null;
    private String mAcctStatusCode = null;
    private String mAcctDescription = null;
    private String mFirstName = null;
    private String mLastName = null;
    private String mEmail = null;
    private String mAccountType = null;


    public UserAccount() {




    }

    public String getAuthID() {

        return mAuthID;
        
    }

    public String getUserID() {

        return mUserID;
        
    }

    public String getFirstName() {

        return mFirstName;
        
    }

    public String getLastName() {

        return mLastName;
        
    }

    public String getEmail() {

        return mEmail;
        
    }

    /**
     * Joins the first and last names with one space on each call. Java string concatenation writes
     * an unset name as the text null, so with only a first name of Ann set the result is Ann null.
     */
    public String getUserName() {

        return mFirstName+" "+mLastName;
        
    }

    public String getLoginName() {
    	return mLoginName;
    } 

    public String getAcctStatusID() {
        return mAcctStatusID;

    }

    public String getAcctStatusCode() {

        return mAcctStatusCode;
    
    }

    public String getAcctDescription() {

        return mAcctDescription;

    }

public String getAccountType(){
   return mAccountType;
}
    public void setAuthID(String authID) {

        mAuthID = authID;
    
    }

    public void setUserID(String userID) {

        mUserID = userID;
    
    }

    public void setLoginName(String loginName) {

        mLoginName = loginName;
    
    }

    public void setAcctStatusID(String acctStatusID) {

        mAcctStatusID = acctStatusID;
    
    }

    public void setAcctStatusCode(String acctStatusCode) {

        mAcctStatusCode = acctStatusCode;
    
    }

    public void setAcctDescription(String acctDescription) {

        mAcctDescription = acctDescription;
    
    }
    public void setFirstName(String firstName) {

        mFirstName = firstName;
    
    }
    public void setLastName(String lastName) {

        mLastName = lastName;
    
    }
    public void setEmail(String email) {

        mEmail = email;
    
    }

public void setAccountType(String accountType) {

        mAccountType = accountType;
    
    }

}
