/*
 * Mutable holder for one campaign template, passed to CampaignDB for insert and update. Its
 * authentication data supplies the role, user and unit that addCampaignTemplate writes with a new
 * template. insertEventCampaign fills the HTML, content and text fields, and sets campId before
 * updating. Equality and hashing depend only on campId and campName, and toString prints the
 * content fields but not the id.
 */
package com.brisano.campaign;

import com.brisano.authentication.Authenticate;

public class CampaignTemplate  {

    /**
     * Authentication Instance.
     */
    private Authenticate authData;
    /**
     * Primary key of the Campaign.
     */
    private String campId;
    /**
     * Manager id.
     */
    private String managerId;
    /**
     * Template name.
     */
    private String campName;
    /**
     * Template Title.
     */
    private String campTitle;
    /**
     * Template Description type.
     */
    private String campDescType;
    /**
     * Template Content.
     */
    private String campContent;
    /**
     * Campaign Image1 name.
     */
    private String campImg1;
    /**
     * Campaign Image2 name.
     */
    private String campImg2;
    /**
     * Campaign Template.
     */
    private String campTemplate;
    /**
     * Campaign Template Text source
     */
    private String campText;
    /**
     * Campaign Html source.
     */
    private String campHtml;
    /**
     * Unit id.
     */
    private String unitId;
    /**
     * This variable holds the selected event id.
     */
    private String selectEvent;
    /**
     * Title.
     */
    private String title;

    /**
     * Starts as "0" rather than null.
     */
    private String forProxy="0";

    /**
     * Kept separately from unitId and not used by the equality, hashing or text methods.
     */
    private String unitCode=null;
private String background;
private String bordercolor;
private String borderwidth;
/**
 * Starts as an empty string, so getData returns "" until it is set.
 */
private String data="";

 public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * When this is left null, addCampaignTemplate inserts role "MGR" with a null manager id and
     * unit id.
     */
    public void setAuthData(Authenticate authData) {
        this.authData=authData;
    }

    public Authenticate getAuthData() {
        return authData;
    }


    public CampaignTemplate() {
    }

    /**
     * Leaves campId null; it is assigned by the database sequence on insert or set explicitly
     * before an update.
     */
    public CampaignTemplate(String managerid, String camp_name, String camp_template) {
        managerId = managerid;
        campName = camp_name;
        campTemplate = camp_template;
    }

    /**
     * Chains to the three-argument constructor, then adds the unit id.
     */
    public CampaignTemplate(String unitid, String managerid, String camp_name, String camp_template) {
        this(managerid, camp_name, camp_template);
        unitId = unitid;
    }

    public void setSelectEvent(String selectEventid) {
        selectEvent = selectEventid;
    }

    public String getSelectEvent() {
        return selectEvent;
    }

    /**
     * Must be set before updateCampaign, whose WHERE clause matches on this value.
     */
    public void setCampId(String campid) {
        campId = campid;
    }

    public String getCampId() {
        return campId;
    }

    public void setUnitId(String unitid) {
        unitId = unitid;
    }

    public String getUnitId() {
        return unitId;
    }
    public void setUnitCode(String code) {
        unitCode = code;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setManagerId(String managerid) {
        managerId = managerid;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setCampName(String campname) {
        campName = campname;
    }

    public String getCampName() {
        return campName;
    }

public void setBackground(String background){

this.background=background;

}

public void setBorderColor(String bordercolor){


this.bordercolor=bordercolor;

}
public String getBorderColor(){


return bordercolor;

}

public String getBackground(){


return background;

}

    public void setBorderWidth(String borderwidth){

this.borderwidth=borderwidth;
}
    public String getBorderWidth(){

return borderwidth;
}


    public void setCampDescType(String campdesctype) {
        campDescType = campdesctype;
    }

    public String getCampDescType() {
        return campDescType;
    }

    public void setCampTemplate(String camptemplate) {
        campTemplate = camptemplate;
    }

    public String getCampTemplate() {
        return campTemplate;
    }

    public void setCampTitle(String camptitle) {
        campTitle = camptitle;
    }

    public String getCampTitle() {
        return campTitle;
    }

    public void setCampContent(String campcontent) {
        campContent = campcontent;
    }

    public String getCampContent() {
        return campContent;
    }

    public void setCampImg1(String campimg1) {
        campImg1 = campimg1;
    }

    public String getCampImg1() {
        return campImg1;
    }

    public void setCampImg2(String campimg2) {
        campImg2 = campimg2;
    }

    public String getCampImg2() {
        return campImg2;
    }

    public void setCampText(String camptext) {
        campText = camptext;
    }

    public String getCampText() {
        return campText;
    }

    /**
     * insertEventCampaign sets this and the content to the same fetched page.
     */
    public void setCampHtml(String camphtml) {
        campHtml = camphtml;
    }

    public String getCampHtml() {
        return campHtml;
    }
      public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
     public void setForProxy(String forProxy) {
        this.forProxy = forProxy;
    }

    public String getForProxy() {
        return forProxy;
    }

    /**
     * Two templates with the same campId and campName are equal whatever their content. Since
     * getClass is compared, an instance of a subclass never equals a plain CampaignTemplate. Null
     * fields are equal only to null.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CampaignTemplate db = (CampaignTemplate) obj;
        if (campId == null ? db.campId != null : !campId.equals(db.campId))
            return false;
        if (campName == null ? db.campName != null : !campName.equals(db.campName))
            return false;
        return true;
    }

    /**
     * Uses the same two fields as equals so that equal objects hash alike. For example, campId "a"
     * (hash 97) with a null campName gives 31 * 97 + 0 = 3007, and both fields null give 0.
     */
    public int hashCode() {
        int result = campId == null ? 0 : campId.hashCode();
        return 31 * result + (campName == null ? 0 : campName.hashCode());
    }

    /**
     * Leaves out campId, unitId, authData and the styling fields, yet includes the full HTML and
     * text bodies, so the output can be long.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName()).append("[");
        sb.append("managerId=").append(managerId).append(",");
        sb.append("campName=").append(campName).append(",");
        sb.append("campTitle=").append(campTitle).append(",");
        sb.append("campContent=").append(campContent).append(",");
        sb.append("campImg1=").append(campImg1).append(",");
        sb.append("campImg2=").append(campImg2).append(",");
        sb.append("campText=").append(campText).append(",");
        sb.append("campHtml=").append(campHtml).append(",");

        sb.append("campTemplate=").append(campTemplate).append("]");

        return sb.toString();
    }

}
