package com.brisano.editprofiles;

import com.brisano.authentication.AuthDB;
import com.brisano.authentication.ProfileData;
import com.brisano.clubmember.ClubMemberSignUp;
import com.brisano.event.DateTime;
import com.brisano.general.BrisaNoValidations;
import com.brisano.general.StatusObj;
import com.brisano.sponsorregister.SponsorRegisterBean;
import com.brisano.useraccount.AuthInfo;
import com.brisano.useraccount.MgrInfo;
import com.brisano.useraccount.UserInfo;

import java.util.HashMap;

/**
 * Checks the profile and sign up forms. Each method returns the problems found as a HashMap from the
 * field's path in the form bean (e.g. /authInfo/NewPassword, /userInfo/Email, /mgrInfo/City) to the
 * message; an empty map means the form is valid.
 */
public class ProfileValidator
{
	static final String UNIT_CODE_EXISTS="select unit_id from org_unit where lower(unit_code)=?";

	/** Attendee profile of a registration: first and last name, email. */
	public HashMap validateAttendeeProfile(EditAttendeeProfile attendee)
	{
		HashMap errors=new HashMap();
		ProfileData profile=attendee.getProfileData();
		check(errors,"/profileData/FirstName",BrisaNoValidations.isValidStr(profile.getFirstName(),"First Name"));
		check(errors,"/profileData/LastName",BrisaNoValidations.isValidStr(profile.getLastName(),"Last Name"));
		check(errors,"/profileData/Email",BrisaNoValidations.isValidEmail(profile.getEmail(),"Email"));
		return errors;
	}

	/** Member profile edit: login name and optional new password, name, email, birth date. */
	public HashMap validateMemProfile(MemProfileModel mem)
	{
		HashMap errors=new HashMap();
		validateLoginEdit(mem.getAuthInfo(),errors);
		validatePerson(mem.getUserInfo(),errors);
		validateBirthDate(mem.getUserInfo(),errors);
		return errors;
	}

	/** Member sign up: new login and password, name, email, the code shown and the policy. */
	public HashMap validateMemSignUp(MemProfileModel mem)
	{
		HashMap errors=new HashMap();
		validateNewLogin(mem.getAuthInfo(),errors);
		validatePerson(mem.getUserInfo(),errors);
		validateCode(mem.getRandomNum(),mem.getRandomNumEntry(),"/RandomNumEntry",errors);
		validatePolicy(mem.getPolicy(),"/Policy",errors);
		return errors;
	}

	/** The club of a gold or network unit: name and category. Adds to errors and returns it. */
	public HashMap validateUnitInfo(MgrInfo mgrInfo,HashMap errors)
	{
		if("gold".equals(mgrInfo.getPackage())||"network".equals(mgrInfo.getPackage()))
		{
			check(errors,"/mgrInfo/ClubName",BrisaNoValidations.isValidStr(mgrInfo.getClubName(),"Club Name",100,1));
			check(errors,"/mgrInfo/ClubType",BrisaNoValidations.isValidStr(mgrInfo.getClubType(),"Club Category"));
		}
		return errors;
	}

	/** Manager profile edit: login name and optional new password plus the contact and organization data. */
	public HashMap validateMgrProfile(MgrProfileModel mgr)
	{
		HashMap errors=new HashMap();
		validateLoginEdit(mgr.getAuthInfo(),errors);
		validateMgrContact(mgr,errors);
		return errors;
	}

	/** Manager profile edit without the login: contact and organization data. */
	public HashMap validateEditMgrProfile(MgrProfileModel mgr)
	{
		HashMap errors=new HashMap();
		validateMgrContact(mgr,errors);
		return errors;
	}

	/**
	 * Manager sign up: new login and password, contact and organization data, package, short name
	 * (unit code), the club of gold/network units, non-profit description, the code shown and the policy.
	 */
	public HashMap validateMgrSignUp(MgrProfileModel mgr)
	{
		HashMap errors=new HashMap();
		MgrInfo mgrInfo=mgr.getMgrInfo();
		validateNewLogin(mgr.getAuthInfo(),errors);
		validateMgrContact(mgr,errors);
		check(errors,"/mgrInfo/Package",BrisaNoValidations.isValidStr(mgrInfo.getPackage(),"Account Package"));
		validateUnitCode(mgrInfo.getShortNameUrl(),errors);
		validateUnitInfo(mgrInfo,errors);
		if(mgrInfo.getNonProfitOrg())
			check(errors,"/mgrInfo/NonProfitDesc",BrisaNoValidations.isValidStr(mgrInfo.getNonProfitDesc(),"Non-profit Description"));
		validateCode(mgrInfo.getRandomNum(),mgrInfo.getRandomNumEntry(),"/mgrInfo/RandomNumEntry",errors);
		validatePolicy(mgrInfo.getPolicy(),"/mgrInfo/Policy",errors);
		return errors;
	}

