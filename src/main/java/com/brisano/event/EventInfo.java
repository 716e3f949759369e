package com.brisano.event;

import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class EventInfo{

	/**
	 * Package-private and replaced with a new EventValidator on every call to validateEventLevel
	 * or validateEventInfo, so it only holds the validator from the latest call.
	 */
	EventValidator evtValidate=null;
	private String m_EvtLevel="";
	private String m_EventType="";
	private String m_SearchAllowed="yes";
	/**
	 * One map kept for the life of the object and filled by getDataHash; entries put there by
	 * earlier calls or by callers stay in it.
	 */
	private HashMap hm=new HashMap();
	private String m_Code="";
	private String m_Category="";
	private String m_EventName="";
	private String m_Description="";
	private DateTime m_StartDate=new DateTime();
	private DateTime m_EndDate=new DateTime();
	private String m_TimeZone="";
	private String m_Address1="";
	private String m_Address2="";
	private String m_City="";
	private String m_State="";
	private String m_Region="";
	private String m_Country="";
	private String m_ContactEmail="";
	private String m_ContactPhone="";
	private String m_Comments="";
	private String m_URLMap="http://";
	private String m_memrole="Manager";
	private String m_evtrole="";
	private String m_eventconfigid="";
	private String m_eventid="";
	private String m_listtype="";
	private String m_listatebee="";
	private String m_rsvptype="";
	private String m_rsvplimit="";
	private String m_evtstatus="PENDING";
	private String m_userid="";
	private String m_unitid="";
	private String m_EventInfoType="";
	private String m_desctype="";
	private String m_tags="";
	private String longitude="";
	private String latitude="";
	private String venue="";
	/**
	 * Starts false, so validateEvtPreview reports a violation until setPolicy(true) is called.
	 */
	private boolean m_Policy=false;
	private String m_partnerid="";
	/**
	 * Starts as an empty array rather than null, so a caller can loop over the group ids before
	 * any are set.
	 */
	private String[] groupids= new String[]{};

	 public String getEventInfoType(){
	         return m_EventInfoType;
	    }
	  public void setEventInfoType(String m_EventInfoType){
	     this.m_EventInfoType=m_EventInfoType;
	     }

    public void setEventGroupIDs(String[] groupids){
         this.groupids=groupids;
    }

    public String[] getEventGroupIDs(){
          return groupids;
    }

     /**
      * Starts as a new ReccurenceEvent, so the getter returns an object even if the setter is
      * never called.
      */
     ReccurenceEvent recevent=new ReccurenceEvent();
     public void setReccurenceEvent(ReccurenceEvent recevent){
         this.recevent=recevent;
     }

     public ReccurenceEvent getReccurenceEvent(){
         return recevent;
    }

    public  void setVenue(String venue){
			this.venue=venue; 
		}

	public String getVenue(){
			return venue;
		}

	public void setLongitude(String longitude){
			this.longitude=longitude; 
	}

	public String getLongitude(){
			return longitude;
	}	

	public void setLatitude(String latitude){
			this.latitude=latitude; 
	}

	public String getLatitude(){
			return latitude;
	}	


	public  void setEventID(String m_eventid)
	 {
       this.m_eventid=m_eventid;
		}
	public String getEventID()
	{
       return this.m_eventid;
		}



	public  void setEventListType(String m_listtype)
	 {
       this.m_listtype=m_listtype;
		}
	public String getEventListType()
	{
       return this.m_listtype;
		}

	public  void setEventListatEbee(String m_listatebee)
	 {
       this.m_listatebee=m_listatebee;
		}
	public String getEventListatEbee()
	{
       return this.m_listatebee;
		}

	public void setRole(String m_memrole){
	 this.m_memrole=m_memrole;
		}
	public String getRole(){
       return this.m_memrole;
		}


	public  void setRsvpType(String m_rsvptype)
	 {
       this.m_rsvptype=m_rsvptype;
		}
	public String getRsvpType()
	{
       return this.m_rsvptype;
		}


	public  void setRsvpLimit(String m_rsvplimit)
	 {
       this.m_rsvplimit=m_rsvplimit;
		}
	public String getRsvpLimit()
	{
       return this.m_rsvplimit;
		}


	public  void setEventConfigID(String m_eventconfigid)
	 {
       this.m_eventconfigid=m_eventconfigid;
		}
	public String getEventConfigID()
	{
       return this.m_eventconfigid;
		}


	public  void setEventStatus(String m_evtstatus)
	 {
       this.m_evtstatus=m_evtstatus;
		}
	public String getEventStatus()
	{
       return this.m_evtstatus;
		}


	public  void setUserID(String m_userid)
	 {
       this.m_userid=m_userid;
		}
	public String getUserID()
	{
       return this.m_userid;
		}


	public  void setUnitID(String m_unitid)
	 {
       this.m_unitid=m_unitid;
		}
	public String getUnitID()
	{
       return this.m_unitid;
		}

    public String getCode(){
        return m_Code;
       }

    public void setCode(String aCode){
        m_Code=aCode;
       }

 	public String  getEvtLevel(){
        return m_EvtLevel;
       }

	public void setEvtLevel(String  aEvtLevel){
        m_EvtLevel=aEvtLevel;
       }
 	public String  getEventType()
	{
        return m_EventType;
	}

	public void setEventType(String  aEventType){
        m_EventType=aEventType;
       }

	public String getSearchAllowed()
	{
        return m_SearchAllowed;
	}

	public void setSearchAllowed(String  m_SearchAllowed){
        this.m_SearchAllowed=m_SearchAllowed;
       }

 	public DateTime getStartDate(){
        return m_StartDate;
       }

	public void setStartDate(DateTime aStartDate){
        m_StartDate=aStartDate;
       }

 	public DateTime  getEndDate(){
        return m_EndDate;
       }

	public void setEndDate(DateTime  aEndDate)
	{
        m_EndDate=aEndDate;
	}

	public String getContactEmail(){
        return m_ContactEmail;
       }


   	public void setContactEmail(String aContactEmail){
        m_ContactEmail=aContactEmail;
       }

    public String  getContactPhone(){
        return m_ContactPhone;
       }

    public void setContactPhone(String  aContactPhone){
        m_ContactPhone=aContactPhone;
       }

    public String  getComments(){
        return m_Comments;
       }

   	public void setComments(String aComments){
        m_Comments=aComments;
       }

  	public String  getCategory(){
        return m_Category;
       }

    public void setCategory(String  aCategory){
        m_Category=aCategory;
       }

  	public String  getEventName(){
        return m_EventName;
       }

    public void setEventName(String  aEventName){
        m_EventName=aEventName;
       }

  	public String  getDescription(){
        return m_Description;
       }

    public void setDescription(String aDescription){
        m_Description=aDescription;
       }

  	public String  getTimeZone(){
        return m_TimeZone;
       }

    public void setTimeZone(String  aTimeZone){
        m_TimeZone=aTimeZone;
       }

  	public String  getAddress1(){
        return m_Address1;
       }

    public void setAddress1(String  aAddress1){
        m_Address1=aAddress1;
       }

  	public String  getAddress2(){
        return m_Address2;
       }

    public void setAddress2(String  aAddress2){
        m_Address2=aAddress2;
       }

   public String  getCity(){
        return m_City;
       }

   public void setCity(String  aCity){
        m_City=aCity;
       }

  	public String  getState(){
        return m_State;
       }

    public void setState(String  aState){
        m_State=aState;
       }


   	public String  getRegion(){
        return m_Region;
       }

    public void setRegion(String  aRegion){
        m_Region=aRegion;
       }

   	public String  getCountry(){
        return m_Country;
       }

    public void setCountry(String  aCountry){
        m_Country=aCountry;
       }

   public String  getUrlMap(){
        return m_URLMap;
       }

    public void setUrlMap(String aUrlMap){
        m_URLMap=aUrlMap;
       }
	public boolean getPolicy(){
        return m_Policy;
       }

	public void setPolicy(boolean aPolicy){
        m_Policy=aPolicy;
       }

 public String getTags(){
     return m_tags;
    }

 public void setTags(String tags){
     this.m_tags=tags;
    }



public String getDescriptionType(){
     return m_desctype;
    }

 public void setDescriptionType(String desctype){
     this.m_desctype=desctype;
    }


	public String getPartnerId(){
        return m_partnerid;
       }

	public void setPartnerId(String m_partnerid){
        this.m_partnerid=m_partnerid;
       }



/**
 * Writes the current search flag, time zone and map URL under fixed keys into the shared field map
 * and returns that same map, not a copy. Repeated calls overwrite those three keys and keep any
 * other entries. A change the caller makes to the returned map shows up in later calls.
 */
public HashMap getDataHash()
	{

		hm.put("event.publish.showinsearch",getSearchAllowed());
		hm.put("event.timezone",getTimeZone());
		hm.put("event.urlmap",getUrlMap());

		return hm;

	}

	/**
	 * Hands this object to a new EventValidator and wraps a non-empty result Vector in a violation
	 * StatusObj. An empty Vector gives the no-violation status.
	 */
	public StatusObj validateEventLevel(){

		// This empty Vector is replaced at once by the validator's result, so a null result would
		// fail at the size check.
		Vector vec=new Vector();
		StatusObj statusObj=new StatusObj(false,"",null);
		evtValidate=new EventValidator();
		 vec=evtValidate.validateEventLevel(this);
				if(vec.size()>0)
				{
		  			statusObj=new StatusObj(true,"Violations found ",vec);

				}

		return statusObj;
	}

	/**
	 * Works like validateEventLevel but uses the validator's event-info rules, and logs the result
	 * Vector at debug level before checking it.
	 */
	public StatusObj validateEventInfo(){
		 Vector vec=new Vector();
		 StatusObj statusObject=new StatusObj(false,"",null);

		evtValidate=new EventValidator();
		 vec=evtValidate.validateEventInfo(this);
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"EventInfo.java","In validateEventInfo()  ","vec issss"+vec,null);
				if(vec.size()>0)
				{
		  			statusObject=new StatusObj(true,"Violations found ",vec);

				}

		return statusObject;
	}

	/**
	 * The only rule checked is the terms-of-usage flag, so the violation Vector holds either
	 * nothing or that one message.
	 */
	public StatusObj validateEvtPreview()
	{
		 Vector vec=new Vector();
		 StatusObj statusObject=new StatusObj(false,"",null);

		if(!getPolicy())
			vec.add("Check Beeport Terms of Usage");


		if(vec.size()>0)
			{
		  			statusObject=new StatusObj(true,"Violations found ",vec);

			}


		return statusObject;
	}


	/**
	 * Gathers date messages in a HashMap, not a Vector, so callers get a map keyed "presentdate",
	 * "startdate" or "excep" as the status data. The start must be strictly later than now, and
	 * the end strictly later than the start. An equal time fails both checks.
	 */
	public StatusObj validateEventDates() {
	 HashMap map=new HashMap();
	 StatusObj statusobject=new StatusObj(false,"",null);
	 // Read once, so both comparisons use the same idea of the present moment.
	 Date current=new Date();
	 try{
	  Date eventstart=getStartDate().getDateTime();
	    // For example, a start one hour ago gives "presentdate". Checking goes on, so an end
	    // earlier than that start also adds "startdate".
	    if(!eventstart.after(current)){
	      map.put("presentdate","Date should not be before present date");
	      }
	   	if(!getEndDate().getDateTime().after(eventstart)){
         map.put("startdate","End Date should not be before start date");
                  }
              }
     catch(Exception e){ map.put("excep","Date is not in valid format"); }
	   if(map.size()>0){
	     statusobject=new StatusObj(true,"Violations found ",map);
	   }
	return statusobject;

     }


	}
