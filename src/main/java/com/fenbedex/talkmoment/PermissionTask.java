/*
 * Work to run once a requested permission is available; it is handed to PermissionManager.
 */
package com.fenbedex.talkmoment;

public abstract class PermissionTask {
    public abstract void run();
}
