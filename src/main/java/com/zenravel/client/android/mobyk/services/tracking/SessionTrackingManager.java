/*
 * Tracks the current app session and a list of finished sessions waiting for upload. Both are
 * stored in one JSON file under "actualSession" and "sessionToSend", which is rewritten after each
 * change. getSessionTracking either starts session number 1 or reloads the saved state, then
 * saves. takeSessionSnapshot moves a terminated session into the send list and starts the
 * next-numbered session. Uploaders call getObjet and then trackerReceiveSucess; waitingSendIndex
 * records which queued session was handed out.
 */
package com.zenravel.client.android.mobyk.services.tracking;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.object.tracking.SessionTrackingVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionTrackingManager implements ObjectTrackingInterface{
    private static final  String TAG = "com.zenravel.client.android.mobyk.services.tracking.SessionTrackingManager";
    private static final String SESSION_FILE_NAME = "session_gnikcart";
    private static String ACTUAL_SESSION_FIELD="actualSession";
    private static String SESSION_TO_SEND = "sessionToSend";

    private Context context;
    private SessionTrackingVo actualSession;
    private List<SessionTrackingVo> sessionToSend = new ArrayList<>();

    /**
     * -1 means no queued session has been handed out; getObjet sets it to 0 and
     * trackerReceiveSucess resets it.
     */
    int waitingSendIndex = -1;

    public SessionTrackingManager(Context context){
        this.context = context;
    }

    /**
     * Throws when either key is missing, which lets loadSession fall back to a fresh session. A
     * null object is only logged and leaves actualSession unset.
     */
    public SessionTrackingManager(Context context, JSONObject sessionTracking ) throws JSONException {
        this(context);
        if(sessionTracking != null){
            this.actualSession = new SessionTrackingVo(sessionTracking.getJSONObject(ACTUAL_SESSION_FIELD));
            for(int i = 0 ; i < sessionTracking.getJSONArray(SESSION_TO_SEND).length();i++){
                sessionToSend.add(new SessionTrackingVo(sessionTracking.getJSONArray(SESSION_TO_SEND).getJSONObject(i)));
            }
        }else{
            Log.e(TAG,"Session object is null");
        }

    }

    /**
     * Relies on a current session; each path through getSessionTracking sets one.
     */
    public String getActualSessionUid(){
        return actualSession.getSessionUid();
    }

    /**
     * Each session gets a random UUID, the given number and the current app version name.
     */
    private void newSession(int nbSession){
        actualSession = new SessionTrackingVo(context, UUID.randomUUID().toString(),nbSession, ApplicationUtils.getAppVersionName(context));
    }

    /**
     * Null file content and a JSON parse failure both give a fresh session numbered 1, and any
     * stored sessions are discarded.
     */
    private static SessionTrackingManager loadSession(Context context){
        SessionTrackingManager sessionTrackingManager = null;
        try {
            JSONObject sessionTracking =  FileUtils.loadJSONInFile(context, SESSION_FILE_NAME);
            if(sessionTracking != null){
                sessionTrackingManager = new SessionTrackingManager(context,sessionTracking);
            }else{
                Log.e(TAG,"Error content of file isn't JSON");
                sessionTrackingManager = new SessionTrackingManager(context);
                sessionTrackingManager.newSession(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sessionTrackingManager = new SessionTrackingManager(context);
            sessionTrackingManager.newSession(1);
        }

        return sessionTrackingManager;
    }

    /**
     * Rewrites the whole state each time; on a JSON error it logs and skips the write, so the file
     * keeps its previous content.
     */
    private void saveSession(){
        try {
            JSONObject sessionTracking = new JSONObject();
            sessionTracking.put(ACTUAL_SESSION_FIELD, actualSession.getCompleteJsonObject());

            JSONArray sessionToSendArray = new JSONArray();
            for(SessionTrackingVo vo : sessionToSend){
                sessionToSendArray.put(vo.getCompleteJsonObject());
            }

            sessionTracking.put(SESSION_TO_SEND,sessionToSendArray);

            FileUtils.saveJsonInFile(context,SESSION_FILE_NAME, sessionTracking);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static SessionTrackingManager getSessionTracking(Context context){
        SessionTrackingManager sessionManager;
        if(!FileUtils.fileExistMainDir(context, SESSION_FILE_NAME)){
            sessionManager = new SessionTrackingManager(context);
            sessionManager.newSession(1);
        }else{
            sessionManager = loadSession(context);
        }

        sessionManager.saveSession();
        return sessionManager;
    }

    /**
     * Example: when session 3 reports terminated, it is queued and session 4 starts. The state is
     * saved whether or not the session ended.
     */
    public void takeSessionSnapshot(){
        if(actualSession != null){
            actualSession.takeSessionSnapshot();
            if(actualSession.isTerminated()){
                sessionToSend.add(actualSession);
                int nbSession = actualSession.getNumberSession();
                actualSession = null;
                newSession(nbSession+1);
            }
            saveSession();
        }
    }

    /**
     * Returns 0 when there is no current session, and then nothing is saved.
     */
    public int incrementActionNumber(){
        if(actualSession != null){
            int number = actualSession.incrementActionNumber();
            saveSession();
            return number;
        }

        return 0;
    }

    @Override
    public boolean trackerIsWaitingToSend() {
        return sessionToSend.size() > 0;
    }

    /**
     * With sessions queued, it returns the oldest one (index 0). Otherwise it returns the current
     * session and leaves waitingSendIndex at -1, so a later success removes nothing.
     */
    @Override
    public JSONObject getObjet() {
        SessionTrackingVo session = actualSession;
        if(trackerIsWaitingToSend()){
            waitingSendIndex = 0;
            session = sessionToSend.get(waitingSendIndex);
        }
        return session.getCompleteJsonObject();
    }

    @Override
    public JSONObject getShortObject() {
        return null;
    }

    @Override
    public void trackerReceiveSucess() {
        // The bounds check makes a success with nothing handed out, or a repeated success, a no-op
        // apart from the save.
        if(waitingSendIndex >= 0 && waitingSendIndex < sessionToSend.size()){
            sessionToSend.remove(waitingSendIndex);
        }
        waitingSendIndex = -1;
        saveSession();
    }
}
