/*
 * Carries one role's settings as a mutable bean with no logic of its own. It holds ids and names
 * for the role, its organization, unit and user, layout data for beelets and portlets, feature and
 * application lists, and four int values that default to 0. Several settings exist twice, once as
 * a String array and once as a single String (col and row position, beelet number and id, portlet
 * id, app name). Their accessors differ only by letter case, such as setColPos and setColpos.
 * Every String and array field starts as null, so readers must handle null when a setter was never
 * called.
 */
package com.brisano.rolemanagement;

import java.util.Vector;

public class RoleInfo{
	
	private String m_role_id=null;
	private String m_org_id=null;
	private String m_unit_id=null;
	private String m_role_code=null;
	private String m_role_name=null;
	private String m_role_type=null;
	private String m_custom_rolename=null;
	private String m_description=null;
	private String m_created_by=null;
	private String m_updated_by=null;
	private String m_config_id=null;
	/**
	 * Array forms of the column and row positions, reached through setColPos and setRowPos. They
	 * are independent of the single-value m_colpos and m_rowpos below, and setting one never
	 * updates the other.
	 */
	private String m_col_pos[]=null;
	private String m_row_pos[]=null;
	private String m_colpos=null;
	private String m_rowpos=null;
	private String m_beelet_num[]=null;
	private String m_beelet_id[]=null;
	private String m_beeletnum=null;
	private String m_beeletid=null;
	private String m_visible=null;
	private String m_beelet_size=null;
	private String m_portlet_id[]=null;
	private String m_portletid=null;
	/**
	 * Two separate feature values. m_feature is the Vector behind setFeature and getFeature, while
	 * feature is a single String reached only through the lower-case setfeature and getfeature
	 * pair.
	 */
	private Vector m_feature=null;
        private String feature=null;
	private String m_user_id=null;
	private String m_app_name[]=null;
	private String m_appname=null;
	private String m_event_app[]=null;
	/**
	 * The int settings default to 0 rather than null, so a getter cannot tell an unset value from
	 * an explicit 0.
	 */
	private int m_user=0;
	private int m_portalconfig=0;
	private int m_portalconfigmast=0;
	private int m_beeletpermission=0;

	public void setUser(int user)
	{
		m_user=user;
	}

	public void setPortalConfig(int config)
	{
		m_portalconfig=config;
	}

	public void setBeeletPermission(int permission)
	{
		m_beeletpermission=permission;
	}

	public void setPortalConfigMast(int config)
	{
		m_portalconfigmast=config;
	}

	
	public int getUser()
	{
		return m_user;
	}

	public int getPortalConfig()
	{
		return m_portalconfig;
	}

	
	public int getBeeletPermission()
	{
		return m_beeletpermission;
	}

	
	public int getPortalConfigMast()
	{
		return m_portalconfigmast;
	}

	public void setRoleId(String roleid)
	{
		this.m_role_id=roleid;
	}

	public void setOrgId(String orgid)
	{
		this.m_org_id=orgid;
	}

	public void setUnitId(String unitid)
	{
		this.m_unit_id=unitid;
	}

	public void setRoleCode(String rolecode)
	{
		this.m_role_code=rolecode;
	}	

	public void setRoleName(String rolename)
	{
		this.m_role_name=rolename;
	}
	
	public void setRoleType(String roletype)
	{
		this.m_role_type=roletype;
	}	

	public void setCustomRoleName(String customrolename)
	{
		this.m_custom_rolename=customrolename;
	}

	public void setDescription(String description)
	{
		this.m_description=description;
	}

	public void setCreatedBy(String createdby)
	{
		this.m_created_by=createdby;
	}	

	public void setUpdatedBy(String updatedby)
	{
		this.m_updated_by=updatedby;
	}

	/**
	 * Stores the caller's array reference directly, so later changes the caller makes to that
	 * array show up through getEventApp.
	 */
	public void setEventApp(String eventapp[])
	{
		this.m_event_app=eventapp;
	}
	
	public void setConfigId(String configid)
	{
		this.m_config_id=configid;
	}	

	public void setColPos(String pos[])
	{
		this.m_col_pos=pos;
	}

	public void setColpos(String pos)
	{
		this.m_colpos=pos;
	}	

	public void setRowPos(String pos[])
	{
		this.m_row_pos=pos;
	}

	public void setRowpos(String pos)
	{
		this.m_rowpos=pos;
	}	

	public void setBeeletNum(String num[])
	{
		this.m_beelet_num=num;
	}

	public void setBeeletnum(String num)
	{
		this.m_beeletnum=num;
	}	

	public void setBeeletId(String id[])
	{
		this.m_beelet_id=id;
	}

	public void setBeeletid(String id)
	{
		this.m_beeletid=id;
	}	

	public void setVisible(String visible)
	{
		this.m_visible=visible;
	}

	public void setBeeletSize(String size)
	{
		this.m_beelet_size=size;
	}	

	public void setPortletId(String id[])
	{
		this.m_portlet_id=id;
	}

	public void setPortletid(String id)
	{
		this.m_portletid=id;
	}	

	public void setFeature(Vector feature)
	{
		this.m_feature=feature;
	}

	/**
	 * Sets the String feature only; the Vector set by setFeature is left unchanged.
	 */
	public void setfeature(String feature)
	{
		this.feature=feature;
	}	

	public void setUserId(String userid)
	{
		this.m_user_id=userid;
	}

	public void setAppName(String app[])
	{
		this.m_app_name=app;
	}

	public void setAppname(String app)
	{
		this.m_appname=app;
	}	


	public String getRoleId()
	{
		return m_role_id;
	}

	public String getOrgId()
	{
		return m_org_id;
	}

	public String getUnitId()
	{
		return m_unit_id;
	}

	public String getRoleCode()
	{
		return m_role_code;
	}	

	public String getRoleName()
	{
		return m_role_name;
	}
	
	public String getRoleType()
	{
		return m_role_type;
	}	

	public String getCreatedBy()
	{
		return m_created_by;
	}
	
	public String getUpdatedBy()
	{
		return m_updated_by;
	}

	public String getCustomRoleName()
	{
		return m_custom_rolename;
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getConfigId()
	{
		return m_config_id;
	}	

	public String[] getColPos()
	{
		return m_col_pos;
	}

	public String getColpos()
	{
		return m_colpos;
	}	

	public String[] getRowPos()
	{
		return m_row_pos;
	}

	public String getRowpos()
	{
		return m_rowpos;
	}	

	public String[] getBeeletNum()
	{
		return m_beelet_num;
	}

	public String getBeeletnum()
	{
		return m_beeletnum;
	}	

	public String[] getBeeletId()
	{
		return m_beelet_id;
	}

	public String getBeeletid()
	{
		return m_beeletid;
	}	

	/**
	 * Returns the visible setting as the raw String given to setVisible, not as a boolean, and
	 * returns null if it was never set.
	 */
	public String isVisible()
	{
		return m_visible;
	}

	public String getBeeletSize()
	{
		return m_beelet_size;
	}	

	public String[] getPortletId()
	{
		return m_portlet_id;
	}

	public String getPortletid()
	{
		return m_portletid;
	}	

	public Vector getFeature()
	{
		return m_feature;
	}

	/**
	 * Returns the String feature, not the Vector from getFeature.
	 */
	public String getfeature()
	{
		return feature;
	}	

	public String getUserId()
	{
		return m_user_id;
	}

	public String[] getAppName()
	{
		return m_app_name;
	}

	public String getAppname()
	{
		return m_appname;
	}	

	public String[] getEventApp()
	{
		return m_event_app;
	}	
}
