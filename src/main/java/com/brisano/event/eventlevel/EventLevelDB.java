/*
 * Reads event service levels, which features each level includes, and per-account level prices
 * through a read connection named "event". Each method opens its own connection and runs fixed SQL
 * statements one after another. It builds either a Vector of rows or an XML-style StringBuffer and
 * returns it in a StatusObj, except setPriceHash, which fills a map the caller passes in.
 * Level-to-feature membership is loaded into a map keyed "levelId_featureId" and looked up once
 * per level and feature to mark the feature present or absent. Upgrade options list the levels
 * above an event's current level at the price stored for account 'all'. Any exception is caught
 * and becomes a failure StatusObj carrying the exception message.
 */
package com.brisano.event.eventlevel;

import com.brisano.editmgracc.MgrAccountDB;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.StatusObj;
import com.brisano.general.formatting.CurrencyFormat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds no instance state beyond the SQL constants, so each call works independently and shares
 * nothing with other calls.
 */
public class EventLevelDB {

		/**
		 * Rows come back with the highest level_id first, and that order sets the row order in
		 * EvtLevels and the level order in getEventLevelInfo.
		 */
		static final String EVT_LEVELS_GET="select level_id , name,description  from evt_level order by level_id desc";
		/**
		 * Ascending feature_id order is what lines header columns up with row cells, because every
		 * pass over this query walks features in the same order.
		 */
		static final String EVT_LEVELS_FEATURES_GET="select feature_id,feature from evt_features as a order by feature_id";
		/**
		 * Builds a key such as "2_5" for level 2 and feature 5, and the lookups later rebuild
		 * exactly this form from a level id and a feature id.
		 */
		static final String EVT_LEVELS_INFO_GET="select level_id||'_'||feature_id as leveldata from evt_level_features";
		
