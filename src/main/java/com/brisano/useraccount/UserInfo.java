/*
 * Holds one user's profile as a mutable bean of string fields plus a birth date, and keeps a
 * key/value copy of those fields in DataHash. Each setter stores its value in the field and also
 * puts it in DataHash under a fixed lowercase-style key, so the map holds only values set since
 * construction. Getters read the fields, never the map. setDataHash copies just the "userid" and
 * "unitid" entries from another map. getDataHash hands out the map itself, so callers read and
 * change the same object the setters fill.
 */
package com.brisano.useraccount;

import com.brisano.event.DateTime;

import java.util.HashMap;

/**
 * Fields and DataHash are plain, unsynchronized state (HashMap is not thread-safe), so one
 * instance should be filled and read by one thread at a time or guarded by the caller.
 */
public class UserInfo{
    /**
     * Every String field starts as "" rather than null, so getters return "" for values never set,
     * while DataHash has no entry for them until the matching setter runs; for example, on a new
     * instance getEmail() returns "" but getDataHash().get("email") returns null.
     */
    private String m_LoginName="";

                private String      m_UnitId="";
      private String            m_FirstName="";
      private String        m_LastName="";
      private String        m_Gender="";
      private String        m_Email="";
      private String        m_Phone="";
      private String        m_MobilePhone="";
                private String      m_Street="";
                private String      m_City="";
                private String      m_State="";
                private String m_Country="";
                private String      m_Zip="";
                private String      m_Statement="";
                private String      m_ProcessedStatement="";
                private String      m_AutoProcess="";
                private String      m_Title="";
                private String      m_Company="";
                private String      m_Education="";
                private String      m_EduArea="";
                private String      m_University="";
                private String      m_University1="";
                private String      m_University2="";
                private String      m_University3="";
                private String      m_University4="";
                private String      m_University5="";
                private String      m_Univyear1="";
                private String      m_Univyear2="";
                private String      m_Univyear3="";
                private String      m_Univyear4="";
                private String      m_Univyear5="";
                private String      m_Company1="";
                private String      m_Company2="";
                private String      m_Company3="";
                private String      m_Company4="";
                private String      m_Company5="";
                private String      m_Fromyear1="";
                private String      m_Fromyear2="";
                private String      m_Fromyear3="";
                private String      m_Fromyear4="";
                private String      m_Fromyear5="";
                private String      m_Toyear1="";
                private String      m_Toyear2="";
                private String      m_Toyear3="";
                private String      m_Toyear4="";
                private String      m_Toyear5="";
                private String      m_Natvcity="";
                private String      m_Natvstate="";
                private String      m_Natvcountry="";
                private String      m_Industry="";
                private String      m_Interests="";
                private String      m_FavoriteStars="";
                /**
                 * Each instance gets its own DateTime from the no-argument constructor, and this
                 * default is not placed in DataHash; only setBirthDate adds "birthDate".
                 */
                private DateTime    m_BirthDate=new com.brisano.event.DateTime();
                private String      m_BlogURL="";
                private String      m_CompanyURL="";
                private String      m_PersonalURL="";
                private String      m_PhotoURL="";
                private String      m_PhotoCaption="";
                private String      m_ShareProfile="";
                private String      m_ScrName="";
                /**
                 * Raw, package-private map. Its values are Strings except "birthDate", which holds
                 * a DateTime, so readers must cast by key. Keys mostly follow the lowercased field
                 * name, with the exceptions noted at each setter; keys are case-sensitive, so a
                 * lookup must match the exact spelling used by the setter.
                 */
                HashMap DataHash=new HashMap();
        /**
         * Nothing to set up here: all defaults come from the field initializers, and DataHash
         * starts empty.
         */
        public UserInfo()
        {

        }

