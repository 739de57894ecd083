/*
 * Keeps the application's list of referentials in memory, backed by a JSON cache file named after
 * the current application id. initializeLastReferentiel loads that file when it exists, passes the
 * list to the listener, and then requests a fresh list from the server through the context's
 * resources resolver. Each server result is saved to the cache on a new thread and replaces the
 * in-memory list, but the listener only hears about it when nothing was loaded before. Failed
 * requests are retried after 10 seconds, repeatedly, until a first list is held.
 */
package com.zenravel.client.android.mobyk.services.referentiels;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielListVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielVo;
import com.zenravel.client.android.mobyk.utils.FileUtils;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.plugin.proxy.BaseProxy;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@Deprecated
public class ReferentielsProxy extends BaseProxy {
    public static final String NAME = "com.zenravel.proxy.referentiels";
    private static final String BASE_FILENAME = "referentiels_app_";
    /**
     * Null until the cache or the server supplies a list; getReferentiel and isInitialized read
     * it.
     */
    private ReferentielListVo referentiels = null;
    private ReferentielListener mListener;

    /**
     * Replaced by a new Timer on each retry.
     */
    private Timer t = new Timer();

    public ReferentielsProxy(IMobyContext mContext, String name)
    {
        super(mContext, name);
    }

    public interface ReferentielListener
    {
        public void  receiveReferentiel(ReferentielListVo referentielVo);
    }


    /**
     * Set the listener before calling initializeLastReferentiel, since a cached list is delivered
     * synchronously during that call.
     */
    public void setListener(ReferentielListener listener)
    {
        mListener = listener;
    }

    /**
     * Charge le referentiel en derniere version connu.
     * @param context
     */
    public void initializeLastReferentiel(IMobyContext context)
    {
        final int appId = MobyKActivity.currentApplicationId;
        // The cache name is the base name plus the id, for example referentiels_app_7 for
        // application 7.
        if(fileExist(context.getContext(), appId))
        {
            JSONObject referentielsJson = FileUtils.loadJSONInFile(context.getContext(), BASE_FILENAME + appId);
            if(referentielsJson != null)
            {
                referentiels = new ReferentielListVo(referentielsJson, TranslateUtils.getCurrentLocale(context.getContext()));
                sendReferentiels(referentiels);
            }
        }
        // The server is queried even when the cache was loaded, so a cached list gets replaced by
        // the server's list.
        updateReferentiels(context);
    }

    private boolean fileExist(Context context, int appId)
    {
        return FileUtils.fileExistMainDir(context, BASE_FILENAME + appId);
    }

    /**
     * Envoi un set de referentiels au listener.
     * @param referentiels
     */
    private void sendReferentiels(ReferentielListVo referentiels)
    {
        if(mListener != null)
        {
            mListener.receiveReferentiel(referentiels);
        }
    }

    /**
     * Sauvegarde les referentiels en local
     * @param result
     */
    private void saveReferentiels(final Context context, final JSONObject result)
    {
        // The write runs on a new thread, and the application id for the file name is read when
        // that thread runs.
        new Thread(new Runnable()
        {
            @Override
            public void run() {
                FileUtils.saveJsonInFile(context, BASE_FILENAME + MobyKActivity.currentApplicationId, result);
            }
        }).start();
    }

    /**
     * Recupere les referentiels du serveur
     * @param context
     */
    public void updateReferentiels(final IMobyContext context)
    {

        IResourcesResolver resolver = context.getResourcesResolver();

        resolver.getReferentiels(context, new IResourcesResolver.ResourcesResolverCallback<ReferentielListVo>() {
            @Override
            public void onSuccess(ReferentielListVo result) {
                saveReferentiels(context.getContext(), result.getJson());
                // Only the first list reaches the listener; later lists update referentiels
                // silently, so newer data is visible only through getReferentiel.
                if(referentiels == null)
                {
                    referentiels = result;
                    sendReferentiels(result);
                }
                else
                {
                    referentiels = result;
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // Retries are scheduled only while no list is held; once the cache or a response
                // has loaded, a failure is ignored.
                if(referentiels == null)
                {
                    // retry
                    t = new Timer();

                    TimerTask tt = new TimerTask() {
                        @Override
                        public void run() {
                            updateReferentiels(context);
                        }
                    };
                    // A one-shot delay of 10000 ms; if the retried request fails again, its own
                    // callback schedules the next attempt.
                    t.schedule(tt, 10000);
                }
            }
        });
    }

    /**
     * Permet de retourner un referentiel via son ID
     *
     * @param id identifiant du referentiel
     * @return ReferentielVo referentiel
     */

    public ReferentielVo getReferentiel(int id) {

        // Returns null while no list is loaded or when the list has no entry for the id.
        if (referentiels != null)
        {
            return referentiels.getReferentiel(id);
        }

        return null;
    }

    public boolean isInitialized(Context context)
    {
        // True once a list is held, and also when PropertiesUtil.isReferentialLoaded returns false
        // for this context.
        return referentiels != null || !PropertiesUtil.isReferentialLoaded(context);
    }

}