		static final String EVT_LEVELS_ACCOUNT_GET="select distinct(account_id) as account_id from  evt_level_price order by account_id ";
		static final String EVT_LEVELS_PRICE_GET="select account_id, price from evt_level_price where  level_id=? order by account_id";
		/**
		 * Takes one parameter, the event id, and returns the 'all' price and name of the level
		 * that event is set to.
		 */
		static final String EVT_PRICE_GET="select price,name,a.level_id as level_id from evt_level_price a, eventinfo b,  evt_level c where account_id='all' and a.level_id=b.evt_level and a.level_id=c.level_id and b.eventid=?";
		/**
		 * The subquery must yield the event's single current level; only levels with a strictly
		 * greater id are returned.
		 */
		static final String EVT_UPGRADE_OPTIONS_GET="select a.level_id as level_id,name,price from evt_level as a , evt_level_price as b where a.level_id=b.level_id and b.account_id='all' and  a.level_id > (select evt_level from eventinfo where eventid=?)";
		/**
		 * Takes no parameters and has no ORDER BY, so its row order is whatever the database
		 * returns.
		 */
		static final String EVT_TMP_PRICE="select a.level_id as level_id,a.name as name,a.description as description,price from evt_level as a,evt_level_price as b where a.level_id=b.level_id and b.account_id='all' ";
		public EventLevelDB(){
			
			

		}
		/**
		 * Returns a grid as a Vector of String arrays: first a header row of "Features" plus each
		 * feature name, then one row per level holding its name and "*" or "-" for each feature.
		 */
		public StatusObj EvtLevels(){
		    	StatusObj msobj=null;
		    	Connection con=null;
		    	StatusObj statob=null;
		    	boolean result=false;
		     	PreparedStatement pst=null;
		     	ResultSet rs=null;
		    	Vector<String> vst=new Vector();
		    	HashMap<String,String> hst=new HashMap();
		    	Vector v=new Vector();
		    	int count=1;
		    	int cnt=1;
		     	try{
    				con=BrisanoConnection.getReadConnection("event");
		     		    	   		
		    	    // The first pass only collects feature ids and counts them; count starts at 1,
		    	    // so with 3 features it ends at 4, one slot for the label plus one per
		    	    // feature.
		    	    pst=con.prepareStatement(EVT_LEVELS_FEATURES_GET);
		          	rs=pst.executeQuery();
		          	while(rs.next())
		          	{
		          		vst.add(rs.getString("feature_id"));
		    	    	count++;
		          	
		          	} 
		          	rs.close();
		      	   pst.close(); 
		      	  
		          	 // header row: "Features" followed by every feature name
		          	 pst=con.prepareStatement(EVT_LEVELS_FEATURES_GET);
		    	   	rs=pst.executeQuery();
		    	   	// The header is sized from the first pass's count, and cnt starts at 1 so slot
		    	   	// 0 keeps the "Features" label.
		    	   	String[] hdr=new String[count];
		    	   	hdr[0]="Features";
		    	      while(rs.next())
		    	    {
		    	    	hdr[cnt]=rs.getString("feature");
		    	    	cnt++;		    	        	    	        
		    	    }
		    	      v.add(hdr);
		    	    rs.close();
		    	    pst.close();
		    	   
		
		    	    
		    	    	
		    	      pst=con.prepareStatement(EVT_LEVELS_INFO_GET);
		    	    	rs=pst.executeQuery();
		        		while(rs.next())
		        		{
		        			
		                   // The "*" value only marks presence; the code reads nothing but whether
		                   // a key exists.
		                   hst.put(rs.getString("leveldata"),"*"); 
		                   
		        		
		        	    }

		        		rs.close();
		        		pst.close();

		        		
		           	pst=con.prepareStatement(EVT_LEVELS_GET);
		         	rs=pst.executeQuery();
		            boolean found=false;
		            while(rs.next())
		        	{
		                  // Each level row has the same width as the header, so cell i+1 lines up
		                  // with feature i.
		                  String[] res=new String[count];
		                  res[0]=	rs.getString("name");
		                  int ind=1;
		        		for(int i=0;i<vst.size();i++)
		        	    	{
		        		  		
		            		   // For level "2" and feature id "5" the key is "2_5"; a hit yields
		            		   // "*", and a miss returns null and becomes "-".
		            		   res[ind]=(String)hst.get(rs.getString("level_id")+"_"+((String)vst.elementAt(i)));
			        	    	if(res[ind]!=null)
			        	     		{
			        	     			res[ind]="*";
			        	     			
			        	     		}
			        	     		else
			        	     		{
			        	     			res[ind]="-";
			        	     		}
			        	    
			        				ind++;
		        	    	}
		        		// found is set only by level rows, so with no levels the method reports
		        		// failure even though the header was already built.
		        		found=true;
		        		v.add(res);
		        	}
		        
		            rs.close();
	        		pst.close();
	        		pst=null;
	       		

		        	if(found)
		        	{

		        		msobj=new StatusObj(true,"data retrieved",v);	
		        		
					} else
					{
						msobj=new StatusObj(false,"failed",null);
					}
		     	}catch(Exception e)
		    	{
			    	msobj=new StatusObj(false,e.getMessage(),null);
			     } finally{
		        	 // A failure while closing replaces whatever result was set, even a successful
		        	 // one.
		        	 try{if(pst != null)pst.close(); con.close();}catch(Exception s){msobj=new StatusObj(false,s.getMessage(),null);}
				}
		 		return msobj;
		}