      public  String getLoginName(){
         return m_LoginName ;
      }
      /**
       * Every setter below follows this pattern: assign the field, then put the same value in
       * DataHash. A second call with the same key replaces the earlier map value, so the map holds
       * the latest setter value. A null argument is stored as null in both the field and the map,
       * since HashMap accepts null values, and the getter then returns null instead of "".
       */
      public  void setLoginName(String paramLoginName){
         m_LoginName=paramLoginName;
         DataHash.put("loginname",m_LoginName);
      }
      public  String getScrName(){
         return m_ScrName ;
      }
      /**
       * Stored under "scrname"; no other setter writes this key.
       */
      public void setScrName (String paramScrName){
         m_ScrName=paramScrName;
         DataHash.put("scrname",m_ScrName);
      }
      public  String getFirstName(){
         return m_FirstName;
      }
      public  void setFirstName(String paramFirstName){
         m_FirstName=paramFirstName;
         DataHash.put("firstname",m_FirstName);
      }
      public  String getLastName(){
         return m_LastName;
      }
      /**
       * First and last names go to separate keys ("firstname", "lastname"); no combined name is
       * built here.
       */
      public  void setLastName(String paramLastName){
         m_LastName=paramLastName;
         DataHash.put("lastname",m_LastName);
      }
      public String getGender(){ return m_Gender; }
      public  void setGender(String paramGender){
         m_Gender=paramGender;
         DataHash.put("gender",m_Gender);
      }
      public String getEmail(){ return m_Email; }
      public  void setEmail(String paramEmail){
         m_Email=paramEmail;
         DataHash.put("email",m_Email);
      }
      public String getPhone(){ return m_Phone; }
      public  void setPhone(String paramPhone){
         m_Phone=paramPhone;
         DataHash.put("phone",m_Phone);
      }
      public String getStreet(){ return m_Street; }
      public  void setStreet(String paramStreet){
         m_Street=paramStreet;
         DataHash.put("street",m_Street);
      }
      public String getCity(){ return m_City; }
      public  void setCity(String paramCity){
         m_City=paramCity;
         DataHash.put("city",m_City);
      }
      public String getState(){ return m_State; }
      public  void setState(String paramState){
         m_State=paramState;
         DataHash.put("state",m_State);
      }
      public String getCountry(){ return m_Country; }
      public  void setCountry(String paramCountry){
         m_Country=paramCountry;
         DataHash.put("country",m_Country);
      }
      public String getZip(){ return m_Zip; }
      public  void setZip(String paramZip){
         m_Zip=paramZip;
         DataHash.put("zip",m_Zip);
      }
      public  String getMobilePhone(){
         return m_MobilePhone;
      }
      /**
       * The map key is "mobile", not "mobilephone", so code reading the map must use that
       * spelling.
       */
      public  void setMobilePhone(String paramMobilePhone){
         m_MobilePhone=paramMobilePhone;
         DataHash.put("mobile",m_MobilePhone);
      }
      public String getStatement(){ return m_Statement; }
      /**
       * The statement and the processed statement are independent: setting one never changes the
       * other field or its "processedstatement" entry.
       */
      public  void setStatement(String paramStatement){
         m_Statement=paramStatement;
         DataHash.put("statement",m_Statement);
      }
      public String getProcessedStatement(){ return m_ProcessedStatement; }
      public  void setProcessedStatement(String paramProcessedStatement){
         m_ProcessedStatement=paramProcessedStatement;
         DataHash.put("processedstatement",m_ProcessedStatement);
      }
      /**
       * The auto-process flag is kept as a free String with no parsing or allowed-value check.
       */
      public String getAutoProcess(){ return m_AutoProcess; }
      public  void setAutoProcess(String paramAutoProcess){
         m_AutoProcess=paramAutoProcess;
         DataHash.put("autoprocess",m_AutoProcess);
      }
      public String getTitle(){ return m_Title; }
      public  void setTitle(String paramTitle){
         m_Title=paramTitle;
         DataHash.put("title",m_Title);
      }
      public String getCompany(){ return m_Company; }
      public  void setCompany(String paramCompany){
         m_Company=paramCompany;
         DataHash.put("company",m_Company);
      }
      public String getEducation(){ return m_Education; }
      public  void setEducation(String paramEducation){
         m_Education=paramEducation;
         DataHash.put("education",m_Education);
      }
      public String getEduArea(){ return m_EduArea; }
      /**
       * The key "eduArea" keeps a capital A, unlike most keys; a lookup of "eduarea" finds
       * nothing.
       */
      public  void setEduArea(String paramEduArea){
         m_EduArea=paramEduArea;
         DataHash.put("eduArea",m_EduArea);
      }
      public String getUniversity(){ return m_University; }
      /**
       * The plain university is separate from the numbered university1..university5 slots; setting
       * it leaves those slots and their keys untouched.
       */
      public  void setUniversity(String paramUniversity){
         m_University=paramUniversity;
         DataHash.put("university",m_University);
      }
      public String getUniversity1(){ return m_University1; }
      /**
       * Slots 1 to 5 for university, univyear, company, fromyear and toyear are tied only by their
       * number suffix; each setter writes its own field and key, so filling company2 says nothing
       * about fromyear2 or toyear2.
       */
      public  void setUniversity1(String paramUniversity){
         m_University1=paramUniversity;
         DataHash.put("university1",m_University1);
      }
      public String getUniversity2(){ return m_University2; }
      public  void setUniversity2(String paramUniversity){
         m_University2=paramUniversity;
         DataHash.put("university2",m_University2);
      }
      public String getUniversity3(){ return m_University3; }
      public  void setUniversity3(String paramUniversity){
         m_University3=paramUniversity;
         DataHash.put("university3",m_University3);
      }
      public String getUniversity4(){ return m_University4; }
      public  void setUniversity4(String paramUniversity){
         m_University4=paramUniversity;
         DataHash.put("university4",m_University4);
      }
      public String getUniversity5(){ return m_University5; }
      public  void setUniversity5(String paramUniversity){
         m_University5=paramUniversity;
         DataHash.put("university5",m_University5);
      }
      public String getUnivyear1(){ return m_Univyear1; }
      /**
       * Years are stored as Strings without numeric parsing, so "1999", "" or any other text is
       * accepted as given.
       */
      public  void setUnivyear1(String paramUnivyear1){
         m_Univyear1=paramUnivyear1;
         DataHash.put("univyear1",m_Univyear1);
      }
      public String getUnivyear2(){ return m_Univyear2; }
      public  void setUnivyear2(String paramUnivyear1){
         m_Univyear2=paramUnivyear1;
         DataHash.put("univyear2",m_Univyear2);
      }
      public String getUnivyear3(){ return m_Univyear3; }
      public  void setUnivyear3(String paramUnivyear1){
         m_Univyear3=paramUnivyear1;
         DataHash.put("univyear3",m_Univyear3);
      }
      public String getUnivyear4(){ return m_Univyear4; }
      public  void setUnivyear4(String paramUnivyear1){
         m_Univyear4=paramUnivyear1;
         DataHash.put("univyear4",m_Univyear4);
      }
      public String getUnivyear5(){ return m_Univyear5; }
      public  void setUnivyear5(String paramUnivyear1){
         m_Univyear5=paramUnivyear1;
         DataHash.put("univyear5",m_Univyear5);
      }
      public String getCompany1(){ return m_Company1; }
      /**
       * The numbered companies are separate from the plain company field and its "company" key.
       */
      public  void setCompany1(String paramCompany1){
         m_Company1=paramCompany1;
         DataHash.put("company1",m_Company1);
      }
      public String getCompany2(){ return m_Company2; }
      public  void setCompany2(String paramCompany2){
         m_Company2=paramCompany2;
         DataHash.put("company2",m_Company2);
      }
      public String getCompany3(){ return m_Company3; }
      public  void setCompany3(String paramCompany3){
         m_Company3=paramCompany3;
         DataHash.put("company3",m_Company3);
      }
      public String getCompany4(){ return m_Company4; }
      public  void setCompany4(String paramCompany4){
         m_Company4=paramCompany4;
         DataHash.put("company4",m_Company4);
      }
      public String getCompany5(){ return m_Company5; }
      public  void setCompany5(String paramCompany5){
         m_Company5=paramCompany5;
         DataHash.put("company5",m_Company5);
      }
      public String getFromyear1(){ return m_Fromyear1; }
      /**
       * No check relates a from-year to the matching to-year; a fromyear1 of "2010" with a toyear1
       * of "2005" is stored unchanged.
       */
      public  void setFromyear1(String paramFromyear1){
         m_Fromyear1=paramFromyear1;
         DataHash.put("fromyear1",m_Fromyear1);
      }
      public String getFromyear2(){ return m_Fromyear2; }
      public  void setFromyear2(String paramFromyear2){
         m_Fromyear2=paramFromyear2;
         DataHash.put("fromyear2",m_Fromyear2);
      }
      public String getFromyear3(){ return m_Fromyear3; }
      public  void setFromyear3(String paramFromyear3){
         m_Fromyear3=paramFromyear3;
         DataHash.put("fromyear3",m_Fromyear3);
      }
      public String getFromyear4(){ return m_Fromyear4; }
      public  void setFromyear4(String paramFromyear4){
         m_Fromyear4=paramFromyear4;
         DataHash.put("fromyear4",m_Fromyear4);
      }
      public String getFromyear5(){ return m_Fromyear5; }
      public  void setFromyear5(String paramFromyear5){
         m_Fromyear5=paramFromyear5;
         DataHash.put("fromyear5",m_Fromyear5);
      }
      public String getToyear1(){ return m_Toyear1; }
      /**
       * To-years are free Strings like the from-years; an empty value is stored as "" under the
       * key, not removed.
       */
      public  void setToyear1(String paramToyear1){
         m_Toyear1=paramToyear1;
         DataHash.put("toyear1",m_Toyear1);
      }
      public String getToyear2(){ return m_Toyear2; }
      public  void setToyear2(String paramToyear2){
         m_Toyear2=paramToyear2;
         DataHash.put("toyear2",m_Toyear2);
      }
      public String getToyear3(){ return m_Toyear3; }
      public  void setToyear3(String paramToyear3){
         m_Toyear3=paramToyear3;
         DataHash.put("toyear3",m_Toyear3);
      }
      public String getToyear4(){ return m_Toyear4; }
      public  void setToyear4(String paramToyear4){
         m_Toyear4=paramToyear4;
         DataHash.put("toyear4",m_Toyear4);
      }
      public String getToyear5(){ return m_Toyear5; }
      public  void setToyear5(String paramToyear5){
         m_Toyear5=paramToyear5;
         DataHash.put("toyear5",m_Toyear5);
      }
      public String getNatvcity(){ return m_Natvcity; }
      public  void setNatvcity(String paramNatvcity){
         m_Natvcity=paramNatvcity;
         // The native-place keys drop the "v": "natcity", "natstate", "natcountry".
         DataHash.put("natcity",m_Natvcity);
      }
      public String getNatvstate(){ return m_Natvstate; }
      public  void setNatvstate(String paramNatvstate){
         m_Natvstate=paramNatvstate;
         DataHash.put("natstate",m_Natvstate);
      }
      public String getNatvcountry(){ return m_Natvcountry; }
      public  void setNatvcountry(String paramNatvcountry){
         m_Natvcountry=paramNatvcountry;
         DataHash.put("natcountry",m_Natvcountry);
      }
      public String getIndustry(){ return m_Industry; }
      public  void setIndustry(String paramIndustry){
         // Industry is a free String, stored under "industry".
         m_Industry=paramIndustry;
         DataHash.put("industry",m_Industry);
      }
      public DateTime getBirthDate(){ return m_BirthDate; }
      public  void setBirthDate(DateTime paramBirthDate){
         // The same DateTime reference goes into both the field and the map, so getBirthDate and
         // getDataHash().get("birthDate") return one object. This is the only non-String value the
         // setters put in DataHash.
         m_BirthDate=paramBirthDate;
         DataHash.put("birthDate",m_BirthDate);
      }
      public String getInterests(){ return m_Interests; }
     public  void setInterests(String paramInterests){
         m_Interests=paramInterests;
         DataHash.put("interests",m_Interests);
      }
      public String getFavoriteStars(){ return m_FavoriteStars; }
      public            void setFavoriteStars(String paramFavoriteStars){
         m_FavoriteStars=paramFavoriteStars;
         // The key uses an underscore, "favorite_stars", unlike the other multi-word keys.
         DataHash.put("favorite_stars",m_FavoriteStars);
      }