	/** Club member sign up with a new account: login and password, name, email, membership, the code shown, the club's terms. */
	public HashMap validateClubMemSignUp(ClubMemberSignUp member)
	{
		HashMap errors=new HashMap();
		validateNewLogin(member.getAuthInfo(),errors);
		validatePerson(member.getUserInfo(),errors);
		validateMembership(member,errors);
		validateCode(member.getRandomNum(),member.getRandomNumEntry(),"/RandomNumEntry",errors);
		validateTerms(member,errors);
		return errors;
	}

	/** A logged-in user joining a community: name, email, membership, the club's terms. */
	public HashMap validateClubMemSignUpNew(ClubMemberSignUp member)
	{
		HashMap errors=new HashMap();
		validatePerson(member.getUserInfo(),errors);
		validateMembership(member,errors);
		validateTerms(member,errors);
		return errors;
	}

	/** The customized club sign up form, which shows no code: login and password, name, email, membership, the club's terms. */
	public HashMap validateCustomMemSignUp(ClubMemberSignUp member)
	{
		HashMap errors=new HashMap();
		validateNewLogin(member.getAuthInfo(),errors);
		validatePerson(member.getUserInfo(),errors);
		validateMembership(member,errors);
		validateTerms(member,errors);
		return errors;
	}

	/** Sponsor booking: name, email, phone, organization, and the opportunity's policy when it has one. */
	public HashMap validateSprProfile(SponsorRegisterBean sponsor)
	{
		HashMap errors=new HashMap();
		validatePerson(sponsor.getUserInfo(),errors);
		check(errors,"/userInfo/Phone",BrisaNoValidations.isValidStr(sponsor.getUserInfo().getPhone(),"Phone"));
		check(errors,"/sprInfo/OrgName",BrisaNoValidations.isValidStr(sponsor.getSprInfo().getOrgName(),"Organization Name"));
		if(sponsor.getPolicy()!=null&&!"".equals(sponsor.getPolicy().trim())&&!sponsor.getPolicyFlag())
			errors.put("/PolicyFlag","Accept the policy by checking 'I Accept'");
		return errors;
	}

	private void check(HashMap errors,String key,StatusObj result)
	{
		if(!result.getStatus())
			errors.put(key,result.getErrorMsg());
	}

	private void validatePerson(UserInfo user,HashMap errors)
	{
		check(errors,"/userInfo/FirstName",BrisaNoValidations.isValidStr(user.getFirstName(),"First Name"));
		check(errors,"/userInfo/LastName",BrisaNoValidations.isValidStr(user.getLastName(),"Last Name"));
		check(errors,"/userInfo/Email",BrisaNoValidations.isValidEmail(user.getEmail(),"Email"));
	}

	/** Name, email and phone of the manager, organization name and address (the card's billing contact). */
	private void validateMgrContact(MgrProfileModel mgr,HashMap errors)
	{
		MgrInfo mgrInfo=mgr.getMgrInfo();
		validatePerson(mgr.getUserInfo(),errors);
		check(errors,"/userInfo/Phone",BrisaNoValidations.isValidStr(mgr.getUserInfo().getPhone(),"Phone"));
		check(errors,"/authInfo/OrgName",BrisaNoValidations.isValidStr(mgr.getAuthInfo().getOrgName(),"Organization Name"));
		check(errors,"/mgrInfo/OrgAddr1",BrisaNoValidations.isValidStr(mgrInfo.getOrgAddr1(),"Address"));
		check(errors,"/mgrInfo/City",BrisaNoValidations.isValidStr(mgrInfo.getCity(),"City"));
		check(errors,"/mgrInfo/State",BrisaNoValidations.isValidStr(mgrInfo.getState(),"State"));
		check(errors,"/mgrInfo/Country",BrisaNoValidations.isValidStr(mgrInfo.getCountry(),"Country"));
		check(errors,"/mgrInfo/Zip",BrisaNoValidations.isValidStr(mgrInfo.getZip(),"Zip"));
		if(mgrInfo.getOrgEmail()!=null&&!"".equals(mgrInfo.getOrgEmail().trim()))
			check(errors,"/mgrInfo/OrgEmail",BrisaNoValidations.isValidEmail(mgrInfo.getOrgEmail(),"Payment Email"));
	}

