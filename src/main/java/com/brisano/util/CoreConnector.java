package com.brisano.util;

import com.brisano.general.BrisanoLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** HTTP client for calls to other servers: GET or form POST of a query string, the response body as a String. */
public class CoreConnector
{
	static final String FILE_NAME="CoreConnector.java";

	private String url;
	private String query="";
	private int timeout=0;

	public CoreConnector(String url)
	{
		this.url=url;
	}

	/** The query as it is sent: name=value pairs joined by &, already URL-encoded. */
	public void setQuery(String query)
	{
		this.query=query;
	}

	/** The query from parameter names and their values (values URL-encoded). */
	public void setArguments(String[] names,String[] values)
	{
		StringBuffer sb=new StringBuffer();
		try
		{
			for(int i=0;i<names.length;i++)
			{
				if(i>0)
					sb.append("&");
				sb.append(names[i]).append("=").append(URLEncoder.encode(values[i]==null?"":values[i],"UTF-8"));
			}
		}
		catch(UnsupportedEncodingException e)
		{
			throw new IllegalStateException("UTF-8 is not supported");
		}
		query=sb.toString();
	}

	/** Connect and read timeout in milliseconds (0 = none). */
	public void setTimeout(int timeout)
	{
		this.timeout=timeout;
	}

	/** GET url?query; the response body, "" when the call fails or the server answers an error. */
	public String MGet()
	{
		String target=(query==null||"".equals(query))?url:url+(url.indexOf('?')<0?"?":"&")+query;
		return call(target,"GET",null);
	}

	/** POST of the query as form data to url; the response body, "" when the call fails or the server answers an error. */
	public String MPost()
	{
		return call(url,"POST",(query==null)?"":query);
	}

	private String call(String target,String method,String body)
	{
		HttpURLConnection con=null;
		OutputStream out=null;
		InputStream in=null;
		try
		{
			con=(HttpURLConnection)new URL(target).openConnection();
			con.setRequestMethod(method);
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			if(body!=null)
			{
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
				out=con.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
				out=null;
			}
			int code=con.getResponseCode();
			if(code>=400)
			{
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.ERROR,FILE_NAME,method,target+" answered "+code,null);
				return "";
			}
			ByteArrayOutputStream data=new ByteArrayOutputStream();
			in=con.getInputStream();
			byte[] buf=new byte[8192];
			for(int n=in.read(buf);n>=0;n=in.read(buf))
				data.write(buf,0,n);
			in.close();
			in=null;
			return data.toString("UTF-8");
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,method,"call to "+target+" failed",e);
			return "";
		}
		finally
		{
			try
			{
				if(out!=null)out.close();
				if(in!=null)in.close();
			}
			catch(Exception e){}
			if(con!=null)
				con.disconnect();
		}
	}
}