      public String getBlogURL(){ return m_BlogURL; }
      /**
       * The URL setters store the text as given, with no format check, under "blogurl",
       * "companyurl", "personalurl" and "photourl".
       */
      public void setBlogURL(String paramBlogURL){
           m_BlogURL=paramBlogURL;
         DataHash.put("blogurl",m_BlogURL);
      }
      public String getCompanyURL(){ return m_CompanyURL; }
        public void setCompanyURL(String paramCompanyURL){
                 m_CompanyURL=paramCompanyURL;
         DataHash.put("companyurl",m_CompanyURL);
    }
      public String getPersonalURL(){ return m_PersonalURL; }
      public void setPersonalURL(String paramPersonalURL){
                   m_PersonalURL=paramPersonalURL;
         DataHash.put("personalurl",m_PersonalURL);
    }
      public String getPhotoURL(){ return m_PhotoURL; }

        public void setPhotoURL(String paramPhotoURL){
                m_PhotoURL=paramPhotoURL;
         DataHash.put("photourl",m_PhotoURL);
    }
      public String getPhotoCaption(){ return m_PhotoCaption; }

        /**
         * The caption is kept apart from the photo URL under "photocaption"; setting one leaves
         * the other as it was.
         */
        public void setPhotoCaption(String paramPhotoCaption){
                         m_PhotoCaption=paramPhotoCaption;
         DataHash.put("photocaption",m_PhotoCaption);
    }

