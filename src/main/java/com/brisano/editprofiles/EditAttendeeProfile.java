/*
 * Loads, validates and saves one attendee's profile together with the attendee questionnaire
 * survey for a group. initializer fetches the profile row through EditProfileDB, copies it into
 * ProfileData, and loads the survey with any saved responses. validateProfile merges field errors
 * and survey errors into one map. UpdateProfile saves the survey responses and then the profile
 * row. initializer, or setSurvey with a non-null survey, must run before validateProfile or
 * UpdateProfile, because both read survey.getSurveyObject().
 */
package com.brisano.editprofiles;

import com.brisano.authentication.ProfileData;
import com.brisano.general.StatusObj;
import com.brisano.survey.SurveyAttendee;

import java.util.HashMap;

public class EditAttendeeProfile{
    private String m_attendeekey = null;
    private String m_groupid = null;
    private ProfileData m_ProfileData = new ProfileData();
    private SurveyAttendee survey =null;
    ProfileValidator validator =null;
    StatusObj statusObj =null;

    public String getAttendeeKey(){
        return m_attendeekey;
    }

    public void setAttendeeKey(String attendeekey){
        m_attendeekey = attendeekey;
    }

    public String getGroupId(){
        return m_groupid;
    }

    public void setGroupId(String groupid){
        m_groupid = groupid;
    }

    public ProfileData getProfileData(){
        return m_ProfileData;
    }

    public void setProfileData(ProfileData profiledata){
        m_ProfileData = profiledata;
    }
    public void setSurvey(SurveyAttendee survey1){
        this.survey=survey1;
    }
    public SurveyAttendee getSurvey(){
     return survey;
    }

    /**
     * Returns true only when a profile row exists for the key. The survey is built whatever that
     * outcome, and stored responses are read only when a survey object was found for the group.
     */
    public boolean initializer(String attendeekey, String groupid)
    {
        boolean result = false;
        m_attendeekey = attendeekey;
        m_groupid = groupid;
        EditProfileDB editProfileDB = new EditProfileDB();
        HashMap hmAttendee = editProfileDB.getAttendeeProfile(attendeekey);
        if (hmAttendee != null){
          SetProfileData(hmAttendee);
          result = true;
        }
        survey =new SurveyAttendee();
        survey.setSurvey(this.getGroupId(),"EVENT_ATTENDEE_QUESTIONAIRE","survey");
        if(survey.getSurveyObject() !=null)
           survey.setResponsesFromDB(m_attendeekey);



        return result;
    }

   /**
    * Copies each value from the map into the existing ProfileData by key, so a missing key sets
    * that field to null. The "pitch" key carries the statement column, as mapped by
    * getAttendeeProfile.
    */
   public void SetProfileData(HashMap hmAttendeeProfile)
    {
       m_ProfileData.setFirstName((String)hmAttendeeProfile.get("firstname"));
       m_ProfileData.setLastName((String)hmAttendeeProfile.get("lastname"));
       m_ProfileData.setCompany((String)hmAttendeeProfile.get("company"));
       m_ProfileData.setTitle((String)hmAttendeeProfile.get("title"));
       m_ProfileData.setState((String)hmAttendeeProfile.get("state"));
       m_ProfileData.setCity((String)hmAttendeeProfile.get("city"));
       m_ProfileData.setCountry((String)hmAttendeeProfile.get("country"));
       m_ProfileData.setZip((String)hmAttendeeProfile.get("zip"));
       m_ProfileData.setPitch((String)hmAttendeeProfile.get("pitch"));
       m_ProfileData.setGender((String)hmAttendeeProfile.get("gender"));
       m_ProfileData.setEmail((String)hmAttendeeProfile.get("email"));
       m_ProfileData.setPhone((String)hmAttendeeProfile.get("phone"));
       m_ProfileData.setShareProfile((String)hmAttendeeProfile.get("shareprofile"));
    }

    /**
     * Survey responses are written before the profile row. Success means executeUpdate touched at
     * least one row, so one updated row gives true and a missing key or a caught error gives
     * false.
     */
    public StatusObj UpdateProfile(){
       int updateStatus = 0;
       if(survey.getSurveyObject() !=null)
          survey.setResponseTODB(this.getAttendeeKey(),true);
        EditProfileDB editProfileDB = new EditProfileDB();
        updateStatus = editProfileDB.UpdateAttendeeProfile(this);
        if(updateStatus>0)
        { updateStatus=1;
        }

         return new StatusObj(updateStatus==1,"","");

}
/**
 * The returned flag is true only when errors were found, with the error map attached. Otherwise it
 * is false with a null map.
 */
public StatusObj validateProfile(){
    statusObj =new StatusObj(false,"",null);
    validator = new ProfileValidator();
    HashMap input=new HashMap();
    HashMap errors=validator.validateAttendeeProfile(this);
    // Survey errors go into the same map as the field errors, so one size check covers both.
    if(survey.getSurveyObject() !=null)
      survey.validateSurvey(errors);


    if(errors.size()>0)
    statusObj =new StatusObj(true,"Validations found ",errors);

  return statusObj;


}



}
