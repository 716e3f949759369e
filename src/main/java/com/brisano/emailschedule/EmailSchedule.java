/*
 * Holds the settings of one scheduled campaign email as plain fields, with a getter and setter for
 * each, so values can be filled in one place and read in another. Nothing is checked or converted
 * on the way in or out.
 */
package com.brisano.emailschedule;

public class EmailSchedule{

   private String unitId;
   private String campManagerId;
   private String campId;
   private String campName;
   private String campGroupId;
   private String campGroupType;
   private String campHtml;
   private String campText;
   private String campSubject;
   private String campTo;
   private String campFrom;
   private String campReplyTo;
   /**
    * Stored as text with no format check, so whatever the caller sets is kept as is.
    */
   private String campScheduledDate;
   private String campStatus;
   private String campTimeZone;
   /**
    * This is the only array field; every other field is a string.
    */
   private String campList[];
   /**
    * Defaults to "0" rather than null when its setter is never called.
    */
   private String forProxy="0";
   /**
    * Defaults to MGR until setAuthRole replaces it.
    */
   private String authRole="MGR";

   public void setAuthRole(String authRole){
     this.authRole=authRole;
   }

   public String getAuthRole(){
      return authRole;
   }

/**
 * Leaves every field null except forProxy and authRole.
 */
public EmailSchedule(){}


   public void setUnitId(String unitId){
      this.unitId=unitId;
   }

   public String getUnitId(){

      return unitId;
   }

    public void setCampManagerId(String campManagerId){
     this.campManagerId=campManagerId;
   }

   public String getCampManagerId(){
      return campManagerId;
   }


    public void setCampId(String campId){
     this.campId=campId;
   }

   public String getCampId(){
      return campId;
   }

    public void setCampName(String campName){
     this.campName=campName;
   }

   public String getCampName(){
      return campName;
   }


    public void setCampGroupId(String campGroupId){
     this.campGroupId=campGroupId;
   }

   public String getCampGroupId(){
      return campGroupId;
   }


    public void setCampGroupType(String campGroupType){
     this.campGroupType=campGroupType;
   }

   public String getCampGroupType(){
      return campGroupType;
   }

    /**
     * Holds the HTML body as given, with no escaping or length limit applied here.
     */
    public void setCampHtml(String campHtml){
     this.campHtml=campHtml;
   }

   public String getCampHtml(){
      return campHtml;
   }

   /**
    * Plain-text body; this class does not derive it from the HTML body.
    */
   public void setCampText(String campText){
     this.campText=campText;
   }

   public String getCampText(){
      return campText;
   }

   public void setCampSubject(String campSubject){
     this.campSubject=campSubject;
   }

   public String getCampSubject(){
      return campSubject;
   }

   public void setCampTo(String campTo){
     this.campTo=campTo;
   }

   public String getCampTo(){
      return campTo;
   }

    public void setCampFrom(String campFrom){
     this.campFrom=campFrom;
   }

   public String getCampFrom(){
      return campFrom;
   }

    public void setCampReplyTo(String campReplyTo){
     this.campReplyTo=campReplyTo;
   }

   public String getCampReplyTo(){
      return campReplyTo;
   }

    public void setCampScheduledDate(String campScheduledDate){
     this.campScheduledDate=campScheduledDate;
   }

   public String getCampScheduledDate(){
      return campScheduledDate;
   }

    public void setCampStatus(String campStatus){
     this.campStatus=campStatus;
   }

   public String getCampStatus(){
      return campStatus;
   }

    public void setCampTimeZone(String campTimeZone){
     this.campTimeZone=campTimeZone;
   }

   public String getCampTimeZone(){
      return campTimeZone;
   }


   /**
    * Keeps the array passed in, not a copy, so later changes by the caller show through here.
    */
   public void setCampList(String [] campList){
     this.campList=campList;
   }

   /**
    * Returns the stored array itself, so writes to it change this object.
    */
   public String[] getCampList(){
      return campList;
   }

   public void setForProxy(String forProxy){
     this.forProxy=forProxy;
   }

   public String getForProxy(){
      return forProxy;
   }


   /**
    * Lists every field except forProxy and authRole, including both full bodies. Null fields print
    * as null, and campList prints the array's type and hash code rather than its elements.
    */
   public String toString(){
    return this.getClass().getName()+

      "[campId="+campId+","+
      "unitId="+unitId+","+
      "campManagerId="+campManagerId+","+
      "campName="+campName+","+
      "campGroupId="+campGroupId+","+
      "campGroupType="+campGroupType+","+
      "campHtml="+campHtml+","+
      "campText="+campText+","+
      "campSubject="+campSubject+","+
      "campTo="+campTo+","+
      "campFrom="+campFrom+","+
      "campReplyTo="+campReplyTo+","+
      "campScheduledDate="+campScheduledDate+","+
      "campStatus="+campStatus+","+
      "campTimeZone="+campTimeZone+","+
      "campList="+campList+"]";
    }

}
