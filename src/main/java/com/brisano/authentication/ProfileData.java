/*
 * Holds a person's name, contact, address and a few free-text fields, each kept as a String with a
 * plain getter and setter; CreditCardModel reads first name, last name and zip from it for the
 * card holder.
 */
package com.brisano.authentication;

/** A person's contact profile: card holder, attendee or member. */
public class ProfileData
{
	/**
	 * Every field starts as "", so a new profile returns empty strings, not null, until a setter
	 * stores another value; setters store whatever they are given, null included.
	 */
	private String firstName="";
	private String lastName="";
	private String email="";
	private String phone="";
	private String company="";
	private String title="";
	/**
	 * The address is split over two street lines plus city, state, country and zip;
	 * ProfileValidator checks only first name, last name and email of an attendee profile.
	 */
	private String street1="";
	private String street2="";
	private String city="";
	private String state="";
	private String country="";
	private String zip="";
	private String gender="";
	private String pitch="";
	private String shareProfile="";
	private String comments="";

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
	public String getTitle(){ return title; }
	public void setTitle(String title){ this.title=title; }
	public String getStreet1(){ return street1; }
	public void setStreet1(String street1){ this.street1=street1; }
	public String getStreet2(){ return street2; }
	public void setStreet2(String street2){ this.street2=street2; }
	public String getCity(){ return city; }
	public void setCity(String city){ this.city=city; }
	public String getState(){ return state; }
	public void setState(String state){ this.state=state; }
	public String getCountry(){ return country; }
	public void setCountry(String country){ this.country=country; }
	public String getZip(){ return zip; }
	public void setZip(String zip){ this.zip=zip; }
	public String getGender(){ return gender; }
	public void setGender(String gender){ this.gender=gender; }
	public String getPitch(){ return pitch; }
	public void setPitch(String pitch){ this.pitch=pitch; }
	public String getShareProfile(){ return shareProfile; }
	public void setShareProfile(String shareProfile){ this.shareProfile=shareProfile; }
	public String getComments(){ return comments; }
}