		/**
		 * Returns one HashMap per level, holding name, level_id, description and price as strings,
		 * priced for account 'all'.
		 */
		public StatusObj EvtLevelPrice(){
		    	StatusObj msobj=null;
		    	Connection con=null;
		    	StatusObj statob=null;
		    	boolean result=false;
		     	PreparedStatement pst=null;
		     	ResultSet rs=null;
		    	Vector v=new Vector();
               String[] res1=null;
		    	
		     	try{
    				con=BrisanoConnection.getReadConnection("event");
		     		    	   		
		    	    	    
		        		
		        		pst=con.prepareStatement(EVT_TMP_PRICE);
				    	rs=pst.executeQuery();
				    	
				    	
		        		boolean found=false;
		        		while(rs.next())
		        		{
		        			HashMap hm=new HashMap();
		        			hm.put("name",rs.getString("name"));
		        				hm.put("level_id",rs.getString("level_id"));
		        				hm.put("description",rs.getString("description"));
		        				hm.put("price",rs.getString("price"));
		        				v.add(hm);
		        				found=true;
		        	    }
		        		// With no rows the payload is null rather than an empty Vector.
		        		if(found)
		        		{
		        		
		        		msobj=new StatusObj(true,"data retrieved",v);	
		        		
		    			} else
		    			{
		    					msobj=new StatusObj(false,"failed",null);
		    			}
		        		rs.close();
		        		pst.close();
		        	
		        		
		     	}catch(Exception e)
		    	{
			    	msobj=new StatusObj(false,e.getMessage(),null);
			     } finally{
		        	 try{if(pst != null)pst.close(); con.close();}catch(Exception s){msobj=new StatusObj(false,s.getMessage(),null);}
				}
		 		return msobj;
		}

		   /**
		    * Returns an XML-style string: a <levels> element holding one <level> per level with
		    * its name and yes/no per feature, followed by the feature names, the account codes and
		    * the prices.
		    */
		   public StatusObj getEventLevelInfo() {

			   StatusObj msobj=null;
		    	Connection con=null;
		    	StatusObj statob=null;
		    	boolean result=false;
		     	PreparedStatement pst=null;
		     	ResultSet rs=null;
		    	Vector vst=new Vector();
		    	Vector v=new Vector();
		    	int count=1;
		    	int cnt=1;
		    	HashMap hst=new HashMap();
		    	HashMap evmapping=new HashMap();
		    	
		     	try{
    				con=BrisanoConnection.getReadConnection("event");
		     		    	   		
		    	    pst=con.prepareStatement(EVT_LEVELS_FEATURES_GET);
		          	rs=pst.executeQuery();
		          	boolean found=false;
		          	count=0;
		          	while(rs.next())
		          	{
		          	
		          		vst.add(rs.getString("feature_id"));
		          		// evmapping keeps id-to-name pairs so the feature names can be written
		          		// later in the same order as the ids in vst.
		          		evmapping.put(rs.getString("feature_id"),rs.getString("feature"));
		          	
		          	} 
		          	rs.close();
		      	   pst.close(); 
		      	   pst=null;

		      	   pst=con.prepareStatement(EVT_LEVELS_INFO_GET);
		    	   rs=pst.executeQuery();
		      	    while(rs.next())
		      	    {
		           	          	 
		              hst.put(rs.getString("leveldata"),"*");
		               		    	       
		    	   }
		      	    	

		      	    rs.close();
		      	    pst.close();
		      	    pst=null;


		       	pst=con.prepareStatement(EVT_LEVELS_GET);
		     	rs=pst.executeQuery();

		         StringBuffer sb= new StringBuffer();
		         
		    	sb.append("<levels>");
		 	    while(rs.next())
		 	    {
		           
		            sb.append("<level id='"+rs.getInt("level_id")+"'>");
		    	    sb.append("<name>"+rs.getString("name")+"</name>");
		        	sb.append("<feature>");
		        	for(int i=0;i<vst.size();i++)
		    	    {
		        		
		        		// Uses the same "levelId_featureId" key as EvtLevels; a hit writes yes and
		        		// a miss writes no.
		        		String piv=(String)hst.get(rs.getString("level_id")+"_"+vst.elementAt(i));

		        		if(piv!=null)
		        		{
		        			
		        			piv="yes";
		        			
		        		}
		        		else
		        		{
		        			piv="no";
		        		
		        		}
		        	      sb.append("<featureinfo>" + piv + "</featureinfo>");                        
		        	
		    		
		        		
		    		}
		    	    sb.append("</feature>");
		    	    sb.append("</level>");
		    	    
		    	 	    		    	    
		    	
		    	    count++;
                    found=true;
		           	}
		    	    rs.close();
		        	pst.close();
		    	    pst=null;
		    	   					
		   
		   // Names are written in vst order, so the i-th featurename pairs with the i-th
		   // featureinfo inside every level.
		   for(int i=0;i<vst.size();i++)
		    {
		        	 String fn=(String)evmapping.get(vst.elementAt(i));
		         sb.append("<featurename>"+fn+"</featurename>");  

		    }
		    // Account codes come back distinct and sorted, each as its own acccode element inside
		    // levels.
		    pst=con.prepareStatement(EVT_LEVELS_ACCOUNT_GET);
		    rs=pst.executeQuery();

		    while(rs.next())
			{
				sb.append("<acccode>" + rs.getString("account_id") + "</acccode>");     
		    }

			 rs.close();
	    	 pst.close();
	        pst=null;

	        // These price elements carry no level id, so a reader can only match them to levels by
	        // position in this unsorted result.
	        pst=con.prepareStatement(EVT_TMP_PRICE);
	    	rs=pst.executeQuery();

	        while(rs.next())
	        {
	            sb.append("<price>" + rs.getString("price") + "</price>");  	    	        
		    }

	        rs.close();
	        pst.close();
	        pst=null;

		    	     
		    
		    sb.append("</levels>");
		              
		           // Success depends only on at least one level existing; empty feature, account
		           // or price lists still succeed.
		           if(found)
		        	{

		        		msobj=new StatusObj(true,"data retrieved",sb);	
		        		
					} else
					{
						msobj=new StatusObj(false,"failed",null);
					}
		            
		     	}catch(Exception e)
		    	{
			    	msobj=new StatusObj(false,e.getMessage(),null);
			     } finally{
		        	 try{if(pst != null)pst.close(); con.close();}catch(Exception s){msobj=new StatusObj(false,s.getMessage(),null);}
				}
		 		return msobj;
		}
		   
