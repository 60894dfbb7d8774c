/*
 * Empty type that Result.getPayload declares as its return type.
 */
package app.model.response;

public class Payload {
}
