/*
 * Reads and updates manager account packages stored in accountpkg_type, accountpkg_price,
 * accountpkg_termprice and the feature tables, and the org_unit rows that point at them.
 * getAccountPkgInfo loads every feature and every package-feature pairing once, then passes both
 * to getAccFeaturesSB (an XML string) or getAccFeaturesList (AccountData rows), which query the
 * packages on the same connection. upgradeAccPackage and revertMgrUpgrade open one write
 * connection with auto-commit off. They rewrite the unit's package and its role's portal
 * configuration through updateAccPackage, and add or remove club records through AccountDB in that
 * same transaction. The static helpers each open and close their own read connection.
 */
package com.brisano.editmgracc;

import com.brisano.authentication.Authenticate;
import com.brisano.editprofiles.MgrProfileModel;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AccountDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MgrAccountDB
{
 
    
    /**
     * Inner joins, so a package lacking a price or term-price row is left out; the highest
     * priority comes first.
     */
    final static String ACCPKG_GET="select a.id as id,accname,acc_code,description,price,termprice,priority from accountpkg_type as a, accountpkg_price as b,accountpkg_termprice as c where a.id=b.id and a.id=c.id order by priority desc";

    final static String ACCPKG_FEATURES_GET="select feature_id as id,feature from account_features order by feature_id";

    /**
     * Yields keys such as 5_2 (package id, underscore, feature id), the same form both feature
     * builders look up to mark a package as having a feature.
     */
    final static String ACCPKG_INFO_GET="select id||'_'||feature_id as accdata from accountpkg_features";

    final static String ACCPKG_CURR_PRICE="select a.id as id,accname,acc_code,price from accountpkg_type as a, accountpkg_price as b where a.id=b.id and a.acc_code=?";

    /**
     * Lists packages ranked above the given code's priority, lowest first, leaving out platinum.
     */
    final static String ACC_UPG_OPT_GET="select a.id as id,price,accname,acc_code,description from accountpkg_type as a, accountpkg_price as b where a.id=b.id and priority>(select priority from accountpkg_type where id in  (select id from accountpkg_type where acc_code=?)) and acc_code!='platinum' order by priority";

    final static String PORTAL_CONFIG_MASTER_DELETE = "delete from portal_config_master where role_id=?";

    /**
     * Copies every MGR configuration row for the given package to the given role, with org, unit
     * and user set to 0; the package is matched exactly as passed, so updateAccPackage upper-cases
     * it.
     */
    final static String PORTAL_CONFIG_MASTER_INSERT = "insert into portal_config_master(config_id,org_id,unit_id,role_id,user_id,app_name,created_by,created_at) select config_id, 0, 0, ?, 0, app_name, 'MgrAccountDB', now() from role_configuration where role='MGR' and package=? ";

    final static String ACC_PKG_UPDATE="update org_unit set unitpkg_type=?, unit_type=? where unit_id=?";

    final static String FEATURES_GET="select feature from account_features as a, accountpkg_features as b where a.feature_id=b.feature_id and b.id=?";
    
    /**
     * Returns a row only when the unit's package has priority above 3.
     */
    final static String IS_NETWORK="select priority from accountpkg_type as a, org_unit as b where  a.acc_code=b.unitpkg_type and b.unit_id=? and a.priority>3";

    final static String GET_ACCPKGINFO_CODE="select a.id,a.accname,a.description, b.price, c.termprice from accountpkg_type a,accountpkg_price b,accountpkg_termprice c where acc_code=? and a.id=b.id and a.id=c.id";
    final static String UPDATE_ACCSTATUS_UNIT="update org_unit set acct_status=? where unit_id=?";



    /**
     * Sets org_unit.acct_status for one unit. On success the status is true and the data holds the
     * updated row count as text ("0" when no unit matched). Any exception leaves the status false
     * with an empty message.
     */
    public static StatusObj updateAccountStatusUnit(String accstatus,String unitid)
    {
        StatusObj tabobj;
        Connection con=null;
        PreparedStatement Pstatus=null;
        tabobj=null;
        tabobj=new StatusObj(false,"",null);
	try{
               con=BrisanoConnection.getReadConnection();
               Pstatus=con.prepareStatement(UPDATE_ACCSTATUS_UNIT);
               Pstatus.setString(1,accstatus);
               Pstatus.setString(2,unitid);
               int count=0;
               count=Pstatus.executeUpdate();
               tabobj.setStatus(true);
               tabobj.setData(count+"");
               Pstatus.close();
               Pstatus=null;
               con.close();
               con=null;

        }catch(Exception e){
                System.out.println("Ecxeption in MgrAccountDB.java in updateAccountStatusUnit "+e.getMessage());
        }finally{
                try{
                     if(Pstatus!=null)
                         Pstatus.close();
                     if(con!=null)
                         con.close();
                }catch(Exception ignore){}
        }

    return tabobj;
    }


      /**
       * Looks up one package by its code and returns it as AccountData, or null when no row
       * matches or the query fails. Here name receives the code passed in and pkg the accname
       * column, and Features is left empty.
       */
      public static AccountData getAccountPkgData(String pkgname)
    {
        AccountData accpkgdata=null;

        AccountData accdata=null;
        Connection con=null;
        ResultSet Rs=null;
        PreparedStatement Pstatus=null;
        con=null;
        Rs=null;
        try{
          con=BrisanoConnection.getReadConnection();

          Pstatus=con.prepareStatement(GET_ACCPKGINFO_CODE);


          Pstatus.setString(1,pkgname);
          Rs=Pstatus.executeQuery();
            // Only the first matching row is used.
            if(Rs.next())
           {
                 accdata=new AccountData();
                 accdata.id=Rs.getString("id");
                 accdata.name=pkgname;
                 accdata.pkg=Rs.getString("accname");
                 accdata.setupprice=Rs.getString("price");
                 accdata.termprice=Rs.getString("termprice");
                 accdata.description=Rs.getString("description");
            }

           Rs.close();
           Pstatus.close();
           Pstatus=null;
           con.close();
          con=null;

          }catch(Exception e)
          {
                    System.out.println("Ecxeption in MgrAccountDB.java in getAccountPkgData "+e.getMessage());
          }finally{
                    try{
                               if(Pstatus!=null) Pstatus.close();
                               if(con!=null) con.close();
                    }catch(Exception e1){};
          }
          accpkgdata=accdata;
	  
    return accpkgdata;

   }



    /**
     * The argument only selects the output form and its contents are ignored: a StringBuffer
     * yields the XML from getAccFeaturesSB, a List yields the AccountData list from
     * getAccFeaturesList. Anything else, including null, gives a failed status. On success the
     * built object is carried as the status data.
     */
    public StatusObj getAccountPkgInfo(Object obj){

        StatusObj stobj=null;
        Connection con=null;
        PreparedStatement Pstatus=null;
        ResultSet Rs3=null;

        boolean retflag=false;

        Vector FeaturesVec=new Vector();
        HashMap FeaturesInfo=new HashMap();
        HashMap featuresName=new HashMap();

        Object tempobj=null;

        try{
              con=BrisanoConnection.getReadConnection();

              Pstatus=con.prepareStatement(ACCPKG_FEATURES_GET);
              ResultSet Rs=Pstatus.executeQuery();

              int k=0;

              // FeaturesVec fixes the feature order (by feature_id) that both builders use for
              // every package, so feature positions line up across packages.
              while(Rs.next()){
                  FeaturesVec.add(Rs.getString("id"));
                  featuresName.put(Rs.getString("id"),Rs.getString("feature"));

              }

              Rs.close();
              Pstatus.close();

              Pstatus=con.prepareStatement(ACCPKG_INFO_GET);
              Rs3=Pstatus.executeQuery();

              while(Rs3.next()){
                // Only the presence of a key matters; the stored "*" is never read.
                FeaturesInfo.put(Rs3.getString("accdata"),"*");
              }

              Rs3.close();
              Pstatus.close();

               if(obj instanceof StringBuffer){
                   // The builders query on con, so it has to stay open until they return.
                   tempobj=(StringBuffer)getAccFeaturesSB(FeaturesVec,FeaturesInfo,featuresName,con);
                   retflag=true;
               }
               else if(obj instanceof List){
                   tempobj=(List)getAccFeaturesList(FeaturesVec,FeaturesInfo,featuresName,con);
                   retflag=true;
               }

               if(retflag){
                 stobj=new StatusObj(true,"data retrieved",tempobj);
               }
               else{
                stobj=new StatusObj(false,"failed",null);
               }

               Rs3.close();
               Pstatus.close();
               Pstatus=null;
         }
         catch(Exception e){
                    stobj=new StatusObj(false,e.getMessage(),null);
         }
         finally{
                try{
                      if(Pstatus!=null) Pstatus.close();
                      con.close();
                }catch(Exception e){stobj=new StatusObj(false,e.getMessage(),null);}
         }
    return stobj;
    }



    /**
     * Writes an accountInfo element holding one account element per package in priority order,
     * each with one featureinfo yes/no per feature. It is followed by all featurename elements in
     * the same order, so the n-th featureinfo of each account matches the n-th featurename. Column
     * values are inserted as read. The connection belongs to the caller and is not closed here; on
     * any failure an empty buffer is returned.
     */
    public StringBuffer getAccFeaturesSB(Vector FeaturesVec,HashMap FeaturesInfo,HashMap featuresName,Connection con){

        PreparedStatement Pstatus=null;
        ResultSet Rs2=null;
        StringBuffer sb=null;


        try{
                 sb=new StringBuffer();

                Pstatus=con.prepareStatement(ACCPKG_GET);
                Rs2=Pstatus.executeQuery();


               sb.append("<accountInfo>");

                 while(Rs2.next())
                 {
                      sb.append("<account>");
                          sb.append("<pkgname>"+Rs2.getString("acc_code")+"</pkgname>");
                          sb.append("<accname>"+Rs2.getString("accname")+"</accname>");
                          sb.append("<accdescription>"+Rs2.getString("description")+"</accdescription>");

                          sb.append("<price>"+Rs2.getString("price")+"</price>");
                          sb.append("<termprice>"+Rs2.getString("termprice")+"</termprice>");

                          sb.append("<feature>");
                          for(int l=0;l<FeaturesVec.size();l++)
                          {
                              // Example: with features 1 and 2 and only key 5_2 present, package 5
                              // gets no, then yes.
                              sb.append("<featureinfo>"+((FeaturesInfo.get(Rs2.getString("id")+"_"+FeaturesVec.elementAt(l))!=null)?"yes":"no")+"</featureinfo>");
                          }
                          sb.append("</feature>");
                      sb.append("</account>");
                 }


                 for(int l=0;l<FeaturesVec.size();l++){
                     sb.append("<featurename>"+featuresName.get(FeaturesVec.elementAt(l))+ "</featurename>");

                 }

                 sb.append("</accountInfo>");

                 Rs2.close();
                 Pstatus.close();
                 Pstatus=null;

            }catch(Exception e){
                System.out.println("Exception occured getMgrAccFeatures"+e.getMessage());
                sb=null;
            }

    return sb==null?new StringBuffer():sb;
    }

    /**
     * Returns a header AccountData whose Features holds the feature names, then one AccountData
     * per package in priority order whose Features holds "*" or "-" per feature in the same
     * positions. Unlike getAccFeaturesSB, this closes the caller's connection once the rows are
     * read. On failure the rows built so far, starting with the header, are returned.
     */
    public List getAccFeaturesList(Vector FeaturesVec,HashMap FeaturesInfo,HashMap featuresName,Connection con){
        List list=new ArrayList();
        AccountData mdata = null;

       PreparedStatement Pstatus=null;
       ResultSet Rs2=null;

        try{
                mdata=new AccountData();

                for(int l=0;l<FeaturesVec.size();l++){
                    mdata.Features.add(featuresName.get(FeaturesVec.elementAt(l)));

                }


                // The header goes first, so callers find the feature names at index 0 and packages
                // from index 1.
                list.add(mdata);

                Pstatus=con.prepareStatement(ACCPKG_GET);
                Rs2=Pstatus.executeQuery();

              while(Rs2.next())
                 {
                                mdata=new AccountData();
                                mdata.id=Rs2.getString("id");
                                mdata.name=Rs2.getString("accname");
                                mdata.pkg=Rs2.getString("acc_code");

                                mdata.description=Rs2.getString("description");

                                mdata.setupprice=Rs2.getString("price");
                                mdata.termprice=Rs2.getString("termprice");

                                for(int l=0;l<FeaturesVec.size();l++)
                                {
                                    // Example: key 5_1 present and 5_2 absent gives package 5 the
                                    // entries "*", "-".
                                    mdata.Features.add(FeaturesInfo.get(Rs2.getString("id")+"_"+FeaturesVec.elementAt(l))!=null?"*":"-");
                                 }

                                list.add(mdata);

                 }

             Rs2.close();
             Pstatus.close();
             con.close();

         }catch(Exception e){
                System.out.println("Exception in getAccounts()"+e.getMessage());
         /**Caution: check if connection will be closed in above exception **/
         }
        return list;
    }

    public StatusObj upgradeAccPackage(MgrProfileModel MPfModel,Authenticate atg)
    {
        // updating org_unit,portal_config_master
        int unitId=Integer.parseInt(atg.getUnitID());
        // Unit and role ids must be numeric strings or parseInt throws before any connection is
        // opened.
        int roleId=Integer.parseInt(atg.getRoleID());
        String newPkg=MPfModel.getMgrInfo().getPackage();
        String oldPkg=atg.getUnitPkgType();

        Connection con=null;
        StatusObj sobj=null;
        try{
            con=BrisanoConnection.getWriteConnection();
            // Auto-commit is off so the unit update, configuration rewrite and club records share
            // one transaction. There is no explicit commit: switching auto-commit back on in the
            // finally block commits the open transaction under JDBC.
            con.setAutoCommit(false);

            sobj=updateAccPackage(unitId,roleId,newPkg,con);

            // Club records are created only when the update succeeded and the new package is
            // network, or is gold while the old one is not network. Example: a unit moving from
            // platinum to gold gets them; one moving from network to gold does not.
            if(sobj.getStatus() && ("network".equals(newPkg) || ("gold".equals(newPkg) && !"network".equals(oldPkg)))){

                HashMap clubDtls=new HashMap();
                clubDtls.put("package",newPkg);
                clubDtls.put("userid",atg.getUserID());
                clubDtls.put("unitid",atg.getUnitID());
                clubDtls.put("unitname",MPfModel.getMgrInfo().getClubName());

                AccountDB acc=new AccountDB();
                // Every AccountDB call runs on the same connection, so an exception in any of them
                // rolls back the package change as well.
                acc.getMgrInfo(MPfModel.getMgrInfo(),atg.getUserID(),con);

                acc.createMailList(clubDtls,con,1);
                acc.InsertClubInfo(MPfModel,clubDtls,con);

                if("network".equals(newPkg) || "gold".equals(newPkg)){
                   acc.InsertMembershipInfo(clubDtls,con);
                }

            }
        }
        catch(Exception e){
          sobj=new StatusObj(false,e.getMessage(),null);
          // The rollback runs before the finally block re-enables auto-commit, so nothing from the
          // failed attempt is committed.
          try{ if(con!=null) con.rollback(); }catch(Exception ignore){}
        }
        finally{
          try{
                con.setAutoCommit(true);
                con.close();

          }
          catch(Exception e){
                sobj=new StatusObj(false,e.getMessage(),null);
          }
        }
    return sobj;

    }

    /**
     * Puts the unit back on the package held in the session (atg.getUnitPkgType). Under the same
     * network/gold condition upgradeAccPackage uses to create club records, it removes the unit's
     * club through AccountDB. Commit and rollback follow the same auto-commit pattern as
     * upgradeAccPackage.
     */
    public StatusObj revertMgrUpgrade(MgrProfileModel MPfModel,Authenticate atg)
    {
        // updating org_unit,portal_config_master
        int unitId=Integer.parseInt(atg.getUnitID());
        int roleId=Integer.parseInt(atg.getRoleID());
        String newPkg=MPfModel.getMgrInfo().getPackage();
        String oldPkg=atg.getUnitPkgType();

        Connection con=null;
        StatusObj sobj=null;
        try{
            con=BrisanoConnection.getWriteConnection();
            con.setAutoCommit(false);

            sobj=updateAccPackage(unitId,roleId,oldPkg,con);

            if(sobj!=null){

                if("network".equals(newPkg) || ("gold".equals(newPkg) && !"network".equals(oldPkg))){

                    AccountDB acc=new AccountDB();
                    acc.removeClub(atg.getUnitID(),con);
                }
            }
        }
        catch(Exception e){
          sobj=new StatusObj(false,e.getMessage(),null);
          try{ if(con!=null) con.rollback(); }catch(Exception ignore){}
        }
        finally{
          try{
                con.setAutoCommit(true);
                con.close();

          }
          catch(Exception e){
                sobj=new StatusObj(false,e.getMessage(),null);
          }
        }
    return sobj;

    }


    /**
     * Rewrites org_unit for the unit and, only if a unit row changed, replaces the role's
     * portal_config_master rows with the MGR configuration of the upper-cased package. Success
     * needs both a matched unit and at least one inserted configuration row. Example: gold sets
     * unit_type 2 and copies the rows whose package is GOLD. It neither commits nor closes the
     * connection, and it throws SQL errors to the caller, which owns the transaction.
     */
    public StatusObj updateAccPackage(int unitId,int roleId,String accPackage,Connection con)throws Exception{

       PreparedStatement pstat=null;
       int updateStatus=0;

       StatusObj stobj = null;

        // update org_unit
        pstat=con.prepareStatement(ACC_PKG_UPDATE);
        pstat.setString(1,accPackage);

        // Case-sensitive: only the exact code platinum gets unit_type 3; accPackage must not be
        // null.
        if(accPackage.equals("platinum")){
            pstat.setInt(2,3);
        }
        else{
            pstat.setInt(2,2);
        }
        pstat.setInt(3,unitId);

        updateStatus=pstat.executeUpdate();
        pstat.close();
        pstat=null;

        // delete portal_config_master
        if(updateStatus>0){
            // The old rows are deleted before the insert so the role does not keep its previous
            // package's configuration next to the new one.
            pstat=con.prepareStatement(PORTAL_CONFIG_MASTER_DELETE);
            pstat.setInt(1,roleId);
            pstat.executeUpdate();
            pstat.close();
            pstat=null;


        // insert portal_config_master
            pstat=con.prepareStatement(PORTAL_CONFIG_MASTER_INSERT);
            pstat.setInt(1,roleId);
            pstat.setString(2,accPackage.toUpperCase());
            // updateStatus now holds the insert count, which alone decides the result below.
            updateStatus=pstat.executeUpdate();
        }

        if(updateStatus>=1)
            stobj=new StatusObj(true,"success",null);
        else
            stobj=new StatusObj(false,"No matching record found",null);
    return stobj;

    }

    /**
     * Returns true when the unit's package has priority above 3. It returns false when it does
     * not, when no unit or package matches, or when the query fails.
     */
    public static boolean isNetworkAccount(String unitId){

    Connection con=null;
    PreparedStatement pstat=null;
    ResultSet rs=null;
    boolean accType=false;

      try{
             con=BrisanoConnection.getReadConnection();
             pstat=con.prepareStatement(IS_NETWORK);
             pstat.setString(1,unitId);
             rs=pstat.executeQuery();

             if(rs.next()){
                accType=true;
             }

             rs.close();
             pstat.close();
             pstat=null;
             con.close();
      }
      catch(Exception e){
      System.out.println("Exception at isNetworkAccount()"+e.getMessage());
      }

      finally{
          try{
                if(pstat!=null)pstat.close();
                if(con!=null)con.close();
          }
          catch(Exception e){
          System.out.println("Exception at isNetworkAccount()"+e.getMessage());
          }
      }

    return accType;

    }
}
