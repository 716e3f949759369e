/*
 * Sends one email campaign, looked up by id, to its stored camp_to address and then to each member
 * of the mailing lists attached to it, and marks it sent. sendMail loads the campaign rows with
 * getData and opens one connection for the member query. For each row it sends a generic copy
 * through blastEmail, mails each member in the format that member chose, and then calls updateData
 * to set the status to S. Connections come from the java:/PostgresDS data source and mail sessions
 * from java:/Mail through JNDI, and each method that opens a connection closes it in a finally
 * block.
 */
package com.brisano.scheduler;

import com.brisano.emailschedule.EmailSchedule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class CampaignDbEdit{

    /**
     * Errors are caught at two levels. Each send and the update have their own catch that prints
     * and carries on. A failure outside those, such as in getData, the member query or parsing an
     * id, ends the method and is printed by the outer catch. Callers therefore never see an
     * exception despite the throws clause.
     */
    public void sendMail(String campId) throws Exception {
       try{
          Vector campData=getData(campId);

          // An unknown campId gives an empty Vector, so no connection is opened and nothing is
          // sent.
          if(campData.size()>0){

           Connection pcon=getConnection();
           try{
           // Goes from the campaign id to its recipient list ids, then to member ids, then to
           // profile rows. The statement is prepared once and run again for each campaign row.
           PreparedStatement pstmt=pcon.prepareStatement("select m_email,m_email_type,m_name from member_profile where member_id in(select member_id from mail_list_members where list_id in(select recepient_id from email_recepients where camp_id=?))");
           for(int i=0;i<campData.size();i++){
            EmailSchedule emailSchedule=(EmailSchedule) campData.elementAt(i);
            String campaignId=emailSchedule.getCampId();
            String campaignTo=emailSchedule.getCampTo().trim();

              try{
                // The first send goes to the camp_to address, without a personal greeting, before
                // any member is mailed.
                blastEmail(emailSchedule);
               }catch(Exception e){
                System.out.println("exception from sendmail() try"+e.getMessage());
               }
             // The row's camp_id must parse as an int. A non-numeric value throws
             // NumberFormatException, which ends the whole send through the outer catch.
             pstmt.setInt(1,Integer.parseInt(campaignId));
             ResultSet prs=pstmt.executeQuery();
             // The if/do-while pair visits every member row. With no rows, no member mail is sent,
             // but updateData still runs for this campaign.
             if(prs.next()){
                do{
                   String m_email="";
                     String 	m_name=prs.getString("m_name");
           String 	m_email_type=prs.getString("m_email_type");
              // Members of type html get the multipart mail and members of type text get plain
              // text; any other type is skipped. A null m_email_type throws NullPointerException
              // from trim, which ends the method through the outer catch.
              if("html".equals(m_email_type.trim())){
              // The EmailSchedule's To field is overwritten with each member's address, so after
              // the loop it holds the last member's address instead of camp_to.
              emailSchedule.setCampTo(prs.getString("m_email"));
                try{
              blastEmail(emailSchedule,m_name);
               }catch(Exception e){
                System.out.println("exception from sendmail() try"+e.getMessage());
                }
               }
           if("text".equals(m_email_type.trim())){
             emailSchedule.setCampTo(prs.getString("m_email"));
               try{
                blastEmailText(emailSchedule,m_name);
               }catch(Exception e){
                System.out.println("exception from sendmail() try"+e.getMessage());
                }
               }

                }while(prs.next());
             }
               try{
                 // Marks sent every campaign with the same manager, name and group, rather than
                 // matching on camp_id alone. A null value here throws from trim, and that error
                 // is printed by this catch.
                 updateData(emailSchedule.getCampManagerId().trim(),emailSchedule.getCampName().trim(),emailSchedule.getCampGroupId().trim());

               }catch(Exception e){
                System.out.println("exception in updating"+e.getMessage());
               }
        }
        }finally{
        pcon.close();
        }
       }
      }catch(Exception e){System.out.println("exception from getting vector"+e.getMessage());}

   }
    /**
     * Builds one EmailSchedule for each email_campaign row with this camp_id, copying the columns
     * and presetting the status to S.
     */
    private Vector getData(String campId) throws Exception {
     Vector dataV= new Vector();
     Connection con=getConnection();
     try{
      PreparedStatement pstmt1=con.prepareStatement("select manager_id  ,camp_id  ,camp_name  ,camp_groupid,	camp_grouptype ,camp_html ,camp_text ,camp_subject ,camp_to ,camp_from ,camp_replyto ,camp_scheddate ,camp_status ,camp_timezone from email_campaign where camp_id=?");
       pstmt1.setString(1,campId);
       ResultSet rs=pstmt1.executeQuery();
        // The if/do-while pair reads every row; an empty result leaves the Vector empty.
        if(rs.next()){
         do{
         EmailSchedule emailSchedule=new EmailSchedule();
          String manager_id=rs.getString("manager_id");
          String camp_scheddate="";
          String camp_timezone="";
          String camp_status="";
          emailSchedule.setCampManagerId(manager_id);
          String camp_id=rs.getString("camp_id");
          emailSchedule.setCampId(camp_id);
          String camp_name=rs.getString("camp_name");
          emailSchedule.setCampName(camp_name);
          String camp_groupid=rs.getString("camp_groupid");
          emailSchedule.setCampGroupId(camp_groupid);
          emailSchedule.setCampGroupType(rs.getString("camp_grouptype"));
          emailSchedule.setCampHtml(rs.getString("camp_html"));
          emailSchedule.setCampText(rs.getString("camp_text"));
          emailSchedule.setCampSubject(rs.getString("camp_subject"));
          emailSchedule.setCampTo(rs.getString("camp_to"));
          emailSchedule.setCampFrom(rs.getString("camp_from"));
          emailSchedule.setCampReplyTo(rs.getString("camp_replyto"));
          emailSchedule.setCampStatus("S");
          dataV.add(emailSchedule);
         }while(rs.next());
        }
    }finally{
    con.close();
    }
    return dataV;
    }
    /**
     * Opens its own connection for each call, separate from the one sendMail holds open, and
     * closes it in finally even when the update fails.
     */
    private void updateData(String camp_managerid,String camp_name,String camp_groupid) throws Exception {
         Connection con=getConnection();
         try{
         PreparedStatement pstmt1=con.prepareStatement("update email_campaign set camp_status='S' where manager_id=? and camp_name=? and camp_groupid=?");

          // Manager id and group id are bound as ints, so a non-numeric value throws
          // NumberFormatException before the update runs.
          pstmt1.setInt(1,Integer.parseInt(camp_managerid.trim()));
          pstmt1.setString(2,camp_name);
          pstmt1.setInt(3,Integer.parseInt(camp_groupid));
           pstmt1.executeUpdate();
         }finally{
      con.close();
         }

    }
     /**
      * Looks the data source up in JNDI on every call. The caller owns the returned connection and
      * must close it, as each caller here does in finally.
      */
     private Connection getConnection() throws Exception {

       String resource="java:/PostgresDS";

    InitialContext ini = new InitialContext();
    DataSource pool = (DataSource) ini.lookup(resource);
        Connection con=pool.getConnection();
    return con;
       }


    /**
     * Sends the campaign as one message with plain-text and HTML versions of the same content.
     * InternetAddress.parse with strict set to false accepts a comma-separated list of addresses
     * in camp_to.
     */
    private void blastEmail(EmailSchedule emailSchedule) throws Exception {

      String emailTo=emailSchedule.getCampTo();

   String resource="java:/Mail";

    InitialContext ini = new InitialContext();
    Session mailSession = (Session) ini.lookup(resource);
    Message simpleMessage = null;
    simpleMessage = new MimeMessage(mailSession);
    InternetAddress fromAddress = new InternetAddress(emailSchedule.getCampFrom());

    simpleMessage.setFrom(fromAddress);
     InternetAddress[] toAddresses = InternetAddress.parse(emailTo,false);
            simpleMessage.setRecipients(Message.RecipientType.TO,toAddresses);

      simpleMessage.setSubject(emailSchedule.getCampSubject());

      MimeBodyPart textVersion = new MimeBodyPart();

      textVersion.setText(emailSchedule.getCampText());
      textVersion.addHeaderLine("Content-Type: text/plain; charset=\"iso-8859-1\"");
      textVersion.addHeaderLine("Content-Transfer-Encoding: quoted-printable");

      // Set the email message to text/html
      MimeBodyPart htmlVersion = new MimeBodyPart();
      htmlVersion.setContent(emailSchedule.getCampHtml(),"text/html");
       htmlVersion.addHeaderLine("Content-Type: text/html; charset=\"iso-8859-1\"");
      htmlVersion.addHeaderLine("Content-Transfer-Encoding: quoted-printable");

      // In multipart/alternative each part holds the same content in another format, and mail
      // readers prefer the last part they can display, so the HTML part is added after the text
      // part.
      Multipart multipart = new MimeMultipart("alternative");

      multipart.addBodyPart(textVersion);
      multipart.addBodyPart(htmlVersion);
      simpleMessage.setContent(multipart);
      Address address[]=new Address[1];
      // Reply-To comes from camp_replyto, separate from the From address.
      address[0]=new InternetAddress(emailSchedule.getCampReplyTo());
     simpleMessage.setReplyTo(address);
     Date date= new Date();
     simpleMessage.setSentDate(date);
      simpleMessage.setHeader("Event-Mailer", "brisanoMailer");
      Transport.send( simpleMessage );

    }

     /**
      * Works like the one-argument blastEmail but puts a greeting in front of both bodies: "Dear "
      * plus m_name plus a comma, then a newline in the text part and a <br> in the HTML part. A
      * null m_name gives "Dear null," through string concatenation.
      */
     private void blastEmail(EmailSchedule emailSchedule,String m_name) throws Exception {

      String emailTo=emailSchedule.getCampTo();
      String emailContent="";

   String resource="java:/Mail";

    InitialContext ini = new InitialContext();
    Session mailSession = (Session) ini.lookup(resource);
    Message simpleMessage = null;
    simpleMessage = new MimeMessage(mailSession);
    InternetAddress fromAddress = new InternetAddress(emailSchedule.getCampFrom());

    simpleMessage.setFrom(fromAddress);
     InternetAddress[] toAddresses = InternetAddress.parse(emailTo,false);
            simpleMessage.setRecipients(Message.RecipientType.TO,toAddresses);

      simpleMessage.setSubject(emailSchedule.getCampSubject());

      MimeBodyPart textVersion = new MimeBodyPart();
      emailContent="Dear "+m_name+",\n";
      textVersion.setText(emailContent+emailSchedule.getCampText());
      textVersion.addHeaderLine("Content-Type: text/plain; charset=\"iso-8859-1\"");
      textVersion.addHeaderLine("Content-Transfer-Encoding: quoted-printable");
      // Set the email message to text/html
      emailContent="Dear "+m_name+",<br>";

      MimeBodyPart htmlVersion = new MimeBodyPart();
      htmlVersion.setContent(emailContent+emailSchedule.getCampHtml(),"text/html");
       htmlVersion.addHeaderLine("Content-Type: text/html; charset=\"iso-8859-1\"");
      htmlVersion.addHeaderLine("Content-Transfer-Encoding: quoted-printable");

      Multipart multipart = new MimeMultipart("alternative");

      multipart.addBodyPart(textVersion);
      multipart.addBodyPart(htmlVersion);
      simpleMessage.setContent(multipart);
      Address address[]=new Address[1];
      address[0]=new InternetAddress(emailSchedule.getCampReplyTo());
     simpleMessage.setReplyTo(address);
     Date date= new Date();
     simpleMessage.setSentDate(date);
      simpleMessage.setHeader("Event-Mailer", "brisanoMailer");
      Transport.send( simpleMessage );
       System.out.println("after transport  :mail sent");

    }

    /**
     * Sends a single-part plain-text message for members who chose text: the greeting followed by
     * camp_text, with no HTML part and no Reply-To header.
     */
    private void blastEmailText(EmailSchedule emailSchedule,String m_name) throws Exception {

      String emailTo=emailSchedule.getCampTo();
      String emailContent="";

    String resource="java:/Mail";

    InitialContext ini = new InitialContext();
    Session mailSession = (Session) ini.lookup(resource);
    Message simpleMessage = null;
    simpleMessage = new MimeMessage(mailSession);
    InternetAddress fromAddress = new InternetAddress(emailSchedule.getCampFrom());

    simpleMessage.setFrom(fromAddress);
     InternetAddress[] toAddresses = InternetAddress.parse(emailTo,false);
            simpleMessage.setRecipients(Message.RecipientType.TO,toAddresses);

      simpleMessage.setSubject(emailSchedule.getCampSubject());

      emailContent="Dear "+m_name+",\n";
       simpleMessage.setText(emailContent+emailSchedule.getCampText());
      Transport.send( simpleMessage );

    }
    /**
     * Builds a CampaignDb, so this runs the pending-campaign send from that class, not this
     * class's sendMail.
     */
    public static void main(String s[]) throws Exception {
      CampaignDb campaign=new CampaignDb("/opt/jboss/server/default/lib/eventscheduler.prop");
      campaign.sendMail();
   }
}
