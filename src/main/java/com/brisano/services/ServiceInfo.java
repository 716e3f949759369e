/*
 * Holds one service listing as string fields that all start out empty, and checks them before a
 * save. validateServiceInfo runs six required-field checks through isValidStr, which collects
 * messages into one vector. Only when all six pass does it look at the service URL code. It checks
 * that the code is non-empty and that no other service_master row already uses it. The result is a
 * StatusObj whose true flag means violations were found, and the message vector rides along with
 * it.
 */
package com.brisano.services;

import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.StatusObj;

import java.util.HashMap;
import java.util.Vector;

public class ServiceInfo {
		private String m_serviceid="";
		private String m_servicename="";
		private String m_userid="";
		private String m_Category="";
		private String m_created_at="";
		private String m_Description="";	
		private String m_DescType="";
		private String m_special_desc="";
		private String m_City="";
		private String m_State="";
		private String m_Country="";
		private String m_upgraded_dt="";
		private String m_service_url="";
		private String m_is_anonymous="";
		private String m_status="";
		private String m_photourl="";
		private HashMap servicemap = null;	

	public ServiceInfo(){
			
	}


	public  String getServiceid()
	{
		return m_serviceid;
	}

	public void setServiceid(String serviceid)
	{
		m_serviceid=serviceid;
	}
	
	public void setUserID(String userid)
	{
		m_userid=userid;
	}
	public String getUserID()
	{
		return m_userid;
	}
	public void setPhotoUrl(String photourl)
	{
		m_photourl=photourl;
	}
	public String getPhotoUrl()
	{
		return m_photourl;
	}
	public String getServiceName()
	{
		return m_servicename;
	}
	
	public void setServiceName(String servicename)
	{
		m_servicename =servicename;
	}
	public String getDescription()
	{
		return m_Description;
	}
	
	public void setDescription(String description)
	{
		m_Description=description;
	}
	public String getDescType()
	{
		return m_DescType;
	}
	
	public void setDescType(String desctype)
	{
		m_DescType=desctype;
	}


	public String getSplDescription()
	{
		return m_special_desc;
	}
	
	public void setSplDescription(String specialdescription)
	{
		m_special_desc=specialdescription;
	}
	
	public String getCreatedAt()
	{
		return m_created_at;
	}
	
	public void setCreatedAt(String createdate)
	{
		m_created_at=createdate;	
	}

	public String getCity()
	{
		return m_City;
	}
	
	public void setCity(String cityname)
	{
		m_City=cityname;
	}
	
	public String getState()
	{
		return m_State;
	}
	
	public void setState(String statename)
	{
		m_State=statename;	
	}

	public String getCountry()
	{
		return m_Country;
	}
	
	public void setCountry(String countryname)
	{
		m_Country=countryname;
	}
	public void setServiceURL(String serviceurl)
	{
		m_service_url=serviceurl;
	}
	public String getServiceURL()
	{
		return m_service_url;
	}
	
	public String getUpgradedAt()
	{
		return m_upgraded_dt;
	}

	public void setUpgradedAt(String upgraded_dt)
	{
		m_upgraded_dt=upgraded_dt;
	}
	public String getIsAny()
	{
		return m_is_anonymous;
	}

	public void setIsAny(String isany)
	{
		m_is_anonymous=isany;
	}

	public String getCategory()
	{
		return m_Category;
	}

	public void setCategory(String category)
	{
		m_Category=category;
	}

	public String getStatus()
	{
		return m_status;
	}

	public void setStatus(String st)
	{
		m_status=st;
	}
	/**
	 * isedit "yes" lets a record keep its own URL code. For example, when editing service 42, the
	 * lookup returns "42", the trimmed ids match and no error is added. When creating, any row
	 * already holding that code is a violation.
	 */
	public StatusObj validateServiceInfo(String isedit){
			Vector error=new Vector();
			StatusObj stobj=new StatusObj(false,"",null);
			error=isValidStr(getServiceName(),"Service Name","service.name.empty",error);
			error=isValidStr(getCategory(),"Category","service.category.empty",error);
			error=isValidStr(getCity(),"City","service.city.empty",error);
			error=isValidStr(getCountry(),"Country","service.country.empty",error);
			error=isValidStr(getDescription(),"Description","service.description.empty",error);
			// The label comes from the configured application name, with "Brisano" as the default,
			// so the fallback message reads "Brisano Member Special is empty".
			error=isValidStr(getSplDescription(),EbeeConstantsF.get("application.name","Brisano")+" Member Special","service.Member.special.empty",error);
			if(error.size()>0)
				stobj=new StatusObj(true,"Violations found ",error);
			else{
				stobj=new StatusObj(false,"",null);
				Vector error1=new Vector();
				error1=isValidStr(getServiceURL(),"Service code","service.URL.empty",error1);
				// The uniqueness lookup against service_master runs only when the URL code is
				// non-empty.
				if(error1.size()<=0){
					String existid=DbUtil.getVal("select serviceid from service_master where service_url=?",new String[]{getServiceURL()});
					System.out.println("service id is: "+existid);
					
					boolean isexists=false;
					// DbUtil.getVal returning null is taken to mean no row has this URL code.
					if(existid!=null)
					   isexists=true;					

	
					 if(isexists && "yes".equals(isedit)){
						  System.out.println("service id is: "+getServiceid());
						  
						  // Both ids are trimmed before comparing, so padding from the database or
						  // the form does not count as a different service.
						  if(existid.trim().equals(getServiceid().trim()))
							isexists=false;
						}
					if(isexists){
						error1.add(EbeeConstantsF.get("service.url.already.exists","Url code already exists"));
						stobj=new StatusObj(true,"Violations found ",error1);
						}
				}	
			}	
		return  stobj;	
	}

	/**
	 * Treats null, empty and whitespace-only values as missing. It appends the message configured
	 * under desc, or "<fieldname> is empty" when none is configured. The same vector is returned
	 * so calls can be chained. Example: value "  " with fieldname "City" adds the text for
	 * service.city.empty, or "City is empty".
	 */
	public static Vector isValidStr(String value,String fieldname,String desc,Vector error){
	   		  if(value!=null && !"".equals(value.trim())){
				//if valid no-error
				}
				else{
					error.add(EbeeConstantsF.get(desc,fieldname+" is empty"));
				}

				
				return error;
		}
	  @Override
	  public String toString()
	  {
		String info="service_id = "+getServiceid()+", servicename = "+getServiceName()+", userid = "+getUserID()+", serviceurl = "+getServiceURL()+", category = "+getCategory();
		return info;
	  }
	
	
}
