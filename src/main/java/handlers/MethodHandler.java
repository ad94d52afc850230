/*
 * Receives the Dart side's calls on the update channel.
 */
package handlers;

import channel.MethodInvocation;

import results.MethodResult;

public interface MethodHandler {
    void handleInstall(MethodInvocation call, MethodResult result);
}
