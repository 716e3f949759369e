/*
 * Exercises the PDF report features in two ways. The community report and the sample servlet are
 * reached through the running portal over HTTP, while the FO-to-PDF Action is called directly with
 * proxy-built servlet objects. run gives an Action maps for its request and session attributes and
 * collects what it writes to the response stream. text makes PDF bytes searchable by appending the
 * inflated page streams to the raw bytes. Setup inserts one community with a custom signup
 * question, a membership type and two members, whose answers, dates and account states the report
 * must show.
 */
package com.brisano.pdfgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.junit.BeforeClass;
import org.junit.Test;

/** PO-17 community-pdf (through the community's member page), PO-18 report-export (the Action run as the page that fills its request would run it) and PO-19 pdf-sample. */
public class PdfReportsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into community_config_settings(clubid,key,value) values(5000031,'MEMBER_ACCOUNT_TYPE','EXCLUSIVE')");
		Portal.sql("insert into custom_attrib_master(attrib_setid,groupid,location) values(5000031,5000031,'CLUB_MEMBER_SIGNUP_PAGE')");
		Portal.sql("insert into custom_attribs(attrib_setid,attribid,attribname,position) values(5000031,5000031,'Shirtsize',1)");
		Portal.sql("insert into custom_attrib_response_master(responseid,attrib_setid,userid,location) values(5000031,5000031,5000031,'MEMBER_SIGNUP')");
		Portal.sql("insert into custom_attrib_response(responseid,attribid,response) values(5000031,5000031,'XL')");
		Portal.sql("insert into club_membership_master(membership_id,clubid,membership_name) values(5000031,5000031,'Gold')");
		// The first member answers XL to the Shirtsize question and has a due date. The second has
		// no due date and a different acct_status, so both Active and Inactive are expected in the
		// report.
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email) values(5000031,'Annabel','King','annabel@example.org'),(5000032,'Bobby','Lee','bobby@example.org')");
		Portal.sql("insert into authentication(auth_id,user_id,login_name,acct_status) values(5000031,5000031,'annabel_k',3),(5000032,5000032,'bobby_l',2)");
		Portal.sql("insert into club_member(member_id,clubid,userid,membership_id,start_date,pay_next_due_date) values"
			+"(5000031,5000031,5000031,5000031,'2024-01-02','2025-01-02'),(5000032,5000031,5000032,5000031,'2024-02-03',null)");
	}

	/** Runs the action with the given request attributes and session attributes; returns the body written. */
	static byte[] run(Action action,Map<String,Object> requestAttrs,Map<String,Object> sessionAttrs) throws Exception
	{
		ByteArrayOutputStream body=new ByteArrayOutputStream();
		ServletOutputStream out=new ServletOutputStream()
		{
			// Only write(int) is overridden; byte-array writes reach it through OutputStream's
			// default loop, so every byte ends up in body.
			public void write(int b){ body.write(b); }
			public boolean isReady(){ return true; }
			public void setWriteListener(WriteListener l){}
		};
		// The session proxy answers only getAttribute, from sessionAttrs; any other method returns
		// null.
		HttpSession session=(HttpSession)Proxy.newProxyInstance(PdfReportsTest.class.getClassLoader(),new Class[]{HttpSession.class},
			(p,m,a)->m.getName().equals("getAttribute")?sessionAttrs.get(a[0]):null);
		// Request attributes are read from and written to requestAttrs, so whatever the action
		// stores is visible to the caller afterwards, which the content check in the FO test
		// relies on. Every other method returns null, and one declared to return a primitive would
		// throw NullPointerException, so only actions limited to these calls can be run this way.
		HttpServletRequest request=(HttpServletRequest)Proxy.newProxyInstance(PdfReportsTest.class.getClassLoader(),new Class[]{HttpServletRequest.class},
			(p,m,a)->m.getName().equals("getSession")?session:m.getName().equals("getAttribute")?requestAttrs.get(a[0])
				:m.getName().equals("setAttribute")?requestAttrs.put((String)a[0],a[1]):null);
		HttpServletResponse response=(HttpServletResponse)Proxy.newProxyInstance(PdfReportsTest.class.getClassLoader(),new Class[]{HttpServletResponse.class},
			(p,m,a)->m.getName().equals("getOutputStream")?out:null);
		// The mapping and the form are null, and a null forward is expected because the action
		// answers by writing the body itself.
		assertNull(action.execute(null,null,request,response));
		return body.toByteArray();
	}

	/** The text of the PDF's page streams. */
	static String text(byte[] pdf) throws Exception
	{
		// ISO-8859-1 maps each byte to one char, so match offsets in raw are also byte offsets
		// into pdf.
		String raw=new String(pdf,"ISO-8859-1");
		StringBuilder text=new StringBuilder(raw);
		// Each "stream" followed by a line end marks where stream data may start; "endstream"
		// lines match as well.
		Matcher m=Pattern.compile("stream\r?\n").matcher(raw);
		while(m.find())
		{
			ByteArrayOutputStream b=new ByteArrayOutputStream();
			try
			{
				// Inflating runs from the match to the end of the array and stops where the
				// deflate data ends. Where the bytes are not deflate data, the exception is
				// dropped and whatever was produced before it is still appended.
				new InflaterInputStream(new java.io.ByteArrayInputStream(pdf,m.end(),pdf.length-m.end())).transferTo(b);
			}
			catch(Exception e)
			{
			}
			text.append(b.toString("ISO-8859-1"));
		}
		return text.toString();
	}

	/** The body of a GET in the current session. */
	static byte[] fetch(String path) throws Exception
	{
		// Requests go to the loopback address on the test server's port, under /portal.
		HttpURLConnection con=(HttpURLConnection)new URL("http://127.0.0.1:"+Portal.port+"/portal"+path).openConnection();
		// Checking for 200 first keeps an error page from being read as the report.
		assertEquals(200,con.getResponseCode());
		try(InputStream in=con.getInputStream())
		{
			return in.readAllBytes();
		}
	}

	@Test
	public void communityReportListsEachMemberWithAnswersTypeAndStatus() throws Exception
	{
		Portal.login("ning-5000030","Mona Manager");
		// The members page names the community, but the report URL carries no id, so the report is
		// built for the community last viewed in the session.
		String page=Portal.get("/clubs/members.jsp?GROUPID=5000031");
		assertTrue(page,page.contains("Bobby Lee bobby@example.org")&&page.contains("/pdfgen/communityReport.do"));
		byte[] pdf=fetch("/pdfgen/communityReport.do");
		assertEquals("%PDF-",new String(pdf,0,5,"ISO-8859-1"));
		String text=text(pdf);
		// Dates stored as 2024-01-02 print month first, as 01/02/2024.
		for(String s:new String[]{"Shirtsize","Annabel","annabel@example.org","XL","bobby@example.org","Gold","01/02/2024","01/02/2025","Active","Inactive"})
			assertTrue(s,text.contains(s));
		// Community 5000032 has no members, so the report answers with an empty body.
		Portal.get("/clubs/members.jsp?GROUPID=5000032");
		assertEquals("no members, no PDF",0,fetch("/pdfgen/communityReport.do").length);
	}

	@Test
	public void foReportBuiltByTheGeneratorsIsRenderedAsPdf() throws Exception
	{
		StringBuffer fo=new StringBuffer();
		ReportGenerator gen=new FoContentGenerator();
		gen.startContent(fo,"Sales");
		gen.startTable(fo,null,"2");
		// The last cell holds an ampersand and an accented letter. Only the words on either side
		// of the ampersand are checked, so how those characters are written in the PDF does not
		// matter.
		for(String[] row:new String[][]{{"Tickets","12"},{"Donations","7"},{"Fish & Chips Caf\u00e9","3"}})
		{
			gen.startRow(fo,null);
			gen.fillColumn(fo,null,row[0]);
			gen.fillColumn(fo,null,row[1]);
			gen.endRow(fo);
		}
		gen.endTable(fo);
		gen.endContent(fo);
		Map<String,Object> attrs=new HashMap<String,Object>();
		// The FO text is handed over under the REPORTSCONTENT request attribute.
		attrs.put("REPORTSCONTENT",fo.toString());
		byte[] pdf=run(new pdfGenerator(),attrs,new HashMap<String,Object>());
		String text=text(pdf);
		assertTrue(text.startsWith("%PDF-"));
		for(String s:new String[]{"Sales","Tickets","12","Donations","Fish","Chips"})
			assertTrue(s,text.contains(s));
		// The action also leaves the PDF bytes in the content request attribute.
		assertTrue(attrs.get("content") instanceof byte[]);

		StringBuffer tsv=new StringBuffer();
		gen=new ExcelContentGenerator();
		gen.startContent(tsv,"Sales");
		gen.startRow(tsv,null);
		gen.fillColumn(tsv,null,"Tickets");
		gen.fillColumn(tsv,null,"12");
		gen.endRow(tsv);
		gen.endContent(tsv);
		// The tab-separated output ends each cell with a tab and each row with a newline, and the
		// title given to startContent does not appear.
		assertEquals("Tickets\t12\t\n",tsv.toString());
	}

	@Test
	public void samplePdfServletRendersTheSampleFile() throws Exception
	{
		String page=Portal.get("/pdfgen/samplepdf");
		// Portal.get puts the status code and a space before the body, hence "200 %PDF-".
		assertTrue(page.substring(0,20),page.startsWith("200 %PDF-"));
	}
}
