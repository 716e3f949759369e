/*
 * Mutable holder for a role's ID, code, name and type code, each a String that starts null.
 * Setters store values as given and getters return them unchanged, so an unset field reads as
 * null.
 */
package com.brisano.authentication;

public class UserRole {

    private String mRoleID = null;
    private String mRoleCode = null;
    private String mRoleName = null;
    private String mRoleTypeCode = null;

     public UserRole() {
        
    }

    public String getRoleID() {
        return mRoleID;

    }

    public String getRoleCode() {
        return mRoleCode;

    }

     public String getRoleName() {
        return mRoleName;

    }

     public String getRoleTypeCode() {
        return mRoleTypeCode;

    }

    public void setRoleID(String roleID) {
        mRoleID = roleID;

    }

    public void setRoleCode(String roleCode) {
        mRoleCode = roleCode;

    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;

    }

    public void setRoleTypeCode(String roleTypeCode) {
        mRoleTypeCode = roleTypeCode;

    }

  
}
