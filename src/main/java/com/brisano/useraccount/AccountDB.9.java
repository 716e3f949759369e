package com.brisano.useraccount;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class AccountDB
{


   public static Vector getMyListedEvents(String authid)
   {
      String sql="select eventid,status,to_char(start_date,'MM/DD/YYYY')  as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo where  mgr_id=? and upper(eventname) like ? and status not in ('CANCEL','INACTIVE') and status like ? order by created_at desc";
      // "%%" lets the name and status filters match every event
      return getMyListedEvents(new String[]{authid,"%%","%%"},sql,null);
   }
   public static Vector getMemListedEvents(String authid)
   {
      return  getMyListedEvents(authid,"select eventid,status,to_char(start_date,'MM/DD/YYYY')  as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo where  mgr_id=? and listtype='PBL' and status in ('ACTIVE','CLOSED')  and (pblview_ok is null or pblview_ok='Yes'  or pblview_ok='null') ",null);
   }
      public static Vector getMyListedEvents(String authid,String sql,java.sql.Connection con)
      {

        return getMyListedEvents(new String[]{authid},sql,con);
      }
  public static Vector getMyListedEvents(String parms[],String sql,java.sql.Connection con)
  {
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;

        // keeps the previous row's type when the level is not 1, 2 or 3
        String evtType=null;
        // the connection is closed only when it was opened here
	boolean closeCon=false;

        Vector vec =null;
        HashMap map=null;
        try
        {
            vec =new Vector(5,2);
            map=new HashMap();
            if(con==null)
            {
                 con=BrisanoConnection.getReadConnection();
		closeCon=true;
	    }        
	    pstmt = con.prepareStatement(sql);
	    		
             for(int i=0;i<parms.length;i++)
                pstmt.setString(i+1,parms[i]);   
		
            rset = pstmt.executeQuery();

            while(rset.next())
            {

                 map=new HashMap();
                 String evt_l=rset.getString("evt_level");
                 if("1".equals(evt_l))
                 evtType="basic";
               else if("2".equals(evt_l))
                 evtType="premium";
               else if("3".equals(evt_l))
                 evtType="deluxe";
               map.put("evt_type",evtType);
               map.put("evt_level",evt_l);

               map.put("unitid",rset.getString("unitid"));
               map.put("eventname",rset.getString("eventname"));
               map.put("start_date",rset.getString("start_date"));
               map.put("city",rset.getString("city"));
               map.put("state",rset.getString("state"));
               map.put("country",rset.getString("country"));
               map.put("status",rset.getString("status"));
               map.put("eventid",rset.getString("eventid"));
               map.put("listtype",rset.getString("listtype"));
               map.put("listebee",rset.getString("listebee"));
               map.put("username",rset.getString("username"));

               vec.add(map);
               }
               rset.close();
               pstmt.close();
               rset = null;
               pstmt = null;
        }
        catch(Exception e)
        {

            System.out.println("Error in getMyListedEvents(): "+e.getMessage());
              vec =null;
        }
        finally
        {

            try
            {
                if (pstmt != null)
                       pstmt.close();
                if(closeCon && con != null)
                {
                    con.close();
                }
                     
            }
            catch (Exception e2)
            {

            }
        }
        return vec;
  }
   public static Vector getMyRegEvents(String authid,String unitid)
   {
     String sql="select a.eventid,c.transactionid as orgtransactionid, c.attendeekey as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,eventattendee c where a.eventid=c.eventid   and c.authid=?  and a.status not in ('CANCEL') order by created_at desc";
      if(unitid==null)     
          return getMyEvents(authid,null,sql);
     sql="select a.eventid,c.transactionid as orgtransactionid, c.attendeekey as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,eventattendee c where a.eventid=c.eventid  and c.authid=? and a.unitid=? order by created_at desc";
     return getMyEvents(authid,unitid,sql);
   }
   public static Vector getMemRegEvents(String authid,String unitid)
   {

       String sql="select distinct a.eventid,'A' as orgtransactionid, 'B' as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,eventattendee c where a.eventid=c.eventid and a.listtype='PBL' and c.authid=? and a.status in ('ACTIVE','CLOSED')  and (c.pblview_ok is null or c.pblview_ok='Yes') ";
      return getMyEvents(authid,unitid,sql);
   }
   public static Vector getMyEvents(String authid,String unitid,String sql)
  {

        java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        // keeps the previous row's type when the level is not 1, 2 or 3
        String evtType=null;
        Vector vec =null;
        HashMap map=null;
        try
        {

              vec =new Vector(5,2);
              map=new HashMap();
               if(unitid==null)
               {
                con = BrisanoConnection.getReadConnection();
	        pstmt = con.prepareStatement(sql);

                pstmt.setString(1, authid);
                }
                else
               {
                con = BrisanoConnection.getReadConnection();
	        pstmt = con.prepareStatement(sql);

                pstmt.setString(1, authid);
                pstmt.setString(2, unitid);
                }
            rset = pstmt.executeQuery();
            while(rset.next())
            {

                 map=new HashMap();
                 String evt_l=rset.getString("evt_level");
                 if("1".equals(evt_l))
                 evtType="basic";
               else if("2".equals(evt_l))
                 evtType="premium";
               else if("3".equals(evt_l))
                 evtType="deluxe";
               map.put("evt_type",evtType);
               map.put("evt_level",evt_l);
               map.put("unitid",rset.getString("unitid"));
               map.put("eventname",rset.getString("eventname"));
               map.put("transactionid",rset.getString("transactionid"));
               map.put("orgtransactionid",rset.getString("orgtransactionid"));
               map.put("start_date",rset.getString("start_date"));
               map.put("city",rset.getString("city"));
               map.put("state",rset.getString("state"));
               map.put("country",rset.getString("country"));
               map.put("status",rset.getString("status"));
               map.put("eventid",rset.getString("eventid"));
               map.put("username",rset.getString("username"));
                vec.add(map);

               }
               rset.close();
               pstmt.close();
               rset = null;
               pstmt = null;
               con.close();
               con=null;
        }
        catch(Exception e)
        {

            System.out.println("Error in getMyEvents(): "+e.getMessage());
        }
        finally
        {
            try
            {
                if (pstmt != null)
                       pstmt.close();
                if(con != null)
                   con.close();
            }
            catch (Exception e2)
            {

            }
        }
        if(vec.size()==0)vec=null;
        return vec;

  }
  public static Vector getMemRSVPEvents(String authid)
   {


    String sql="select distinct a.eventid,a.listtype,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,rsvpattendee c where a.eventid=c.eventid and a.listtype='PBL' and a.status in ('ACTIVE','CLOSED')  and c.authid=? and (c.pblview_ok is null or c.pblview_ok='Yes') ";
    return getMyRSVPEvents(authid,sql);

   }
  public static Vector getMyRSVPEvents(String authid)
  {


    String sql="select distinct a.eventid,a.created_at,a.listtype,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,rsvpattendee c where a.eventid=c.eventid and a.status in ('ACTIVE','CLOSED')  and c.authid=? order by created_at desc";
    return getMyRSVPEvents(authid,sql);

  }
   public static Vector getMyRSVPEvents(String authid,String sql)
  {

        java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;

        Vector vec =null;
        HashMap map=null;
        try
        {

              vec =new Vector(5,2);
              map=new HashMap();
               con = BrisanoConnection.getReadConnection();
	        pstmt = con.prepareStatement(sql);

                pstmt.setString(1, authid);

            rset = pstmt.executeQuery();
            while(rset.next())
            {

                 map=new HashMap();

               map.put("unitid",rset.getString("unitid"));
               map.put("eventname",rset.getString("eventname"));
               map.put("start_date",rset.getString("start_date"));
               map.put("city",rset.getString("city"));
               map.put("state",rset.getString("state"));
               map.put("country",rset.getString("country"));
               map.put("status",rset.getString("status"));
               map.put("eventid",rset.getString("eventid"));
               map.put("username",rset.getString("username"));
                vec.add(map);

               }
               rset.close();
               pstmt.close();
               rset = null;
               pstmt = null;
               con.close();
               con=null;
        }
        catch(Exception e)
        {

            System.out.println("Error in getMyEvents(): "+e.getMessage());
        }
        finally
        {
            try
            {
                if (pstmt != null)
                       pstmt.close();
                if(con != null)
                   con.close();
            }
            catch (Exception e2)
            {

            }
        }
        if(vec.size()==0)vec=null;
        return vec;

  }
public static final String getClubUrl(String unitid)
{
        java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        String url=null;
        try
        {




            con = BrisanoConnection.getReadConnection();
	    pstmt = con.prepareStatement
            ("select b.value as url from clubinfo a,config b where  a.unitid=? and a.config_id=b.config_id and b.name='club.url'");
            pstmt.setString(1,unitid);
            rset = pstmt.executeQuery();
          if(rset.next())
            {
                url=rset.getString("url");

            }
          rset.close();
          pstmt.close();
          rset=null;
          pstmt=null;
          con.close();
          con=null;
        }
        catch(Exception E)
        {
            System.out.println("EXCEPTION at AccountDB.getClubUrl(String unitid): "+E.getMessage());
        }
        finally
        {

                try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }


        }

     return url;

  }
  public static final HashMap getSponsorships(String clubid)
  {
       java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        HashMap sponsorships=new HashMap();

        try
        {




            con = BrisanoConnection.getReadConnection();
	    pstmt = con.prepareStatement
            ("select d.locationname,c.description as cdescription,  a.groupid,c.clubname,a.opperid,a.location,a.name,a.type,to_char(a.cutoffdate,'MM/DD') as  cutoffdate,a.expiration,  a.description,a.price,a.reservedby as status from oppertunity_master a,  authentication b,clubinfo c,oppertunity_location_master d where  b.unit_id=(select unitid from clubinfo where clubid=?) and a.managerid=b.auth_id  and a.groupid=c.clubid and a.location=d.locationid");
            pstmt.setString(1,clubid);


            rset = pstmt.executeQuery();
          while(rset.next())
            {
                HashMap map=new HashMap();
                map.put("name",rset.getString("name"));
                map.put("clubname",rset.getString("clubname"));
                map.put("location",rset.getString("location"));
                map.put("locationname",rset.getString("locationname"));
                map.put("cuttoffdate",rset.getString("cutoffdate"));
                map.put("type",rset.getString("type"));
                map.put("price",rset.getString("price"));
                map.put("status",rset.getString("status"));
                map.put("description",rset.getString("description"));
                map.put("cdescription",rset.getString("cdescription"));
                
                sponsorships.put(rset.getString("opperid"),map);
            }
          if(sponsorships.size()==0)sponsorships=null;
          rset.close();
          pstmt.close();
          rset=null;
          pstmt=null;
          con.close();
          con=null;

        }
        catch(Exception E)
        {
            System.out.println("Error in getSponsorships() EXCEPTION : "+E.getMessage());
            
        }
        finally
        {

                try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }


        }
      return sponsorships;
  }
  
  public static HashMap getClubEvents(String clubid)
  {
       java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        HashMap evtlist=null;
        HashMap list=null;
        try
        {

           evtlist=new HashMap();

            con = BrisanoConnection.getReadConnection();
	    pstmt = con.prepareStatement
            ("select a.unitid,a.evt_level,a.eventid,a.eventname,a.city,  a.state,a.country,a.description,to_char(a.start_date,'MM/DD/YYYY') as start_date,  a.end_date,a.category,getMemberPref(mgr_id||'','pref:myurl','') as username from eventinfo a,authentication b,clubinfo c  where  b.unit_id=c.unitid and c.clubid=? and a.mgr_id=b.auth_id and  a.start_date>=to_char(now(),'YYYY-MM-DD') and a.status='ACTIVE'");
            pstmt.setString(1,clubid);
            rset = pstmt.executeQuery();
          while(rset.next())
            {
            list=new HashMap();

            list.put("evt_level",rset.getString("evt_level"));
            list.put("unitid",rset.getString("unitid"));
            list.put("eventname",rset.getString("eventname"));
            list.put("description",rset.getString("description"));
            list.put("start_date",rset.getString("start_date"));
            list.put("end_date",rset.getString("end_date"));
            list.put("category",rset.getString("category"));
            list.put("city",rset.getString("city"));
            list.put("state",rset.getString("state"));
            list.put("country",rset.getString("country"));
            list.put("username",rset.getString("username"));
            evtlist.put(rset.getString("eventid"),list);
            }
          if(evtlist.size()==0)evtlist=null;
          rset.close();
          pstmt.close();
          rset=null;
          pstmt=null;
          con.close();
          con=null;
        }
        catch(Exception E)
        {
            System.out.println("Error in getClubEvents() EXCEPTION : "+E.getMessage());
        }
        finally
        {

                try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }


        }

     return evtlist;



  }

  public static HashMap getUnitEvents(String unitid)
  {
       java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        HashMap evtlist=null;
        HashMap list=null;
        try
        {

           evtlist=new HashMap();

            con = BrisanoConnection.getReadConnection();
	    pstmt = con.prepareStatement
            ("select a.unitid,a.evt_level,a.eventid,a.eventname,a.city,  a.state,a.country,a.description,to_char(a.start_date,'MM/DD/YYYY') as start_date,  a.end_date,a.category,getMemberPref(mgr_id||'','pref:myurl','') as username from eventinfo a  where  a.unitid=?  and  a.end_date>=now() and a.status='ACTIVE'");
            pstmt.setString(1,unitid);
            rset = pstmt.executeQuery();
          while(rset.next())
            {
            list=new HashMap();

            list.put("evt_level",rset.getString("evt_level"));
            list.put("unitid",rset.getString("unitid"));
            list.put("eventname",rset.getString("eventname"));
            list.put("description",rset.getString("description"));
            list.put("start_date",rset.getString("start_date"));
            list.put("end_date",rset.getString("end_date"));
            list.put("category",rset.getString("category"));
            list.put("city",rset.getString("city"));
            list.put("state",rset.getString("state"));
            list.put("country",rset.getString("country"));
            list.put("username",rset.getString("username"));
            evtlist.put(rset.getString("eventid"),list);
            }
          if(evtlist.size()==0)evtlist=null;
          rset.close();
          pstmt.close();
          rset=null;
          pstmt=null;
          con.close();
          con=null;
        }
        catch(Exception E)
        {
            System.out.println("Error in getUnitEvents() EXCEPTION : "+E.getMessage());
        }
        finally
        {

                try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }


        }

     return evtlist;



  }
  public static HashMap getUnitInfo(String unit_code)
  {
      java.sql.Connection con = null;
      java.sql.PreparedStatement pstmt = null;
      java.sql.ResultSet rs = null;
      HashMap map=new HashMap();
      int i=1;
      try
      {
	con=BrisanoConnection.getReadConnection();
              if("13579".equals(EbeeConstantsF.get("defaultunitid","13578")))
              {
                  pstmt = con.prepareStatement("select unitid,clubid from clubinfo where clublogo=? ");
                  pstmt.setString(1,unit_code);
                  rs = pstmt.executeQuery();
                  if(rs.next())
                  {
                      map.put("created_unitid",rs.getString("unitid"));
                      map.put("clubid",rs.getString("clubid"));
                      map.put("unitid",rs.getString("unitid"));
                  }
                  else
                  {
                       map=null;
                  }
              }

        else
          {
               // first row is the unit id, second row the club id
               pstmt=con.prepareStatement("select a.unit_id from org_unit as a where a.unit_code=?  UNION select b.clubid from clubinfo as b where b.unitid in (select unit_id from org_unit  where unit_code=?)");
               pstmt.setString(1,unit_code);
               pstmt.setString(2,unit_code);
              rs = pstmt.executeQuery();
              while(rs.next())
              {
                 if(i==1)
                 {
                 map.put("unitid",rs.getString("unit_id"));
                 }
                   else if(i==2)
                   {
                       map.put("clubid",rs.getString("unit_id"));
                   }
                i++;
              }
              if(i==1)
              {
                  map= null;
              }

            }

    rs.close();
                    pstmt.close();
                    rs = null;
                    pstmt = null;
                    con.close();
                    con = null;
      }
      catch(Exception E)
          {
            System.out.println("Error in getUnitInfo() EXCEPTION : "+E.getMessage());
          }
          finally
          {
                 try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }

          }
       return map;
  }
  public static String getUnitCode(String Unitid)
  {

      java.sql.Connection con = null;
      java.sql.PreparedStatement pstmt = null;
      java.sql.ResultSet rs = null;

      String unitcode="";
      try
      {
	con=BrisanoConnection.getReadConnection();
               pstmt=con.prepareStatement("select unit_code from org_unit where unit_id=?");
               pstmt.setString(1,Unitid);
              rs = pstmt.executeQuery();
              if(rs.next())
                  {
                 unitcode=rs.getString("unit_code");

                  }


    rs.close();
                    pstmt.close();
                    rs = null;
                    pstmt = null;
                    con.close();
                    con = null;
      }
      catch(Exception E)
          {
            System.out.println("Error in getUnitCode() EXCEPTION : "+E.getMessage());
          }
          finally
          {
                 try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }

          }
          
       return unitcode;
  }


}
