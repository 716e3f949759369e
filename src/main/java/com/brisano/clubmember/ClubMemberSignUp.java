/*
 * Holds the state of one club membership sign-up and carries it from setup through pricing,
 * payment, storage and the confirmation email. initializer resets the account objects and loads
 * the club info, a sequence/transaction map and the club's membership list, then prepares a
 * sign-up survey. setMemShipPriceInfo then prices the chosen membership into the grand total, fee
 * figures and term data, written to DataHash and to the user info's map. The card, validation,
 * insert and remove methods pass this whole object to card, validator and database classes.
 * SendEmail fills a placeholder map from fillData and the survey answers to build the confirmation
 * email.
 */
package com.brisano.clubmember;

import com.brisano.authentication.ProfileData;
import com.brisano.clubs.ClubInfo;
import com.brisano.clubs.ClubMemberShip;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.editprofiles.ProfileValidator;
import com.brisano.general.DbUtil;
import com.brisano.general.EmailObj;
import com.brisano.general.EmailTemplate;
import com.brisano.general.EncodeNum;
import com.brisano.general.GenUtil;
import com.brisano.general.BrisanoDates;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.SendMailStatus;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;
import com.brisano.general.formatting.CurrencyFormat;
import com.brisano.survey.CustomAttributeSurvey;
import com.brisano.survey.SurveyAttendee;
import com.brisano.survey.SurveyInfo;
import com.brisano.survey.SurveyQuestion;
import com.brisano.useraccount.AccountDB;
import com.brisano.useraccount.AuthInfo;
import com.brisano.useraccount.Preferences;
import com.brisano.useraccount.UserInfo;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ClubMemberSignUp {

    StatusObj statusObj = null;
    AuthInfo m_AuthInfo = null;
    UserInfo m_UsrInfo = null;
    Preferences m_Preferences = null;

    private String m_Statement = "";
    private String m_Policy = "";
    /**
     * Display code made in initializer from a random int in 0..2554, encoded with EncodeNum and
     * upper-cased; m_RandomNumEntry holds what the user typed back.
     */
    private String m_RandomNum = "";
    private String m_RandomNumEntry = "";
    private String m_TermsCond = "";

    private String m_UnitId = "";
    private String m_ClubId = "";
    private String m_UserId = "";
    private String m_Status = "";
    /**
     * Selected membership key; setMemShipPriceInfo matches it against each ClubMemberShip id in
     * the vector, and reset sets it to "" rather than back to "0".
     */
    private String m_MemberShipId = "0";

    static final String FILE_NAME = "ClubMemberSignUp";

    /**
     * List of ClubMemberShip objects from ClubDB; stays null until initializer finds at least one
     * membership, and setMemShipPriceInfo reads it.
     */
    private Vector m_membershipVector = null;
    private boolean m_SignUpFlag = false;
    /**
     * Map shared across the sign-up, holding userid, transactionid, clubid, the fee inputs and the
     * fee results; initializer may replace it with the map from AccountDB and hands it to AuthInfo
     * and UserInfo, so a reference taken before initializer can point to a stale map.
     */
    HashMap DataHash = new HashMap();

    /**
     * Holds the EncodeNum form of DataHash's "transactionid", not the raw sequence value.
     */
    private String m_transactionid = "";
    /**
     * Membership price plus term price minus discount, rounded to two decimals in
     * setMemShipPriceInfo; the fee step leaves it unchanged.
     */
    private double m_grandtotal = 0.0;
    /**
     * Set to the membership's term price alone, without the base price or discount.
     */
    private double m_dueamount = 0.0;
    private String discount = "";
    private String discountcode = "";
    private HashMap accountprice = null;
    private CreditCardModel m_card = null;
    private SurveyAttendee survey = null;
    private ClubInfo m_ClubInfo = new ClubInfo();
    private ProfileData m_ProfileData = new ProfileData();
    private ClubMemberShip m_MemberShipData = new ClubMemberShip();
    private int m_MemberCount = 0;

    public AuthInfo getAuthInfo() {
        return m_AuthInfo;
    }

    public void setAuthInfo(AuthInfo m_AuthInfo) {
        this.m_AuthInfo = m_AuthInfo;
    }

    public UserInfo getUserInfo() {
        return m_UsrInfo;
    }

    public void setUserInfo(UserInfo m_UsrInfo) {
        this.m_UsrInfo = m_UsrInfo;
    }

    public Preferences getPrefInfo() {
        return m_Preferences;
    }

    public void setPrefInfo(Preferences m_Preferences) {
        this.m_Preferences = m_Preferences;
    }

    public void setSurvey(SurveyAttendee survey) {
        this.survey = survey;
    }

    public SurveyAttendee getSurvey() {
        return this.survey;
    }

    /**
     * Returns null when the key is absent; the fee step reads its inputs through this method and
     * writes its results through setObject.
     */
    public java.lang.Object getObject(java.lang.String name) {
        return (java.lang.Object) DataHash.get(name);
    }

    public void setObject(java.lang.String name, java.lang.Object value) {
        DataHash.put(name, value);
    }

    /**
     * @return a String object that reprsents the Policy
     */
    public String getPolicy() {
        return m_Policy;
    }

    /**
     * Sets the Policy
     * @param m_Policy a String object that represents the Policy
     */
    public void setPolicy(String m_Policy) {
        this.m_Policy = m_Policy;
    }

    /**
     * @return a String object that represents the Random Number to display in JSP.
     */
    public String getRandomNum() {
        return m_RandomNum;
    }

    /**
     * Sets the Random Number to display in JSP.
     * @param m_RandomNum a String object that represents the Random Number.
     */
    public void setRandomNum(String m_RandomNum) {
        this.m_RandomNum = m_RandomNum;
    }

    /**
     * @return a String object that represents the Terms and Conditions
     */
    public String getTermsCond() {
        return m_TermsCond;
    }

    /**
     * Sets the Terms and Conditions
     * @param m_TermsCond a String object that represents the Terms and Conditions
     */
    public void setTermsCond(String m_TermsCond) {
        this.m_TermsCond = m_TermsCond;
    }

    /**
     * @return a String object that represents the Random Number Entered by the User.
     */
    public String getRandomNumEntry() {
        return m_RandomNumEntry;
    }

    /**
     * Sets the Random Number Entered by the User.
     * @param m_RandomNumEntry a String object that represents the Random Number Entered by the User.
     */
    public void setRandomNumEntry(String m_RandomNumEntry) {
        this.m_RandomNumEntry = m_RandomNumEntry;
    }

    public boolean getSignUpFlag() {
        return m_SignUpFlag;
    }

    public void setSignUpFlag(boolean m_SignUpFlag) {
        this.m_SignUpFlag = m_SignUpFlag;
    }

    /**
     * @return a String object containing user's Unit ID
     */
    public String getUnitId() {
        return m_UnitId;
    }

    public void setUnitId(String m_UnitId) {
        this.m_UnitId = m_UnitId;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscountCode(String discountcode) {
        this.discountcode = discountcode;
    }

    public String getDiscountCode() {
        return discountcode;
    }

    /**
     * @return a String object containing Club ID
     */
    public String getClubId() {
        return m_ClubId;
    }

    public void setClubId(String m_ClubId) {
        this.m_ClubId = m_ClubId;
    }

    /**
     * @return a String object containing user's ID
     */
    public String getUserId() {
        return m_UserId;
    }

    public void setUserId(String m_UserId) {
        this.m_UserId = m_UserId;
    }

    /**
     * @return a Vector object containing membership info
     */
    public Vector getMemberShipVector() {
        return m_membershipVector;
    }

    /**
     * Sets the membership info 
     * @param m_membershipVector a Vector object containing membership info
     */
    public void setMemberShipVector(Vector m_membershipVector) {
        this.m_membershipVector = m_membershipVector;
    }

    /**
     * @return a HashMap object containning user input data
     */
    public HashMap getDataHash() {
        // Returns the live map itself, so changes a caller makes show up in this object.
        return DataHash;
    }

    public String getMemberShipId() {
        return m_MemberShipId;
    }

    public void setMemberShipId(String m_MemberShipId) {
        this.m_MemberShipId = m_MemberShipId;
    }

    public double getDueAmount() {
        return m_dueamount;
    }

    public void setDueAmount(double m_dueamount) {
        this.m_dueamount = m_dueamount;
    }

    public void setCard(CreditCardModel m_card) {
        this.m_card = m_card;
    }

    public CreditCardModel getCard() {
        return m_card;
    }

    public String getTransactionId() {
        return m_transactionid;
    }

    public void setTransactionId(String m_transactionid) {
        this.m_transactionid = m_transactionid;
    }

    public double getGrandTotal() {
        return m_grandtotal;
    }

    public void setGrandTotal(double m_grandtotal) {
        this.m_grandtotal = m_grandtotal;
    }

    public ClubInfo getClubInfo() {
        return m_ClubInfo;
    }

    public void setClubInfo(ClubInfo m_ClubInfo) {
        this.m_ClubInfo = m_ClubInfo;
    }

    /**
     * Initializes the sign up with an empty user id.
     * @param unitid String
     * @param clubid String
     * @return true if the club has memberships to sign up for
     */
    public boolean initializer(String unitid, String clubid) {
        // Passes "" as the user id, so in the "13579" branch DataHash stores an empty userid.
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "initializer(unitid,clubid)", "Entered into initialize method at ClubMemberSignUp: " + clubid, null);
        return this.initializer(unitid, clubid, "");
    }

    /**
     * This method will do the following...
     *		1. Initializes all the objects.
     *		2. Sets the unit id, club id and user id
     * Loads the club info, the sequence/transaction data and the membership info,
     * and prepares the sign up survey.
     * @param unitid String
     * @param clubid String
     * @param userid String
     * @return true if the club has memberships to sign up for
     */
    public boolean initializer(String unitid, String clubid, String userid) {
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "initializer(unitid,clubid,userid)", "Entered into initialize method at ClubMemberSignUp: " + clubid, null);
        // Must run first so that fresh AuthInfo and UserInfo objects exist for the setDataHash
        // calls below; both fields start as null on a new object.
        this.reset();
        setUnitId(unitid);
        setClubId(clubid);
        setUserId(userid);
        setSignUpFlag(false);
        // The cast truncates, so the number is 0 to 2554 before it is turned into text, encoded
        // and upper-cased.
        setRandomNum(EncodeNum.encodeNum("" + (int) (Math.random() * 2555)).toUpperCase());
        ClubDB clubDB = new ClubDB();
        AccountDB accountDB = new AccountDB();
        // When no club info is found, the ClubInfo already held stays in place: a blank one on a
        // new object, or whatever an earlier run loaded.
        ClubInfo clubInfo = ClubDB.getClubInformation(unitid, clubid);
        if (clubInfo != null) {
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "initializer(unitid,clubid,userid)", "ClubInfo object is not NULL: ", null);
            setClubInfo(clubInfo);
        }
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "initializer(unitid,clubid,userid)", "ClubInfo object is NULL: ", null);
        // For unit id "13579" a transaction id comes from the seq_transactionid sequence and is
        // added to the existing DataHash, which reset does not clear. Any other unit replaces
        // DataHash with getSequenceID's map, and a map without "orgid" ends the setup with false.
        if ("13579".equals(unitid)) {
            String transactionid = DbUtil.getVal("select nextval('seq_transactionid')", new String[]{});
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "initializer(unitid,clubid,userid)", "if(13579), for userid:  " + userid, null);
            DataHash.put("userid", userid);
            DataHash.put("transactionid", transactionid);
        } else {
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "initializer(unitid,clubid,userid)", "if(!13579), to check for valid unitid: ", null);
            DataHash = accountDB.getSequenceID(unitid);
            if (DataHash.get("orgid") == null) {
                return false;
            }
        }
        // Added after the branch so the club id is present whichever map DataHash now is.
        DataHash.put("clubid", getClubId());
        Vector v = clubDB.getClubMemShipInfo(clubid, unitid);
        // An empty membership list returns false before the survey is built, so survey keeps its
        // previous value.
        if (v.size() > 0) {
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "initializer(unitid,clubid,userid)", "clubDB.getClubMemShipInfo(clubid,unitid),v: " + v, null);
            setMemberShipVector(v);
            // This encoded id later becomes the card's internalref and the survey response key in
            // InsertClubMember.
            setTransactionId(EncodeNum.encodeNum((String) DataHash.get("transactionid")));
            getAuthInfo().setDataHash(DataHash, "member");
            getUserInfo().setDataHash(DataHash);
            // The validate and insert methods read survey without a null check, so they need a
            // successful initializer or a setSurvey call first.
            survey = new CustomAttributeSurvey();
            survey.setGroupId(this.getClubId());
            // Loads the survey attached to this club for the CLUB_MEMBER_SIGNUP_PAGE page.
            survey.setSurvey(this.getClubId(), "CLUB_MEMBER_SIGNUP_PAGE", "survey");
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "initialize()", "Initialize end at ClubmemberSignUp: ", null);
            return true;
        } else {
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "initializer(unitid,clubid,userid)", "Membershipvector is null", null);
            return false;
        }
    }

    /**
     * This method initialises all the objects
     */
    public void reset() {
        // Replaces the account and profile objects and clears the membership id, entered code and
        // policy. DataHash, club info, totals, card and survey are left as they were.
        m_AuthInfo = new AuthInfo();
        m_UsrInfo = new UserInfo();
        m_ProfileData = new ProfileData();
        setMemberShipId("");
        setRandomNumEntry("");
        setPolicy("");

    }

    /**
     * Works on the deprecated Date fields: years counted from 1900 and months indexed 0 to 11,
     * with the day of month kept. For 12 it adds one year, so 5 March becomes 5 March of the next
     * year. Otherwise it adds months to the month index: index 3 (April) plus 6 gives 9, October
     * of the same year, while index 10 plus 3 gives 13, which wraps to 1, February of the next
     * year.
     */
    public Date getReqDate(int months) {
        Date reqdate = null;
        Date date = new Date();
        if (months == 12) {
            int year = date.getYear() + 1;
            reqdate = new Date(year, date.getMonth(), date.getDate());
        } else {
            int month = 0;
            month += date.getMonth() + months;

            if (month >= 11) {
                month = month - 12;
                int year = date.getYear() + 1;
                reqdate = new Date(year, month, date.getDate());
            } else {
                reqdate = new Date(date.getYear(), month, date.getDate());
            }

        }
        return reqdate;
    }

    /**
     * Finds the membership whose id equals m_MemberShipId and prices it. A null vector or an
     * unparsable price, term price or discount throws, and the catch only logs it, leaving
     * whatever fields were already set.
     */
    public void setMemShipPriceInfo() {
        DecimalFormat df = new DecimalFormat("0.00");
        double priceValue = 0.0;
        int months = 0;
        try {

            Vector mshipinfo = getMemberShipVector();

            // The loop does not stop at the first match, so with duplicate ids the last matching
            // entry's values win.
            for (int i = 0; i < mshipinfo.size(); i++) {
                ClubMemberShip msp = (ClubMemberShip) mshipinfo.elementAt(i);
                if (msp.getMemberShipId().equals(getMemberShipId())) {
                    // The due amount is the term price alone, while the grand total below also
                    // adds the base price and subtracts the discount.
                    setDueAmount(Double.parseDouble(msp.getTermPrice()));
                    String price = msp.getPrice();
                    // This local variable shadows the discount field, which this method leaves
                    // unchanged.
                    String discount = msp.getDiscount();
                    // Formatting to "0.00" and parsing back rounds to two decimals: price "10.00",
                    // term "25.50" and discount "5" give 30.5.
                    setGrandTotal(Double.parseDouble(df.format(Double.parseDouble(price) + Double.parseDouble(msp.getTermPrice()) - Double.parseDouble(discount))));
                    ClubDB clubDB = new ClubDB();
                    // DataHash is handed to getGrandPrice just before the fee step, which reads
                    // its fee inputs from that same map.
                    clubDB.getGrandPrice(DataHash, "CLUB_MEMBERSHIP", "13579", getGrandTotal() + "");
                    getTransactionProcessAmount();
                    // Copies the sign-up facts into UserInfo's own map; the start date is stored
                    // as Date.toString text rather than in a formatted style.
                    getUserInfo().getDataHash().put("clubmemberid", (String) getObject("clubmemberid"));
                    getUserInfo().getDataHash().put("clubid", getClubId());
                    getUserInfo().getDataHash().put("membershipid", getMemberShipId());
                    getUserInfo().getDataHash().put("membershipname", msp.getMemberShipName());
                    getUserInfo().getDataHash().put("memberstartdate", new Date().toString());

                    // The term text is matched ignoring case, and any other value, including null,
                    // counts as one month.
                    if ("Bi-Annual".equalsIgnoreCase(msp.getMshipTerm())) {
                        months = 24;
                    } else if ("annual".equalsIgnoreCase(msp.getMshipTerm())) {
                        months = 12;
                    } else if ("half yearly".equalsIgnoreCase(msp.getMshipTerm())) {
                        months = 6;
                    } else if ("quarterly".equalsIgnoreCase(msp.getMshipTerm())) {
                        months = 3;
                    } else {
                        months = 1;
                    }
                    // The month count is stored as text in DataHash, and the next pay date from
                    // BrisanoDates goes into UserInfo's map.
                    DataHash.put("termmonths", "" + months);
                    String nextpaydate = BrisanoDates.getNextPayDate(months);
                    getUserInfo().getDataHash().put("nextpaydate", nextpaydate);
                }
            }

        } catch (Exception e) {
            BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, FILE_NAME + ".java", "Exception in setMemShipPriceInfo()", e.getMessage(), e);
        }
    }

    /**
     * Each fee is the grand total times its percent plus its base, rounded to two decimals. A
     * total of 40 with 0.02 and 0.30 gives 1.1, and with 0.03 and 0.25 gives 1.45. A missing key
     * makes parseDouble throw, and the catch logs it before any results are written.
     */
    private void getTransactionProcessAmount() {

        try {
            DecimalFormat df = new DecimalFormat("0.00");
            double baseamt = 0.0;
            double ebeefee = 0.0;
            double cardfee = 0.0;
            double mgrfee = 0.0;
            double pervalue = Double.parseDouble((String) getObject("ebee_fee_percent"));
            double cardbaseperval = Double.parseDouble((String) getObject("card_fee_percent"));
            ebeefee = Double.parseDouble(df.format(m_grandtotal * pervalue + Double.parseDouble((String) getObject("ebee_fee_base"))));
            cardfee = Double.parseDouble(df.format(m_grandtotal * cardbaseperval + Double.parseDouble((String) getObject("card_fee_base"))));
            // The management fee is the plain sum of the two rounded fees and is not rounded
            // again.
            mgrfee = ebeefee + cardfee;
            setObject("ebeefee", ebeefee + "");
            setObject("cardfee", cardfee + "");
            setObject("mgrfee", mgrfee + "");
            // The fees are stored beside the total but not added to it; "totalamt" and
            // "grandtotal" both hold the unchanged grand total.
            double totamt = getGrandTotal();
            setObject("totalamt", getGrandTotal() + "");
            totamt = getGrandTotal();
            setGrandTotal(totamt);
            setObject("grandtotal", totamt + "");

        } catch (Exception e) {

            BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, FILE_NAME + ".java", "Exception in getTransactionProcessAmount()", e.getMessage(), e);
        }
    }

    /**
     * Saves the survey response, if any, and inserts the club member.
     * @return StatusObj
     */
    public StatusObj InsertClubMember() {
        StatusObj stobj = new StatusObj(false, "", null);
        ClubDB clubDB = new ClubDB();
        // A survey id of "0" means no survey; otherwise the answers are saved under the
        // transaction id before the member is inserted.
        if (!"0".equals(survey.getSurveyId())) {
            survey.setResponseTODB(getTransactionId());
        }

        // ClubDB receives this whole object, so every field set earlier in the flow is visible to
        // the insert.
        stobj = clubDB.InsertClubMember(this);

        return stobj;
    }

    public StatusObj InsertClubMemberNew() {
        StatusObj stobj = new StatusObj(false, "", null);
        ClubDB clubDB = new ClubDB();

        // Unlike InsertClubMember, the insert comes first here, and the survey answers are saved
        // afterwards under the userid entry of UserInfo's map.
        stobj = clubDB.InsertClubMemberNew(this);

        if (!"0".equals(survey.getSurveyId())) {
            String userid = (String) getUserInfo().getDataHash().get("userid");
            survey.setResponseTODB(userid);
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME + ".java", "InsertClubMemberNew()", "if survey, set response to db", null);
        }

        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME + ".java", "InsertClubMemberNew()", "after clubDB.InsertClubMemberNew(this); Status: " + stobj.getStatus(), null);

        return stobj;
    }

    /**
     * Removes the club member record.
     */
    public void removeClubMember() {
        AccountDB acntdb = new AccountDB();
        // AccountDB receives this whole object to find the record.
        acntdb.removeClubMember(this);
    }

    public void removeClubMemberNew() {
        AccountDB acntdb = new AccountDB();
        acntdb.removeClubMemberNew(this);
    }

    /**
     * Local Validation of Credit card.
     * @return StatusObj
     */
    public StatusObj localValidateCard() {
        // m_card is null until setCardParams runs, so that call must come first.
        return m_card.localValidate();
    }

    /**
     * External Validation of Credit card.
     * @return StatusObj
     */
    public StatusObj ExtValidateCard() {
        return m_card.validate();
    }

    /**
     * Copies contact details from UserInfo into the ProfileData that setCardParams attaches to the
     * card, with street stored as Street1. reset replaces m_ProfileData, so this must run after
     * it.
     */
    public void setProfileData() {
        StatusObj statusobj = new StatusObj(false, "", null);
        m_ProfileData.setFirstName(getUserInfo().getFirstName());
        m_ProfileData.setLastName(getUserInfo().getLastName());
        m_ProfileData.setEmail(getUserInfo().getEmail());
        m_ProfileData.setPhone(getUserInfo().getPhone());
        m_ProfileData.setCompany(getUserInfo().getCompany());
        m_ProfileData.setStreet1(getUserInfo().getStreet());
        m_ProfileData.setState(getUserInfo().getState());
        m_ProfileData.setCity(getUserInfo().getCity());
        m_ProfileData.setZip(getUserInfo().getZip());
    }

    public void setCardParams() {

        HashMap params = new HashMap();

        // Each call creates a new card, dropping any earlier one with its state.
        m_card = new CreditCardModel();

        params.put("internalref", getTransactionId());
        params.put("requestapp", "CLUB_MEMBERSHIP");
        params.put("transactiontype", "onetime");
        params.put("baseref", "/card");
        params.put("logourl", "");
        params.put("authpolicy", "");
        params.put("authurl", "");
        // The amount is the double's own text, so a total of 30.5 is sent as "30.5" rather than
        // "30.50".
        params.put("amount", "" + getGrandTotal());

        m_card.setParams(params);
        m_card.setProfiledata(m_ProfileData);
    }

    /**
     * This method sends email confirmation to the user who signs up, with a bcc to the
     * configured list or else to the manager.
     */
    public void SendEmail() {
        try {
            String mgrfirstname = null;
            String mgrlastname = null;
            String mgremail = null;
            String mgrphone = null;
            StatusObj statusobj2 = null;
            ProfileData profileData = new ProfileData();

            AccountDB acntdb = new AccountDB();

            // A non-empty unit id other than "13579" uses setProfileData for the manager; an empty
            // id or "13579" uses setProfileDataNew.
            if (!"".equals(getUnitId()) && !"13579".equals(getUnitId())) {
                statusobj2 = acntdb.setProfileData(getClubInfo().getManagerId());
            } else {
                statusobj2 = acntdb.setProfileDataNew(getClubInfo().getManagerId());
            }
            // When the lookup reports failure, the four manager values stay null and go into the
            // placeholders as null.
            if (statusobj2.getStatus()) {
                mgrfirstname = ((ProfileData) statusobj2.getData()).getFirstName();
                mgrlastname = ((ProfileData) statusobj2.getData()).getLastName();
                mgremail = ((ProfileData) statusobj2.getData()).getEmail();
                mgrphone = ((ProfileData) statusobj2.getData()).getPhone();
            }
            EmailObj eObj = BrisanoMail.getEmailObj();
            Map m = fillData();
            m.put("#**mgrfirstname**#", mgrfirstname);
            m.put("#**mgrlastname**#", mgrlastname);
            m.put("#**mgremail**#", mgremail);
            m.put("#**mgrphone**#", mgrphone);
            m.put("#**html_survey_response**#", "");
            m.put("#**text_survey_response**#", "");
            // For each question the text appears once, followed by its answers joined with ", ",
            // so answers {"Red","Blue"} become "Red, Blue". The HTML copy bolds the question and
            // XML-encodes each answer, and row i of the responses must match question i.
            if (survey != null && !"0".equals(survey.getSurveyId())) {
                StringBuffer text_survey_sb = new StringBuffer();
                StringBuffer html_survey_sb = new StringBuffer();
                SurveyInfo surInfo = (SurveyInfo) survey.getSurveyObject();
                Vector queVec = (Vector) survey.getQuestionObject();
                String[][] ansResponse = survey.getSurveyResponse();
                SurveyQuestion question = null;
                String quesString = null;
                for (int i = 0; i < queVec.size(); i++) {
                    text_survey_sb.append("\n");
                    html_survey_sb.append("<br />");
                    question = (SurveyQuestion) queVec.elementAt(i);
                    quesString = question.getQuestion();
                    text_survey_sb.append(quesString + "\n");
                    html_survey_sb.append("<b>" + quesString + "</b><br />");
                    String[] ansStr = ansResponse[i];

                    for (int k = 0; k < ansStr.length; k++) {
                        if (k < ansStr.length - 1) {
                            text_survey_sb.append(ansStr[k] + ", ");
                            html_survey_sb.append(GenUtil.getEncodedXML(ansStr[k]) + ", ");
                        } else {
                            text_survey_sb.append(ansStr[k]);
                            html_survey_sb.append(GenUtil.getEncodedXML(ansStr[k]));
                        }
                    }
                }
                m.put("#**html_survey_response**#", html_survey_sb.toString());
                m.put("#**text_survey_response**#", text_survey_sb.toString());
            }

            String HTMLcontent = null;
            String clubid = getClubId();
            EmailTemplate template = null;
            // The query returns "yes" only when this club has its own template for this purpose;
            // otherwise the shared default template is used.
            String isCustom = DbUtil.getVal("select 'yes' from email_templates where groupid=? and purpose=?", new String[]{clubid, "COMMUNITY_MEMBER_SIGNUP_CONFIRMATION"});
            if ("yes".equals(isCustom)) {
                template = new EmailTemplate("13579", "COMMUNITY_MEMBER_SIGNUP_CONFIRMATION", clubid);
            } else {
                template = new EmailTemplate("13579", "COMMUNITY_MEMBER_SIGNUP_CONFIRMATION");
            }
            HTMLcontent = TemplateConverter.getMessage(m, template.getHtmlFormat());

            // the content carries the sign up password, so it is not written to the log
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME + ".java", "In SendMail()", "HTMLcontent prepared", null);
            eObj.setTo(m_UsrInfo.getEmail());
            // The bcc list comes from the signup.bcc.list row of the club's config. A null result
            // falls back to the manager email, and if that is null too, trim throws and the catch
            // logs it without sending.
            String emailbcc = DbUtil.getVal("select value from config where name='signup.bcc.list' and config_id=(select config_id from clubinfo where clubid=?)", new String[]{getClubId()});

            String bcc = emailbcc == null ? mgremail : emailbcc;
            bcc = bcc.trim();
            eObj.setFrom(mgremail);
            // A list that is blank after trimming means no bcc is set.
            if (!"".equals(bcc)) {
                eObj.setBcc(bcc);
            }

            eObj.setSubject(TemplateConverter.getMessage(m, template.getSubjectFormat()));
            eObj.setHtmlMessage(HTMLcontent);
            SendMailStatus sms = new SendMailStatus("0", "COMMUNITY_MEMBER_SIGNUP_CONFIRMATION", m_UnitId, "1");
            eObj.setSendMailStatus(sms);
            BrisanoMail.sendHtmlMail(eObj);

        } catch (Exception e) {
            BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, "clubmember.Clubmembersignup.java", "sendmail()", e.getMessage(), e);
        }
    }

    /**
     * Builds the token-to-value map that TemplateConverter fills into the template subject and
     * body.
     */
    public Map fillData() {
        Map m = new HashMap();
        Date dt = new Date();
        m.put("#**date**#", dt.toString());
        m.put("#**firstname**#", m_UsrInfo.getFirstName());
        m.put("#**lastname**#", m_UsrInfo.getLastName());
        m.put("#**unitname**#", getClubInfo().getClubName());
        m.put("#**uniturl**#", getClubInfo().getClubURL());
        String membershipname = (String) getUserInfo().getDataHash().get("membershipname");
        ClubMemberShip mshipinfo = new ClubMemberShip();
        double grandtotal = getGrandTotal();
        String price = grandtotal + "";
        String mshipname = "membership";
        // A membership named "members" in any case is shown as the word "membership". A null name
        // fails the comparison, so the placeholder is null.
        if (!"members".equalsIgnoreCase(membershipname)) {
            mshipname = membershipname;
        }
        m.put("#**memshipname**#", mshipname);
        // Shows the grand total, which does not include the fees from getTransactionProcessAmount.
        m.put("#**memshipprice**#", CurrencyFormat.getCurrencyFormat("", price, true));
        m.put("#**userid**#", m_AuthInfo.getUserName());
        // Places the sign-up password from AuthInfo in the mail body alongside the user name.
        m.put("#**password**#", m_AuthInfo.getSignUpPwd());

        return m;

    }

    public int getMemberCount() {
        return m_MemberCount;
    }

    /**
     * Validates the club member sign up info and the survey; returns a StatusObj with
     * Status true and the error map if errors exist.
     * @return StatusObj
     */
    public StatusObj validateClubMemInfo() {

        // The error map comes from the validator, and the survey adds its own errors to the same
        // map. An empty map gives status false with null data, so false here means the input
        // passed.
        HashMap errormap = new HashMap();
        StatusObj sobj = new StatusObj(false, "", null);

        ProfileValidator validator = new ProfileValidator();
        errormap = validator.validateClubMemSignUp(this);
        if (!"0".equals(survey.getSurveyId())) {
            survey.validateSurvey(errormap);
        }
        if (errormap.size() > 0) {
            sobj = new StatusObj(true, "validations found", errormap);
        }
        return sobj;
    }

    /**
     * Works like validateClubMemInfo but uses validateClubMemSignUpNew; status true means errors
     * were found.
     */
    public StatusObj validateClubMemInfoNew() {

        HashMap errormap = new HashMap();
        StatusObj sobj = new StatusObj(false, "", null);

        ProfileValidator validator = new ProfileValidator();
        errormap = validator.validateClubMemSignUpNew(this);
        if (!"0".equals(survey.getSurveyId())) {
            survey.validateSurvey(errormap);
        }
        if (errormap.size() > 0) {
            sobj = new StatusObj(true, "validations found", errormap);
        }
        return sobj;
    }

    //this method will validate the customized club member signup form
    public StatusObj validateCustomClubMemInfo() {

        // Uses validateCustomMemSignUp and then the same survey check; status true with the map
        // means at least one error was found.
        HashMap errormap = new HashMap();
        StatusObj sobj = new StatusObj(false, "", null);

        ProfileValidator validator = new ProfileValidator();
        errormap = validator.validateCustomMemSignUp(this);
        if (!"0".equals(survey.getSurveyId())) {
            survey.validateSurvey(errormap);
        }
        if (errormap.size() > 0) {
            sobj = new StatusObj(true, "validations found", errormap);
        }
        return sobj;
    }
}
