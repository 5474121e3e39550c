/*
 * Mortar presenter for LiveStatusSendContactView that runs the contact picker and holds the chosen
 * contact's data. onEnterScope injects the navigation controller, so the scope must be entered
 * before onAddContactClick. The picker starts as an activity for result over phone rows. On
 * success the returned URI is queried for display name and number, which are formatted and passed
 * to the view through updateView. The description the user types is stored separately through
 * setContactDescription.
 */
package at.talvenex.livestatusfeature.sheets;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.livestatusfeature.LiveStatusSubApp;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class LiveStatusSendContactViewPresenter extends ViewPresenter<LiveStatusSendContactView> {

    @Inject
    SharedNavigationController mNavigationController;

    private SendContactMessageDelegate mRegisteredSendContactMessageDelegate;

    private Uri mContactUri;

    private String mContactID;
    private String mFormattedText;
    private String mContactDescription;
    private String mContactName;
    private String mContactPhoneNumber;
    private String mContactEmail;


    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // Fills mNavigationController, which displayContacts needs to start the picker.
        LiveStatusSubApp.getComponent().inject(this);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    protected void onSendButtonClicked(){

    }

    public void setSendContactMessageDelegate(SendContactMessageDelegate delegate) {
        mRegisteredSendContactMessageDelegate = delegate;
    }

    public void setContactDescription(String description) {
        mContactDescription = description;
    }

    public String getContactDescription() {
        return mContactDescription;
    }

    public interface SendContactMessageDelegate {

        void sendContactMessage(String contactName, String contactPhoneNumber);
    }

    public void onAddContactClick(){
        displayContacts();
    }

    private void displayContacts() {

        // Picking from Phone.CONTENT_URI returns a URI for a single phone data row. That row
        // carries both the display name and the number columns read later.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        mNavigationController.startActivityForResult(intent, (resultCode, data) -> {
            // Any other result code leaves the stored contact fields and the view unchanged.
            if (resultCode == Activity.RESULT_OK) {
                // get result
                mContactUri = data.getData();
                if(mContactUri != null) {
                    // mContactID takes the final path segment of the returned URI.
                    mContactID = mContactUri.getLastPathSegment();
                }
                // get contact details
                if(getView() != null) {
                    retrieveContactInformation();
                }
                mFormattedText = formatText();
                if(getView() != null) {
                    getView().updateView(mFormattedText);
                }
            }

        });
    }

    private void retrieveContactInformation() {
        Cursor cursor = getView().getContext().getContentResolver()
                .query(mContactUri, null, null, null, null);
        // A null or empty cursor leaves the previous name and number in place.
        if((cursor != null) && (cursor.moveToFirst())) {
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            mContactName = cursor.getString(nameIndex);
            mContactPhoneNumber = cursor.getString(numberIndex);
        }
        // The cursor is closed whether or not a row was read.
        if (cursor !=null){
            cursor.close();
        }
    }

    /**
     * Joins the parts in the order name, number, email, skipping any that is null. The name is
     * always followed by a newline, and the email is preceded by one. For example, name "X" and
     * number "123" give "X\n123"; name alone gives "X\n".
     */
    private String formatText() {

        StringBuilder builder = new StringBuilder();
                 if (mContactName != null) {
                     builder.append(mContactName);
                     builder.append("\n");
                 }
         if (mContactPhoneNumber != null) {
             builder.append(mContactPhoneNumber);
         }
         if (mContactEmail != null) {
             builder.append("\n");
             builder.append(mContactEmail);
         }
        return builder.toString();
    }
}
