/*
 * Database and mail helpers for passive hub members. AddPassiveMember creates the user profile and
 * authentication entries on one non-auto-commit connection. It then adds the club, member and
 * mail-list rows if the user is not yet a member, and records a pending signup keyed by an encoded
 * user id. fillData builds the placeholder map for the htmlMessage template and SendEmail mails
 * the result. getPendingSignupUserDetails reads a pending signup back by that encoded id, and
 * encodePassword produces a hex digest.
 */
package com.brisano.passivemember;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EmailObj;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.SendMailStatus;
import com.brisano.general.StatusObj;
import com.brisano.general.StringEncrypter;
import com.brisano.hub.HubMaster;
import com.brisano.useraccount.AccountDB;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class PassiveMemDB 
{
	private static String CLASS_NAME = "PassiveMemDB.java";
	/**
	 * Placeholders take the form #**name**# and match the keys that fillData builds.
	 */
	public static final String htmlMessage = "\n<br />" +
			"Hi,\n" +
			"<br />\n" +
			"<br />Welcome to my hub -  <a href='#**huburl**#'> #**hubname**# </a>.\n" +
			"<br />\n" +
			"<br /><font color='green'> #**memberbenefits**# </font> \n"+
			"<br />\n" +
			"<br />As a Passive Member you will receive my hub news and forum postings. If you wish to network with "+
			"other hub members, or to actively participate in hub forums, become a Active Member by visiting/clicking following URL:\n" +
			"<br />\n" +
			"<br /><a href='#**loginurl**#'> #**loginurl**# </a> \n" +
			"<br />\n" +
			"<br />Visit my hub on the web by using following URL:\n" +
			"<br />\n" +
			"<br /><a href='#**huburl**#'> #**huburl**# </a>\n" +
			"<br />\n" +
			"<br />For any reason, if you wish to be removed from my hub visit/click following URL:\n" +
			"<br />\n" +
			"<br /><a href='#**unsubscribeurl**#'> #**unsubscribeurl**# </a> \n" +
			"<br />\n" +
			"<br />\n" +
			"<br />Thanks\n" +
			"<br />#**firstname**# #**lastname**# \n" +
			"<br />\n" +
			"<br /> <a href='#**hubslink**#'> Hubsite Hubs</a> is a free service that allows" +
			" event managers to build hub around their events. If you feel that this message is abuse, please send email to  <a href='mailto:abuse@mailer.example'>abuse@mailer.example </a>\n" +
			"<br />";

	/**
	 * The database fills created_on, and every new row starts in status 'P', the only status
	 * MEMBERDATA selects.
	 */
	static final String PENDING_SIGNUP = "insert into pending_signups (userid,encodedid,email,status,created_on) values(?,?,?,'P',now()) ";

	/**
	 * Joins the signup to its authentication row through the user id and looks it up by encoded
	 * id.
	 */
	static final String MEMBERDATA = "select login_name,password,email,status,created_on,activated_on,message " +
			" from pending_signups p,authentication a " +
			" where a.user_id=p.userid and encodedid=? and p.status='P'";
	
	static final String INSERT_MEMBER = "insert into member_profile(manager_id,member_id,m_email,userid,created_at)" +
			"	values (?,?,?,?,now())";
	
	static final String INSERT_LIST_MEMBER = 	"insert into mail_list_members(member_id,list_id,status,created_at) values(?,?,'available',now())";
					

	/**
	 * On success the returned StatusObj carries userhash, including userid, loginname, the
	 * generated password and encodedid. On failure it carries "rollback" or the exception message.
	 */
	public static StatusObj AddPassiveMember(String email, String groupid, String grouptype)
	{
		/**
		 * Add the member with default list, membership type as Passive Profile type through manual add.
		 */
		StatusObj stobj = null;
		String encodedid = null;
		int currentlevel = 0;
		int statusInt = 0;
		Connection conn=null;
		int mcount=0;
		try
		{
			HashMap memberHash = new HashMap();
			AccountDB accountdb = new AccountDB();
		    conn = BrisanoConnection.getWriteConnection("manualuser");
		    // Auto-commit is off so the two inserts made on conn are committed or rolled back
		    // together; the DbUtil and HubMaster calls below are not passed conn.
		    conn.setAutoCommit(false);
		    int numberofrowsaffected = 0;
		    
		    HashMap userhash = accountdb.getSequenceID("13579");
		    userhash.put("email",email);
		    statusInt = accountdb.InsertUserProfileEntry(userhash,conn);
		    
		    // E.g. group "55" and new user "1001" give login name "55_1001".
		    String login_name=groupid+"_"+(String)userhash.get("userid");
		    if(statusInt > 0)
		    {
		    	userhash.put("loginname",login_name);
			    // 130 random bits written in base 32 give about 26 characters.
			    userhash.put("password",new BigInteger(130, new SecureRandom()).toString(32));
			    userhash.put("acctstatus","13");
			    userhash.put("membershipstatus","INDIRECT");
			    userhash.put("requestup","UP");
		    
		    	statusInt =  accountdb.InsertAuthenticationEntryWithReqUP(userhash,conn);
		    }		    	
		    if(statusInt > 0)
		    {

		    	String userid = (String)userhash.get("userid");
		    
		    	Map memberhash = new HashMap();
		    	memberhash.put("clubid",groupid);
		    	memberhash.put("userid",userid);
		    	memberhash.put("isMgr","false");
		    	// Members of a Public group start ACTIVE; members of any other group type start
		    	// PENDING.
		    	memberhash.put("status", "Public".equalsIgnoreCase(grouptype) ? "ACTIVE" : "PENDING");
			    memberhash.put("created_by","Manual");
			    memberhash.put("updated_by","Manual");
			     
			    String mgrid=DbUtil.getVal("select mgr_id from clubinfo where clubid=?",new String[]{groupid});
			    

			    String ismem=DbUtil.getVal("select userid from club_member where clubid=? and userid=?", new String[]{groupid,userid});
			    
			    BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,null,"ismem  ========================= "+ismem,null);
				
			    // Only a user who is not yet in the club gets a new member id, hub membership,
			    // member profile and passive mailing-list row. The encoded id and pending signup
			    // are written either way.
			    if(ismem==null)
			    {
			    	String memberid=DbUtil.getVal("select nextval('seq_maillist') as memberid", new String[]{});
			    	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,null,"memberid  ========================= "+memberid,null);
			    	

			    	memberhash.put("memberid",memberid);
			    	
				    stobj = HubMaster.addMember(memberhash,null);
				    BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,null,"member addeed is  ========================= "+stobj.getStatus(),null);
					
			    	
			    	// Takes a list named "Passive Members…" belonging to this unit and its
			    	// manager.
			    	String listid=DbUtil.getVal("select list_id from mail_list where list_name like 'Passive Members%' and unit_id=? and manager_id=?",new String[]{groupid,mgrid});
			    	
			    	DbUtil.executeUpdateQuery(INSERT_MEMBER, new String[]{mgrid,memberid,email,userid});
					DbUtil.executeUpdateQuery(INSERT_LIST_MEMBER,new String[]{memberid,listid});
					
			    }
			    encodedid = EncodeNum.encodeNum(userid);
		    

 			    String userEmail = (String)userhash.get("email");

				// The update status is turned into 1 or 0 so the check below also covers this
				// insert.
				statusInt = DbUtil.executeUpdateQuery(PENDING_SIGNUP, new String[]{userid,encodedid,userEmail}).getStatus() ? 1 : 0;

		    }
		    // Zero means a step failed; the whole connection's work is then rolled back.
		    if(statusInt == 0)
		    {
		    	conn.rollback();
		    	stobj = new StatusObj(false,"rollback",null,statusInt);
		    }
			else{
					conn.commit();
					userhash.put("encodedid",encodedid);
					stobj = new StatusObj(true,"success",userhash,statusInt);
			   }
			
		    conn.close();
		    // Nulled after closing so the finally block does not close it a second time.
		    conn = null;
		} 
        catch(Exception e)
        {
			stobj = new StatusObj(false,e.getMessage(),null,0);
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"Error in createMember()",e.getMessage(),e);
		}
        finally
        {
        	try{if(conn != null)conn.close();}catch(Exception conne){}
        }

		return stobj;
	}
	

	/**
	 * Keys are the template placeholders; only the two names are trimmed.
	 */
	public static HashMap fillData(String firstname,String lastname,String hubname,String membermail,
			String huburl,String loginurl,String memberbenefits,String unsubscribeurl,String hubslink)
	{
		HashMap hm = new HashMap();

		hm.put("#**firstname**#",firstname.trim());
		hm.put("#**lastname**#",lastname.trim());
		hm.put("#**hubname**#",hubname);
		hm.put("#**mgremail**#",membermail);
		hm.put("#**huburl**#",huburl);
		hm.put("#**loginurl**#",loginurl);
		hm.put("#**memberbenefits**#",memberbenefits);
		hm.put("#**hubslink**#",hubslink);
		hm.put("#**unsubscribeurl**#",unsubscribeurl);

		return hm;
	}
	/**
	 * Returns 1 whether or not the mail was sent; errors are only printed to standard output.
	 */
	public static int SendEmail(String receipientmail,String senderEmail,String unitid,String subject,String htmlMessage)
	{

		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"sendmail(..",
				" enetered the SendMail ",null);

		int mailid=1;
		try
		{


			EmailObj emailobj = BrisanoMail.getEmailObj();

			String mailtype="WELCOME_PASSIVE_MEMBER (Manually added)";

			
			emailobj.setFrom(senderEmail);
			emailobj.setReplyTo(senderEmail);
			emailobj.setSubject(subject);
			emailobj.setHtmlMessage(htmlMessage);
			// Tags the mail with its type and unit for send tracking.
			emailobj.setSendMailStatus(new SendMailStatus("13579",mailtype,unitid,"1"));
			emailobj.setTo(receipientmail);

			BrisanoMail.sendHtmlMail(emailobj);

		}catch(Exception e)
		{
			System.out.println(" There is an error in send mail:"+e.getMessage());
		}

		return mailid;
	}

	/**
	 * Returns an empty map when no pending signup matches; otherwise it reads only the first row.
	 */
	public static HashMap getPendingSignupUserDetails(String encodedid)
	{
		HashMap hm= new HashMap();
		DBManager dbmanager = new DBManager();
		StatusObj stObj = dbmanager.executeSelectQuery(MEMBERDATA, new String[]{encodedid});
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"in isDueHubMember()","Status is :"+stObj.getStatus(),null);
		String statusMessage="";
		if(stObj.getStatus())
		{
			hm.put("login_name", dbmanager.getValue(0,"login_name",""));
			String password = dbmanager.getValue(0,"password","");
			try{
				// If decryption fails, the stored value is returned as read.
				password = new StringEncrypter("DES").decrypt(password);
			}catch(Exception ae)
			{
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"in getPendingSignupUserDetails()",
						"error in try/catch block is :"+ae.getMessage(),null);
			}
			hm.put("password", password);
			hm.put("email", dbmanager.getValue(0,"email",""));
			hm.put("status", dbmanager.getValue(0,"status",""));
			hm.put("activated_on", dbmanager.getValueFromRecord(0,"activated_on",""));
			hm.put("message", dbmanager.getValue(0,"message",""));
		}
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"in getPendingSignupUserDetails()",
				"hm is :"+hm,null);
		return hm;
}	
	
    /**
     * Hashes the password with the given digest algorithm and returns it as lower-case hex.
     * Returns the password unchanged if the algorithm is not available.
     *
     * @param password
     * @param algorithm
     */
	
    public static String encodePassword(String password, String algorithm) 
    {
        		// getBytes uses the platform default charset, so the digest can differ between
        		// platforms for non-ASCII passwords.
        		byte[] unencodedPassword = password.getBytes();
      
        		MessageDigest md = null;
      
        		// first create an instance, given the provider
			   	try {
			   		md = MessageDigest.getInstance(algorithm);
			   	} catch (Exception e) {
			   		
			       // An unknown algorithm returns the input unhashed, so callers cannot tell a
			       // hash from plain text.
			       return password;
			   	}
			
			   	md.reset();
			
			   	md.update(unencodedPassword);
			
			   	// now calculate the hash
			       byte[] encodedPassword = md.digest();
		
			   	StringBuffer buf = new StringBuffer();
			
			   	for (int i = 0; i < encodedPassword.length; i++) {
			       // & 0xff maps a signed byte to 0..255, e.g. -1 becomes 255, or "ff". Bytes
			       // below 16 get a leading zero, e.g. 0x0a becomes "0a", so every byte takes two
			       // characters.
			       if (((int) encodedPassword[i] & 0xff) < 0x10) {
			           buf.append("0");
			       }
			
			       buf.append(Long.toString((int) encodedPassword[i] & 0xff, 16));
			   	}
      
        		return buf.toString();
	}

}
