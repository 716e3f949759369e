package com.customattributes;

import com.brisano.survey.SurveyQuestion;

/** One custom attribute of an attribute set; it is asked as a survey question, the attribute id as question id. */
public class CustomAttributes extends SurveyQuestion
{
}