		   /**
		    * id is the event id bound into EVT_PRICE_GET; acctype is echoed into the output
		    * unchanged.
		    */
		   public StatusObj getCurrentEventInfo(int id,String acctype) {

			   StatusObj msobj=null;
		    	Connection con=null;
		    	StatusObj statob=null;
		    	boolean result=false;
		     	PreparedStatement pst=null;
		     	ResultSet rs=null;

		     	try{
    				con=BrisanoConnection.getReadConnection("event");
		     		    	   		
		     		pst=con.prepareStatement(EVT_PRICE_GET);
		     		pst.setInt(1,id);
		     		rs=pst.executeQuery();
		      	     
		         StringBuffer sb= new StringBuffer();		      	    

		 	    sb.append("<currenteventinfo>");
		    	 sb.append("<accounttype>"+ acctype +"</accounttype>");
		    	 sb.append("<event>");
		               
		         boolean found=false;
		      	   // Only the first matching row is read; with none, found stays false and the
		      	   // built text is discarded.
		      	   if(rs.next())
		    	   {
		      		

		                 found=true;
		                 sb.append("<levelname id='"+rs.getInt("level_id")+"'>"+rs.getString("name")+"</levelname>");                
			    	     // The price is Double text after a dollar sign, so 25 prints as "$25.0",
			    	     // unlike the CurrencyFormat output in getUpgradedOptions.
			    	     sb.append("<price>$"+rs.getDouble("price")+"</price>");
			    	     
		    	   }
		    	 
		    	 
		    	
		    			    		

			    sb.append("</event>");
		        sb.append("</currenteventinfo>");
		              
		           if(found)
		        	{

		        		msobj=new StatusObj(true,"data retrieved",sb);	
		        		
					} else
					{
						msobj=new StatusObj(false,"failed",null);
					}
		            rs.close();
		     		pst.close();
		     		pst=null;
		     	}catch(Exception e)
		    	{
			    	msobj=new StatusObj(false,e.getMessage(),null);
			     } finally{
		        	 try{if(pst != null)pst.close(); con.close();}catch(Exception s){msobj=new StatusObj(false,s.getMessage(),null);}
				}
		 		return msobj;
		}
		   
		   
		   /**
		    * Lists the levels above the event's current level with formatted prices, plus a
		    * seloption of current level plus one.
		    */
		   public StatusObj getUpgradedOptions(int id,String acctype) {

			   StatusObj msobj=null;
		    	Connection con=null;
		    	StatusObj statob=null;
		    	boolean result=false;
		     	PreparedStatement pst=null;
		     	ResultSet rs=null;
		     	double baseprice1;
		        int evt_level=0;
		        int seloption=0;
		        int noofoptions=0;

		     	try{
    				con=BrisanoConnection.getReadConnection("event");
		     		    	   		
		    	pst=con.prepareStatement(EVT_PRICE_GET);
				pst.setInt(1,id);
			    rs=pst.executeQuery();
				 
				 
				  if(rs.next())
				  {
					  baseprice1=rs.getDouble("price");
					  // With current level 2, seloption becomes 3; if the event has no 'all' price
					  // row, seloption stays 0.
					  seloption=rs.getInt("level_id")+1;

				  }
				  
				  rs.close();
				  pst.close();
				  pst=null;
		      	     
		    	   	pst=con.prepareStatement(EVT_UPGRADE_OPTIONS_GET);
		     		pst.setInt(1,id);
		     		rs=pst.executeQuery();
		     		

					StringBuffer sb= new StringBuffer();		      	    

		 	    sb.append("<upgradeoptions>");
		 	    sb.append("<seloption>"+seloption+"</seloption>");
		    	while(rs.next())
		    	{
		    	        

	                sb.append("<level id='"+rs.getInt("level_id")+"'>");
		    	    sb.append("<levelname>"+rs.getString("name")+"</levelname>");
		    	    // The price goes through CurrencyFormat with a "$" symbol as a string built
		    	    // from the double.
		    	    sb.append("<amount>"+CurrencyFormat.getCurrencyFormat("$", ""+rs.getDouble("price"), true)+"</amount>");
		    	    sb.append("</level>");
		    	    noofoptions++;
		    	    
		    	 
		    	    

		       	   
		    	}
		    	
		    	// The status element tells the caller whether any upgrade exists, since the
		    	// returned StatusObj reports success either way.
		    	if(noofoptions>0)
		    		sb.append("<status>yes</status>");
		    	else
		    		sb.append("<status>no</status>");
		    			    		

					sb.append("</upgradeoptions>");
		              	
		            // Unlike the other methods, success is returned even with zero options, so
		            // callers must read the status element.
		            msobj=new StatusObj(true,"data retrieved",sb);
		            	rs.close();
			     		pst.close();
			     		pst=null;
		     	}catch(Exception e)
		    	{
			    	msobj=new StatusObj(false,e.getMessage(),null);
			     } finally{
		        	 try{if(pst != null)pst.close(); con.close();}catch(Exception s){msobj=new StatusObj(false,s.getMessage(),null);}
				}
		 		return msobj;
		}
		   

