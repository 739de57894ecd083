/*
 * Keeps a queue of tracking actions as a JSON array under "waitingActions", stored in a file
 * through FileUtils and rewritten after each change. getActionsTrackingManager loads or creates
 * the queue and saves it at once. A sender calls trackerIsWaitingToSend, then getObjet to take a
 * batch from the front of the queue, then trackerReceiveSucess to drop that batch. nbActionToSend
 * carries the batch size from getObjet to trackerReceiveSucess.
 */
package com.zenravel.client.android.mobyk.services.tracking;

import android.content.Context;

import com.zenravel.client.android.mobyk.object.tracking.TrackingActionVo;
import com.zenravel.client.android.mobyk.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionTrackingManager implements ObjectTrackingInterface {
    private static final String ACTION_FILE_NAME = "action_gnikcart";
    /**
     * A batch is offered only once the queue holds at least this many actions.
     */
    private static final int MIN_SEND_ACTION = 10;
    /**
     * Upper bound on a batch; since it equals MIN_SEND_ACTION, a ready batch always holds exactly
     * ten actions.
     */
    private static final int MAX_SEND_ACTION = 10;
    public static String waitingActionsField = "waitingActions";
    public static String actionItemField = "action";

    private Context context;
    JSONObject trackingAction;

    /**
     * Number of leading queue entries handed out by the last getObjet; trackerReceiveSucess drops
     * that many, then resets it to 0.
     */
    int nbActionToSend = 0;

    public ActionTrackingManager(Context context) {
        this.context = context;

        // Starts with an empty array so pushAction and the send methods always find the key.
        trackingAction = new JSONObject();
        try {
            JSONArray waitingAction = new JSONArray();
            trackingAction.put(waitingActionsField, waitingAction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ActionTrackingManager(Context context, JSONObject actionTracking){
        this.context = context;
        this.trackingAction = actionTracking;
    }

    private void saveActions(){
        FileUtils.saveJsonInFile(context,ACTION_FILE_NAME,trackingAction);
    }

    private static ActionTrackingManager loadActions(Context context){
        JSONObject actionTracking = FileUtils.loadJSONInFile(context, ACTION_FILE_NAME);
        if (actionTracking == null) {
            return new ActionTrackingManager(context);
        }
        return new ActionTrackingManager(context,actionTracking);
    }

    /**
     * With no file it starts an empty queue; otherwise it loads, and falls back to an empty queue
     * when loading yields null. Either way it saves at once, so the file exists afterwards.
     */
    public static ActionTrackingManager getActionsTrackingManager(Context context){
        ActionTrackingManager actionsTrackingManager;
        if(!FileUtils.fileExistMainDir(context,ACTION_FILE_NAME)){
            actionsTrackingManager = new ActionTrackingManager(context);
        }else{
            actionsTrackingManager = loadActions(context);
        }
        actionsTrackingManager.saveActions();
        return actionsTrackingManager;
    }

    /**
     * Appends to the end of the queue and saves immediately; on a JSON error the action is logged
     * and not queued.
     */
    public void pushAction(TrackingActionVo actionVo){
        try {
            JSONArray waitingAction = trackingAction.getJSONArray(waitingActionsField);
            waitingAction.put(actionVo.getObject());
            saveActions();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean trackerIsWaitingToSend() {
        try {
            JSONArray waitingAction = trackingAction.getJSONArray(waitingActionsField);
            if (waitingAction.length() >= MIN_SEND_ACTION) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public Object getObjet() {
        JSONArray sendActionArray = new JSONArray();
        // Below the threshold nothing is taken, and an empty array is returned.
        if (trackerIsWaitingToSend()) {
            try {
                nbActionToSend = 0;
                // Example: with 13 actions queued, indices 0 to 9 are copied and nbActionToSend
                // ends at 10.
                for (int i = 0; i < trackingAction.getJSONArray(waitingActionsField).length() && i < MAX_SEND_ACTION; i++) {
                    nbActionToSend++;
                    JSONObject actionItem = trackingAction.getJSONArray(waitingActionsField).getJSONObject(i);
                    sendActionArray.put(actionItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sendActionArray;
    }

    @Override
    public void trackerReceiveSucess() {
        try {
            // Keeps only the entries from index nbActionToSend onward. Example: 13 queued after a
            // batch of 10 leaves indices 10 to 12. Actions pushed after getObjet sit at the end,
            // so they survive. With nbActionToSend at 0 the whole queue is kept.
            if (trackerIsWaitingToSend()) {
                JSONArray sendActionArray = new JSONArray();
                if(nbActionToSend < trackingAction.getJSONArray(waitingActionsField).length()){
                    for(int i = nbActionToSend; i < trackingAction.getJSONArray(waitingActionsField).length();i++){
                        sendActionArray.put(trackingAction.getJSONArray(waitingActionsField).getJSONObject(i));
                    }
                }
                // Replaces the old array, so the sent batch is gone before the file is rewritten.
                trackingAction.put(waitingActionsField,sendActionArray);
                nbActionToSend = 0;
                saveActions();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getShortObject() {
        return null;
    }
}
