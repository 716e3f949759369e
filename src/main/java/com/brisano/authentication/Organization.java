/*
 * Mutable holder for an organization's ID, name, type code, package type, account status and
 * status description, all Strings. Nothing is set at construction. Each setter stores its argument
 * as given, null or empty included, and the paired getter returns it unchanged.
 */
package com.brisano.authentication;

public class Organization {

    /**
     * Fields start null, so a getter called before its setter returns null.
     */
    private String mOrgID = null;
    private String mOrgName = null;
    private String mOrgTypeCode = null;
    private String mOrgPkgType = null;
    private String mOrgAcctStatus = null;
    private String mOrgAcctDescription = null;


    /**
     * Leaves all six fields null; no constructor fills them.
     */
    public Organization() {






    }

    public String getOrgID() {

        return mOrgID;
        
    }

    public String getOrgName() {
        return mOrgName;
        
    }

    public String getOrgTypeCode() {
        return mOrgTypeCode;
    }

    public String getOrgPkgType() {
        return mOrgPkgType;

    }

    public String getOrgAcctStatus() {

            return mOrgAcctStatus;
    
    }

    public String getOrgAcctDescription() {
            return mOrgAcctDescription;
    
    }

    public void setOrgID(String orgID) {

        mOrgID = orgID;
    
    }

    public void setOrgName(String orgName) {

        mOrgName = orgName;
    
    }

    public void setOrgTypeCode(String orgTypeCode) {

        mOrgTypeCode = orgTypeCode;
    
    }

    public void setOrgPkgType(String orgPkgType) {

        mOrgPkgType = orgPkgType;
    
    }
    
    public void setOrgAcctStatus(String orgAcctStatus) {

        mOrgAcctStatus = orgAcctStatus;
    
    }

    public void setOrgAcctDescription(String orgAcctDescription) {

        mOrgAcctDescription = orgAcctDescription;
    
    }

 

}