	/** A login name for a new account (4 to 50 characters, no spaces, not taken) and its password. */
	private void validateNewLogin(AuthInfo auth,HashMap errors)
	{
		if(validateLoginName(auth.getUserName(),errors)&&new AuthDB().isLoginNameAlreadyExists(auth.getUserName()))
			errors.put("/authInfo/UserName","Login Name already exists");
		validatePassword(auth,true,errors);
	}

	/** An edited login name (checked for being taken only when changed) and the new password when one is entered. */
	private void validateLoginEdit(AuthInfo auth,HashMap errors)
	{
		if(validateLoginName(auth.getUserName(),errors)&&!auth.getUserName().equals(auth.getDBUserName())
			&&new AuthDB().isLoginNameAlreadyExists(auth.getUserName()))
			errors.put("/authInfo/UserName","Login Name already exists");
		validatePassword(auth,false,errors);
	}

	private boolean validateLoginName(String loginName,HashMap errors)
	{
		StatusObj result=BrisaNoValidations.isValidStr(loginName,"Login Name",50,4);
		if(!result.getStatus())
			errors.put("/authInfo/UserName",result.getErrorMsg());
		else if(!loginName.matches("\\S+"))
			errors.put("/authInfo/UserName","Login Name should not contain spaces");
		else
			return true;
		return false;
	}

	/** Password of at least 6 characters, typed the same twice; when not required, only checked if entered. */
	private void validatePassword(AuthInfo auth,boolean required,HashMap errors)
	{
		String password=auth.getNewPassword();
		if(!required&&(password==null||"".equals(password.trim())))
			return;
		StatusObj result=BrisaNoValidations.isValidStr(password,"Password",0,6);
		if(!result.getStatus())
			errors.put("/authInfo/NewPassword",result.getErrorMsg());
		else if(!password.equals(auth.getRePassword()))
			errors.put("/authInfo/RePassword","Passwords do not match");
	}

	/** Short name of the unit, used in its URLs: 3 to 40 letters and numbers, not taken by another unit. */
	private void validateUnitCode(String code,HashMap errors)
	{
		StatusObj result=BrisaNoValidations.isValidStr(code,"Short Name",40,3);
		if(!result.getStatus())
			errors.put("/mgrInfo/ShortNameUrl",result.getErrorMsg());
		else if(!BrisaNoValidations.checkCodeValidity(code.trim()))
			errors.put("/mgrInfo/ShortNameUrl","Short Name should be in letters and numbers only");
		else if(BrisaNoValidations.isCodeAlreadyExists(code.trim().toLowerCase(),UNIT_CODE_EXISTS))
			errors.put("/mgrInfo/ShortNameUrl","Short Name already exists");
	}

	/** A birth date, when month, day and year are all given, must be a real date. */
	private void validateBirthDate(UserInfo user,HashMap errors)
	{
		DateTime birthDate=user.getBirthDate();
		if(isEmpty(birthDate.getMonth())||isEmpty(birthDate.getDay())||isEmpty(birthDate.getYear()))
			return;
		check(errors,"/userInfo/BirthDate",BrisaNoValidations.isValidDate(birthDate.getMonth().trim()+"-"+birthDate.getDay().trim()+"-"+birthDate.getYear().trim(),"Birth Date"));
	}

	private void validateMembership(ClubMemberSignUp member,HashMap errors)
	{
		if(isEmpty(member.getMemberShipId())||"0".equals(member.getMemberShipId()))
			errors.put("/MemberShipId","Select a membership");
	}

	/** The club's terms and conditions, when it has some, must be accepted. */
	private void validateTerms(ClubMemberSignUp member,HashMap errors)
	{
		if(!isEmpty(member.getTermsCond()))
			validatePolicy(member.getPolicy(),"/Policy",errors);
	}

	/** The code typed must be the one shown (randomNum). */
	private void validateCode(String randomNum,String entry,String key,HashMap errors)
	{
		if(isEmpty(entry)||!entry.trim().equalsIgnoreCase(randomNum))
			errors.put(key,"Enter the code shown");
	}

	/** The policy checkbox sends "true" when checked. */
	private void validatePolicy(String policy,String key,HashMap errors)
	{
		if(!"true".equals(policy))
			errors.put(key,"Accept the terms and conditions by checking 'I Accept'");
	}

	private boolean isEmpty(String value)
	{
		return value==null||"".equals(value.trim());
	}
}
