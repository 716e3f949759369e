package com.brisano.listmanagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ManList represents a mailing list for groups, site users or event users.
 */
public class ManList {
	
	/**
	 * Indicates the total number of profiles in the list.
	 */
	private String totalcount="";
	/**
	 * It holds the active members count of the list.
	 */
	private String activecount="";
	/**
	 * It is the unsubscriber count of the list.
	 */
	private String unsubcount="";
	/**
	 * It is the mails bounce count of the list.
	 */
	private String bouncecount="";
	/**
	 * invalid count should give the in-active members count of the list.
	 */
	private String invalidcount="";
	/**
	 * Holds the Profile_id (Unit_id, Event_id, Site user_id) to which this 
	 * <code> MailingLIst </code> binds to.
	 * 
	 */
	private String unitId;
	/**
	 * Holds the user at the firstlevel who created the list
	 */
	private String managerId;

	/**
	 * Holds the List_id which will be used for creating or editing list.
	 */
	private String listId;
	/**
	 * listName indicates the label of the list.
	 */
	private String listName;
	/**
	 * Holds the group id(suid/euid)) to which "list_id" belongs to.
	 */
	private String groupId="";
	/**
	 * Holds the group type(suid/euid)
	 */
	private String grouptype="";
	
	/**
	 * This is multi line description of the list.
	 */
	private String listDesc;
	/**
	 * Starts as an empty list. setMembers replaces it with the caller's own list, which may be
	 * null.
	 */
	private List members=new ArrayList();
	/**
	 * Both maps are created empty in the constructor, so they stay non-null unless a setter is
	 * handed null.
	 */
	private Map errors=null;
	private Map otherEelements=null;
	/**
	 * Kept non-null, because the default is empty and setUnSubMessage turns null into "".
	 */
	private String unSubMessage="";


	/**
	 * Role used when setAuthRole is never called.
	 */
	private String authRole="MGR";

	/**
	 * This is the default constructor. creates an instance of <code>MailingList</code>.
	 */
	public ManList()
	{
		errors=new HashMap();
		otherEelements=new HashMap();
	}
	
	/**
	 * sets the Maillist count
	 */
	public void setTotalCount(String count)
	{
		// Counts are held as text and default to "", so an unset count reads as empty rather than
		// "0". No parsing or range check happens here.
		this.totalcount=count;
	}

	/**
	 * Gets the Maillist count
	 */
    public String getTotalCount()
    {
    	return this.totalcount;
    }
	/**
	 * sets the active count
	 */
    public void setActiveCount(String count)
    {
    	this.activecount=count;
    }

    /**
	 * Gets the active count
	 */
    public String getActiveCount()
    {
    	return this.activecount;
    }

	/**
	 * sets the unsub count
	 */
    public void setUnsubCount(String count)
    {
    	this.unsubcount=count;
    }

    /**
	 * Gets the unsub count
	 */
    public String getUnsubCount()
    {
    	return this.unsubcount;
    }

	/**
	 * sets the bounce count
	 */
    public void setBounceCount(String count)
    {
    	this.bouncecount=count;
    }

    /**
	 * Gets the bounce count
	 */
    public String getBounceCount()
    {
    	return this.bouncecount;
    }

	/**
	 * sets the invalid count
	 */
    public void setInvalidCount(String count)
    {
    	this.invalidcount=count;
    }

    /**
	 * Gets the invalid count
	 */
    public String getInvalidCount()
    {
    	return this.invalidcount;
    }


    /**
     * Sets the Role of manager.
     * @param authRole holds the Role of manager
     */
    public void setAuthRole(String authRole)
    {
    	this.authRole=authRole;
    }
    
    /**
     * Gets the Role of manager.
     * @return Role of manager
     */
    public String getAuthRole()
    {
    	return this.authRole;
    }


	/**
	 * Sets the ProfileId to which this <code> List </code> binds to.
	 * @param unitId Profile id(unit id,event id,suid/euid)
	 */
	public void setUnitId(String unitId)
	{
		this.unitId=unitId;
	}
	
	/**
	 * Gets the ProfileId to which this <code> List </code> binds to.
	 * @return unitId Profile id(unitid,eventid,suid/euid)
	 */
	public String getUnitId()
	{
		return this.unitId;
	}

