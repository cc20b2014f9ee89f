/*
 * Shows one chosen contact's name over a green, yellow or red gauge. The gauge reflects how many
 * whole days have passed since the last outgoing call to that contact's number, and a tap offers
 * to call the contact from a confirmation dialog. The name, number and call time in milliseconds
 * live in mName, mPhone and mDate, are loaded from and saved to the host's Properties store, and
 * are drawn by updateUIForStatus. onLayoutInflated must run first: it binds the views that every
 * later method touches, loads the stored values and builds the call-state listener. Refreshes go
 * through mUiHandler as WHAT_IS_RESUMED, posted on host message 1 or when a call ends, and clear
 * cancels them on message 2, on layout removal or on activity destruction.
 */
package com.htc.rosiewidgets.callmom;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.HtcContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.htc.home.AbstractWidgetView;
import com.htc.util.phone.DialUtils;
import com.htc.widget.HtcAlertDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

/**
 * Each instance keeps its own contact and date, and every log line carries mWidgetId so that
 * several copies of the widget can be told apart.
 */
public class WidgetView1 extends AbstractWidgetView {
    private static final String LOG_TAG = "CallMomWidgetView";
    /**
     * Message code for mUiHandler that re-applies orientation-dependent drawables and top margins;
     * handleUiMessage must keep it distinct from WHAT_IS_RESUMED.
     */
    private static final int ON_ORIENTATION = 8002;
    /**
     * Message code for mUiHandler that re-registers the call listener and re-reads the contact
     * name and last call date.
     */
    private final int WHAT_IS_RESUMED = 8001;
    private View mLauncherView;
    private TextView mTextView = null;
    private ImageView mImageView = null;
    private ImageView mImageShape = null;
    private ImageView mImageLight = null;
    private ImageView mImageMeter = null;
    private ImageView mImageLine = null;
    private ImageView mImagePoint = null;
    private RelativeLayout mMainLayout = null;

    private String mName = "";
    private String mPhone = "";
    private long mDate = 0;
    /**
     * Day count before clamping: a stored date in the future leaves this negative, while the gauge
     * still shows zero days; the dialog text uses this value.
     */
    private long mnDay = 0;
    private static final String KEY_NAME = "Call_Name";
    private static final String KEY_PHONE = "Call_Phone";
    private static final String KEY_DATE = "Call_Date";
    /**
     * Created in onLayoutInflated but only registered with TelephonyManager when WHAT_IS_RESUMED
     * is handled, and unregistered again by clear.
     */
    private PhoneStateListener mCallStateListener = null;

    /**
     * Columns read from the call log; callMom uses only "date".
     */
    static final String[] CALL_LOG_PROJECTION = new String[] {
        "_id", "number", "date"};

    public int getLayoutResource() {
        return R.layout.main;
    }

    public int getSpanX() {
        return 1;
    }

