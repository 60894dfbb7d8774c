/*
 * Type of the result field in Response, declaring message and payload accessors.
 */
package app.model.response;

public class Result {

    public String getMessage(){
        throw null;
    }

    public Payload getPayload(){
        throw null;
    }
}
