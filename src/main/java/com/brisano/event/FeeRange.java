/*
 * Holds one fee row as plain mutable fields: a minimum and maximum range, three reference strings,
 * a unit id, a purpose, an ebee_comission value, and base-plus-factor pairs for card and for ebee.
 * The getters and setters only read and write these fields. No method here computes a fee from the
 * base and factor, and none checks that the minimum stays at or below the maximum.
 */
package com.brisano.event;

public class FeeRange{
    /**
     * Numbers start at 0 and strings at the empty string, so an unset value reads back as 0 or ""
     * rather than null, unless a setter is later passed null.
     */
    private double range_max=0;
    private double range_min=0;
    private String unitid="";
    private String ref3="";
    private String ref2="";
    private String ref1="";
    private double ebee_comission=0;
    private double card_factor=0;
    private double card_base=0;
    private double ebee_factor=0;
    private double ebee_base=0;
    private String purpose="";

    public String getPurpose(){
        return purpose;
    }
    public void setPurpose(String purpose){
        this.purpose=purpose;
    }

    public String getUnitid(){
        return unitid;
    }
    public void setUnitid(String unitid){
        this.unitid=unitid;
    }
    public String getRef1(){
        return ref1;
    }
    public void setRef1(String ref1){
        this.ref1=ref1;
    }
    public String getRef2(){
        return ref2;
    }
    public void setRef2(String ref2){
        this.ref2=ref2;
    }
    public String getRef3(){
        return ref3;
    }
    public void setRef3(String ref3){
        this.ref3=ref3;
    }
    public double getEbeeComission(){
        return ebee_comission;
    }
    public void setEbeeComission(double ebee_comission){
        this.ebee_comission=ebee_comission;
    }
    /**
     * getMaxRange and setMaxRange back range_max, and the Min pair backs range_min; the accessors
     * put Max/Min first where the fields put range first.
     */
    public double getMaxRange(){
        return range_max;
    }
    public void setMaxRange(double range_max){
        this.range_max=range_max;
    } 
    public double getMinRange(){
        return range_min;
    }
    public void setMinRange(double range_min){
        this.range_min=range_min;
    }

    public double getCardFactor(){
        return card_factor;
    }
    public void setCardFactor(double card_factor){
        this.card_factor=card_factor;
    }
    public double getCardBase(){
        return card_base;
    }
    public void setCardBase(double card_base){
        this.card_base=card_base;
    }
    
    public double getEbeeFactor(){
        return ebee_factor;
    }
    public void setEbeeFactor(double ebee_factor){
        this.ebee_factor=ebee_factor;
    }
    public double getEbeeBase(){
        return ebee_base;
    }
    public void setEbeeBase(double ebee_base){
        this.ebee_base=ebee_base;
    }

    
}
