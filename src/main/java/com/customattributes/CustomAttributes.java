package com.customattributes;

/** One custom attribute (question) of an attribute set, with its input type and options. */
public class CustomAttributes
{
	private String m_AttribId;
	private String m_AttribName;
	private String m_AttribType;
	private String m_IsRequired;
	private String m_ErrorMsg;
	private String m_TextBoxSize;
	private String m_Rows;
	private String m_Cols;
	private String[] m_Options;

	public String getAttribId()
	{
		return m_AttribId;
	}

	public void setAttribId(String attribId)
	{
		m_AttribId = attribId;
	}

	public String getAttribName()
	{
		return m_AttribName;
	}

	public void setAttribName(String attribName)
	{
		m_AttribName = attribName;
	}

	public String getAttribType()
	{
		return m_AttribType;
	}

	public void setAttribType(String attribType)
	{
		m_AttribType = attribType;
	}

	public String getIsRequired()
	{
		return m_IsRequired;
	}

	public void setIsRequired(String isRequired)
	{
		m_IsRequired = isRequired;
	}

	public String getErrorMsg()
	{
		return m_ErrorMsg;
	}

	public void setErrorMsg(String errorMsg)
	{
		m_ErrorMsg = errorMsg;
	}

	public String getTextBoxSize()
	{
		return m_TextBoxSize;
	}

	public void setTextBoxSize(String textBoxSize)
	{
		m_TextBoxSize = textBoxSize;
	}

	public String getRows()
	{
		return m_Rows;
	}

	public void setRows(String rows)
	{
		m_Rows = rows;
	}

	public String getCols()
	{
		return m_Cols;
	}

	public void setCols(String cols)
	{
		m_Cols = cols;
	}

	public String[] getOptions()
	{
		return m_Options;
	}

	public void setOptions(String[] options)
	{
		m_Options = options;
	}
}
