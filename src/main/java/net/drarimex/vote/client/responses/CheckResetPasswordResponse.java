/*
 * Declares an empty response type with no fields or methods.
 */
package net.drarimex.vote.client.responses;

public class CheckResetPasswordResponse {
}
