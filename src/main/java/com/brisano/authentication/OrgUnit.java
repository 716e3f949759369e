/*
 * Mutable holder for an organizational unit's ID, name, codes, package type, account status and
 * status description, each a String. The no-argument constructor leaves every field null. Callers
 * fill it through the setters, which store the given reference without checks, and read it back
 * through the matching getters.
 */
package com.brisano.authentication;

public class OrgUnit {

    /**
     * Every field starts null and stays null until its setter runs, so a getter returns null for
     * any value that was never set.
     */
    private String mUnitID = null;
    private String mUnitName = null;
    private String mUnitCode = null;
    private String mUnitTypeCode = null;
    private String mUnitPkgType = null;
    private String mUnitAcctStatus = null;
    private String mUnitAcctDescription = null;

    public OrgUnit() {


    }

    public String getUnitID() {
        return mUnitID;

    }
        public String getUnitName() {
        return mUnitName;

    }

    public String getUnitCode() {
        return mUnitCode;

    }
        public String getUnitTypeCode() {
        return mUnitTypeCode;

    }

    public String getUnitPkgType() {
        return mUnitPkgType;

    }

    public String getUnitAcctStatus() {
        return mUnitAcctStatus;

    }

        public String getUnitAcctDescription() {
        return mUnitAcctDescription;

    }

        public void setUnitID(String unitID) {
            mUnitID = unitID;

        }

        public void setUnitName(String unitName) {
            mUnitName = unitName;

        }

        public void setUnitCode(String unitCode) {
            mUnitCode = unitCode;

        }

        public void setUnitTypeCode(String unitTypeCode) {
            mUnitTypeCode = unitTypeCode;

        }

        public void setUnitPkgType(String unitPkgType) {
            mUnitPkgType = unitPkgType;

        }

        public void setUnitAcctStatus(String unitAcctStatus) {
            mUnitAcctStatus = unitAcctStatus;

        }

        public void setUnitAcctDescription(String unitAcctDescription) {
            mUnitAcctDescription = unitAcctDescription;

        }

}