    public int getSpanY() {
        return 1;
    }
    /**
     * Recomputes the elapsed whole days from mDate and restyles every gauge part, so it is safe to
     * call repeatedly and must follow any change to mDate or mName.
     */
    private void updateUIForStatus(){
        long lDate = Calendar.getInstance().getTimeInMillis();
        // Integer division by 86,400,000 ms truncates, so 2.9 days gives 2 (green) and 3.0 days
        // gives 3 (yellow); an mDate of 0, meaning nothing stored, gives tens of thousands of days
        // and lands on red.
        int nDays = (int)((lDate-mDate)/(1000*60*60*24));
        mnDay = nDays;
        if(nDays<0)
        nDays=0;
        Log.i(LOG_TAG,String.format("mWidgetId:%d mName:%s mPhone:%s updateUIForStatus nDays:%d",mWidgetId,mName,mPhone,nDays));
        // The needle margin is written into the view's existing layout params; the ON_ORIENTATION
        // path later passes the same params back through setLayoutParams.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageLine.getLayoutParams();
        // 0-2 days: green, 3-9 days: yellow, longer: red
        switch(nDays){
            case 1:
            case 2:
            case 0:
                mImageShape.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.shape_green));
                mImageLight.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.light_green));
                mImageLine.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.line_l));
                lp.leftMargin = (int)mResContext.getResources().getDimension(R.dimen.ImageView_line_layout_marginLeftG);
                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:            
            case 9:
                mImageShape.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.shape_yellow));
                mImageLight.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.light_yellow));
                mImageLine.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.line_c));
                lp.leftMargin = (int)mResContext.getResources().getDimension(R.dimen.ImageView_line_layout_marginLeftY);
                break; 

            default:
                mImageShape.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.shape_red));
                mImageLight.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.light_red));
                mImageLine.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.line_r));
                lp.leftMargin = (int)mResContext.getResources().getDimension(R.dimen.ImageView_line_layout_marginLeftR);
                break;
        }

        mImageShape.setVisibility(View.VISIBLE);
        mImageLight.setVisibility(View.VISIBLE);
        mImageMeter.setVisibility(View.VISIBLE);
        mImageLine.setVisibility(View.VISIBLE);
        mImagePoint.setVisibility(View.VISIBLE);

        // The surrounding spaces pad the name inside the label.
        mTextView.setText(String.format(" %s ",mName));
        mTextView.setVisibility(View.VISIBLE);        
    }

    /**
     * Saves all three values together as strings, so the date must be passed as a decimal text of
     * milliseconds for getCallProperties to parse it back.
     */
    private void setCallProperties(String sName, String sPhone, String sDate) {
        Log.e(LOG_TAG, "setCallProperties: "+sName+", "+sPhone+", "+sDate);
        Properties props = new Properties();
        props.setProperty(KEY_NAME, sName);
        props.setProperty(KEY_PHONE, sPhone);
        props.setProperty(KEY_DATE, sDate);
        try {
            mHost.store(props);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the saved contact into the fields; when the host has nothing stored, the defaults
     * of empty name and phone and a zero date stay.
     */
    private void getCallProperties() {
        Properties props = mHost.load();
        if (props != null) {
            mName  = props.getProperty(KEY_NAME);
            mPhone = props.getProperty(KEY_PHONE);

            String sDate = props.getProperty(KEY_DATE);
            // An absent or empty date keeps the current mDate, and unparsable text resets it to 0,
            // which shows as red.
            if (sDate != null && sDate.length() > 0) {
                try{
                    mDate = Long.parseLong(sDate);
                }catch (NumberFormatException e) {
                    mDate = 0;
                }
            }
            Log.d(LOG_TAG, "getCallProperties: mName = " + mName + ", mPhone = " + mPhone +", mDate = " + mDate);
            
        }

    }

    /**
     * Forwards a long press on the widget to the host activity, which must implement
     * View.OnLongClickListener, passing the root view from onLayoutInflated. Returns false,
     * leaving the event unconsumed, when either the view or the activity is missing.
     */
    public boolean launcherLongClick(){
        boolean bRet = false;
        if(mLauncherView!=null&&mHostActivity!=null){
            ((View.OnLongClickListener)mHostActivity).onLongClick(mLauncherView);
            bRet = true;
        }
        return bRet;
    }

    /**
     * Takes a picked contact data URI, reads its display name and number, and makes that the
     * tracked contact. requestCode and resultCode are ignored, and onLayoutInflated also calls
     * this directly with the creation intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri contactData = data.getData();

        String[] projection = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER};
        ContentResolver resolv = mHostActivity.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolv.query(contactData, projection, null, null, null);
            // An empty result leaves the previous contact untouched; the finally block still
            // closes the cursor.
            if (!cursor.moveToFirst()) {
                return;
            }
        
            int nameCol = cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME);
            int telCol = cursor.getColumnIndexOrThrow(Phone.NUMBER);
            String sName = cursor.getString(nameCol);
            String sNum = cursor.getString(telCol);
            
            Log.i(LOG_TAG, "onActivityResult is " + sName + sNum);
            
            // Both the name and the number must be non-empty before anything is replaced or saved.
            if (!sName.equals("") && !sNum.equals("")) {
                mName = sName;
                mPhone = sNum;

                // Seeds the date from the newest outgoing call to this number; with no call found
                // (0) it falls back to now, so a new contact starts at zero days and green.
                long lDate = callMom(sNum);
                if(lDate<=0){
                    lDate = Calendar.getInstance().getTimeInMillis();
                }

                mDate = lDate;
        
                setCallProperties(mName, mPhone, String.valueOf(mDate));

                updateUIForStatus();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public int getNotifyType() {
        return 20;
    }

    /**
     * Binds the widget's views, wires tap and long press, restores state and prepares the call
     * listener; the views found here are used by every later UI method.
     */
    @Override
    public void onLayoutInflated(View view, int itemId, Intent intent) {
        super.onLayoutInflated(view, itemId, intent);
        mLauncherView = view;
        mImageView = (ImageView) view.findViewById(R.id.btnbase);
        mImageShape = (ImageView) view.findViewById(R.id.shape);
        mImageLight = (ImageView) view.findViewById(R.id.light);
        mImageMeter = (ImageView) view.findViewById(R.id.meter);
        mImageLine = (ImageView)  view.findViewById(R.id.line);
        mImagePoint = (ImageView)  view.findViewById(R.id.point);
        mTextView = (TextView) view.findViewById(R.id.timeText);
        mMainLayout = (RelativeLayout)  view.findViewById(R.id.main_layout);
        mMainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowDialog();
            }
        });
        mMainLayout.setOnLongClickListener(new View.OnLongClickListener(){
            public boolean onLongClick(View v){
                return launcherLongClick();
            }
        });
        
        getCallProperties();

        // With no stored number, the intent that created the widget is treated as the contact-pick
        // result.
        if (mPhone.equals("") && intent != null) {
            onActivityResult(0, 0, intent);
        }

        updateUIForStatus();

        // The anonymous listener keeps its own previous state, so a refresh is queued only on a
        // transition into idle, such as from off-hook when a call ends, and not on a repeated idle
        // report.
        mCallStateListener = new PhoneStateListener() {
            int mState = TelephonyManager.CALL_STATE_IDLE;
            @Override
            public void onCallStateChanged(int state,String incomingNumber) {
                // Refresh once the phone returns to idle
                if (state == TelephonyManager.CALL_STATE_IDLE && mState != TelephonyManager.CALL_STATE_IDLE) {
                    // The one-second delay gives the call log time to record the finished call
                    // before callMom queries it.
                    mUiHandler.sendEmptyMessageDelayed(WHAT_IS_RESUMED, 1000);
                }
                mState = state;
            }
        };
    }
    /**
     * Unregistering the call-state listener and dropping the queued refresh keep them from running
     * after the layout is removed or the activity is destroyed.
     */
    private void clear() {
            if(mCallStateListener!=null){
                TelephonyManager tm = (TelephonyManager) mResContext.getSystemService(Context.TELEPHONY_SERVICE);
                tm.listen(mCallStateListener, PhoneStateListener.LISTEN_NONE);
            }
            mUiHandler.removeMessages(WHAT_IS_RESUMED);
    }


    @Override
    public void onLayoutRemoved() {
        super.onLayoutRemoved();
        clear();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        clear();
    }    

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
            {
                Log.i(LOG_TAG,String.format("mWidgetId:%d mName:%s mPhone:%s WHAT_ON_RESUME",mWidgetId,mName,mPhone));
                mUiHandler.sendEmptyMessageDelayed(WHAT_IS_RESUMED,200);
                break;
            }
            case 2:
            {
                Log.i(LOG_TAG,String.format("mWidgetId:%d mName:%s mPhone:%s WHAT_ON_PAUSE",mWidgetId,mName,mPhone));
                clear();
                break;
            }
        }
    }    
    /**
     * Looks the stored number up in contacts and, when the first match's display name differs from
     * mName, adopts and saves it, so renaming the contact is picked up on the next refresh.
     */
    protected void CheckDisplayName(){
        Log.i(LOG_TAG,String.format("mWidgetId:%d mName:%s mPhone:%s CheckDisplayName",mWidgetId,mName,mPhone));
        ContentResolver resolv = mHostActivity.getContentResolver();
        Uri uri = Uri.withAppendedPath(HtcContactsContract.CommonDataKinds.Phone.CONTENT_LOOKUP_NUMBER_EQUAL_URI,Uri.encode(mPhone));
    
        String[] projection = new String[]{Phone.DISPLAY_NAME};    
        
        Cursor cursor = null;
        try {
            cursor = resolv.query(uri, projection, null, null, null);
            // No matching contact leaves mName as it was.
            if (cursor.moveToFirst()) {

                int nameCol = cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME);            
                String displayName = cursor.getString(nameCol);

                if(!displayName.equals(mName)){
                    mName = displayName;
                    setCallProperties(mName, mPhone, String.valueOf(mDate));
                }
            }            
        }finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Does the same name refresh as CheckDisplayName and also returns the contact's thumbnail, or
     * null when no contact matches, the photo ID is 0, or the data row for that ID is missing.
     */
    protected Bitmap getContact(){    
        long lPhotoID = 0;
        ContentResolver resolv = mHostActivity.getContentResolver(); 

        Uri uri = Uri.withAppendedPath(HtcContactsContract.CommonDataKinds.Phone.CONTENT_LOOKUP_NUMBER_EQUAL_URI,Uri.encode(mPhone));
        
        String[] projection = new String[]{Phone.DISPLAY_NAME,Phone.PHOTO_ID};
    
        Cursor cursor = null;
        try {
            cursor = resolv.query(uri, projection, null, null, null);
            if (cursor.moveToFirst()) {

                int nameCol = cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME);
                int iconCol = cursor.getColumnIndexOrThrow(Phone.PHOTO_ID);
                String displayName = cursor.getString(nameCol);

                if(!displayName.equals(mName)){
                    mName = displayName;
                    setCallProperties(mName, mPhone, String.valueOf(mDate));
                }
            
                lPhotoID = cursor.getLong(iconCol);
            }
        }finally {
            if (cursor != null)
                cursor.close();
        }

        Bitmap photo = null;
    
        if (0 != lPhotoID) {
            Cursor photo_cursor = null;    
            try{
                Uri puri  = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, lPhotoID);

                photo_cursor = resolv.query(puri,null,null,null,null);    

                // The thumbnail is loaded only after the data row for the photo ID is found to
                // exist.
                if ( photo_cursor.moveToFirst()) {        
                    photo = HtcContactsContract.ThumbnailsSequence.loadThumbnail(lPhotoID,null);
                }
            } finally {
                if (null != photo_cursor)
                    photo_cursor.close();
            }
        }
        return photo;
    }
    
    /**
     * Builds and shows the call confirmation dialog; getContact runs first so that the name in the
     * hint is current.
     */
    protected void ShowDialog(){

        Bitmap photo = getContact();
        HtcAlertDialog.Builder confirmDialog = mHostActivity.newHtcAlertDialogBuilder();        
        
        if (confirmDialog != null) {
            LayoutInflater inflater = (LayoutInflater)
            mResContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.confirm_dialog, (ViewGroup) mHostView.findViewById(R.id.confirm_dialog));
                    
            confirmDialog.setView(layout);
            TextView hintText = (TextView)layout.findViewById(R.id.hint_text);
            ImageView contactPhoto = (ImageView)layout.findViewById(R.id.photo);

            // Without a photo the default receiver image is used instead.
            if(photo!=null){
                contactPhoto.setImageBitmap(photo);
                contactPhoto.setVisibility(View.VISIBLE);
            }
            else{
                contactPhoto.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.default_receiver));
            }

            if (hintText != null) {
                String  hint = null;
                Locale currentLocale=mResContext.getResources().getConfiguration().locale; 
                
                Log.i(LOG_TAG,String.format("ShowDialog Current Language:%s",currentLocale.getLanguage()));

                // The hint format receives the name before the day count for these four languages
                // and after it for all others, so the localized call_hint strings must order their
                // placeholders the same way.
                if(currentLocale.getLanguage().equals("zh") || 
                    currentLocale.getLanguage().equals("tr") || 
                    currentLocale.getLanguage().equals("ja") || 
                    currentLocale.getLanguage().equals("ko") )
                    hint = String.format(mResContext.getString(R.string.call_hint),mName,mnDay);
                else            
                    hint = String.format(mResContext.getString(R.string.call_hint),mnDay,mName);
                    
                hintText.setText(hint);
            }
            // The call button reads mPhone when it is pressed, not when the dialog was built.
            confirmDialog.setNegativeButton(mResContext.getString(R.string.call),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        makeCall(mPhone);
                    }
                });
            
            confirmDialog.show();
        }

    }

    /**
     * Dials the number straight away with an ACTION_CALL intent and a tel: URI; any exception from
     * the dial utility is printed and swallowed, so a failed call leaves the widget unchanged.
     */
    protected void makeCall(String phoneNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);    
        intent.setData(Uri.parse("tel:"+phoneNo));
        try {
            Log.i(LOG_TAG,"Make Call to:"+phoneNo);
            DialUtils.callDirectly(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the timestamp of the newest outgoing call to the number, or 0 when none is found.
     * Results are sorted by date descending, so the first row is the latest.
     */
    protected long callMom(String phoneNo) {
        long lRet = 0;

        Log.i(LOG_TAG,String.format("mWidgetId:%d mName:%s mPhone:%s CallMom:%s",mWidgetId,mName,mPhone,phoneNo));

        SpannableStringBuilder phoneNumber =new SpannableStringBuilder(phoneNo);
        // Hyphens are stripped so the first query can match the number exactly.
        HtcCdmaPhoneNumberFormatting.removeHythen(phoneNumber);            
        String number=phoneNumber.toString();
        String where = "number=?";

        ContentResolver resolv = mHostActivity.getContentResolver();
        Uri CALLS_PHOTO_URI = Uri.parse("content://call_log/calls_photo/outgoing");
        Cursor allCursor = null;
        try {                         
            allCursor = resolv.query(CALLS_PHOTO_URI,CALL_LOG_PROJECTION ,where,new String[]{number},"date DESC");
            // Only an empty first result triggers the retry: the formatted number is matched as a
            // suffix with LIKE, so for a formatted number 555 1234 any stored number ending in it
            // matches.
            if(null != allCursor && 0 == allCursor.getCount()){
                Log.i(LOG_TAG,String.format("mWidgetId:%d mName:%s mPhone:%s CallMom:%s query fail. use formated phone number to query again.",mWidgetId,mName,mPhone,number));

                // Some phone numbers need to be formatted before they match
                String formattedNumber = HtcCdmaPhoneNumberFormatting.formatPhoneNumber(number);
                where = "number like ?";
                // The first cursor is closed before the variable is reassigned; the finally block
                // closes only the second.
                allCursor.close();
                allCursor = resolv.query(CALLS_PHOTO_URI,CALL_LOG_PROJECTION ,where,new String[]{"%" + formattedNumber},"date DESC");                
            }
        
            if(allCursor.moveToFirst())  {                   
                int dateCol = allCursor.getColumnIndexOrThrow("date");    
                lRet = allCursor.getLong(dateCol);
                        
            }        
        } 
        finally{        
            if (allCursor != null)
                allCursor.close();
        }

        return lRet;    
    }

    /**
     * Handles the widget's own queued messages; codes it does not know go to the base class.
     */
    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case WHAT_IS_RESUMED:
                // Registering here, not at creation, means call-state tracking starts with each
                // resume and stops with clear.
                if(mCallStateListener!=null){
                    TelephonyManager tm = (TelephonyManager) mResContext.getSystemService(Context.TELEPHONY_SERVICE);
                    tm.listen(mCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                Log.i(LOG_TAG,String.format("mWidgetId:%d mName:%s mPhone:%s WHAT_IS_RESUMED",mWidgetId,mName,mPhone));
                // With no contact chosen there is nothing to look up, and the gauge is left as
                // drawn.
                if(!mPhone.equals("")){
                    CheckDisplayName();
                    long  lDate = callMom(mPhone);
                    Log.i(LOG_TAG,String.format("mWidgetId:%d mName:%s mPhone:%s WHAT_IS_RESUMED: CallMom Return:%d mDate:%d",mWidgetId,mName,mPhone,lDate,mDate));
                    // The date is saved only when a real call newer or different from the stored
                    // one is found, so a missing log entry never wipes the stored date.
                    if(lDate>0&&lDate!=mDate){
                        mDate = lDate;
                        setCallProperties(mName, mPhone, String.valueOf(mDate));
                    }
                    // Redrawn even when the date is unchanged, so the day count advances as time
                    // passes.
                    updateUIForStatus();
                }
                break;

            case ON_ORIENTATION:
            {
                // The gauge colours come first, then every piece gets the drawables and top
                // margins from the resources of the new orientation.
                updateUIForStatus(); 

                if (mImageView != null) {
                    mImageView.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.btn_base));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();                    
                    lp.topMargin = (int)mResContext.getResources().getDimension(R.dimen.ImageView_btnbase_layout_marginTop);
                    // setLayoutParams applies the changed margin; editing the params object alone
                    // does not request a new layout.
                    mImageView.setLayoutParams(lp);
                    
                }

                if (mImageShape != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mImageShape.getLayoutParams();                    
                    lp.topMargin = (int)mResContext.getResources().getDimension(R.dimen.ImageView_shpae_layout_marginTop);
                    mImageShape.setLayoutParams(lp);
                }

                if (mImageLight != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mImageLight.getLayoutParams();                                        
                    lp.topMargin = (int)mResContext.getResources().getDimension(R.dimen.ImageView_light_layout_marginTop);
                    mImageLight.setLayoutParams(lp);
                }

                if (mImageMeter != null) {
                    mImageMeter.setImageDrawable(mResContext.getResources().getDrawable(R.drawable.meter));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mImageMeter.getLayoutParams();                    
                    lp.topMargin = (int)mResContext.getResources().getDimension(R.dimen.ImageView_meter_layout_marginTop);
                    mImageMeter.setLayoutParams(lp);
                }

                if (mImagePoint != null) {
                    mImagePoint.setImageResource(R.drawable.point);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mImagePoint.getLayoutParams();                    
                    lp.topMargin = (int)mResContext.getResources().getDimension(R.dimen.ImageView_point_layout_marginTop);
                    mImagePoint.setLayoutParams(lp);
                }

                if (mImageLine != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mImageLine.getLayoutParams();                    
                    lp.topMargin = (int)mResContext.getResources().getDimension(R.dimen.ImageView_line_layout_marginTop);
                    mImageLine.setLayoutParams(lp);
                }
                if (mTextView != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTextView.getLayoutParams();                    
                    lp.topMargin = (int)mResContext.getResources().getDimension(R.dimen.TextView_timeText_layout_marginTop);
                    mTextView.setLayoutParams(lp);
                }
                break;
            }

            default:
                super.handleUiMessage(msg);
                break;
        }
    }

    /**
     * Posting at the front of the queue makes the relayout run before any pending refresh.
     */
    protected void onLandscape() {
        Message msg = mUiHandler.obtainMessage(ON_ORIENTATION);                
        mUiHandler.sendMessageAtFrontOfQueue(msg);        

    }

    /**
     * Portrait and landscape share the same handling, since the differences come only from the
     * resources.
     */
    protected void onPortrait() {
        onLandscape();
    }
}
