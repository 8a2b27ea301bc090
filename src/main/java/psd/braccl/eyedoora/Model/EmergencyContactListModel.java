/*
 * Holds the emergency-contact list reply once Gson has filled it. Callers get the list through
 * getContactData and each entry's values through its getters, which return the stored strings
 * unchanged.
 */
package psd.braccl.eyedoora.Model;

import java.util.ArrayList;

/**
 * The e_contact_list answer as Gson reads it: the contacts under "data".
 */
public class EmergencyContactListModel {
    /**
     * Stays null if the reply has no "data" key, and getContactData then returns null rather than
     * an empty list.
     */
    public ArrayList<EmergencyContact> data;

    public ArrayList<EmergencyContact> getContactData() {
        return data;
    }

    /**
     * One emergency contact; every value is a string.
     */
    public static class EmergencyContact {
        /**
         * lat and lon are kept as text, so any map or distance use must parse them first.
         */
        public String contact_name, mobile_no, contact_no, phone_no, email, address, lat, lon;

        public String getContact_name() {
            return contact_name;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public String getContact_no() {
            return contact_no;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
