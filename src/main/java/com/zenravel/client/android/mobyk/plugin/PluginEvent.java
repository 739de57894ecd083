/*
 * Base for events that describe themselves through annotations. A subclass carries @EventName for
 * its key and marks fields with @Parameter. dispatch collects those fields into a map and sends it
 * to the context's event dispatcher. It then publishes the same map to each registered controller.
 */
package com.zenravel.client.android.mobyk.plugin;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.utils.AnnotationUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginEvent
{

	private WeakReference<IMobyContext> mMobyContextRef;

	public PluginEvent(IMobyContext oMobyContext)
	{
		mMobyContextRef = new WeakReference<IMobyContext>(oMobyContext);

	}

	/**
	 * Controllers get the event in the order they were added; a controller added twice receives it
	 * twice.
	 */
	List<MobyController> mHandlers = new ArrayList<MobyController>();

	public PluginEvent addEventPublisher(MobyController oMobyController)
	{
		mHandlers.add(oMobyController);

		return this;
	}

	public void removeEventPublisher(MobyController oMobyController)
	{
		mHandlers.remove(oMobyController);
	}

	public void dispatch()
	{
		HashMap<String, Object> mParams = new HashMap<String, Object>();

		// getClass is the runtime subclass, so a subclass without @EventName makes dispatch do
		// nothing at all.
		EventName oEventNameAnnotation = (EventName) this.getClass().getAnnotation(EventName.class);
		if (oEventNameAnnotation != null)
		{
			String key = oEventNameAnnotation.key();

			// Obtenir les métas attributs
			try
			{
				for (Field field : AnnotationUtils.getAllFields(this.getClass()))
				{
					Parameter oParameterAnnotation = field.getAnnotation(Parameter.class);
					if (oParameterAnnotation != null)
					{
						field.setAccessible(true);

						// Fields whose value is null are left out of the map instead of being sent
						// as null entries.
						if (field.get(this) != null) mParams.put(oParameterAnnotation.key(), field.get(this));

					}
				}
			}
			catch (IllegalAccessException e)
			{
				// An access failure stops the field loop, but the event is still dispatched with
				// the parameters gathered so far.
				e.printStackTrace();
			}

			IMobyContext oMobyContext = mMobyContextRef.get();
			// The context is held weakly; once it is collected, neither the dispatcher nor any
			// controller is notified.
			if (oMobyContext == null) return;

			oMobyContext.getEventDispatcher().dispatch(key, mParams);

			// Passer à travers les event processors de la "ZenraVel"
			for (MobyController mController : mHandlers)
			{
				ModuleEvent ev = new ModuleEvent(key, mController);
				// Every controller gets the same map instance, so a change one makes is seen by
				// the next.
				mController.publish(oMobyContext, ev, mParams);
			}
		}

	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface EventName
	{
		String key();
	}

	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Parameter
	{
		String key();
	}

}