		      public String getShareProfile(){ return m_ShareProfile; }
		      /**
		       * The share-profile value is a free String under "shareprofile"; nothing in this
		       * class reads it to limit what getDataHash exposes.
		       */
		      public void setShareProfile(String paramShareProfile){
		                          m_ShareProfile=paramShareProfile;
		         DataHash.put("shareprofile",m_ShareProfile);
		    }

    public String getUnitId(){
        return m_UnitId;
    }

    /**
     * Writes the same "unitid" key as setDataHash, so whichever of the two runs last decides the
     * map entry.
     */
    public void setUnitId(String paramUnitId){
        m_UnitId=paramUnitId;
                 DataHash.put("unitid",m_UnitId);
        }

        /**
         * Copies only two entries from the given map and ignores every other key. A null argument
         * throws NullPointerException on the first get.
         */
        public void setDataHash(HashMap paramDataHash){
           // A missing "userid" stores null; a value that is not a String throws
           // ClassCastException. No field or getter exists for userid, so it can be read only
           // through getDataHash.
           DataHash.put("userid",(String)paramDataHash.get("userid"));
           // This updates only the map, not m_UnitId, so getUnitId() can then return a value that
           // differs from getDataHash().get("unitid"); calling setUnitId afterwards brings the two
           // back in line.
           DataHash.put("unitid",(String)paramDataHash.get("unitid"));
        }

          /**
           * Returns the live map rather than a copy: entries a caller adds or removes change this
           * instance's map, but they do not change the fields, so getters keep their old values.
           */
          public HashMap getDataHash(){
             return DataHash ;
          }


}
