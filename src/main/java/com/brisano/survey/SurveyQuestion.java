/*
 * Holds one question's text, input type, mandatory flag, error message, text sizes and option
 * list. SurveyDB.getSurveyQuestions fills it from one survey_question_type row and that question's
 * options. Every value is stored as given.
 */
package com.brisano.survey;

/** One question of a survey or custom-attribute questionnaire, with its input type and options. */
public class SurveyQuestion
{
	private String m_QuestionId;
	private String m_Question;
	private String m_QuestionType;
	/**
	 * SurveyDB passes "no" as the default when it reads this value.
	 */
	private String m_MandatoryType;
	private String m_DisplayerrorMsg;
	private String m_TextBoxSize;
	/**
	 * Rows and columns come from the textrows and textcols columns and stay unparsed strings.
	 */
	private String m_Rows;
	private String m_Cols;
	private String[] m_Options;

	/**
	 * SurveyDB reads this id right after setting it, to load the question's options.
	 */
	public String getQuestionId()
	{
		return m_QuestionId;
	}

	public void setQuestionId(String questionId)
	{
		m_QuestionId = questionId;
	}

	public String getQuestion()
	{
		return m_Question;
	}

	public void setQuestion(String question)
	{
		m_Question = question;
	}

	public String getQuestionType()
	{
		return m_QuestionType;
	}

	public void setQuestionType(String questionType)
	{
		m_QuestionType = questionType;
	}

	public String getMandatoryType()
	{
		return m_MandatoryType;
	}

	public void setMandatoryType(String mandatoryType)
	{
		m_MandatoryType = mandatoryType;
	}

	public String getDisplayerrorMsg()
	{
		return m_DisplayerrorMsg;
	}

	public void setDisplayerrorMsg(String displayerrorMsg)
	{
		m_DisplayerrorMsg = displayerrorMsg;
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

	/**
	 * The array is stored, not copied, so later changes by the caller show up here and in
	 * getOptions().
	 */
	public void setOptions(String[] options)
	{
		m_Options = options;
	}
}
