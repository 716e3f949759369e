/*
 * Holds one mailing-list member's profile and list-link values, each filled through its setter and
 * read back through its getter. Nothing is checked, trimmed or derived, and null is stored like
 * any other value.
 */
package com.brisano.listmanagement;

import java.sql.Date;

/** A member of a mailing list: a member_profile row and its mail_list_members link. */
public class MailListMember
{
	/**
	 * The list, manager, member and user ids are kept as strings, with no numeric parsing.
	 */
	private String listId;
	private String managerId;
	private String memberId;
	private String userId;
	/**
	 * name is stored apart from firstName and lastName, so setting one never updates the others.
	 */
	private String name;
	private String firstName;
	private String lastName;
	private String email;
	private String phone;
	private String company;
	private String jobType;
	private String place;
	/**
	 * age is text and is never parsed, so any string is kept as given.
	 */
	private String age;
	private String gender;
	/**
	 * emailType and status take any string; this class enforces no set of values.
	 */
	private String emailType;
	private String status;
	private String createdBy;
	/**
	 * java.sql.Date keeps only the date part; its toString() gives yyyy-mm-dd.
	 */
	private Date createdDate;

	/**
	 * Each getter returns exactly what its setter last stored, or null if it was never set.
	 */
	public String getListId(){ return listId; }
	public void setListId(String listId){ this.listId=listId; }
	public String getManagerId(){ return managerId; }
	public void setManagerId(String managerId){ this.managerId=managerId; }
	public String getMemberId(){ return memberId; }
	public void setMemberId(String memberId){ this.memberId=memberId; }
	public String getUserId(){ return userId; }
	public void setUserId(String userId){ this.userId=userId; }
	public String getName(){ return name; }
	public void setName(String name){ this.name=name; }
	public String getFirstName(){ return firstName; }
	public void setFirstName(String firstName){ this.firstName=firstName; }
	public String getLastName(){ return lastName; }
	public void setLastName(String lastName){ this.lastName=lastName; }
	public String getEmail(){ return email; }
	public void setEmail(String email){ this.email=email; }
	public String getPhone(){ return phone; }
	public void setPhone(String phone){ this.phone=phone; }
	public String getCompany(){ return company; }
	public void setCompany(String company){ this.company=company; }
	public String getJobType(){ return jobType; }
	public void setJobType(String jobType){ this.jobType=jobType; }
	public String getPlace(){ return place; }
	public void setPlace(String place){ this.place=place; }
	public String getAge(){ return age; }
	public void setAge(String age){ this.age=age; }
	public String getGender(){ return gender; }
	public void setGender(String gender){ this.gender=gender; }
	public String getEmailType(){ return emailType; }
	public void setEmailType(String emailType){ this.emailType=emailType; }
	public String getStatus(){ return status; }
	public void setStatus(String status){ this.status=status; }
	public String getCreatedBy(){ return createdBy; }
	public void setCreatedBy(String createdBy){ this.createdBy=createdBy; }
	/**
	 * Stores the date reference as given, without copying it.
	 */
	public void setCreatedDate(Date createdDate){ this.createdDate=createdDate; }
}
