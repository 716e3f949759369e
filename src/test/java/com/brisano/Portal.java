package com.brisano;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.EbeeConstantsF;

/** The webapp in an embedded Jetty on a loopback port, GreenMail as its SMTP server, and SQL fixtures. */
public class Portal
{
	public static final GreenMail MAIL=new GreenMail(new ServerSetup(Integer.parseInt(EbeeConstantsF.get("mail.smtp.port","3025")),"127.0.0.1","smtp"));
	private static Server server;
	/** the loopback port of the webapp, and the webapp itself (for its class loader) */
	public static int port;
	public static WebAppContext webapp;

	public static synchronized void start() throws Exception
	{
		// One server per JVM, shared by all test classes.
		if(server!=null)
			return;
		MAIL.start();
		// The default CookieManager makes HttpURLConnection keep the session cookie between
		// requests.
		CookieHandler.setDefault(new CookieManager());
		server=new Server();
		// No port is set, so the connector binds a free port, which is known only after start.
		ServerConnector connector=new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		webapp=new WebAppContext("src/main/webapp","/portal");
		// Adds Jetty's JNDI configurations so the webapp's environment entries and resources are
		// bound.
		Configuration.ClassList.setServerDefault(server).addAfter("org.eclipse.jetty.webapp.FragmentConfiguration",
			"org.eclipse.jetty.plus.webapp.EnvConfiguration","org.eclipse.jetty.plus.webapp.PlusConfiguration");
		// JSP support: the Jasper initializer, plus the InstanceManager Jasper needs.
		webapp.setAttribute("org.eclipse.jetty.containerInitializers",Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(),null)));
		webapp.setAttribute(InstanceManager.class.getName(),new SimpleInstanceManager());
		webapp.addBean(new ServletContainerInitializersStarter(webapp),true);
		// Classes on the test classpath win over WEB-INF/lib, so tests and webapp share the same
		// classes and their static state.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		port=connector.getLocalPort();
	}

	/** Signs in as the Ning owner oid (AC-21, the program's own login) in a new session; returns the member's user id. */
	public static String login(String oid,String name) throws Exception
	{
		// A fresh cookie store starts a new session for each login.
		CookieHandler.setDefault(new CookieManager());
		String page=post("/ning/ConvasOwnerAction.do","oid",oid,"oname",name,"domain","network.example");
		// The page has to contain "Signed in: <id>"; otherwise the whole page is thrown as the
		// AssertionError message.
		java.util.regex.Matcher m=java.util.regex.Pattern.compile("Signed in: (\\d+)").matcher(page);
		if(!m.find())
			throw new AssertionError(page);
		return m.group(1);
	}

	/** POSTs the form fields (name, value, name, value ...) and returns the page. */
	public static String post(String path,String... fields) throws Exception
	{
		StringBuilder body=new StringBuilder();
		for(int i=0;i<fields.length;i+=2)
			body.append(i==0?"":"&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i+1],"UTF-8"));
		HttpURLConnection con=(HttpURLConnection)new URL("http://127.0.0.1:"+port+"/portal"+path).openConnection();
		con.setDoOutput(true);
		try(OutputStream out=con.getOutputStream())
		{
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return read(con);
	}

	public static String get(String path) throws Exception
	{
		return read((HttpURLConnection)new URL("http://127.0.0.1:"+port+"/portal"+path).openConnection());
	}

	private static String read(HttpURLConnection con) throws Exception
	{
		// Responses of 400 and above are read from the error stream, so their body is returned
		// instead of an IOException.
		try(InputStream in=con.getResponseCode()<400?con.getInputStream():con.getErrorStream())
		{
			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
			in.transferTo(bytes);
			// The result starts with the status code, for example "200 <html>...".
			return con.getResponseCode()+" "+bytes.toString("UTF-8");
		}
	}

	/** Runs one statement with the given parameters. */
	public static void sql(String statement,Object... params) throws Exception
	{
		try(Connection con=BrisanoConnection.getConnection();PreparedStatement pstmt=con.prepareStatement(statement))
		{
			for(int i=0;i<params.length;i++)
				pstmt.setObject(i+1,params[i]);
			pstmt.executeUpdate();
		}
	}
}
