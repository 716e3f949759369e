/*
 * Builds markup strings for surveys from a SurveyAttendee. getSurveyDisplay emits xf: form
 * controls bound to per-question response paths, the DisplayResponses pair render read-only
 * question and answer rows, and getSurveyFormDetails renders an HTML form pre-filled with the
 * attendee's saved answers. The methods that walk the attendee's question Vector do so by index,
 * and those that show answers read the row of getSurveyResponse at that same index, so the two
 * must stay parallel. Question text, option values and the survey name and description pass
 * through GenUtil before they enter the markup. Each call builds a fresh StringBuffer and keeps no
 * state.
 */
package com.brisano.survey;

import com.brisano.general.GenUtil;
import com.brisano.general.formatting.WriteXFTags;

import java.util.Vector;

public class SurveyPresentor{

     /**
      * Defaults to no name or description rows and the 'repeat' table class.
      */
     public static    String getSurveyDisplay(SurveyAttendee surveyAttendee){
        return getSurveyDisplay(surveyAttendee,false,false);
     }

    /**
     * Returns an empty string when the attendee has no survey object. Otherwise it returns one
     * xf:table with a row per question: the label goes in the left half-width cell and a control
     * in the right. The header flag adds name and description rows spanning both columns, and
     * singleTable picks class 'block' over 'repeat'.
     */
    public static    String getSurveyDisplay(SurveyAttendee surveyAttendee,boolean header,boolean singleTable){
             SurveyInfo surveyInfo =(SurveyInfo)surveyAttendee.getSurveyObject();
        String surveyName=surveyInfo!=null?surveyInfo.getSurveyName():null;
        String surveyDesc=surveyInfo!=null?surveyInfo.getSurveyDesc():null;
        Vector sqVector=(Vector)surveyAttendee.getQuestionObject();
        StringBuffer sbf=new StringBuffer("");
      if(surveyInfo!=null){
        if(singleTable) sbf.append("<xf:table class='block'>");
        else sbf.append("<xf:table class='repeat'>");

        sbf.append("");
        if(header) {
             sbf.append("<xf:tr><xf:td class='subheader' colspan='2'>"+GenUtil.getEncodedXML(surveyName)+"</xf:td></xf:tr>");
             sbf.append("<xf:tr><xf:td class='inform' colspan='2'>"+GenUtil.getEncodedXML(surveyDesc)+"</xf:td></xf:tr>");
         }
        String refName=surveyAttendee.getRefName();
        // Question order in the Vector fixes the response node: the question at index j binds to
        // node j+1.
        for(int j=0;j<sqVector.size();j++)
        {
        SurveyQuestion sq=(SurveyQuestion)sqVector.elementAt(j);
        String questionTxt=sq.getQuestion();
        String questionType=sq.getQuestionType();
        String mandatoryType=sq.getMandatoryType();
        // A mandatory type of "yes" in any letter case marks the label, so "Age" becomes "Age *".
        // Any other value, including null, leaves the label as is.
        String  questionTxt2=questionTxt+("yes".equalsIgnoreCase(mandatoryType)?" *":"");
        // response nodes are 1-based in the form path
        int questionsCount =j+1;
        sbf.append("<xf:tr>");
        sbf.append("<xf:td class='inputlabel' width='50%' height='30'>"+GenUtil.getEncodedXML(questionTxt2)+"</xf:td><xf:td width='50%'>");
                   String[] optionsTxt=sq.getOptions();
                   String inputhidden_idname="surveyResponse";

                // Each control binds to /refName/surveyResponse[n]; for refName "att" and j = 2
                // the path is "/att/surveyResponse[3]". A type matching none of the branches
                // leaves the value cell empty.
                if(questionType.equals("textbox"))
                {
                  // Single-line input with the fixed size argument "15".
                  sbf.append(WriteXFTags.getXfTextBox("/"+refName+"/"+inputhidden_idname+"["+questionsCount+"]",null,"15"));

                }
                else if(questionType.equals("multi"))
                {
                // Rows and columns come from the question itself.
                sbf.append(WriteXFTags.getXfTextArea("/"+refName+"/"+inputhidden_idname+"["+questionsCount+"]",null,sq.getRows(),sq.getCols()));

                }
                else if(questionType.equals("opt"))
                {
                  // The same option array is passed for both array arguments, as in the checkbox
                  // and dropdown branches.
                  sbf.append(WriteXFTags.getXfSelectOneRadio("/"+refName+"/"+inputhidden_idname+"["+questionsCount+"]",optionsTxt, optionsTxt));

                }else if(questionType.equals("checkbox")){
                sbf.append(WriteXFTags.getXfSelectMany("/"+refName+"/"+inputhidden_idname+"["+questionsCount+"]",optionsTxt, optionsTxt));


               }else if( "dropdown".equals(questionType)){
                    sbf.append(WriteXFTags.getXfSelectOneCombo("/"+refName+"/"+inputhidden_idname+"["+questionsCount+"]",optionsTxt, optionsTxt));
            }

                sbf.append("</xf:td></xf:tr>");

        }
        sbf.append("</xf:table>");
      }
      return sbf.toString();
    }


