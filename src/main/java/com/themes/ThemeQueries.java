package com.themes;

/** SQL of the group (event, community) page themes. */
public class ThemeQueries
{
	/** params module, refid */
	public static final String GET_THEME_TYPE="select themetype from user_roller_themes where module=? and refid=? ";
}