		   /**
		    * Same output as the two-argument overload, plus a networkflag element, and level "3"
		    * is listed only when the account is a network account.
		    */
		   public StatusObj getUpgradedOptions(int id,String acctype,String accid) {

			 
			   StatusObj msobj=null;
		    	Connection con=null;
		    	StatusObj statob=null;
		    	boolean result=false;
		     	PreparedStatement pst=null;
		     	ResultSet rs=null;
		     	double baseprice1;
		        int evt_level=0;
		        int seloption=0;
		        int noofoptions=0;
		     	try{
    				con=BrisanoConnection.getReadConnection("event");
		     		    	   		
		    	pst=con.prepareStatement(EVT_PRICE_GET);
				pst.setInt(1,id);
			    rs=pst.executeQuery();
				 
				 
				  if(rs.next())
				  {
					  baseprice1=rs.getDouble("price");
					  seloption=rs.getInt("level_id")+1;

				  }
				  
				  rs.close();
				  pst.close();
				  pst=null;
		  // Looked up once, after the price query has closed and before the options query runs,
		  // and then reused for every row.
		  boolean isnetwork=MgrAccountDB.isNetworkAccount(accid);
		      	     
		    	   	pst=con.prepareStatement(EVT_UPGRADE_OPTIONS_GET);
		     		pst.setInt(1,id);
		     		rs=pst.executeQuery();
		     		

					StringBuffer sb= new StringBuffer();		      	    

		 	    sb.append("<upgradeoptions>");
		 	    sb.append("<networkflag>"+isnetwork+"</networkflag>");
		 	    sb.append("<seloption>"+seloption+"</seloption>");
		    	while(rs.next())
		    	{
		    	        
                      // level 3 is offered only to network accounts
                      if("3".equals(rs.getString("level_id")))
                      {
                    	  // For a non-network account, level 3 adds nothing and does not count, so
                    	  // when it is the only higher level the status becomes no.
                    	  if(isnetwork)
                    	  {
                    		  sb.append("<level id='"+rs.getString("level_id")+"'>");
      		    	    sb.append("<levelname>"+rs.getString("name")+"</levelname>");
      		    	    sb.append("<amount>"+CurrencyFormat.getCurrencyFormat("$", ""+rs.getDouble("price"), true)+"</amount>");
      		    	    sb.append("</level>");
      		    	    noofoptions++;
                    	  }
                      }
                      else
                      {
                    	  sb.append("<level id='"+rs.getString("level_id")+"'>");
  		    	    sb.append("<levelname>"+rs.getString("name")+"</levelname>");
  		    	    sb.append("<amount>"+CurrencyFormat.getCurrencyFormat("$", ""+rs.getDouble("price"), true)+"</amount>");
  		    	    sb.append("</level>");
  		    	    noofoptions++;
                      }
                      
		    	}
		    	
		    	if(noofoptions>0)
		    		sb.append("<status>yes</status>");
		    	else
		    		sb.append("<status>no</status>");
		    			    		

					sb.append("</upgradeoptions>");
		              	
		            msobj=new StatusObj(true,"data retrieved",sb);
		            	rs.close();
			     		pst.close();
			     		pst=null;
		     	}catch(Exception e)
		    	{
			    	msobj=new StatusObj(false,e.getMessage(),null);
			     } finally{
		        	 try{if(pst != null)pst.close(); con.close();}catch(Exception s){msobj=new StatusObj(false,s.getMessage(),null);}
				}

		 		return msobj;
		}
		   
		/**
		 * Adds level_id-to-price pairs for account 'all' into the caller's map and returns that
		 * same map; an existing entry with the same level id is overwritten.
		 */
		public HashMap setPriceHash(HashMap hst){
		    	Connection con=null;
		     	PreparedStatement pst=null;
		     	ResultSet rs=null;
		    	
		     	try{
    				con=BrisanoConnection.getReadConnection("event");
		     		    	   		
		    	    	    
		        		
		        		pst=con.prepareStatement(EVT_TMP_PRICE);
				    	rs=pst.executeQuery();
				    	
				    	
		        		while(rs.next())
		        		{
		        			hst.put(rs.getString("level_id"),rs.getString("price"));
		        		}
		        		
		        		rs.close();pst.close();
		        	
		        		
		     	}catch(Exception e)
		    	{
		     		// On failure only a message is printed, and the map is returned with whatever
		     		// entries were added before the error.
		     		System.out.println("Exception occured in setPriceHash()");
			     } finally{
		        	 try{if(pst != null)pst.close(); con.close();}catch(Exception s){
		        		 System.out.println("Exception occured in setPriceHash()");}
		        	 }
		 		return hst;
		}

}