    /**
     * Returns an empty string when the attendee has no survey object. The result opens with
     * <tr><td>, so it must be appended inside an enclosing table. responses[j] must exist for
     * every question index j. Each of its values is printed followed by <br/>, and an empty array
     * leaves the cell blank.
     */
    public static String DisplayResponses(SurveyAttendee surveyAttendee,boolean header,boolean singleTable){
             Vector sqVector=(Vector)surveyAttendee.getQuestionObject();
        String[][] responses=surveyAttendee.getSurveyResponse();
        StringBuffer sbf=new StringBuffer("");

      if(surveyAttendee.getSurveyObject()!=null){
        sbf.append("<tr><td>");
        if(singleTable) sbf.append("<table class='block'>");
        else sbf.append("<table class='repeat'>");
        // Blank spacer row before the column headings.
        sbf.append("<tr><td></td></tr>");
        sbf.append("<tr class='colheader'>");
        sbf.append("<td class='inform' align='left' valign='top'>Questionaire</td>");
        sbf.append("<td class='inform' align='left' valign='top'>Response</td></tr>");
        
        for(int j=0;j<sqVector.size();j++)
        {
        SurveyQuestion sq=(SurveyQuestion)sqVector.elementAt(j);
        String questionTxt=sq.getQuestion();
        String[] responseValues =responses[j];
        sbf.append("<tr><td class='inform' width='50%'>"+GenUtil.getEncodedXML(questionTxt)+"</td>");
        sbf.append("<td class='inform' width='50%' align='left'>");
        for(int k=0;k<responseValues.length;k++)
         sbf.append(GenUtil.getEncodedXML(responseValues[k])+"<br/>");
        sbf.append("</td></tr>");
        }
        sbf.append("</table></td></tr>");
      }
      return sbf.toString();
    }
    
    
    
    
    /**
     * Gives the same output as the three-argument form except for the first column heading. That
     * heading is headerName, inserted as given instead of the fixed "Questionaire".
     */
    public static String DisplayResponses(SurveyAttendee surveyAttendee,boolean header,boolean singleTable,String headerName){
        Vector sqVector=(Vector)surveyAttendee.getQuestionObject();
   String[][] responses=surveyAttendee.getSurveyResponse();
   StringBuffer sbf=new StringBuffer("");

 if(surveyAttendee.getSurveyObject()!=null){
   sbf.append("<tr><td>");
   if(singleTable) sbf.append("<table class='block'>");
   else sbf.append("<table class='repeat'>");
   sbf.append("<tr><td></td></tr>");
   sbf.append("<tr class='colheader'>");
   sbf.append("<td class='inform' align='left' valign='top'>"+headerName+"</td>");
   sbf.append("<td class='inform' align='left' valign='top'>Response</td></tr>");
   
   for(int j=0;j<sqVector.size();j++)
   {
   SurveyQuestion sq=(SurveyQuestion)sqVector.elementAt(j);
   String questionTxt=sq.getQuestion();
   String[] responseValues =responses[j];
   sbf.append("<tr><td class='inform' width='50%'>"+GenUtil.getEncodedXML(questionTxt)+"</td>");
   sbf.append("<td class='inform' width='50%' align='left'>");
   for(int k=0;k<responseValues.length;k++)
    sbf.append(GenUtil.getEncodedXML(responseValues[k])+"<br/>");
   sbf.append("</td></tr>");
   }
   sbf.append("</table></td></tr>");
 }
 return sbf.toString();
}

    /**
     * Returns one two-column row holding the encoded description, or an empty string for null
     * details.
     */
    public static String getSurveyInfo(SurveyInfo surveyDetails){
        if(surveyDetails!=null){
           StringBuffer sbf= new  StringBuffer("");
           sbf.append("<tr><td colspan='2'>"+GenUtil.getEncodedXML(surveyDetails.getSurveyDesc())+"</td></tr>");
              return sbf.toString();
        }else{
               return "";
        }
    }

