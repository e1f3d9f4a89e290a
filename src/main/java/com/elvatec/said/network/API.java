/*
 * Builds and caches one Retrofit RestAdapter that talks to port 9999 on the configured server host
 * over OkHttp. It converts request and response bodies as XML through Simple XML's
 * annotation-aware Persister. The adapter is created on the first getRestAdapter call and reused
 * after that, and hairStylistService asks it for a new HairStylistService proxy on every call.
 */
package com.elvatec.said.network;

import com.elvatec.said.BuildConfig;
import com.squareup.okhttp.OkHttpClient;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.SimpleXMLConverter;

public class API {
    /** Api端点 */
    public static final String ENDPOINT = "http://" + BuildConfig.SERVER_HOST + ":9999/";
    private RestAdapter restAdapter;
    public RestAdapter getRestAdapter() {
        if (this.restAdapter == null) {
            RestAdapter.Builder builder = newRestAdapterBuilder();
            Strategy strategy = new AnnotationStrategy();
            Serializer serializer = new Persister(strategy);
            OkHttpClient okHttpClient = new OkHttpClient();
            builder.setEndpoint(ENDPOINT);
            builder.setClient(new OkClient(okHttpClient));
            builder.setConverter(new SimpleXMLConverter(serializer));
            // Full request and response logging is turned on only in debug builds.
            if (BuildConfig.DEBUG) {
                builder.setLogLevel(RestAdapter.LogLevel.FULL);
            }
            restAdapter = builder.build();
        }
        return restAdapter;
    }
    /**
     * Protected so a subclass can supply a preconfigured builder; getRestAdapter still sets the
     * endpoint, client and converter on it.
     */
    protected RestAdapter.Builder newRestAdapterBuilder() {
        return new RestAdapter.Builder();
    }
    public HairStylistService hairStylistService() {
        return getRestAdapter().create(HairStylistService.class);
    }
}
