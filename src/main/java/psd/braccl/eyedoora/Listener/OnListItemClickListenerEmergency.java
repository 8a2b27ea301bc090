package psd.braccl.eyedoora.Listener;

import psd.braccl.eyedoora.Model.EmergencyContactListModel;

/**
 * Click on an emergency contact row: position, action, the shown number and the contact.
 */
public interface OnListItemClickListenerEmergency {
    void onCameraListItemClickListener(int position, int action, String typeString, EmergencyContactListModel.EmergencyContact contact);
}
