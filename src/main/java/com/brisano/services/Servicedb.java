/*
 * Reads and writes service listings, category codes, feedback and per-service settings through
 * DbUtil and DBManager. Search works in two steps. buildQuery returns an SQL filter fragment and
 * appends its bind values, in placeholder order, to the caller's list. That same fragment and list
 * must then be passed to both getRecordCount and getServices so the placeholders line up. Row
 * readers copy DBManager results into vectors of HashMaps, and they return null instead of an
 * empty vector when the select status is false.
 */
package com.brisano.services;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Servicedb{
		
		    
 
		/**
		 * serviceid comes from the seq_groupid sequence and created_at from now(). The eleven
		 * placeholders are bound in column order by InserServiceInfo. Status and photourl are not
		 * part of the insert.
		 */
		final static String  INSERT_SERVICE_INFO="insert into service_master"+ 
					  				"(serviceid,service_name,category,userid, "+
												" created_at,description,desctype,special_desc,is_anonymous,service_url,city,state,country) "+ 
												" values(nextval('seq_groupid'),?,?,?,now(),?,?,?,?,?,?,?,?) ";
		
		final static String  GET_SERVICE_INFO="select to_char(created_at,'MM/DD/YYYY') as createdat,service_name,category,userid, "+
												" description,desctype,special_desc,is_anonymous,service_url,city,state,country,is_anonymous,photourl from"+
												" service_master where serviceid=? ";

		/**
		 * Twelve placeholders, with serviceid last. UpdateServiceInfo must supply its values in
		 * exactly this order.
		 */
		final static String  UPDATE_SERVICE_INFO=" update service_master set service_name=?,category=?,description=?,desctype=?,special_desc=?,"+
												" is_anonymous=?,service_url=?,city=?,state=?,country=?,photourl=? where serviceid=? ";

		  public static void  InserServiceInfo(ServiceInfo info)
			  {
					DbUtil.executeUpdateQuery(INSERT_SERVICE_INFO,new String[]{info.getServiceName(),info.getCategory(),info.getUserID(),info.getDescription(),info.getDescType(),info.getSplDescription(),info.getIsAny(),info.getServiceURL(),info.getCity(),info.getState(),info.getCountry()});
			  }

		 /**
		  * Reads row 0 only. When the select status is false, the returned object keeps its empty
		  * defaults, including an empty service id, so callers cannot tell a failed lookup by a
		  * null.
		  */
		 public static ServiceInfo getServiceInfo(String serviceid)
		 {
			    DBManager dbmanager=new DBManager();
			    String[] values={serviceid};
			    ServiceInfo serinfo=new ServiceInfo();
				StatusObj stobj=dbmanager.executeSelectQuery(GET_SERVICE_INFO,values);
				if(stobj.getStatus()){

					  serinfo.setServiceName(dbmanager.getValue(0,"service_name",""));
					  serinfo.setCategory(dbmanager.getValue(0,"category",""));
					  serinfo.setUserID(dbmanager.getValue(0,"userid",""));
					  serinfo.setDescription(dbmanager.getValue(0,"description",""));
					  serinfo.setDescType(dbmanager.getValue(0,"desctype",""));
					  serinfo.setSplDescription(dbmanager.getValue(0,"special_desc",""));
					  serinfo.setIsAny(dbmanager.getValue(0,"is_anonymous",""));
					  serinfo.setCity(dbmanager.getValue(0,"city",""));
					  serinfo.setState(dbmanager.getValue(0,"state",""));
					  serinfo.setCountry(dbmanager.getValue(0,"country",""));
					  serinfo.setServiceURL(dbmanager.getValue(0,"service_url",""));
					  serinfo.setPhotoUrl(dbmanager.getValue(0,"photourl",""));
					   serinfo.setCreatedAt(dbmanager.getValue(0,"createdat",""));
					   serinfo.setServiceid(serviceid);

				}


				return serinfo;	
		  }

		  public static void  UpdateServiceInfo(ServiceInfo info)
		  {
				DbUtil.executeUpdateQuery(UPDATE_SERVICE_INFO,new String[]{info.getServiceName(),info.getCategory(),info.getDescription(),info.getDescType(),info.getSplDescription(),info.getIsAny(),info.getServiceURL(),info.getCity(),info.getState(),info.getCountry(),info.getPhotoUrl(),info.getServiceid()});
		  }

	
    	public static Vector getAllservices(String userid){
			// One user's services, newest first, with the date formatted like "Mar 05, 2020".
			String qry=" select service_name,desctype,serviceid,city,state,country,to_char(created_at,'Mon dd, yyyy') as createdat,description from service_master where userid=? order by created_at desc";
			Vector v=getAllservices(new String[]{userid},qry);
		return v;
			
		}

		
		/**
		 * Runs any select with the given bind values and maps each row to a HashMap under fixed
		 * keys. The query should therefore select these columns; getUserServices-style queries
		 * that lack special_desc pass the default argument "" to getValue for it.
		 */
		public static Vector getAllservices(String[] values,String qry){
				DBManager dbmanager=new DBManager();
				Vector servicevector=null;
				StatusObj stobj=dbmanager.executeSelectQuery(qry,values);
				int row=stobj.getCount();
				if(stobj.getStatus()){
					servicevector=new Vector();
					for(int i=0;i<row;i++){
						HashMap serviceinfo=new HashMap();
				        serviceinfo.put("service_name",dbmanager.getValue(i,"service_name",""));
						serviceinfo.put("desctype",dbmanager.getValue(i,"desctype",""));
						serviceinfo.put("serviceid",dbmanager.getValue(i,"serviceid",""));
						serviceinfo.put("city",dbmanager.getValue(i,"city",""));
						serviceinfo.put("state",dbmanager.getValue(i,"state",""));
						serviceinfo.put("country",dbmanager.getValue(i,"country",""));
					    serviceinfo.put("createdat",dbmanager.getValue(i,"createdat",""));
						serviceinfo.put("description",dbmanager.getValue(i,"description",""));
						serviceinfo.put("special_desc",dbmanager.getValue(i,"special_desc",""));
						servicevector.add(serviceinfo);
					}

				}
				return servicevector;
		}




/**
 * Returns "codes" and "names" arrays of equal length, where the same index pairs a code with its
 * name. The query has no order by, so the order is whatever the database returns.
 */
public static HashMap getServiceCodes(){
	ArrayList codeslist=new ArrayList();
	ArrayList nameslist=new ArrayList();

	DBManager dbmanager=new DBManager();

	HashMap categoriesmap=new HashMap();
	int row=dbmanager.executeSelectQuery("select code,name from service_categories",null).getCount();

			for(int i=0;i<row;i++){
                         codeslist.add(dbmanager.getValue(i,"code",""));
						 nameslist.add(dbmanager.getValue(i,"name",""));
             }

					  categoriesmap.put("codes",(String[])codeslist.toArray(new String[codeslist.size()]));
                      categoriesmap.put("names",(String[])nameslist.toArray(new String[nameslist.size()]));



return categoriesmap;
}




/**
 * Groups every feedback row of one service, without filtering on show_feedback, into three
 * vectors. All three keys are always present, even when a vector is empty.
 */
public static HashMap getAllFeedBack(String serviceid){
	DBManager dbmanager=new DBManager();

	HashMap feedbackmap=new HashMap();
	Vector positive=new Vector();
	Vector negative=new Vector();
	Vector neutral=new Vector();
	
	int row=dbmanager.executeSelectQuery("select getMemberName(postedby) as name,feedback_id,type,postedby,feedback,to_char(posted_at,'Mon dd, yyyy') as postedat,"+
		"show_feedback,is_anonymous from service_feedback where service_id=? ",new String[]{serviceid}).getCount();

			for(int i=0;i<row;i++)
			{
						HashMap submap=new HashMap();
						String type=dbmanager.getValue(i,"type","");
						 submap.put("feedback_id",dbmanager.getValue(i,"feedback_id",""));
						 submap.put("type",dbmanager.getValue(i,"type",""));
						 submap.put("postedby",dbmanager.getValue(i,"postedby",""));
						 submap.put("feedback",dbmanager.getValue(i,"feedback",""));
						 submap.put("postedat",dbmanager.getValue(i,"postedat",""));
						 submap.put("name",dbmanager.getValue(i,"name",""));
						 submap.put("show_feedback",dbmanager.getValue(i,"show_feedback",""));
						 submap.put("is_anonymous",dbmanager.getValue(i,"is_anonymous",""));
						// Types are matched by substring and tested in order positive, negative,
						// neutral, so the first match wins. A type containing none of the three
						// words is dropped.
						if(type.indexOf("positive")!=-1)
						{
							positive.add(submap);
						}else if(type.indexOf("negative")!=-1)
							{
								negative.add(submap);
							}else if(type.indexOf("neutral")!=-1){
									neutral.add(submap);
								}
			}
			feedbackmap.put("positive",positive);
			feedbackmap.put("negative",negative);
			feedbackmap.put("neutral",neutral);
	return feedbackmap;
          
    }

/**
 * Builds a key-to-value map from service_config. If a key appears twice, the later row overwrites
 * the earlier one.
 */
public static HashMap getPrefernces(String serviceid){
	DBManager dbmanager=new DBManager();

	HashMap configmap=new HashMap();
	int row=dbmanager.executeSelectQuery("select key,value from service_config where service_id=?",new String[]{serviceid}).getCount();

			for(int i=0;i<row;i++)
			{
						configmap.put(dbmanager.getValue(i,"key",""),dbmanager.getValue(i,"value",""));
			}
	return configmap;
          
    }

  /**
   * qry must contain exactly one placeholder, which is bound to the id argument. ignoreList holds
   * feedback type values to leave out.
   */
  public static Vector getFeedBack(String serviceid,String qry,List ignoreList){
		DBManager dbmanager=new DBManager();
		Vector feedbackvector=null;
		StatusObj stobj=dbmanager.executeSelectQuery( qry ,new String[]{serviceid});
		int row=stobj.getCount();
		if(stobj.getStatus()){
			feedbackvector=new Vector();
			for(int i=0;i<row;i++){
				HashMap feed=new HashMap();
		        feed.put("feedbackid",dbmanager.getValue(i,"feedback_id",""));
				feed.put("feedback",dbmanager.getValue(i,"feedback",""));
				feed.put("name",dbmanager.getValue(i,"name",""));
				feed.put("postedat",dbmanager.getValue(i,"postedat",""));
				feed.put("postedby",dbmanager.getValue(i,"postedby",""));
				feed.put("is_anonymous",dbmanager.getValue(i,"is_anonymous",""));
                feed.put("service_id",dbmanager.getValue(i,"service_id",""));
                String type=dbmanager.getValue(i,"type","");
                feed.put("type",type);
              // A null list keeps every row. Otherwise a row is kept only when its type is not in
              // the list.
              if(ignoreList==null)
              feedbackvector.add(feed);
              else if(ignoreList!=null && !ignoreList.contains(type))
             	feedbackvector.add(feed);


			}
         
		}
		return feedbackvector;
}
/**
 * Shows only feedback whose show_feedback is 'Y' or null. The ignore list is the service_config
 * keys set to 'No' for this service, so a row with key "negative" and value "No" hides negative
 * feedback.
 */
public static Vector getFeedBack(String serviceid){
		return getFeedBack(serviceid," select feedback_id,feedback,getMemberName(postedby) as name,postedby,"+
					  "to_char(posted_at,'mm/dd/yyyy') as postedat,is_anonymous,type,show_feedback from service_feedback where service_id=?"+
					   " and (show_feedback='Y' or show_feedback is null) order by posted_at desc ",DbUtil.getValues("select  key from service_config where value='No' and service_id=?",new String[]{serviceid}));
}   

/**
 * The id is bound to postedby, so this lists the feedback one user posted across services. The
 * name key carries the service name, and no type filter is applied.
 */
public static Vector getUserFeedBack(String userid){
			return getFeedBack(userid," select service_name as name,feedback_id,feedback,service_id,to_char(posted_at,'mm/dd/yyyy') as postedat,"+
					"s.is_anonymous,type,show_feedback from service_feedback s,service_master where serviceid=service_id and postedby=? order by posted_at desc ",null);
}   





   /**
    * queryfilter and strings must come from the same buildQuery call. Paging defaults to "0", and
    * limit 0 returns no rows. Example: startfrom "20" with no_of_records "10" gives "limit 10
    * offset 20".
    */
   public static Vector getServices(HashMap values,String queryfilter,List strings){


                     String qry=" select service_name,desctype,serviceid,city,state,country,to_char(created_at,'Mon dd, yyyy') as createdat,description,special_desc from service_master where status='ACTIVE' ";
					 String start_from=GenUtil.getHMvalue(values,"startfrom","0");
					 String no_of_records=GenUtil.getHMvalue(values,"no_of_records","0");
					 // paging values are concatenated into the SQL, so only numbers are let through
					 try{ Integer.parseInt(start_from); }catch(NumberFormatException e){ start_from="0"; }
					 try{ Integer.parseInt(no_of_records); }catch(NumberFormatException e){ no_of_records="0"; }
					 String cl=qry+queryfilter;
					 String eql =" order by created_at desc limit "+no_of_records+" offset "+start_from;
					 Vector v=getAllservices((String[])strings.toArray(new String[0]),cl+eql);
                     return v;
   } 

  /**
   * Each active filter adds one clause and, where it has a placeholder, one value in the same
   * order. Empty or "All" values add nothing. The keyword is lowercased and wrapped in %, so
   * "Yoga" matches any name containing "yoga".
   */
  public static String buildQuery(HashMap values,List strings){


                     String cl="";

					 String keyword=GenUtil.getHMvalue(values,"keyword").toLowerCase();
	                 String type=GenUtil.getHMvalue(values,"type");
					 String state=GenUtil.getHMvalue(values,"location");
					 String unitid=GenUtil.getHMvalue(values,"unitid","13579");
					 String country=GenUtil.getHMvalue(values,"country");
	final int def_diff_days=5;
	                    int day_diff=def_diff_days;
											// reqdate is a number of days and falls back to 5 when
											// it is missing or not numeric.
											try{
							                day_diff=Integer.parseInt(GenUtil.getHMvalue(values,"reqdate"));
											}catch(Exception e){
												day_diff=def_diff_days;
				 System.out.println("Exception occured at: clubresult.jsp getHubs(HashMap) method: "+e);
											}
					if(!"".equals(keyword))
					{
						cl+=" and lower(service_name) like ? ";
					    strings.add("%"+keyword+"%");
					}
					if(!"".equals(type) && !"All".equalsIgnoreCase(type))
					{
						cl+=" and category=? ";
						strings.add(type);
					}
					if(!"".equals(state) && !"All".equalsIgnoreCase(state))
					{
						cl+=" and state=? ";
						strings.add(state);
					}
					if(!"".equals(country) && !"All".equalsIgnoreCase(country))
					{
						cl+=" and country=? ";
						strings.add(country);
					}

                   // Zero or a negative value turns the date filter off. Example: reqdate "30"
                   // keeps services created within the last 30 days. The value is an int, so it is
                   // inlined and takes no bind parameter.
                   if(day_diff>0)
				    {
						cl+=" and created_at::date > now()::date-"+day_diff;
					}
					

                     return cl;
   } 

   /**
    * Counts the active services matching the same filter and bind values as getServices, so a
    * pager can compute the number of pages.
    */
   public static int getRecordCount(HashMap values,String queryfilter,List strings){


                     String qry=" select count(*) from service_master where status='ACTIVE' ";
					 String cl=qry+queryfilter;
					 String ct=DbUtil.getVal(cl,(String[])strings.toArray(new String[strings.size()]));
					 return Integer.parseInt(ct);

			
   } 




}
