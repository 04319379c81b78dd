package com.evtaren.app.mylotto1.sportstoto;

/**
 * The live result, read by SportsTotoLiveResultDeserializer from the live keys; a type of its own so
 * that Gson keeps SportsTotoResult for the past results.
 */
public class SportsTotoLiveResult {
    /**
     * The deserializer always sets this; it is null only on an instance built some other way.
     */
    public SportsTotoResult result;
}