	/**
	 * sets the manager ID
	 * @param managerId
	 */
	public void setManagerId(String managerId)
	{
		this.managerId=managerId;
	}

    /**
	 * Gets the manager ID
	 * @return managerId
	 */
	public String getManagerId()
	{
		return this.managerId;
	}
	
	/**
	 * Sets the List Id.
	 * @param listId List Id
	 */
	public void setListId(String listId)
	{
		this.listId=listId;
	}
	
	/**
	 * Gets the List Id.
	 * @return  List Id
	 */
	public String getListId()
	{
		return this.listId;
	}

	
	
	/**
	 * Sets the group associated with the  <code> List </code>.
	 * @param groupId groupid(suid/euid)
	 */
	 
		public void setGroupId(String groupId)
		{
			this.groupId=groupId;
		}

		/**
	 	 * Gets the group associated with the  <code> List </code>.
		 * @return groupId groupid(suid/euid)
	 	 */
		public String getGroupId()
		{
			return this.groupId;
		}

		/**
	 	 * Sets the grouptype.
		 * @param grouptype grouptype(suid/euid)
	 	 */
	public void setGroupType(String grouptype)
	{
		this.grouptype=grouptype;
	}

	/**
	 * Gets the grouptype.
	 * @return grouptype grouptype(suid/euid)
	 */
	public String getGroupType()
	{
		return this.grouptype;
	}

	/**
	 * Sets the list Name.
	 * @param listName Name of the list.
	 */
	public void setListName(String listName)
	{
		this.listName=listName;
	}
	
	/**
	 * Gets the list name.
	 * @return listname name of the list.
	 */
	public String getListName()
	{
		return this.listName;
	}

	
	/**
	 * Sets the multiline description of the list.
	 * @param listDesc Description of the list
	 */
	public void setListDesc(String listDesc)
	{
		this.listDesc=listDesc;
	}
	
	/**
	 * Gets the Description of the list.
	 * @return listDesc description of the list
	 */
	public String getListDesc()
	{
		return this.listDesc;
	}


	/**
	 * sets the members 
	 */
	public void setMembers(List members)
	{
		// Stores the reference itself, so later changes to the caller's list show through
		// getMembers.
		this.members=members;
	}
	
	/**
	 * Gets the List of Members 
	 */
	public List getMembers()
	{
		return this.members;
	}

	public Map getOtherEelements()
	{
	return otherEelements;
	}
	public void setOtherEelements(Map map)
	{
	otherEelements=map;
	}

	/**
	 * returns the Errors in Map
	 * @return errors
	 */
	public Map getErrors()
	{
		// Returns the live map, so entries a caller adds land in this object.
		return this.errors;
	}
	/**
	 * sets error Map
	 * @param errors
	 */
	public void setErrors(Map errors)
	{
		this.errors=errors;
	}

	/**
		 * sets the unsubscribtion Message  
		 */
		public void setUnSubMessage(String unSubMessage)
		{
			this.unSubMessage=unSubMessage;
			// Null becomes "" so getUnSubMessage never returns null.
			if(unSubMessage==null)
			this.unSubMessage="";
		}
		/**
		 * Gets the unSub Message 
		 */
		public String getUnSubMessage()
		{
		return unSubMessage;
		}


	/**
	 * Indicates whethere <code>obj</code> is equal to <code>this</code> object.
	 * @param obj object to compare with <code>this</code> object.
	 * @return true if unit id and list name of <code>obj</code> equal those of <code>this</code> object.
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
			ManList list = (ManList) obj;
			// Identity is unit id plus list name. listId, manager, counts and members are ignored,
			// so two lists with different ids but the same unit and name are equal. unitId and
			// listName must be set on this object, or this throws NullPointerException.
			return (this.unitId.equals(list.unitId)&& this.listName.equals(list.listName));
		}

	}

	/**
	 * Custom string representation of <code>this</code> object.
	 */
	public String toString()
	{
		// Omits unitId, the counts and the members.
		return this.getClass().getName() +
				 "[managerId="+managerId+",listId="+listId+",listName="+listName+
				 ",listDesc="+listDesc+"]";
	}

	
}
