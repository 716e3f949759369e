package com.themes;

import com.brisano.general.BrisanoLogger;
import com.brisano.general.EbeeConstantsF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Theme CSS files on disk, under the directory of setting customized.cssfile.path (module/themetype/file.css). */
public class ThemeFileController
{
	static final String CLASS_NAME="com.themes.ThemeFileController";

	static File getFile(String path)
	{
		return new File(EbeeConstantsF.get("customized.cssfile.path","/home/webuser/css/"),path);
	}

	/** Writes content to pathNoExt+ext, creating the directories. */
	public static void createFiles(String content,String pathNoExt,String ext)
	{
		File file=getFile(pathNoExt+ext);
		try
		{
			file.getParentFile().mkdirs();
			Files.write(file.toPath(),content.getBytes(StandardCharsets.UTF_8));
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"createFiles()",file.getPath(),e);
		}
	}

	/** The content of the file, "" when it cannot be read. */
	public static String readFilesNReturnContent(String path)
	{
		File file=getFile(path);
		try
		{
			return new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8);
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"readFilesNReturnContent()",file.getPath(),e);
			return "";
		}
	}
}