   /**
    * Unlike the one-argument form, the description goes through GenUtil.textToHtml instead of
    * getEncodedXML. The encoded survey name can also be added as a subheader row above it.
    */
   public  static String getSurveyInfo(SurveyInfo surveyDetails,boolean isSurveyNameRequired){
    if(surveyDetails!=null){
       StringBuffer sbf= new  StringBuffer("");
       if(isSurveyNameRequired)
       sbf.append("<tr><td colspan='2'  class='subheader'>"+GenUtil.getEncodedXML(surveyDetails.getSurveyName())+"</td></tr>");
       sbf.append("<tr><td colspan='2'>"+GenUtil.textToHtml(surveyDetails.getSurveyDesc(),true)+"</td></tr>");
        return sbf.toString();
    }else{
           return "";
    }
}

 /**
  * Defaults to no survey-name row and a 50% label column.
  */
 public static String getSurveyFormDetails(SurveyInfo surveyInfo,SurveyAttendee surveyAttendee ){
return getSurveyFormDetails(surveyInfo,surveyAttendee,false,"50%");
 }


 /**
  * Wraps everything in a full-width outer table. The survey info rows come first, with none when
  * surveyInfo is null. Then comes one nested table with a row per question, or just an empty row
  * when the attendee has no question Vector. Form fields are named by question id, so a submitted
  * form carries each answer under its question's id. valuewidth is copied into the label cell's
  * width attribute as given.
  */
 public static String getSurveyFormDetails(SurveyInfo surveyInfo,SurveyAttendee surveyAttendee ,boolean isSurveyNameRequired,String valuewidth){
     StringBuffer sbf= new  StringBuffer("");
     Vector questionnaireVector=(Vector)surveyAttendee.getQuestionObject();
     sbf.append("<table align=\"center\" width=\"100%\" cellspacing=\"0\" >");
     sbf.append(getSurveyInfo(surveyInfo,isSurveyNameRequired));
      if(questionnaireVector!=null){
       sbf.append("<tr><td>");
       sbf.append("<table   >");
       if (questionnaireVector.size()>0){
         SurveyQuestion questionnaire=null;
         String questionId="";
         String questionType="";
         String mandatoryType="";
         String []questionResponedValues=null;
         String []optionsTxt=null;

          for (int i =0 ;i<questionnaireVector.size();i++){
          // Row i of the stored responses belongs to question i. A null or empty row renders the
          // control with nothing filled or selected.
          questionResponedValues=(String[])(surveyAttendee.getSurveyResponse())[i];
          questionnaire=(SurveyQuestion)questionnaireVector.elementAt(i);
          optionsTxt=(String [])questionnaire.getOptions();
          mandatoryType=questionnaire.getMandatoryType();
          // mandatoryType is reused to hold the label suffix, either " *" or "".
          mandatoryType="yes".equalsIgnoreCase(mandatoryType)?" *":"";
          sbf.append("<tr><td class='inputlabel' width='"+valuewidth+"'>"+GenUtil.getEncodedXML(questionnaire.getQuestion())+mandatoryType+"</td>");
          sbf.append("<td class='inputvalue'>");
          questionType=questionnaire.getQuestionType();

          questionId=questionnaire.getQuestionId();
          String value="";

              // The type checks are separate ifs, but the type strings differ, so at most one
              // branch writes a control. An unknown type leaves the cell empty.
              if("textbox".equals(questionType)){
              if(questionResponedValues!=null && questionResponedValues.length!=0)
              {
              // Only the first stored value pre-fills a text box; it is encoded when written into
              // the value attribute.
              value=questionResponedValues[0];
              }
              sbf.append("<input type='text' name='"+questionId+"' size='"+questionnaire.getTextBoxSize()+"' value='"+GenUtil.getEncodedXML(value)+"' />");
              }
              if("multi".equals(questionType)){

              // a single blank keeps the textarea non-empty; it is cleared on focus
              if(questionResponedValues!=null && questionResponedValues.length!=0)
              {
              // The value is encoded here, before the empty check, because it goes straight
              // between the textarea tags.
              value=GenUtil.getEncodedXML(questionResponedValues[0]);
              if("".equals(value)){
              value=" ";
              }
              }else{
              value=" ";
              }
               sbf.append("<textarea  onfocus=\"this.value=(this.value==' ')?'':this.value\" name='"+questionId+"' rows='"+questionnaire.getRows()+"' cols='"+questionnaire.getCols()+"'>"+value+"</textarea>");
              }
           // Radio inputs share the question id as their name, so only one can be chosen. The
           // first stored value is compared exactly with each option. For example, options
           // {"Yes","No"} with stored "No" check only the second button, and a stored value
           // matching no option checks none.
           if("opt".equals(questionType)){

            sbf.append("<table>");
           if(questionResponedValues!=null && questionResponedValues.length>0){
               for(int l=0;l<optionsTxt.length;l++)
           {
               if(optionsTxt[l].equals(questionResponedValues[0])){
                sbf.append("<tr><td><input type='radio' name='"+questionId+"' value='"+GenUtil.getEncodedXML(optionsTxt[l])+"' checked='true'/></td><td>"+GenUtil.getEncodedXML(optionsTxt[l])+"</td></tr>");
               }else{
                sbf.append("<tr><td><input type='radio' name='"+questionId+"' value='"+GenUtil.getEncodedXML(optionsTxt[l])+"' /></td><td>"+GenUtil.getEncodedXML(optionsTxt[l])+"</td></tr>");

               }

           }
      }else{
           // With no stored answer every button renders unchecked.
           for(int k=0;k<optionsTxt.length;k++)
           {
               sbf.append("<tr><td><input type='radio' name='"+questionId+"' value='"+GenUtil.getEncodedXML(optionsTxt[k])+"' /></td><td>"+GenUtil.getEncodedXML(optionsTxt[k])+"</td></tr>");

           }
      }

           sbf.append("</table>");
           }
           // Uses the same matching as the radio case: the option equal to the first stored value
           // is marked selected, and no match marks none.
           if("dropdown".equals(questionType)){
            sbf.append("<select name='"+questionId+"'>");
           if(questionResponedValues!=null && questionResponedValues.length>0){
               for(int l=0;l<optionsTxt.length;l++)
           {
               if(optionsTxt[l].equals(questionResponedValues[0])){
               sbf.append("<option value='"+GenUtil.getEncodedXML(optionsTxt[l])+"' selected='selected'>"+GenUtil.getEncodedXML(optionsTxt[l])+" </option>");
               }else{
               sbf.append("<option value='"+GenUtil.getEncodedXML(optionsTxt[l])+"' >"+GenUtil.getEncodedXML(optionsTxt[l])+" </option>");
               }

           }
      }else{
           for(int k=0;k<optionsTxt.length;k++)
           {
               sbf.append("<option value='"+GenUtil.getEncodedXML(optionsTxt[k])+"' >"+GenUtil.getEncodedXML(optionsTxt[k])+" </option>");
           }
      }

           sbf.append("</select>");
           }
        // Every stored value counts here, not only the first. For example, options {"A","B","C"}
        // with stored {"C","A"} check A and C and leave B unchecked.
        if("checkbox".equals(questionType)){
           boolean issuccess=false;
           String questionsChecked="";
            sbf.append("<table>");
            if(questionResponedValues!=null && questionResponedValues.length>0){
                for(int k=0;k<optionsTxt.length;k++)
            {
               // The inner scan over stored values stops at the first match for this option,
               // because issuccess ends the loop.
               for(int j=0;issuccess==false &&  j<questionResponedValues.length;j++ ){
               if(optionsTxt[k].equals(questionResponedValues[j])){
               issuccess=true;
               questionsChecked="checked='true'";
               }
           }

               sbf.append("<tr><td><input type='checkbox' name='"+questionId+"' value='"+GenUtil.getEncodedXML(optionsTxt[k])+"' "+(questionsChecked)+" /></td><td>"+GenUtil.getEncodedXML(optionsTxt[k])+"</td></tr>");
               // Both flags are reset after each option so that a match does not carry over to the
               // next checkbox.
               issuccess=false;
               questionsChecked="";

           }
            }else{
            for(int k=0;k<optionsTxt.length;k++)
            {
               sbf.append("<tr><td><input type='checkbox' name='"+questionId+"' value='"+GenUtil.getEncodedXML(optionsTxt[k])+"'  /></td><td>"+GenUtil.getEncodedXML(optionsTxt[k])+"</td></tr>");

            }
            }
             sbf.append("</table>");
           }
           sbf.append("</td>");
           sbf.append("</tr>");
           }
        }
              sbf.append("</table>");
     sbf.append("</td></tr>");
   }else{
   // With no question Vector the outer table still gets one empty row.
   sbf.append("<tr><td></td></tr>");
   }
   sbf.append("</table>");
   return sbf.toString();
 }

}
