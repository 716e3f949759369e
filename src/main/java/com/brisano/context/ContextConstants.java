/*
 * Named string keys grouped by prefix: auth data, guest data with its role, user, org and unit
 * entries, context data with after-poll and after-survey URLs, and group info with id and type.
 * SD_GROUP_ID and GROUPINFO_ID both hold "groupid".
 */
package com.brisano.context;

public interface ContextConstants
{
	public static final String AUTH_DATA_OBJ="authData";
	public static final String GUEST_DATA_HASH="guestData";
	public static final String GDK_ROLEID="roleid";
	public static final String GDK_USERID="userid";
	public static final String GDK_ORGID="orgid";
	public static final String GDK_UNITID="unitid";	
	
	public static final String CONTEXT_DATA_HASH="contextData";
	public static final String CDK_URL_AFTER_POLL="afterPollURL";
	public static final String CDK_URL_AFTER_SURVEY="afterSurveyURL";
	public static final String SD_GROUP_ID = "groupid";
	
	public static final String GROUPINFO_HASH="groupinfo";
	public static final String GROUPINFO_ID = "groupid";
	public static final String GROUPINFO_TYPE = "grouptype";
	
}
