/*
 * Builds a form row that shows a label and a value over a drawn background, with optional tinted
 * icons on the left and right and a full-size invisible button on top. Clicking that button
 * dispatches an "onRequestOpenComboBox" event that carries this view, so a handler can act on the
 * row. The row's look and texts come from the AbstractAccessoryRowFormElementVo given to the
 * constructor. drawElement must run before the label, value or font setters, because the child
 * views are created only there. Subclasses decide how a value is shown through setValueContent.
 */
package com.zenravel.core.ui.view.element.accessory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.form.AbstractAccessoryRowFormElementVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielVo;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.utils.ValidatorUtils;
import com.zenravel.client.android.mobyk.view.element.AccessoryViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.plugin.path.parser.PathParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public abstract class AbstractAccessoryRowFormElementView extends RelativeLayout implements ElementViewInterface, AccessoryViewInterface
{
	/**
	 * Log tag, used when setContent gets a content type it does not support.
	 */
	private static final String TAG = "RowFormElementView";

	// ****** FIELDS *********************************************************************************************************************************
	private final List<String> tags = new ArrayList<String>();
	/**
	 * The activity is held weakly, so getMobyContext returns null once the reference has been
	 * cleared.
	 */
	private WeakReference<IMobyActivity> mobyContextWeakReference;
	private ElementViewListener listener;
	/**
	 * Stays null until setEventHandler is called; getEventHandler treats both that case and a
	 * cleared reference as null.
	 */
	private WeakReference<IEventHandler> eventHandlerWeakReference;
	protected AbstractAccessoryRowFormElementVo elementVo;
	/**
	 * Created only in drawComboBox; until then every drawBG* and drawDefaultBg call on this row
	 * does nothing.
	 */
	private RectElementView bg;

	/**
	 * Added last in drawComboBox, so it sits above the other children and takes the touches for
	 * the whole row.
	 */
	Button clickZone;
	TextView label;
	protected TextView value;
	protected ImageView iconLeft;
	protected ImageView iconRight;
	// ****** CONSTRUCTORS ***************************************************************************************************************************

	public AbstractAccessoryRowFormElementView(Context context)
	{
		super(context);
		// Always throws: the row needs an IMobyActivity and an element vo, so it can only be built
		// with the other constructor.
		throw new UnsupportedOperationException();
	}

	public AbstractAccessoryRowFormElementView(IMobyActivity context, AbstractAccessoryRowFormElementVo elementVo)
	{
		// The view's Android context is the activity that the IMobyActivity returns; the
		// IMobyActivity itself is kept only through the weak reference.
		super(context.getActivity());
		this.mobyContextWeakReference = new WeakReference<IMobyActivity>(context);
		this.elementVo = elementVo;
		// The vo's tags are copied into this view's own list, so later changes to the vo's list do
		// not show up here.
		this.tags.addAll(elementVo.getTags());
	}

	// ****** METHODS ********************************************************************************************************************************
	@Override
	public List<String> getTags()
	{
		// Returns the live internal list, so a caller that changes it changes this view's tags.
		return this.tags;
	}

	@Override
	public boolean validElement(StringBuilder errorMessage)
	{
		// Fails only for a required element whose VALUE content is null or equals ""; a row that
		// is not required always passes.
		if (this.elementVo.isRequired() && (this.getContent(ElementContentTypeEnum.VALUE) == null || this.getContent(ElementContentTypeEnum.VALUE).equals("")))
		{
			// The message is appended rather than set, so one builder can collect the messages of
			// several elements.
			errorMessage.append(ValidatorUtils.getRequiredMessage(this.getMobyContext().getContentAccessor(), this.elementVo.getRequiredMessagePath(), this.elementVo.getLocales()));
			return false;
		}
		return true;
	}

	@Override
	public boolean isRequired()
	{
		return this.elementVo.isRequired();
	}

	@Override
	public void drawBGSkinId(Integer skinId, float opacity)
	{
		if (this.bg != null)
			this.bg.drawBGSkinId(skinId, opacity);
	}

	@Override
	public void drawBGSkin(String bgPath, float opacity)
	{
		if (this.bg != null)
			this.bg.drawBGSkin(bgPath, opacity);
	}

	@Override
	public void drawBGShade(BGShadeVo shade, float opacity)
	{
		if (this.bg != null)
			this.bg.drawBGShade(shade, opacity);
	}

	@Override
	public void drawBGColor(int color, float opacity)
	{
		if (this.bg != null)
			this.bg.drawBGColor(color, opacity);
	}

	@Override
	public void drawDefaultBg()
	{
		if (this.bg != null)
			this.bg.drawDefaultBg();
	}

	/**
	 * Lays out the row in a fixed order: background, left icon, right icon, label, value, click
	 * zone. Each icon takes its width plus two spacings out of bgWidth, and the label and value
	 * share what is left.
	 */
	private void drawComboBox()
	{
		int iconSpacing = 0;
		// The background spans the element's full scaled width and height.
		LayoutParams lpContainer = new LayoutParams(SizeUtils.getOptimalWidth(getContext(), this.elementVo.getWidth()), SizeUtils.getOptimalHeight(this.getContext(),
				this.elementVo.getHeight()));
		int bgWidth = SizeUtils.getOptimalWidth(getContext(), this.elementVo.getWidth());
		int bgHeight = SizeUtils.getOptimalHeight(getContext(), this.elementVo.getHeight());
		int valueStartOffset = SizeUtils.getOptimalWidth(getContext(), 5);
		this.bg = new RectElementView(this.getMobyContext(), this.elementVo);
		addView(this.bg, lpContainer);
		this.bg.drawElement();

		if (this.elementVo.iconIsEnabled() && this.elementVo.getIconId() != null)
		{
			Drawable dr = this.getMobyContext().getResourcesResolver().getSkin(this.getMobyContext().getContext(), this.elementVo.getIconId(), bgWidth, bgHeight);
			if (this.elementVo.hasIconTintColor())
			{
				// SRC_IN keeps the icon's alpha shape and replaces its colours with the tint.
				dr.setColorFilter(this.elementVo.getIconTintColor(), PorterDuff.Mode.SRC_IN);
			}
			this.iconLeft = new ImageView(this.getContext());
			int iconWidth = SizeUtils.getOptimalWidth(getContext(), (int) ((double) this.elementVo.getHeight() * 0.7d));
			int iconHeight = iconWidth;
			// For an element height of 40 this gives an icon of 28 and a spacing of 6 (before
			// scaling). 6 + 28 + 6 = 40, so the icon fills the height with equal margins above and
			// below.
			iconSpacing = SizeUtils.getOptimalWidth(getContext(), (int) ((double) this.elementVo.getHeight() * 0.15d));
			LayoutParams lpIcon = new LayoutParams(iconWidth, iconHeight);
			lpIcon.leftMargin = iconSpacing;
			lpIcon.topMargin = iconSpacing;
			this.iconLeft.setImageDrawable(dr);
			addView(this.iconLeft, lpIcon);
			bgWidth = bgWidth - iconSpacing * 2 - iconWidth;
			// Only the left icon moves the text start. With height 40, the label starts at 5 + 6*2
			// + 28 = 45 before scaling.
			valueStartOffset = valueStartOffset + iconSpacing * 2 + iconWidth;
		}
		if (this.elementVo.iconRIsEnabled() && this.elementVo.getIconRId() != null)
		{
			Drawable dr = this.getMobyContext().getResourcesResolver().getSkin(this.getMobyContext().getContext(), this.elementVo.getIconRId(), bgWidth, bgHeight);
			if (this.elementVo.hasIconRTintColor())
			{
				dr.setColorFilter(this.elementVo.getIconRTintColor(), PorterDuff.Mode.SRC_IN);
			}
			this.iconRight = new ImageView(this.getContext());
			int iconWidth = SizeUtils.getOptimalWidth(getContext(), (int) ((double) this.elementVo.getHeight() * 0.7d));
			int iconHeight = iconWidth;
			iconSpacing = SizeUtils.getOptimalWidth(getContext(), (int) ((double) this.elementVo.getHeight() * 0.15d));
			LayoutParams lpIcon = new LayoutParams(iconWidth, iconHeight);
			// The right icon is placed one spacing in from the element's right edge, measured from
			// the full element width.
			lpIcon.leftMargin = SizeUtils.getOptimalWidth(getContext(), this.elementVo.getWidth()) - iconWidth - iconSpacing;
			lpIcon.topMargin = iconSpacing;
			this.iconRight.setImageDrawable(dr);
			addView(this.iconRight, lpIcon);
			// The right icon shrinks the text area but leaves valueStartOffset as it was.
			bgWidth = bgWidth - iconSpacing * 2 - iconWidth;
		}

		// ****** LABEL
		int flexWidth = (int) ((double) bgWidth * (this.elementVo.getLabelPercentWidth() / 100.0));
		this.label = new TextView(this.getContext());
		// Style du titre
		setLabelFont(this.elementVo.getFont(ElementContentTypeEnum.LABEL, ElementStateTypeEnum.NORMAL));
		this.label.setSingleLine(true);
		this.label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		PathParser pathParser = new PathParser(getMobyContext().getContentAccessor());
		pathParser.getContentAccessor().setLocales(this.elementVo.getLocales());
		// The label text is resolved from the label path, using the vo's locales.
		this.label.setText(pathParser.parseStringContentPath(this.elementVo.getLabelPath()));
		// The label takes labelPercentWidth percent of the remaining bgWidth. For example, a
		// bgWidth of 200 at 40 percent gives a label width of 80.
		LayoutParams lpLabel = new LayoutParams(flexWidth, SizeUtils.getOptimalHeight(this.getContext(), this.elementVo.getHeight()));
		lpLabel.leftMargin = valueStartOffset;
		addView(this.label, lpLabel);

		// ****** VALUE
		flexWidth = bgWidth - flexWidth;
		this.value = new TextView(this.getContext());
		// Style de la valeur
		setValueFont(this.elementVo.getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL));
		// The horizontal alignment comes from the vo and is combined with vertical centering.
		value.setGravity(Gravity.CENTER_VERTICAL | this.elementVo.getHAlign());
		this.value.setSingleLine(true);
		this.value.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lpValue = new LayoutParams(flexWidth, SizeUtils.getOptimalHeight(this.getContext(), this.elementVo.getHeight()));
		// bgWidth minus the value width equals the label width, so the value starts right after
		// the label. In the example it gets the other 120, starting 80 past the label start.
		lpValue.leftMargin = valueStartOffset + (bgWidth - flexWidth);
		addView(this.value, lpValue);

		// ****** BUTTON
		this.clickZone = new Button(this.getContext());

		// Clearing the background makes the button invisible while it still receives clicks.
		CompatibilityUtils.setDrawable(this.clickZone, null);
		LayoutParams lpButton = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		clickZone.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Goes through openAccessoryActivity, which subclasses may override.
				AbstractAccessoryRowFormElementView.this.openAccessoryActivity();
			}
		});
		addView(this.clickZone, lpButton);
	}

	@Override
	public IMobyActivity getMobyContext()
	{
		return this.mobyContextWeakReference.get();
	}

	@Override
	public void hideElement(boolean hidden)
	{
		// GONE also removes the row from layout, rather than only hiding it.
		this.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * Bitmaps are ignored by this row.
	 */
	@Override
	public void setImage(Bitmap b)
	{}

	@Override
	public void setContent(Object cont, ElementContentTypeEnum contentType)
	{
		// LABEL and VALUE are the only content types handled. VALUE goes to the subclass; any
		// other type is only logged.
		switch (contentType)
		{
			case LABEL:
				setLabelContent(cont);
				break;
			case VALUE:
				setValueContent(cont);
				break;
			default:
				Log.e(TAG, "[setContent] Content Type : " + contentType + " not supported");
		}
	}

	/**
	 * Subclasses turn the given object into the text or state of the value view.
	 */
	public abstract void setValueContent(Object cont);

	public void setLabelContent(Object cont)
	{
		// The object is converted to a String before it is set. The label exists only after
		// drawElement.
		String strCont = ObjectConverterUtils.castToString(cont);
		this.label.setText(strCont);
	}

	/**
	 * Each attribute is applied only when it is non-null, so a partial FontVo overrides just the
	 * attributes it has. The size is scaled and set in pixels.
	 */
	public void setLabelFont(FontVo font)
	{
		if (font != null)
		{
			if (font.getColor() != null)
				this.label.setTextColor(font.getColor());
			if (font.getSize() != null)
				this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(this.getContext(), font.getSize()));
			if (font.getName() != null)
				this.label.setTypeface(font.getMyFont(this.getContext()));
		}
	}

	public void setValueFont(FontVo font)
	{
		if (font != null)
		{
			if (font.getColor() != null)
				this.value.setTextColor(font.getColor());
			if (font.getSize() != null)
				this.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(this.getContext(), font.getSize()));
			if (font.getName() != null)
				this.value.setTypeface(font.getMyFont(this.getContext()));
		}
	}

	@Override
	public void setFont(FontVo font, ElementContentTypeEnum contentType, ElementStateTypeEnum stateType)
	{
		// Only the NORMAL state is applied, for both VALUE and LABEL; other states and content
		// types are ignored.
		if (contentType == ElementContentTypeEnum.VALUE)
		{
			switch (stateType)
			{
				case NORMAL:
					this.setValueFont(font);
					break;
			}
		}
		else if (contentType == ElementContentTypeEnum.LABEL)
		{
			switch (stateType)
			{
				case NORMAL:
					this.setLabelFont(font);
					break;
			}
		}

	}

	/**
	 * Selections are ignored by this row.
	 */
	@Override
	public void setSelected(ArrayList<Parcelable> selected)
	{

	}

	protected void openAccessoryActivity()
	{
		HashMap<String, Object> mapParams = new HashMap<String, Object>();
		// The row itself is sent under "current_element", so the event's receiver can reach it and
		// write a result back.
		mapParams.put("current_element", this);
		this.getMobyContext().getEventDispatcher().dispatch("onRequestOpenComboBox", mapParams);
	}

	@Override
	public ElementVo getElementVo()
	{
		return this.elementVo;
	}

	@Override
	public void drawElement()
	{
		// Each call builds a new set of children and adds them to the row.
		drawComboBox();
	}

	@Override
	public ElementViewListener getListener()
	{
		return this.listener;
	}

	@Override
	public void setListener(ElementViewListener listener)
	{
		// The listener is held strongly, unlike the activity and the event handler.
		this.listener = listener;
	}

	@Override
	public IEventHandler getEventHandler()
	{
		return (this.eventHandlerWeakReference != null) ? this.eventHandlerWeakReference.get() : null;
	}

	@Override
	public void setEventHandler(IEventHandler eventHandler)
	{
		this.eventHandlerWeakReference = new WeakReference<IEventHandler>(eventHandler);
	}

	/**
	 * This row has no referential, array content, actual values or params; these accessors return
	 * null, and isMultiChoice returns false.
	 */
	@Override
	public ReferentielVo getReferentiel()
	{
		return null;
	}

	@Override
	public JSONArray getArrayContent()
	{
		return null;
	}

	@Override
	public ArrayList<Parcelable> getActualValues()
	{
		return null;
	}

	@Override
	public boolean isMultiChoice()
	{
		return false;
	}

	@Override
	public String getStringParams1()
	{
		return null;
	}

	@Override
	public Parcelable getParcelableParams1()
	{
		return null;
	}

	@Override
	public Parcelable getParcelableParams2()
	{
		return null;
	}

}
