/*
 * Runs one connector request and turns the reply into a response object. makeCall builds a REST
 * connector, puts start (converted to a page number in page mode), max and language into a
 * universal field map, and builds the call context from it. It then gets the raw result from the
 * delegate or, failing that, from the connector. buildResponse picks an XML or JSON parser from
 * the protocol's data type. For search actions it builds mobyts with a mobyt builder configured
 * from the family, custom parsers and customiser; for collect actions it extracts a single string.
 * The mobytBuilder field is replaced each time buildMobyts or buildStringReponse runs, and
 * getStringResult and getNumberResults use whatever builder was stored last.
 */
package com.zenravel.appconnector.controller;

import android.content.Context;
import android.util.Log;

import com.zenravel.appconnector.ParserFactory;
import com.zenravel.appconnector.builder.LegacyJsonMobytBuilder;
import com.zenravel.appconnector.builder.XmlMobytBuilderAndroid;
import com.zenravel.appconnector.mobyt.customiser.IMobytCustomiser;
import com.zenravel.appconnector.model.mobyt.family.IEntityField;
import com.zenravel.appconnector.model.mobyt.family.IFamily;
import com.zenravel.appconnector.parser.XmlParserAndroid;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.appconnector.settings.action.SearchActionSetting;
import com.zenravel.appconnector.settings.protocol.RestConnectorFactory;
import com.zenravel.appconnector.settings.protocol.RestProtocolSetting;
import com.zenravel.appconnector.settings.protocol.impl.AndroidRestConnector;
import com.zenravel.connector.controller.IConnectorController;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.helper.ArgumentsBuilder;
import com.zenravel.connector.helper.ICustomDelegate;
import com.zenravel.connector.model.AbstractRestConnector;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.model.action.ICollectActionSetting;
import com.zenravel.connector.model.action.ISearchActionSetting;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.pojo.response.MakeCollectReponse;
import com.zenravel.connector.model.pojo.response.MakeResponse;
import com.zenravel.connector.model.pojo.response.MakeSearchReponse;
import com.zenravel.connector.model.protocol.ConnectorFieldUniversel;
import com.zenravel.connector.model.protocol.IRestProtocolSetting;
import com.zenravel.connector.model.protocol.ModePaginateEnum;
import com.zenravel.connector.model.settings.IActionSetting;
import com.zenravel.connector.model.settings.ICommonSetting;
import com.zenravel.connector.model.settings.IConnectorSetting;
import com.zenravel.connector.model.settings.IProtocolSetting;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.connector.parser.enumeration.ConnectorTypeEnum;
import com.zenravel.connector.user.IUserSession;
import com.zenravel.parser.builder.ICustomParser;
import com.zenravel.parser.builder.IMobytBuilder;
import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ConnectorController<T> implements IConnectorController {
    private final String TAG = ConnectorController.class.getSimpleName();
    /**
     * Held weakly so the controller does not keep the Android Context alive; getContext can
     * therefore return null once it has been collected.
     */
    private WeakReference<Context> context;
    /**
     * When non-null, this builder is reused for every parse in place of a new XML or JSON builder.
     */
    private IMobytBuilder<T> mCustomMobytBuilder;
    private ConnectorSetting connectorSetting;
    private Settings settings;
    private ICustomDelegate delegate;
    private AbstractRestConnector customRestConnector;
    private HashMap<Integer, ICustomParser> customParser;
    private IUserSession userSession;
    private IFamily mFamilly;
    private IMobytCustomiser mobytCustomiser;
    /**
     * Builder chosen by the most recent buildMobyts or buildStringReponse; the token and
     * result-count lookups read it.
     */
    private IMobytBuilder<T> mobytBuilder;

    public ConnectorController(Context context, IMobytBuilder customMobyBuilder) {
        this.context = new WeakReference<>(context);
        this.mCustomMobytBuilder = customMobyBuilder;
    }

    public Context getContext() {
        return context.get();
    }

    public void setUserSession(IUserSession userSession) {
        this.userSession = userSession;
    }

    public void setMobytFamily(IFamily mobytFamily) {
        this.mFamilly = mobytFamily;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setConnectorSetting(ConnectorSetting connectorSetting) {
        this.connectorSetting = connectorSetting;
    }


    public void setCustomDelegate(ICustomDelegate delegate) {
        this.delegate = delegate;
    }

    public void setCustomParser(HashMap<Integer, ICustomParser> customParser) {
        this.customParser = customParser;
    }

    public void setMobytCustomiser(IMobytCustomiser mobytCustomiser) {
        this.mobytCustomiser = mobytCustomiser;
    }


    /**
     * Returns null only if buildResponse does and the delegate offers no replacement; a PUT or
     * DELETE collect call always returns an empty MakeCollectReponse.
     */
    @Override
    public MakeResponse makeCall(Integer taskCurrent, Integer start, Integer max, IConnectorSetting connectorSetting, RequestParam params) throws ConnectorException {
        MakeResponse reponse = null;

        // The error code -23005 is raised only for a missing setting; an unknown protocol uses
        // ERROR_UNKNOW instead.
        if (connectorSetting == null) {
            throw new ConnectorException(-23005, "Failed to execute connector, Setting is null");
        }

        AndroidRestConnector con = null;

        // Only the "REST" protocol name (any case) is handled; every other protocol throws before
        // any request is made.
        if ("REST".equalsIgnoreCase(connectorSetting.getProtocol().getName())) {
            con = buildRestConnector(connectorSetting);
        } else {
            throw new ConnectorException(ConnectorException.ERROR_UNKNOW, "Failed to execute connector, Protocol unknown: " + connectorSetting.getProtocol().getName());
        }

        HashMap<String, Object> mappingContext = new HashMap<>();
        // START is stored after conversion, so in page mode it holds a page number, while MAX
        // stays the raw count.
        mappingContext.put(ConnectorFieldUniversel.START.getValue(), convertStart(start, max, con.getConfig().getAction()));
        mappingContext.put(ConnectorFieldUniversel.MAX.getValue(), max);

        if (params != null) {
            mappingContext.put(ConnectorFieldUniversel.LANG.getValue(), params.getLang());
        }

        /**
         * Context
         */
        HashMap<String, Object> context = buildContext(con, params, mappingContext);
        String effectiveResult = null; // rappeller le custom

        // A delegate gets the first chance to produce the raw result for this connector uid; the
        // local map named context shadows the Context field here.
        if (delegate != null) {
            effectiveResult = delegate.makeCall(connectorSetting.getCommon().getUid(), context, userSession);
        }

        // The connector itself is called only when there is no delegate or the delegate returned
        // null.
        if (effectiveResult == null) {
            effectiveResult = con.call(context, userSession);
        }

        RestProtocolSetting protocol = (RestProtocolSetting) connectorSetting.getProtocol();

        // PUT and DELETE collect calls skip parsing entirely, so their response carries no
        // collected value.
        if ((protocol.getMethod().equals("PUT") || protocol.getMethod().equals("DELETE"))
                && (connectorSetting.getAction() instanceof ICollectActionSetting)) {
            // interdire le buildReponse
            reponse = new MakeCollectReponse();
        } else {
            reponse = buildResponse(connectorSetting, effectiveResult, start, max);

            // this.context is the Android Context field, not the local map; a non-null delegate
            // result replaces the built response.
            if (delegate != null) {
                MakeResponse resultDelegate = delegate.updateResult(this.context.get(), connectorSetting.getCommon().getUid(), context, effectiveResult, reponse);

                if (resultDelegate != null) {
                    reponse = resultDelegate;
                }
            }


        }
        return reponse;
    }

    /**
     * Returns null when the parser cannot be created or the action is neither a search nor a
     * collect setting; parse errors are logged, not thrown.
     */
    protected MakeResponse buildResponse(IConnectorSetting connectorSetting, String resultReceived, int start, int max) {
        MakeResponse response = null;
        // tester le result avec un son Type de retour il faudra monter le parser sous jacent

        Date startDate = new Date();

        Log.d(TAG, "Building Started, start: " + start + ", max: " + max);

        // creation du parser
        try {
            Parser parser = getParser(connectorSetting.getProtocol(), resultReceived);

            // The search branch casts to the concrete SearchActionSetting, so a search action must
            // be that class.
            if (connectorSetting.getAction() instanceof ISearchActionSetting) {
                SearchActionSetting action = (SearchActionSetting) connectorSetting.getAction();
                MappingFamily mappingFamily = action.getMappingFamily();

                MakeSearchReponse searchResponse = new MakeSearchReponse();

                List<?> mobyts = null;

                // dans le cas d'une rest avec un get donc une recherche
                if (mappingFamily != null) {
                    try {
                        mobyts = buildMobyts(mappingFamily, parser, connectorSetting.getCommon(), connectorSetting.getCommon().getAppId(), start, max);

                    } catch (ParserException e) {
                        Log.e(TAG, "[buildResponse] Failed to parse response : " + resultReceived, e);
                    }
                }
                // If mapping fails, mobyts stay null, and the result count falls back to 0 when no
                // count path is configured, or to the list size otherwise.
                searchResponse.setMobyts(mobyts);
                searchResponse.setStart(start);
                // Nombre de resultat
                searchResponse.setNumberResults(getNumberResults(action.getEntityNumResults(), parser, mobyts != null ? mobyts.size() : 0));
                // Next Token
                if (action.getEntityNextToken() != null) {
                    searchResponse.setNextToken(getStringResult(action.getEntityNextToken(), parser));
                }
                // previous token
                if (action.getEntityPreviousToken() != null) {
                    searchResponse.setPreviousToken(getStringResult(action.getEntityPreviousToken(), parser));
                }

                response = searchResponse;
            } else if (connectorSetting.getAction() instanceof ICollectActionSetting) {
                MakeCollectReponse collect = new MakeCollectReponse();
                // The collect action's "out" mapping string is the path used to extract the single
                // collected value.
                collect.setCollect(buildStringReponse(parser, ((ICollectActionSetting) connectorSetting.getAction()).getMappingString().getOut()));
                response = collect;
            }
            Date endDate = new Date();
            long diff = endDate.getTime() - startDate.getTime();
            Log.d(TAG, "Building Finished, time: " + diff + " ms");

        } catch (ParserException e) {
            Log.e(TAG, "[buildResponse] Failed to build mobyt", e);
        }

        return response;
    }

    /**
     * The data type is lowercased before matching the XML and JSON enum values; a non-REST
     * protocol leaves type null and always throws.
     */
    protected Parser getParser(IProtocolSetting protocol, String response) throws ParserException {
        Parser parser = null;
        String type = null;
        if (protocol instanceof IRestProtocolSetting) {
            type = ((IRestProtocolSetting) protocol).getDataType().toLowerCase();
        }

        ParserFactory parserFactory = new ParserFactory();

        if (ConnectorTypeEnum.XML.getValue().equals(type)) {
            parser = parserFactory.createXmlParser(response);
        } else if (ConnectorTypeEnum.JSON.getValue().equals(type)) {
            parser = parserFactory.createJsonParser(response);
        } else {
            throw new ParserException("Failed to find parser, Protocol unknown: " + protocol.getName());
        }

        return parser;
    }


    /**
     * Any parser other than XmlParserAndroid gets the legacy JSON builder; the custom builder,
     * when set, is returned as the same instance every time.
     */
    protected IMobytBuilder<T> getMobytBuilder(Parser parser) {

        // a custom builder, when set, takes precedence

        if (this.mCustomMobytBuilder != null) {
            return this.mCustomMobytBuilder;
        }
        if (parser instanceof XmlParserAndroid) {
            return (IMobytBuilder<T>) new XmlMobytBuilderAndroid();
        }
        return (IMobytBuilder<T>) new LegacyJsonMobytBuilder();
    }


    /**
     * @param model
     * @param parser
     * @param commonSetting
     * @param appId
     * @param start
     * @param max
     * @return list mobyt
     * @throws ParserException
     */
    public List<?> buildMobyts(MappingFamily model, Parser parser, ICommonSetting commonSetting, Integer appId, Integer start, Integer max) throws ParserException {
        // The builder is configured before the null-model check, so it stays stored and set up
        // even when no mobyts are built.
        this.mobytBuilder = getMobytBuilder(parser);

        // Family fields are indexed by their attribute uid; a duplicate uid keeps only the last
        // field.
        if(mFamilly != null) {
            HashMap mobytEntityFields = new HashMap<>();

            for (IEntityField mobytField : mFamilly.getMobytFields()) {
                mobytEntityFields.put(mobytField.getAttributes().getUid(), mobytField);
            }
            mobytBuilder.setMobytFamilies(mobytEntityFields);
            mobytBuilder.setTitleId(mFamilly.getFamilyAttribute().getTitleFieldId());
        }

        mobytBuilder.setCustomParsing(customParser);

        mobytBuilder.setMobytCustomiser(mobytCustomiser);

        // start, max and both common-setting flags are unboxed here, so they must be non-null.
        return model == null ? null : mobytBuilder.getMobytsVo(model, parser, commonSetting.getUid(), appId, commonSetting.getUseAddReferentiel().booleanValue(), commonSetting.getUseDefaultValue().booleanValue(), start.intValue(), max.intValue());
    }


    /**
     * Configures the builder the same way buildMobyts does, then reads one value at the given
     * path.
     */
    private String buildStringReponse(Parser parser, String entity) {
        HashMap mobytEntityFields = new HashMap<>();

        if (mFamilly != null) {
            for (IEntityField mobytField : mFamilly.getMobytFields()) {
                mobytEntityFields.put(mobytField.getAttributes().getUid(), mobytField);
            }
        }

        this.mobytBuilder = getMobytBuilder(parser);
        if (mFamilly != null) {
            mobytBuilder.setMobytFamilies(mobytEntityFields);
            mobytBuilder.setTitleId(mFamilly.getFamilyAttribute().getTitleFieldId());
        }
        mobytBuilder.setCustomParsing(customParser);
        mobytBuilder.setMobytCustomiser(mobytCustomiser);
        return getStringResult(entity, parser);
    }

    protected String getStringResult(String entity, Parser parser) {

        // Blank input or the literal "null" (any case) gives null without asking the builder;
        // entity itself must be non-null, since trim runs outside the try.
        if (entity.trim().length() > 0 && !(entity.equalsIgnoreCase("null"))) {
            try {
                Object result = this.mobytBuilder.getValue(entity, parser);

                if (result != null) {
                    return result.toString();
                }
            } catch (Exception e) {
                Log.e(TAG, "[getStringResult] Failed to get string result", e);
            }
        }
        return null;
    }

    /**
     * @param entity
     * @param parser
     * @param length
     * @return
     */
    private Integer getNumberResults(String entity, Parser parser, Integer length) {
        // The 1000000 default is returned when a count path is set but the builder yields null or
        // a non-numeric value, e.g. "abc" fails parseInt and is logged.
        int result = 1000000;

        // Without a count path the count is the number of mobyts built; unlike getStringResult, a
        // whitespace-only path is not treated as empty.
        if ((entity == null) || (entity.length() <= 0) || entity.equalsIgnoreCase("null"))
            return length;
        try {
            Object resultObject = this.mobytBuilder.getValue(entity, parser);

            if (resultObject != null) {
                // The value's string form is parsed, so "42" gives 42 while "42.0" fails and keeps
                // the default.
                result = Integer.parseInt(resultObject.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "[getNumberResults] Failed to get number results", e);
        }

        return result;
    }

    /**
     * The connector comes from the factory for this Context and receives the setting, the shared
     * settings and the delegate before use.
     */
    private AndroidRestConnector buildRestConnector(IConnectorSetting connectorSetting) {
        AndroidRestConnector connector = RestConnectorFactory.getInstance(getContext());
        connector.setConfig(connectorSetting, this.settings);
        connector.setCustomDelegate(delegate);
        return connector;
    }


    /**
     * Both branches build the same ArgumentsBuilder; it merges request params, connector settings,
     * config, the universal fields and the delegate into the call context.
     */
    protected HashMap<String, Object> buildContext(AndroidRestConnector con, RequestParam params, HashMap<String, Object> args) throws ConnectorException {
        ArgumentsBuilder argaBuilder = con.getConfig().getAction() instanceof SearchActionSetting
                ? new ArgumentsBuilder() : new ArgumentsBuilder();

        argaBuilder.setParameters(params);
        argaBuilder.setSettings(con.getSettings());
        argaBuilder.setConfig(con.getConfig());
        argaBuilder.setUniversalFields(args);
        argaBuilder.setCustomDelegate(delegate);

        return argaBuilder.build(getContext());
    }

    /**
     * Converts a start offset to a page number when pagination is by page.
     */
    private Object convertStart(Integer start, Integer max, IActionSetting action) {
        Object result = start;
        if (action != null && action instanceof ISearchActionSetting) {
            ISearchActionSetting searchAction = (ISearchActionSetting) action;

            if (ModePaginateEnum.PAGE.is(searchAction.getModePaginate())) {
                // start / max is integer division, so it is truncated before Math.round; e.g.
                // start 50, max 20 gives 2 + 1 = 3. max must be non-zero in page mode, or this
                // throws ArithmeticException.
                int valueCalculated = Math.round(start / max) + 1; // uniquement si on a repassé un start
                int startPageSetting = searchAction.getDefaultPageStart();

                // A default page start of 0 means pages are zero-based, so the one-based page is
                // shifted down: start 40, max 20 gives page 2.
                if (startPageSetting == 0) {
                    valueCalculated -= 1;
                }

                // The page never goes below the configured first page: with a default start of 1,
                // start 0 gives 1; outside page mode the raw start is returned unchanged.
                if (valueCalculated >= startPageSetting) {
                    result = valueCalculated;
                } else {
                    result = startPageSetting;
                }
            }
        }

        return result;
    }

}
