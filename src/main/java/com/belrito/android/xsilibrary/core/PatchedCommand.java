/*
 * Holds a command name and a growing list of its patch versions.
 */
package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * A command the server has patched, with the versions of the patch. The name is fixed at
 * construction; versions are added to the list that getPatchedCommandVersions returns.
 */
public class PatchedCommand {
    private String name;

    private ArrayList<PatchedCommandVersion> patchedCommandVersions;

    public PatchedCommand(String name) {
        this.name = name;
        // Created here, so getPatchedCommandVersions never returns null.
        patchedCommandVersions = new ArrayList<PatchedCommandVersion>();
    }

    public String getName() {
        return name;
    }

    public ArrayList<PatchedCommandVersion> getPatchedCommandVersions() {
        // Returns the live list; callers add versions through it.
        return patchedCommandVersions;
    }
}
