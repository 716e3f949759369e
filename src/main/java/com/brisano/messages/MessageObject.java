/*
 * Holds one posted message as plain string fields filled in one call to setMessageData, plus a map
 * of reply MessageObjects keyed by message id, so replies can nest to any depth. The
 * eight-argument overload leaves authrole untouched, null on a new object. getReplies hands out
 * the live map, so changes made through it change this object.
 */
package com.brisano.messages;

import java.util.HashMap;

/**
 * The Object contains single message to user
 */
public class MessageObject {

    private String postedat = null;
    private String forumid = null;
    private String reply = null;
    private String subject = null;
    private String parentid = null;
    private String msgid = null;
    private String authorname = null;
    private String postedby = null;
    private String authrole = null;

    private HashMap m_Replies = new HashMap();

    public void setMessageData(String a_msgid, String a_forumid, String a_parentid,
            String a_postedby, String a_postedat, String a_subject,
            String a_reply, String a_authorname,String a_authrole) {
        postedat = a_postedat;
        forumid = a_forumid;
        reply = a_reply;
        subject = a_subject;
        parentid = a_parentid;
        msgid = a_msgid;
        authorname = a_authorname;
        postedby = a_postedby;
        authrole = a_authrole;
    }

    /**
     * Use this overload when no author role is known; a previously set authrole survives it.
     */
    public void setMessageData(String a_msgid, String a_forumid, String a_parentid,
            String a_postedby, String a_postedat, String a_subject,
            String a_reply, String a_authorname) {
        postedat = a_postedat;
        forumid = a_forumid;
        reply = a_reply;
        subject = a_subject;
        parentid = a_parentid;
        msgid = a_msgid;
        authorname = a_authorname;
        postedby = a_postedby;
    }


    public HashMap getReplies() {
        return m_Replies;
    }

    public MessageObject getMessage(String a_msgid) {

        return (MessageObject) m_Replies.get(a_msgid);
    }

    /**
     * Storing a second reply under the same message id replaces the first.
     */
    public void setReply(String a_msgid, MessageObject a_msg) {
        m_Replies.put(a_msgid, a_msg);
    }

    public String getForumid() {
        return forumid;
    }

    public String getPostedat() {
        return postedat;
    }

    public String getReply() {
        return reply;
    }

    public String getSubject() {
        return subject;
    }

    public String getParentid() {
        return parentid;
    }

    public String getAuthorname() {
        return authorname;
    }
    public String getAuthRole(){
		return authrole;
	}
    public String getPostedby() {
        return postedby;
    }

    public String getMsgid() {
        return msgid;
    }
}
