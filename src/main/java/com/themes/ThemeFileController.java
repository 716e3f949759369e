package com.themes;

import com.brisano.general.BrisanoLogger;
import com.brisano.general.EbeeConstantsF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Theme CSS files on disk, under the directory of setting customized.cssfile.path (module/themetype/file.css). */
public class ThemeFileController
{
	static final String CLASS_NAME="com.themes.ThemeFileController";

	static File getFile(String path)
	{
		// path is resolved under the configured directory, or the default when the setting is
		// absent.
		return new File(EbeeConstantsF.get("customized.cssfile.path","/home/webuser/css/"),path);
	}

	/** Whether s (null allowed) can stand as one part of a file path: no separator, no parent reference. */
	public static boolean isSafePathPart(String s)
	{
		// This is a substring test, so "a..b" is rejected as well. null passes.
		return s==null||(s.indexOf("..")<0&&s.indexOf('/')<0&&s.indexOf('\\')<0);
	}

	/** Writes content to pathNoExt+ext, creating the directories. */
	public static void createFiles(String content,String pathNoExt,String ext)
	{
		File file=getFile(pathNoExt+ext);
		FileOutputStream out=null;
		try
		{
			file.getParentFile().mkdirs();
			out=new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			// Closing inside the try logs close-time write errors; nulling out stops finally from
			// closing a second time.
			out.close();
			out=null;
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"createFiles()",file.getPath(),e);
		}
		finally
		{
			try{if(out!=null)out.close();}catch(Exception e){}
		}
	}

	/** The content of the file, "" when it cannot be read. */
	public static String readFilesNReturnContent(String path)
	{
		File file=getFile(path);
		FileInputStream in=null;
		try
		{
			in=new FileInputStream(file);
			ByteArrayOutputStream content=new ByteArrayOutputStream();
			byte[] buffer=new byte[4096];
			for(int n=in.read(buffer);n!=-1;n=in.read(buffer))
				content.write(buffer,0,n);
			// This decodes as UTF-8, the encoding createFiles writes.
			return new String(content.toByteArray(),"UTF-8");
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"readFilesNReturnContent()",file.getPath(),e);
			return "";
		}
		finally
		{
			try{if(in!=null)in.close();}catch(Exception e){}
		}
	}
}
