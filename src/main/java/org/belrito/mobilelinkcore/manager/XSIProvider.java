/*
 * Gives screens the single XSIManager by casting the application context to this interface.
 */
package org.belrito.mobilelinkcore.manager;

/**
 * Implemented by the application object, so every screen reaches the one XSIManager through
 * getApplicationContext().
 */
public interface XSIProvider {
    XSIManager getXSIManager();
}
