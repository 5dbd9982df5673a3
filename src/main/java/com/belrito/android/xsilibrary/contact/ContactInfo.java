/*
 * Mutable bean for one contact, built field by field with no validation. Six string fields carry
 * the name, numbers and addresses, and an int records where the contact comes from. Each setter
 * simply overwrites its field.
 */
package com.belrito.android.xsilibrary.contact;

/**
 * {@code Container for a contact, from a directory or from the device's own
 * contacts.}
 * 
 */
public class ContactInfo {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Strings stay null and the type 0 until set.
     */
    private String displayName;
    /**
     * Held as text, so formatting such as "+", spaces or dashes survives exactly as set.
     */
    private String number;
    /**
     * Kept apart from number and never joined with it here.
     */
    private String extension;
    /**
     * Independent of number, so a contact may have either, both or neither.
     */
    private String mobile;
    private String emailAddress;
    /**
     * Not checked against emailAddress or any format.
     */
    private String impId;
    /**
     * Has no getter, so once written through setType it is visible only inside this class.
     */
    private int type;

    /**
     * Provides the name shown for the contact.
     * 
     * @return String indicating the name shown for the contact.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the name shown for the contact.
     * 
     * @param displayName String indicating the name shown for the contact.
     */
    public void setDisplayName(String displayName) {
        // Null is accepted and returned as is; nothing falls back to the number.
        this.displayName = displayName;
    }

    /**
     * Provides the phone number of the contact.
     * 
     * @return String indicating the phone number of the contact.
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the phone number of the contact.
     * 
     * @param number String indicating the phone number of the contact.
     */
    public void setNumber(String number) {
        // No normalisation, so "+1 555" and "1555" are stored as different numbers.
        this.number = number;
    }

    /**
     * Provides the extension of the contact.
     * 
     * @return String indicating the extension of the contact.
     */
    public String getExtension() {
        return extension;
    }

    /**
     * Sets the extension of the contact.
     * 
     * @param extension String indicating the extension of the contact.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Provides the mobile number of the contact.
     * 
     * @return String indicating the mobile number of the contact.
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * Sets the mobile number of the contact.
     * 
     * @param mobile String indicating the mobile number of the contact.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Provides the e-mail address of the contact.
     * 
     * @return String indicating the e-mail address of the contact.
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Sets the e-mail address of the contact.
     * 
     * @param emailAddress String indicating the e-mail address of the contact.
     */
    public void setEmailAddress(String emailAddress) {
        // An empty or malformed address is stored as given.
        this.emailAddress = emailAddress;
    }

    /**
     * Provides the instant messaging id of the contact.
     * 
     * @return String indicating the instant messaging id of the contact.
     */
    public String getImpId() {
        return impId;
    }

    /**
     * Sets the instant messaging id of the contact.
     * 
     * @param impId String indicating the instant messaging id of the contact.
     */
    public void setImpId(String impId) {
        this.impId = impId;
    }

    /**
     * Sets where the contact comes from; 2 marks a contact of the device's own contacts.
     * 
     * @param type int indicating where the contact comes from; 2 marks a contact of the device's
     *            own contacts.
     */
    public void setType(int type) {
        // Values other than 0 and 2 are stored as well; there is no range check.
        this.type = type;
    }
}
