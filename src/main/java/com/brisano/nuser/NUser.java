/*
 * Holds one side of a network request. A user's own values, its message, notes and status, sit
 * beside a link to another NUser through friend. Every value is stored as given, with no checks.
 */
package com.brisano.nuser;

import java.sql.Date;

/** A member in the friend network: a user_network_request side with its message, notes, status and network preferences. */
public class NUser
{
	private String userId;
	private String userName;
	private String notes;
	private String message;
	private String status;
	private Date createdDate;
	/**
	 * friend has the same type, so a request holds a second full user; nothing here stops a chain
	 * or a link back to itself.
	 */
	private NUser friend;
	private String fok;
	private String ffok;
	private String gok;
	private String owner;
	private String shareFriends;

	public String getUserId(){ return userId; }
	public void setUserId(String userId){ this.userId=userId; }
	public String getUserName(){ return userName; }
	public void setUserName(String userName){ this.userName=userName; }
	public String getNotes(){ return notes; }
	public void setNotes(String notes){ this.notes=notes; }
	public String getMessage(){ return message; }
	public void setMessage(String message){ this.message=message; }
	public String getStatus(){ return status; }
	public void setStatus(String status){ this.status=status; }
	/**
	 * java.sql.Date keeps the date only.
	 */
	public void setCreatedDate(Date createdDate){ this.createdDate=createdDate; }
	public NUser getFriend(){ return friend; }
	public void setFriend(NUser friend){ this.friend=friend; }
	/**
	 * fok, ffok and gok are stored as given strings; no value set is enforced.
	 */
	public void setFOK(String fok){ this.fok=fok; }
	public void setFFOK(String ffok){ this.ffok=ffok; }
	public void setGOK(String gok){ this.gok=gok; }
	public void setOwner(String owner){ this.owner=owner; }
	public void setShareFriends(String shareFriends){ this.shareFriends=shareFriends; }
}
