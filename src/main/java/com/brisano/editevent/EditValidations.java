/*
 * Validates an edit-event form held in a HashMap whose keys mostly begin with "/". Error messages
 * are written back into the same map under keys ending in "ERROR", and each key is set to null
 * when its field passes. validateData runs every check, counts how many fail and writes a summary
 * to generalERROR. Each check method returns true on error. Date handling relies on DateValidation
 * methods inherited from the parent class.
 */
package com.brisano.editevent;

import com.brisano.event.EventValidator;
import com.brisano.general.BrisaNoValidations;
import com.brisano.general.StatusObj;
import com.brisano.general.validations.DateValidation;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class EditValidations extends DateValidation {

    /**
     * The generic and date error keys are reset first so that messages from an earlier pass do not
     * remain, and each check clears its own key. No failures leave generalERROR null, one failure
     * gives "There is an error", and three give "There are 3 errors".
     */
    public void validateData(HashMap h) {
        int errCount = 0;
        BrisaNoValidations particulars = new BrisaNoValidations();
        h.put("generalERROR", null);
        h.put("starttimeERROR", null);
        h.put("starttimeValidERROR", null);
        h.put("endtimeERROR", null);
        h.put("endtimeValidERROR", null);
        if (checkName(h)) {
            errCount++;
        }
        if (checkCode(h)) {
            errCount++;
        }
        if (checkCountry(h)) {
            errCount++;
        }
        if (checkEmail(h)) {
            errCount++;
        }
        // The description type "wysiwyg" selects the fckdescription field, and any other value
        // selects fckdescription1.
        if ("wysiwyg".equals((String) h.get("descriptiontype"))) {
            if (checkTextArea(h, "fckdescription", "descriptionERROR", "Description is empty")) {
                errCount++;
            }
        } else {
            if (checkTextArea(h, "fckdescription1", "descriptionERROR", "Description is empty")) {
                errCount++;
            }
        }
        // Each required key must be present in the map, because checkTextArea trims the value
        // without a null check.
        if (checkTextArea(h, "/category", "categoryERROR", "Category is empty")) {
            errCount++;
        }
        if (checkTextArea(h, "/timezone", "timezoneERROR", "Time Zone is empty")) {
            errCount++;
        }

        if (checkTextArea(h, "/type", "typeERROR", "Category is empty")) {
            errCount++;
        }
        if (checkTextArea(h, "/city", "cityERROR", "City is empty")) {
            errCount++;
        }
        String startyyyy = (String) h.get("/startYear");
        String startMM = (String) h.get("/startMonth");
        String startdd = (String) h.get("/startDay");
        String starthh = (String) h.get("/startHour");
        String startmm = (String) h.get("/startMinute");

        isValidStartDate(startyyyy, startMM, startdd, starthh, startmm);
        Date dfdate = (Date) h.get("dbdate");
        Date startdate = getStartDate();
        String endyyyy = (String) h.get("/endYear");
        String endMM = (String) h.get("/endMonth");
        String enddd = (String) h.get("/endDay");
        String endhh = (String) h.get("/endHour");
        String endmm = (String) h.get("/endMinute");

        // A true result is reported as an end date before the start date. Only when it is false is
        // the end date itself checked, joined as month-day-year with hyphens.
        boolean isBDate = isValidEndDate(endyyyy, endMM, enddd, endhh, endmm);
        if (isBDate) {
            h.put("endtimeERROR", "End Date is before start date");
            errCount++;
        } else {
            StatusObj statObj = null;
            statObj = BrisaNoValidations.isValidDate((String) h.get("/endMonth") + "-" + (String) h.get("/endDay") + "-" + (String) h.get("/endYear"), "End Time");
            // A null status object is treated as a valid date.
            if (statObj != null) {
                if (!statObj.getStatus()) {
                    h.put("endtimeValidERROR", "End Time is not a valid date");
                    errCount++;
                }
            }
        }


        if (errCount == 1) {
            h.put("generalERROR", "There is an error");
        }
        if (errCount > 1) {
            h.put("generalERROR", "There are " + errCount + " errors");
        }
    }

    /**
     * A missing or empty title is an error, and a title of only spaces passes.
     */
    public boolean checkName(HashMap h) {
        final String ERRORMSG = "Event Title is empty";
        final String VECTNAME = "eventNameERROR";
        final String KEY = "/eventName";
        boolean empty = false;
        h.put(VECTNAME, null);
        String name = (String) h.get(KEY);
        if (name == null || "".equals(name) || name.length() < 1) {
            empty = true;
            h.put(VECTNAME, ERRORMSG);
        }
        return empty;
    }

    /**
     * When /evtcode is present, EventValidator checks it and the first message is reported, with
     * the rejected code kept in /errevtcode. When /evtcode is absent, /HIDEVTCODE is used instead.
     * UPDATEEVTCODE is set only when no error was found.
     */
    public boolean checkCode(HashMap h) {
        final String KEY = "/evtcode";
        Vector errorVector = new Vector();
        boolean exists = false;
        h.put("eventCodeERROR", null);
        String eventcode = (String) h.get(KEY);

        if (eventcode != null) {
            EventValidator eventvalidator = new EventValidator();
            errorVector = eventvalidator.validateEventCode(eventcode, errorVector);
            if (errorVector.size() > 0) {
                exists = true;
                h.put("/errevtcode", eventcode);
                h.put("eventCodeERROR", (String) errorVector.elementAt(0));
            }
        } else {
            eventcode = (String) h.get("/HIDEVTCODE");
        }
        if (errorVector.size() <= 0) {
            h.put("UPDATEEVTCODE", eventcode);
        }

        return exists;
    }

    /**
     * Only checks that an '@' and a '.' appear somewhere in the value, in any order, so "a.b@c"
     * passes. /contactEmail must not be null.
     */
    public boolean checkEmail(HashMap h) {
        final String ERRORMSG = "Invalid email";
        final String VECTNAME = "emailERROR";
        final String KEY = "/contactEmail";
        boolean inError = false;
        h.put(VECTNAME, null);
        String email = (String) h.get(KEY);
        int loc = email.indexOf('@');
        int loc1 = email.indexOf('.');
        if (loc == -1 || loc1 == -1) {
            inError = true;
            h.put(VECTNAME, ERRORMSG);
        }
        return inError;
    }

    /**
     * Shared check for required text. The value is trimmed, and an empty result stores errormsg
     * under vectname.
     */
    public boolean checkTextArea(HashMap h, String key, String vectname, String errormsg) {
        final String ERRORMSG = errormsg;
        final String VECTNAME = vectname;
        final String KEY = key;
        boolean ar = false;
        h.put(VECTNAME, null);
        String comments = (String) h.get(KEY);
        comments = comments.trim();
        if ("".equals(comments)) {
            ar = true;
            h.put(VECTNAME, ERRORMSG);
        }
        return ar;
    }

    /**
     * Both an empty value and the placeholder "NA" count as missing. A null value passes, because
     * equals with null is false.
     */
    public boolean checkCountry(HashMap h) {
        boolean empty = false;
        final String ERRORMSG = "Country is empty";
        h.put("countryERROR", null);

        final String KEY = "/country";
        String ctry = "";

        ctry = (String) h.get(KEY);
        if ("".equals(ctry) || "NA".equals(ctry)) {
            empty = true;
            h.put("countryERROR", ERRORMSG);
        }
        return empty;
    }

    /**
     * Applies the same empty-or-"NA" rule to /region.
     */
    public boolean checkRegion(HashMap h) {
        boolean empty = false;
        final String ERRORMSG = "Region is empty";
        final String VECTNAME = "regionERROR";
        final String KEY = "/region";
        String ctry = "";
        h.put(VECTNAME, null);
        ctry = (String) h.get(KEY);
        if ("".equals(ctry) || "NA".equals(ctry)) {
            empty = true;
            h.put(VECTNAME, ERRORMSG);
        }
        return empty;
    }
}
